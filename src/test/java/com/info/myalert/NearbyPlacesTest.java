package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby Places: the categories and the places of one near the user. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesTest {

	@Before
	public void setUp() {
		Host.device(true);
	}

	@Test
	public void eachCategoryOpensItsSearchAndTheHelpExplains() throws Exception {
		Activity places = Host.start(new Intent(Host.app(), NearByPlaceItem.class));
		// This array and types run in parallel: the view at index i must send the type at index i.
		int[] views = { R.id.atm, R.id.bank, R.id.busstation, R.id.doctor, R.id.hospital, R.id.movietheater,
				R.id.policestation, R.id.restaurant };
		String[] types = { "atm", "bank", "bus_station", "doctor", "hospital", "movie_theater", "police", "restaurant" };
		for (int i = 0; i < views.length; i++) {
			places.findViewById(views[i]).performClick();
			Intent search = shadowOf(places).getNextStartedActivity();
			assertEquals(NearbyActivity.class.getName(), search.getComponent().getClassName());
			assertEquals(types[i], search.getStringExtra("key"));
		}
		places.findViewById(R.id.btnhelpicon).performClick();
		assertEquals(Host.app().getString(R.string.QUICK_SEARCH),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtdetail)).getText().toString());

		// Offline, a category click shows a toast and starts nothing.
		Host.online(false);
		places.findViewById(R.id.hospital).performClick();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(places).getNextStartedActivity());
	}

	/**
	 * Only "police" picks the police button, and every other value picks restaurant.
	 */
	private static Activity search(String category) throws Exception {
		Activity places = Host.start(new Intent(Host.app(), NearByPlaceItem.class));
		places.findViewById(category.equals("police") ? R.id.policestation : R.id.restaurant).performClick();
		// next creates and shows the results activity that the click started, then idle(0) lets
		// its search reply be handled.
		Activity nearby = Host.next(places);
		Host.idle(0);
		return nearby;
	}

	@Test
	public void thePlacesNearTheFixAreListedNearestFirstAndATapOpensTheRoute() throws Exception {
		SosTest.fix(22.7245, 75.8875);
		Activity nearby = search("police");
		assertEquals("Police Station", ((TextView) nearby.findViewById(R.id.txttitle)).getText().toString());
		ListView list = (ListView) nearby.findViewById(R.id.listViewNews);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Palasia Police Station", ((TextView) first.findViewById(R.id.txtname)).getText().toString());
		assertEquals("0.1 km", ((TextView) first.findViewById(R.id.txtdistance)).getText().toString());
		assertTrue(first.findViewById(R.id.badge).getBackground() instanceof BitmapDrawable);
		assertEquals("Vijay Nagar Police Station",
				((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txtname)).getText().toString());

		// Tapping position 1 opens a route from the fix coordinates to that station's coordinates,
		// 22.721,75.877.
		shadowOf(list).performItemClick(1);
		assertEquals("http://maps.google.com/maps?saddr=22.7245,75.8875&daddr=22.721,75.877",
				shadowOf(nearby).getNextStartedActivity().getDataString());
	}

	@Test
	public void noPlaceNearIsSaid() throws Exception {
		SosTest.fix(23.2290, 77.4380);
		search("restaurant");
		assertEquals("No Restaurant found near you.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
