/*
 * Implements c.b by passing the activity's buildShareContent() result and its facebookListener to
 * e.a.
 */
package net.galrato.app.activities;

final class EventiShareCallback
  implements com.b.a.a.c.b
{
  final Eventi_t1_detail activity;
  
  EventiShareCallback(Eventi_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final void a()
  {
    com.b.a.a.e.a(activity.buildShareContent(), activity.facebookListener);
  }
}
