/*
 * Parses the reply once, in the constructor. Callers must check success before using the getters,
 * which return null for any step that was never reached. The fields are set in order, so after a
 * failure bounds may be filled while destination or the polyline are not.
 */
package net.galrato.app.location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The first route of a Google Directions JSON reply: its line (the decoded overview polyline),
 * its bounds and where it ends. success is false when the reply holds no usable route.
 */
public final class RouteResult {

	public boolean success;
	private PolylineOptions polylineOptions;
	private LatLngBounds bounds;
	private LatLng destination;

	public RouteResult(String json) {
		try {
			JSONObject reply = new JSONObject(json);
			// A status other than OK returns with success still at its default false, without any
			// exception.
			if (!reply.getString("status").equals("OK"))
				return;
			// An empty routes array throws here and ends in the catch.
			JSONObject route = reply.getJSONArray("routes").getJSONObject(0);
			JSONObject box = route.getJSONObject("bounds");
			bounds = new LatLngBounds(toLatLng(box.getJSONObject("southwest")),
					toLatLng(box.getJSONObject("northeast")));
			JSONArray legs = route.getJSONArray("legs");
			// With several legs, the end of the last leg is the destination.
			destination = toLatLng(legs.getJSONObject(legs.length() - 1).getJSONObject("end_location"));
			polylineOptions = new PolylineOptions();
			decode(route.getJSONObject("overview_polyline").getString("points"), polylineOptions);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
	}

	public PolylineOptions getPolylineOptions() {
		return polylineOptions;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	/** The end of the route's last leg. */
	public LatLng getDestination() {
		return destination;
	}

	private static LatLng toLatLng(JSONObject point) throws Exception {
		return new LatLng(point.getDouble("lat"), point.getDouble("lng"));
	}

	/** Google's encoded polyline format: zig-zag deltas of 1e-5 degrees in 5-bit chunks. */
	private static void decode(String encoded, PolylineOptions options) {
		// lat and lng accumulate: each decoded pair is a delta from the previous point, starting
		// from zero.
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				int shift = 0, result = 0, b;
				do {
					// Each character minus 63 carries 5 data bits, and 0x20 set means more chunks
					// follow. Text that ends in the middle of a value throws
					// StringIndexOutOfBoundsException, which the constructor catches.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Zig-zag decoding: result 4 gives 2, and result 3 gives ~1, which is -2.
				delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			// Degrees are the running integer divided by 1e5, so 3845 gives 0.03845.
			options.add(new LatLng(lat / 1E5, lng / 1E5));
		}
	}
}
