/*
 * Checks that the app's data classes store, list, filter and delete rows in the local tables, with
 * each test building its own helpers on the application context and reading back what it wrote.
 * City, state and country JSON is first round-tripped through the DTOs with Gson, so the rows
 * carry the keys the DTOs write. Two tests pin the point-in-polygon rules on an L-shaped fence and
 * a unit square, including which edge points count as inside.
 */
package com.info.myalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.dbHandl.LoginAccessFunction;
import com.info.dto.CityDto;
import com.info.dto.CountryDto;
import com.info.dto.LatLong;
import com.info.dto.PledgeDto;
import com.info.dto.PledgePushDto;
import com.info.dto.SosDto;
import com.info.dto.StateCityDto;
import com.info.dto.StateDto;
import com.info.dto.UserDTO;
import com.info.service.FencingFunction;
import com.info.service.SosNewService;
import com.info.service.SosService;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The local tables the jobs rest on, through the app's own data classes. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	/**
	 * Robolectric builds a new application for every test, so each test starts from empty tables;
	 * the fence test relies on this when it first expects an empty string.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The server's JSON goes through the DTO and back, as the city download does, into the table. */
	private static <T> JSONArray throughDto(String json, TypeToken<List<T>> type) throws Exception {
		// Gson fills only the DTO fields it can match, so any JSON key the DTO lacks is dropped
		// here.
		List<T> list = new Gson().fromJson(json, type.getType());
		// Serializing the list back gives the JSONArray the DTO's own key names, which is what the
		// Add methods receive.
		return new JSONArray(new Gson().toJson(list));
	}

	@Test
	public void loginTableKeepsTheUserAndSkipsRowsWithUnknownKeys() throws Exception {
		LoginAccessFunction login = new LoginAccessFunction(context);
		// The row for EmpId 8 carries a key with no matching column, and the test expects that
		// whole row to be left out while the row for 7 is kept.
		login.AddEmpDetail(new JSONArray("[{\"EmpId\":7,\"FirstName\":\"Asha\",\"Username\":\"asha1\","
				+ "\"Password\":\"secret\",\"ImeiNo\":\"123\",\"IsActive\":\"true\"},"
				+ "{\"EmpId\":8,\"NoSuchColumn\":\"x\"}]"));

		// Employees are looked up by their id as a string; "7" must match exactly one row.
		ArrayList<UserDTO> users = login.getAllEmpData("7");
		assertEquals(1, users.size());
		assertEquals("Asha", users.get(0).getFirstName());
		assertEquals("asha1", users.get(0).getUsername());
		assertEquals("true", users.get(0).getIsActive());
		assertEquals(0, login.getAllEmpData("8").size());

		// After deleteAllEmpdata, even the id that was just read returns an empty list.
		login.deleteAllEmpdata();
		assertEquals(0, login.getAllEmpData("7").size());
	}

	@Test
	public void countryStateAndCityTablesListByParentAndKeepTheirFlags() throws Exception {
		ChangeCityStateFunction function = new ChangeCityStateFunction(context);
		function.AddCountry(throughDto("[{\"country_id\":1,\"country_name\":\"India\"}]",
				new TypeToken<List<CountryDto>>() {}));
		// Two states belong to country 1 and one belongs to country 2, so the filter by country
		// can be told apart from a plain listing.
		function.AddState(throughDto("[{\"state_id\":10,\"state_name\":\"Goa\",\"IsActive\":\"true\",\"country_id\":1},"
				+ "{\"state_id\":11,\"state_name\":\"Kerala\",\"IsActive\":\"false\",\"country_id\":1},"
				+ "{\"state_id\":20,\"state_name\":\"Bavaria\",\"IsActive\":\"false\",\"country_id\":2}]",
				new TypeToken<List<StateDto>>() {}));
		// Panaji and Margao set IsActive and IsFareCal the opposite way round, so each flag can be
		// checked on its own.
		function.AddCity(throughDto("[{\"city_id\":100,\"city_name\":\"Panaji\",\"state_id\":10,\"IsActive\":\"true\",\"IsFareCal\":\"false\"},"
				+ "{\"city_id\":101,\"city_name\":\"Margao\",\"state_id\":10,\"IsActive\":\"false\",\"IsFareCal\":\"true\"},"
				+ "{\"city_id\":110,\"city_name\":\"Kochi\",\"state_id\":11,\"IsActive\":\"true\",\"IsFareCal\":\"true\"}]",
				new TypeToken<List<CityDto>>() {}));

		ArrayList<StateCityDto> countries = function.getAllCountry();
		assertEquals(1, countries.size());
		assertEquals("India", countries.get(0).getCountry_name());
		// getAllState(1) must return 2 of the 3 states, in insertion order, with Goa first.
		ArrayList<StateCityDto> states = function.getAllState(1);
		assertEquals(2, states.size());
		assertEquals(10, states.get(0).getState_id());
		assertEquals("Goa", states.get(0).getState_name());
		ArrayList<StateCityDto> cities = function.getAllCityByState(10);
		assertEquals(2, cities.size());
		// Margao at index 1 shows that cities come back in the order they were added.
		assertEquals("Margao", cities.get(1).getCity_name());
		assertEquals(110, function.getCityIdByCityName("Kochi"));

		// The geofencing flag follows each city's IsActive value and the fare flag follows
		// IsFareCal: Panaji is true and false, Margao false and true.
		assertTrue(function.isGeoFencingActive(100));
		assertFalse(function.isGeoFencingActive(101));
		assertFalse(function.isFareCalculationActive(100));
		assertTrue(function.isFareCalculationActive(101));
		// Vehicle search is looked up by state name rather than id, and follows that state's
		// IsActive value.
		assertTrue(function.isVehicleDetailSearchActive("Goa"));
		assertFalse(function.isVehicleDetailSearchActive("Kerala"));

		function.deleteAllCity();
		// isRecordAvailable takes a table name, so clearing the cities can be seen to leave the
		// country table untouched.
		assertFalse(function.isRecordAvailable("CITY_TABLE_INFO"));
		assertTrue(function.isRecordAvailable("COUNTRY_TABLE_INFO"));
	}

	@Test
	public void sosContactsAreReplacedAndReadUnderBothNames() {
		SosNewService store = new SosNewService(context);
		// The two empty numbers are still stored as rows: four adds give four rows, and the
		// non-empty ones sit at indexes 0 and 2.
		for (String number : new String[] { "9876543210", "", "0123456789", "" }) {
			SosDto dto = new SosDto();
			dto.setContactNo(number);
			store.Add(dto);
		}
		// The list is read through SosService, not the SosNewService that wrote it, so both
		// classes must use the same table.
		ArrayList<SosDto> saved = new SosService(context).getList();
		assertEquals(4, saved.size());
		assertEquals("9876543210", saved.get(0).getContactNo());
		assertEquals("0123456789", saved.get(2).getContactNo());

		store.delet();
		assertEquals(0, store.getList().size());
	}

	@Test
	public void fenceIsSavedWithIdOneAndReplacedAndItsAlertFlagReArms() {
		FencingFunction fence = new FencingFunction(context);
		// With no fence saved, the drawing string is empty rather than null.
		assertEquals("", fence.getFencingToDraw());

		LatLong station = new LatLong();
		station.setId(5);
		station.setLatlong("9,9:9,10:10,10");
		// An entry with id 5 is added first, yet only the id 1 entry is read back as the fence to
		// draw, and getFencing holds a single row.
		fence.addInfo(station);

		LatLong saved = new LatLong();
		saved.setId(1);
		saved.setLatlong("1.0,1.0:1.0,2.0:2.0,2.0:1.0,1.0");
		fence.addInfo(saved);
		assertEquals("1.0,1.0:1.0,2.0:2.0,2.0:1.0,1.0", fence.getFencingToDraw());
		assertEquals(1, fence.getFencing().size());

		fence.deletAll();
		assertEquals("", fence.getFencingToDraw());
		// deletAll empties the fence, but the test expects one row to remain in the list from
		// GeoFencingFunction.getAllSations(0).
		assertEquals(1, new GeoFencingFunction(context).getAllSations(0).size());

		fence.addSendMessage("true");
		assertTrue(Boolean.parseBoolean(fence.getValue()));
		// The flag is cleared before the next add, so getValue reads the new value, true and then
		// false.
		fence.deletAllMessage();
		fence.addSendMessage("false");
		assertFalse(Boolean.parseBoolean(fence.getValue()));
	}

	@Test
	public void pointInPolygonRulesOnConcaveFencesAndEdges() {
		// An L-shaped fence: the notch at (1.5,1.5) lies outside.
		ArrayList<LatLong> fence = polygon(0, 0, 0, 2, 1, 2, 1, 1, 2, 1, 2, 0, 0, 0);
		assertTrue(FencingFunction.IsPointInPolygon(fence, point(0.5, 1.5)));
		assertTrue(FencingFunction.IsPointInPolygon(fence, point(1.5, 0.5)));
		assertFalse(FencingFunction.IsPointInPolygon(fence, point(1.5, 1.5)));
		assertFalse(FencingFunction.IsPointInPolygon(fence, point(3, 3)));
		// Both fence classes must agree on the notch point.
		assertEquals(FencingFunction.IsPointInPolygon(fence, point(1.5, 1.5)),
				GeoFencingFunction.kIsPointInPolygon(fence, point(1.5, 1.5)));
		// The lower and left edges count as inside, the upper and right ones as outside.
		assertTrue(FencingFunction.IsPointInPolygon(fence, point(0, 0.5)));
		assertFalse(FencingFunction.IsPointInPolygon(fence, point(0.5, 2)));

		// The square is given without repeating its first vertex at the end.
		ArrayList<LatLong> square = polygon(0, 0, 0, 1, 1, 1, 1, 0);
		assertTrue(GeoFencingFunction.PointInPolygon(point(0.5, 0.5), square));
		// The list still holds 4 points after the call, so PointInPolygon must not have added a
		// closing vertex to the caller's list.
		assertEquals(4, square.size());
		assertFalse(GeoFencingFunction.PointInPolygon(point(1.5, 0.5), square));
	}

	@Test
	public void pledgeTextAndTitleComeBackUnderTheirServerIdAndPushRowsAreDeleted() {
		PledgeFunctions pledges = new PledgeFunctions(context);
		PledgeDto pledge = new PledgeDto();
		pledge.setPledgeContentId(3);
		pledge.setPledgeTitle("Road safety");
		pledge.setPledge("I will wear a helmet.");
		pledge.setPledgeLogo("logo.png");
		pledge.setPledgeIcon("icon.png");
		pledges.AddPledgeDetail(pledge);

		// Pledges are read back by the server content id, 3 here; id 4 must give an empty list.
		ArrayList<PledgeDto> read = pledges.getPledgeDetailByPledgeId(3);
		assertEquals(1, read.size());
		assertEquals("Road safety", read.get(0).getPledgeTitle());
		assertEquals("I will wear a helmet.", read.get(0).getPledge());
		assertEquals("logo.png", read.get(0).getPledgeLogo());
		assertEquals(0, pledges.getPledgeDetailByPledgeId(4).size());

		PledgePushDto push = new PledgePushDto();
		push.setPledgeServerId(3);
		push.setPledgeCityId(100);
		push.setPledgeFromDate("01-01-2026");
		push.setPledgeToDate("31-12-2026");
		pledges.AddPledgePushDetail(push);
		// getAllPledgeDetail lists the push rows, so the city id 100 comes from the push record.
		assertEquals(100, pledges.getAllPledgeDetail().get(0).getPledgeCityId());
		// Both deletes take the server id 3; the push row goes first, then the pledge itself.
		pledges.deletePledgePushRecord(3);
		assertEquals(0, pledges.getAllPledgeDetail().size());
		pledges.deletePledgeRecord(3);
		assertEquals(0, pledges.getPledgeDetailByPledgeId(3).size());
	}

	/**
	 * Takes a flat list of lat, lon pairs; an odd count fails on the missing lon at latLons[i +
	 * 1].
	 */
	private static ArrayList<LatLong> polygon(double... latLons) {
		ArrayList<LatLong> points = new ArrayList<LatLong>();
		for (int i = 0; i < latLons.length; i += 2) {
			points.add(point(latLons[i], latLons[i + 1]));
		}
		return points;
	}

	/**
	 * Only lat and lon are set; id and the latlong string stay at their defaults.
	 */
	private static LatLong point(double lat, double lon) {
		LatLong point = new LatLong();
		point.setLat(lat);
		point.setLon(lon);
		return point;
	}
}
