/*
 * Static helpers around a geocoding web request. geocode sends the text through one shared
 * ApiClient and reads each result's coordinates and formatted_address into an Address.
 * formatAddresses then turns such a list into display labels. Nothing is cached, so each geocode
 * call makes a new request.
 */
package net.galrato.app.geo;

import android.content.Context;
import android.location.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.galrato.app.storage.ApiClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a typed address into Address objects through the Google geocoding web service, and
 * those into labels.
 */
public final class Geocoder {

	private static final String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/json";

	/**
	 * One client is shared by every call and by prepare, so concurrent geocode calls share its
	 * state.
	 */
	private static final ApiClient client = new ApiClient();

	/** Starts the next request on a fresh connection. */
	public static void prepare() {
		client.reset();
	}

	/** The places found for the text, best first; empty when none is found or on failure. */
	public static List<Address> geocode(String text, Context context) {
		List<Address> addresses = new ArrayList<Address>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("address", text));
		params.add(new BasicNameValuePair("sensor", "false"));
		// No language parameter is sent; Locale.getDefault below only tags the Address objects.
		String json = client.makeHttpRequest(GEOCODE_URL, "GET", params);
		try {
			// Bad JSON or a missing field ends the loop in the catch but keeps the addresses
			// parsed so far; if the third result lacks geometry, the first two are returned.
			JSONArray results = new JSONObject(json).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
				Address address = new Address(Locale.getDefault());
				address.setLatitude(location.getDouble("lat"));
				address.setLongitude(location.getDouble("lng"));
				address.setAddressLine(0, result.getString("formatted_address"));
				addresses.add(address);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addresses;
	}

	/** One label per address: its address lines joined by ", ". */
	public static List<String> formatAddresses(List<Address> addresses) {
		List<String> labels = new ArrayList<String>();
		for (Address address : addresses) {
			StringBuilder label = new StringBuilder();
			// getMaxAddressLineIndex returns -1 for an address with no lines, which gives an empty
			// label.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				if (i > 0)
					label.append(", ");
				label.append(address.getAddressLine(i));
			}
			labels.add(label.toString());
		}
		return labels;
	}
}
