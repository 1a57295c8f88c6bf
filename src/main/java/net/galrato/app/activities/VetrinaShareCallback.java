/*
 * Implements c.b by passing the product screen's buildShareContent() result and shareListener to
 * e.a.
 */
package net.galrato.app.activities;

final class VetrinaShareCallback
  implements com.b.a.a.c.b
{
  final Vetrina_t1_detail activity;
  
  VetrinaShareCallback(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void a()
  {
    com.b.a.a.e.a(activity.buildShareContent(), activity.shareListener);
  }
}
