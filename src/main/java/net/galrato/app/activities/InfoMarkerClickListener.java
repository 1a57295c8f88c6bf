/*
 * Marker tap handler for the info map. It hides the soft keyboard and keeps at most one selected
 * marker in destinationMarker, calling d() on the old one and c() on the new one.
 */
package net.galrato.app.activities;

final class InfoMarkerClickListener
  implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
{
  final Info_t1_detail activity;
  
  InfoMarkerClickListener(Info_t1_detail detail)
  {
    activity = detail;
  }
  
  @Override
  public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker)
  {
    try
    {
      // getCurrentFocus() can return null, and the catch swallows that and any other failure so
      // the marker handling below still runs.
      activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
    catch (Exception exception) {}
    // A second tap on the selected marker deselects it.
    if (activity.destinationMarker != null)
    {
      activity.destinationMarker.d();
      if (activity.destinationMarker.equals(marker))
      {
        activity.destinationMarker = null;
        return true;
      }
    }
    marker.c();
    activity.destinationMarker = marker;
    return true;
  }
}
