package net.galrato.app.activities;

/**
 * Overrides nothing here; it only holds the showcase detail activity.
 */
final class VetrinaShareListener
  extends com.b.a.a.c.d
{
  final Vetrina_t1_detail activity;
  
  VetrinaShareListener(Vetrina_t1_detail detail)
  {
    activity = detail;
  }
}
