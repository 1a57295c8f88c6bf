/*
 * Checks what three map screens leave on the map: the info page inside MainActivity, the full info
 * map screen Info_t1_detail, and the map panel of Eventi_t1_detail. Most tests first give the
 * device a GPS fix with fix, which simulates it on Robolectric's LocationManager and idles the
 * main looper so it is delivered before the screen is built. The helpers compare coordinates
 * within 1e-5 degrees, check the camera box, the single route polyline with its colour and end
 * toast, and send key presses to a focused field. Further tests cover a screen started with no fix
 * yet, a device with no network, and a route reply whose status is not OK.
 */
package net.galrato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import net.galrato.app.activities.Eventi_t1_detail;
import net.galrato.app.activities.Info_t1_detail;
import net.galrato.app.feed.EventItem;
import net.galrato.app.location.RouteResult;
import net.galrato.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The info page's map, the info map screen and the event's map panel: what each
 * leaves on the maps stand-in, with the device position given through Robolectric's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	static final LatLng HOME = new LatLng(45.95, 12.66); // north-west of the shop and of the event
	static final LatLng SHOP = new LatLng(45.7756, 12.8378); // shop.json
	static final LatLng CAORLE = new LatLng(45.5993, 12.8874); // places.json, events.json
	/**
	 * Used both as an address typed into the search field and as a fix that arrives late.
	 */
	static final LatLng UDINE = new LatLng(46.0637, 13.2358);

	@BeforeClass
	public static void startBackend() {
		// Runs once, before any test in the class.
		BackendServer.start();
	}

	static Context app() {
		// The application that every helper reads system services, resources and strings from.
		return RuntimeEnvironment.getApplication();
	}

	/** A GPS fix of the device. */
	static void fix(LatLng p) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(p.latitude);
		location.setLongitude(p.longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Idling the main looper runs the location listeners registered on it before the caller
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void offline() {
		// A null active network makes ConnectivityManager report no connection.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static GoogleMap map(Activity activity, int id) {
		return ((MapView) activity.findViewById(id)).getMap();
	}

	static void near(LatLng expected, double latitude, double longitude) {
		// The tolerance absorbs float coordinates widened to double: 45.7756f becomes about
		// 45.7756004, under 2e-6 away.
		assertEquals(expected.latitude, latitude, 1e-5);
		assertEquals(expected.longitude, longitude, 1e-5);
	}

	static void near(LatLng expected, LatLng actual) {
		near(expected, actual.latitude, actual.longitude);
	}

	static void myLocation(LatLng expected, GoogleMap map) {
		near(expected, map.c().getLatitude(), map.c().getLongitude());
	}

	/** The camera fits the smallest box holding both points. */
	static void bounds(LatLng a, LatLng b, GoogleMap map) {
		// The argument order does not matter. For HOME and SHOP the expected box is southwest
		// (45.7756, 12.66) and northeast (45.95, 12.8378).
		LatLngBounds bounds = map.getCameraBounds();
		near(new LatLng(Math.min(a.latitude, b.latitude), Math.min(a.longitude, b.longitude)), bounds.southwest);
		near(new LatLng(Math.max(a.latitude, b.latitude), Math.max(a.longitude, b.longitude)), bounds.northeast);
	}

	/** One line from the first point to the last, in the route colour. */
	static void route(LatLng from, LatLng to, GoogleMap map) {
		// Waits for the first polyline to appear, then requires exactly one, so a second drawn
		// route would fail the check.
		assertTrue(Screens.waitFor(() -> !map.getPolylines().isEmpty()));
		assertEquals(1, map.getPolylines().size());
		Polyline line = map.getPolylines().get(0);
		List<LatLng> points = line.getPoints();
		near(from, points.get(0));
		// Only the two end points are checked; the points in between are free to follow any path.
		near(to, points.get(points.size() - 1));
		assertEquals(app().getResources().getColor(R.color.red04_polyline), line.getColor());
		// The latest toast must be the route-finished message, so each route check also proves
		// that the success toast was shown.
		assertEquals(app().getString(R.string.calcolo_percorso_end), ShadowToast.getTextOfLatestToast());
	}

	/** A key pressed and released in a field the user is typing in. */
	static void press(Activity activity, EditText field, int keyCode) {
		// The field is made the activity's focus first, then gets a key-down and a key-up event in
		// that order.
		shadowOf(activity).setCurrentFocus(field);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** The intent InfoFragment's expand button starts. */
	static Intent infoDetailIntent() {
		// The coordinates go in as float extras, to match what the expand button's intent is read
		// back with.
		return new Intent(app(), Info_t1_detail.class).putExtra("azienda_name", "Bottega Rinaldi")
				.putExtra("azienda_address", "Via Martiri della Libertà 12 30026 Portogruaro")
				.putExtra("azienda_lat", 45.7756f).putExtra("azienda_lng", 12.8378f);
	}

	/** Eventi_t1_detail as the events grid opens it for "Festa del pesce" (events.json). */
	static Eventi_t1_detail eventDetail() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app()));
		// The item's coordinates equal CAORLE, so the event marker and the camera are checked
		// against that constant.
		EventItem item = new EventItem("3", "Festa del pesce", "Piazza Vescovado, Caorle", "Veneto", "Il nostro stand",
				"http://www.app-platform.example/files/images/evento_pesce.png",
				"http://www.app-platform.example/files/images/evento_pesce_anteprima.png", 45.5993f, 12.8874f,
				"13/09/2014", "http://www.bottegarinaldi.example/eventi/festa-del-pesce");
		Intent intent = new Intent(app(), Eventi_t1_detail.class).putExtra("event_item", item);
		Eventi_t1_detail detail = Robolectric.buildActivity(Eventi_t1_detail.class, intent).setup().get();
		// The map panel is the flipper's second child; the map lays out only when it is shown.
		detail.findViewById(R.id.event1_btn_map).performClick();
		return detail;
	}

	@Test
	public void infoPageShowsShopAndUserDrawsRouteAndOpensMapScreen() {
		fix(HOME);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GoogleMap map = map(main, R.id.info_master_map);
		// The shop marker appears only after loading, so the test waits on its title before
		// counting markers or reading the camera.
		assertTrue(Screens.waitFor(() -> "Bottega Rinaldi".equals(map.getMarkers().get(0).getTitle())));
		assertEquals(1, map.getMarkers().size());
		near(SHOP, map.getMarkers().get(0).b());
		myLocation(HOME, map);
		bounds(HOME, SHOP, map);

		// The route runs from the fix to the shop and leaves the camera box as it was.
		main.findViewById(R.id.percorso_btn).performClick();
		route(HOME, SHOP, map);
		bounds(HOME, SHOP, map);

		// The expand button must start Info_t1_detail with exactly the extras infoDetailIntent
		// builds; the floats are compared with zero delta.
		main.findViewById(R.id.expand_btn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Info_t1_detail.class.getName(), next.getComponent().getClassName());
		assertEquals("Bottega Rinaldi", next.getStringExtra("azienda_name"));
		assertEquals("Via Martiri della Libertà 12 30026 Portogruaro", next.getStringExtra("azienda_address"));
		assertEquals(45.7756f, next.getFloatExtra("azienda_lat", 0), 0);
		assertEquals(12.8378f, next.getFloatExtra("azienda_lng", 0), 0);
	}

	@Test
	public void mapScreenMovesToTypedAddressDrawsRouteLocatesAndCloses() {
		fix(HOME);
		Info_t1_detail detail = Robolectric.buildActivity(Info_t1_detail.class, infoDetailIntent()).setup().get();
		GoogleMap map = map(detail, R.id.info_detail_map);
		EditText field = (EditText) detail.findViewById(R.id.address_bar);
		View reset = detail.findViewById(R.id.reset_form);
		// Camera bounds appear once both the fix and the shop are placed, so the test waits for
		// them before reading markers.
		assertTrue(Screens.waitFor(() -> map.getCameraBounds() != null));
		Marker shop = map.getMarkers().get(0);
		assertEquals("Bottega Rinaldi", shop.getTitle());
		assertEquals("Via Martiri della Libertà 12 30026 Portogruaro", shop.getSnippet());
		near(SHOP, shop.b());
		bounds(HOME, SHOP, map);
		assertEquals("Posizione corrente", field.getText().toString());

		// Clicking the field clears its default text.
		field.performClick();
		assertEquals("", field.getText().toString());
		field.setText("Piazza Vescovado Caorle");
		press(detail, field, KeyEvent.KEYCODE_NUMPAD_ENTER); // only KEYCODE_ENTER searches
		myLocation(HOME, map);
		press(detail, field, KeyEvent.KEYCODE_ENTER);
		// Enter replaces the typed text with the full found address, moves the location to Caorle,
		// refits the camera to Caorle and the shop, and shows the reset button.
		assertEquals("Piazza Vescovado, 30021 Caorle VE, Italia", field.getText().toString());
		myLocation(CAORLE, map);
		bounds(CAORLE, SHOP, map);
		assertEquals(View.VISIBLE, reset.getVisibility());

		// The route now starts from the searched place, not from the fix.
		detail.findViewById(R.id.map_route).performClick();
		route(CAORLE, SHOP, map);

		// Marker clicks toggle the info window: the first click shows it, the second hides it.
		map.performMarkerClick(shop);
		assertTrue(shop.isInfoWindowShown());
		map.performMarkerClick(shop);
		assertFalse(shop.isInfoWindowShown());

		// Reset clears the field and hides itself. Locate then drops the route, returns to the fix
		// and refits to HOME and the shop.
		reset.performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, reset.getVisibility());
		detail.findViewById(R.id.map_localizza).performClick();
		assertTrue(map.getPolylines().isEmpty());
		myLocation(HOME, map);
		bounds(HOME, SHOP, map);
		assertEquals("Posizione corrente", field.getText().toString());

		// Collapsing finishes the screen.
		detail.findViewById(R.id.map_collapse).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void eventMapPanelShowsEventDrawsRouteAndLocates() {
		fix(HOME);
		Eventi_t1_detail detail = eventDetail();
		GoogleMap map = map(detail, R.id.eventi_detail_map);
		assertTrue(Screens.waitFor(() -> map.getCameraBounds() != null));
		Marker event = map.getMarkers().get(0);
		assertEquals("Festa del pesce", event.getTitle());
		assertEquals("Piazza Vescovado, Caorle", event.getSnippet());
		near(CAORLE, event.b());
		bounds(HOME, CAORLE, map);

		// The event route runs from the fix to the event.
		detail.findViewById(R.id.event2_percorso_btn).performClick();
		route(HOME, CAORLE, map);

		// Locate removes the route and adds a user marker at index 1, after the event marker at
		// index 0.
		detail.findViewById(R.id.event2_localizza_btn).performClick();
		assertTrue(map.getPolylines().isEmpty());
		assertEquals(2, map.getMarkers().size());
		assertEquals("La tua posizione", map.getMarkers().get(1).getTitle());
		near(HOME, map.getMarkers().get(1).b());
		EditText field = (EditText) detail.findViewById(R.id.event2_address_etxt);
		assertEquals("Posizione corrente", field.getText().toString());

		// On the event panel a found address moves the user marker and draws the route at once,
		// with no route button click.
		field.setText("Udine");
		press(detail, field, KeyEvent.KEYCODE_ENTER);
		assertEquals("33100 Udine UD, Italia", field.getText().toString());
		near(UDINE, map.getMarkers().get(1).b());
		route(UDINE, CAORLE, map);
		// Locate brings the location back to the fix.
		detail.findViewById(R.id.event2_localizza_btn).performClick();
		myLocation(HOME, map);
	}

	@Test
	public void withNoPositionMapsCentreOnThePlaceUntilAFixComes() {
		// Without extras the info map screen places no shop marker.
		Info_t1_detail noShop = Robolectric.buildActivity(Info_t1_detail.class, new Intent(app(), Info_t1_detail.class)).setup().get();
		assertTrue(map(noShop, R.id.info_detail_map).getMarkers().isEmpty());
		Info_t1_detail detail = Robolectric.buildActivity(Info_t1_detail.class, infoDetailIntent()).setup().get();
		GoogleMap map = map(detail, R.id.info_detail_map);
		// With no fix yet, the camera is centred on the shop and has no bounds.
		near(SHOP, map.getCameraTarget());
		assertNull(map.getCameraBounds());
		// A route asked for without a fix shows the not-available toast and draws no line.
		detail.findViewById(R.id.map_route).performClick();
		assertEquals(app().getString(R.string.calcolo_percorso_not_avaible), ShadowToast.getTextOfLatestToast());
		assertTrue(map.getPolylines().isEmpty());
		Eventi_t1_detail event = eventDetail();
		GoogleMap eventMap = map(event, R.id.eventi_detail_map);
		near(CAORLE, eventMap.getCameraTarget());
		event.findViewById(R.id.event2_localizza_btn).performClick(); // no fix yet: no marker, no crash
		// The event marker is still the only marker.
		assertEquals(1, eventMap.getMarkers().size());

		// Both screens asked for a fix; once it comes, locate fits both points.
		fix(UDINE);
		// Locate uses the fix that came after the screen was built: for SHOP and UDINE the box is
		// southwest (45.7756, 12.8378) and northeast (46.0637, 13.2358).
		detail.findViewById(R.id.map_localizza).performClick();
		myLocation(UDINE, map);
		bounds(SHOP, UDINE, map);
		event.findViewById(R.id.event2_localizza_btn).performClick();
		near(UDINE, eventMap.getMarkers().get(1).b());
		bounds(CAORLE, UDINE, eventMap);
	}

	@Test
	public void offlineTheRouteAndAddressSearchSayNotAvailable() {
		fix(HOME);
		// The network is cut before the main screen is built, so its loading already runs offline.
		offline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GoogleMap map = map(main, R.id.info_master_map);
		// Offline, the info map's marker sits at the def_latitude and def_longitude resources
		// instead of at the shop.
		near(new LatLng(Float.parseFloat(main.getString(R.string.def_latitude)), Float.parseFloat(main.getString(R.string.def_longitude))),
				map.getMarkers().get(0).b());
		main.findViewById(R.id.percorso_btn).performClick();
		// Offline, the route button gives the not-available toast and draws nothing.
		assertEquals(main.getString(R.string.calcolo_percorso_not_avaible), ShadowToast.getTextOfLatestToast());
		assertTrue(map.getPolylines().isEmpty());

		Info_t1_detail detail = Robolectric.buildActivity(Info_t1_detail.class, infoDetailIntent()).setup().get();
		EditText field = (EditText) detail.findViewById(R.id.address_bar);
		field.setText("Udine");
		press(detail, field, KeyEvent.KEYCODE_ENTER);
		// An offline search puts the no_address_avaible text into the field and leaves the
		// location at the fix.
		assertEquals(detail.getString(R.string.no_address_avaible), field.getText().toString());
		myLocation(HOME, map(detail, R.id.info_detail_map));
	}

	@Test
	public void routeReplyWithoutOkStatusIsNoRoute() {
		// An empty routes list with status ZERO_RESULTS must leave success false.
		assertFalse(new RouteResult("{\"routes\": [], \"status\": \"ZERO_RESULTS\"}").success);
	}
}
