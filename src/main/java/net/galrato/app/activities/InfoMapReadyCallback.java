/*
 * Location source for the info map that reports one fixed point rather than live positions. The
 * coordinates given at construction are wrapped in a Location whenever a non-null listener arrives
 * through a(listener), and a() drops the stored listener.
 */
package net.galrato.app.activities;

import android.location.Location;

import net.galrato.app.R;

final class InfoMapReadyCallback
  implements com.google.android.gms.maps.LocationSource
{
  private com.google.android.gms.maps.LocationSource.OnLocationChangedListener map;
  final Info_t1_detail activity;
  private final Double latitude;
  private final Double longitude;
  
  InfoMapReadyCallback(Info_t1_detail detail, Double latitude, Double longitude)
  {
    activity = detail;
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  @Override
  public final void a()
  {
    map = null;
  }
  
  // Reports the given coordinates as the current location.
  @Override
  public final void a(com.google.android.gms.maps.LocationSource.OnLocationChangedListener listener)
  {
    map = listener;
    if (map != null)
    {
      // The Location's provider name is the you_are_here string.
      Location location = new Location(activity.getResources().getString(R.string.you_are_here));
      // Both Doubles must be non-null here, or unboxing throws.
      location.setLatitude(latitude.doubleValue());
      location.setLongitude(longitude.doubleValue());
      // Accuracy is in metres, so the point is reported as good to about 100 m.
      location.setAccuracy(100.0F);
      map.a(location);
    }
  }
}
