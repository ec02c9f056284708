/*
 * Calls into the app's helper classes directly, without going through any screen: traffic report
 * storage, private and shared files plus the station spreadsheet, two list adapters, the geocode
 * parser, and the station, bit, subcategory and SMS contact tables. Each test builds its helper on
 * the Robolectric application and reads back what it wrote. The device setup is not run here, so
 * no permissions are granted and no server is involved.
 */
package com.info.myalert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.adapter.ArticleAdapter;
import com.info.adapter.CustomArrayAdapterWithSection;
import com.info.dto.BitDto;
import com.info.dto.Contact_DTO;
import com.info.dto.ImageDto;
import com.info.dto.LatLong;
import com.info.dto.SelectedArticleDto;
import com.info.dto.SubCategoryDto;
import com.info.service.TrafficService;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The calls the app offers that no screen of the first commit makes, grouped by class. */
@RunWith(RobolectricTestRunner.class)
public class RemainingCallsTest {

	/**
	 * Robolectric makes a new application for each test, so every test starts with empty tables
	 * and files.
	 */
	private final Context context = Host.app();

	@Test
	public void trafficServiceKeepsImageReportsAndSentComplaints() {
		TrafficService traffic = new TrafficService(context);
		ImageDto report = new ImageDto();
		report.setDescription("Broken signal");
		report.setLat("22.72");
		report.setCityID("131");
		traffic.Add(report);
		ArrayList<ImageDto> reports = traffic.ListCorp();
		assertEquals(1, reports.size());
		assertEquals("Broken signal", reports.get(0).getDescription());
		// Reports are deleted by the id the list assigned, not by a value set on the DTO.
		traffic.DeleteCorp(reports.get(0).getId());
		assertEquals(0, traffic.ListCorp().size());

		// Sent complaints go to a list kept apart from the reports, which is empty again after the
		// delete above.
		traffic.AddComplaint(report);
		ArrayList<ImageDto> sent = traffic.ListSendedComplaint();
		assertEquals("131", sent.get(0).getCityID());
		traffic.DeleteSendedComplaint(sent.get(0).getId());
		assertEquals(0, traffic.ListSendedComplaint().size());
	}

	@Test
	public void androidFileFunctionsWriteAppendReadDeleteAndSaveTheStationSheet() throws Exception {
		assertTrue(AndroidFileFunctions.setFileValue("notes.txt", "first", context));
		assertTrue(AndroidFileFunctions.appendFileValue("notes.txt", "second", context));
		// Each stored value comes back followed by a newline: "first" and then "second" read as
		// "first\nsecond\n".
		assertEquals("first\nsecond\n", AndroidFileFunctions.getFileValue("notes.txt", context));
		// setFileValue overwrites rather than appends, so only "again\n" remains.
		assertTrue(AndroidFileFunctions.setFileValue("notes.txt", "again", context));
		assertEquals("again\n", AndroidFileFunctions.getFileValue("notes.txt", context));
		// A write mode value of 12345 makes writeToFile return false.
		assertFalse(AndroidFileFunctions.writeToFile("notes.txt", "x", context, 12345));
		AndroidFileFunctions.deleteFile("notes.txt", context);
		// Once the file is deleted, the read returns null rather than an empty string.
		assertNull(AndroidFileFunctions.getFileValue("notes.txt", context));

		LatLong station = new LatLong();
		station.setLat(22.721);
		station.setLon(75.877);
		// The sheet is written under getExternalFilesDir(null): a header row with PSName first,
		// then one row per station, with the longitude in column 2.
		assertTrue(AndroidFileFunctions.saveExcelFile(context, "stations.xls", true, station, "Tukoganj", 0));
		// as after a restart, the next entry is added to the saved sheet
		AndroidFileFunctions.mySheet = null;
		// With the cached sheet cleared, this second save must load the existing file so that
		// Palasia lands in row 2 under Tukoganj.
		assertTrue(AndroidFileFunctions.saveExcelFile(context, "stations.xls", true, station, "Palasia", 1));
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(new File(context.getExternalFilesDir(null), "stations.xls")))
				.getSheetAt(0);
		assertEquals("PSName", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Tukoganj", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals(75.877, sheet.getRow(1).getCell(2).getNumericCellValue(), 1e-9);
		assertEquals("Palasia", sheet.getRow(2).getCell(0).getStringCellValue());

		CommanFunction.getFileLocation(context, "logo.png");
		// shared storage that cannot be written
		java.nio.file.Path gone = Files.createTempDirectory("sdcard");
		// The storage directory is deleted while its state still reads mounted, so writing there
		// fails, yet getFileLocation must still return a file with the requested name.
		ShadowEnvironment.setExternalStorageDirectory(gone);
		Files.delete(gone);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("icon.png", CommanFunction.getFileLocation(context, "icon.png").getName());
	}

	@Test
	public void adaptersShowArticlesAndIndexSectionsByFirstLetter() {
		List<SelectedArticleDto> articles = new Gson().fromJson(
				"[{\"ArticleTypeid\":2,\"ArticleTypeName\":\"Mobile\",\"ArticleNumber\":\"IMEI 1234\",\"OtherField1\":\"Black\"},"
						+ "{\"ArticleTypeid\":3,\"ArticleTypeName\":\"Wallet\",\"ArticleNumber\":\"W-9\",\"OtherField1\":\"Brown\"}]",
				new TypeToken<ArrayList<SelectedArticleDto>>() {}.getType());
		// Rows are numbered from 1, and an article of type 2 shows its number with a trailing
		// comma, "IMEI 1234,", while the wallet's "W-9" has none.
		ArticleAdapter adapter = new ArticleAdapter(context, new ArrayList<SelectedArticleDto>(articles));
		View mobile = adapter.getView(0, null, null);
		assertEquals("IMEI 1234,", ((TextView) mobile.findViewById(R.id.txtArticleNo)).getText().toString());
		assertEquals("Black", ((TextView) mobile.findViewById(R.id.txtOtherDetial)).getText().toString());
		View wallet = adapter.getView(1, null, null);
		assertEquals("W-9", ((TextView) wallet.findViewById(R.id.txtArticleNo)).getText().toString());
		assertEquals("2", ((TextView) wallet.findViewById(R.id.txtSno)).getText().toString());
		// Asking for position 0 again still numbers it "1", so the serial number comes from the
		// position and not from a running count.
		assertEquals("1", ((TextView) adapter.getView(0, null, null).findViewById(R.id.txtSno)).getText().toString());

		// Sections are first letters in upper case, sorted, with duplicates merged: "bhopal" and
		// "Bhuj" give a single B, so the sections are A, B, I.
		CustomArrayAdapterWithSection cities = new CustomArrayAdapterWithSection(context,
				Arrays.asList("bhopal", "Agra", "Indore", "Bhuj"));
		assertArrayEquals(new Object[] { "A", "B", "I" }, cities.getSections());
		// Section 0 (A) starts at index 1, where Agra sits in the list as given, and section 2 (I)
		// at index 2, Indore.
		assertEquals(1, cities.getPositionForSection(0));
		assertEquals(2, cities.getPositionForSection(2));
	}

	@Test
	public void geocodeJsonParserReadsAddressesAndPoints() throws Exception {
		List<HashMap<String, String>> places = new GeocodeJSONParser().parse(new JSONObject(
				"{\"results\":[{\"formatted_address\":\"MG Road\",\"geometry\":{\"location\":{\"lat\":22.7,\"lng\":75.8}}},"
						+ "{\"geometry\":{\"location\":{\"lat\":1,\"lng\":2}}}]}"));
		// Coordinates are stored as strings, so lng 75.8 reads as "75.8".
		assertEquals("MG Road", places.get(0).get("formatted_address"));
		assertEquals("75.8", places.get(0).get("lng"));
		// A result without formatted_address gets "-NA-", and a reply with no results key parses
		// to an empty list.
		assertEquals("-NA-", places.get(1).get("formatted_address"));
		assertEquals(0, new GeocodeJSONParser().parse(new JSONObject("{\"status\":\"REQUEST_DENIED\"}")).size());
	}

	@Test
	public void geoFencingFunctionKeepsStationsAndBitsByCity() {
		GeoFencingFunction tables = new GeoFencingFunction(context);
		LatLong station = new LatLong();
		station.setId(11);
		station.setStationname("Tukoganj");
		station.setStationcontactno("0731-100");
		station.setLatlong("22.7,75.8:22.8,75.9");
		// A station keeps its name, contact number and latlong string, which are listed back
		// through getAllSations(0) and cleared by deletAll(0).
		tables.addInfo(station);
		assertEquals("Tukoganj", tables.getAllSations(0).get(0).getStationname());
		assertEquals("22.7,75.8:22.8,75.9", tables.getAllSations(0).get(0).getLatlong());
		tables.deletAll(0);
		assertEquals(0, tables.getAllSations(0).size());

		BitDto bit = new BitDto();
		bit.setBitId(5);
		bit.setBitNumber(3);
		bit.setConstablename("Ram");
		bit.setBitcontableno("9000000000");
		bit.setPoliceStationId(11);
		tables.addBitInfo(bit);
		// Bits are selected by police station id: 11 finds the bit just added and 12 finds none.
		ArrayList<BitDto> bits = tables.selectBits(11, 0);
		assertEquals("Ram", bits.get(0).getConstablename());
		assertEquals("9000000000", bits.get(0).getBitcontableno());
		assertEquals(0, tables.selectBits(12, 0).size());
		tables.deletAllBit(0);
		assertEquals(0, tables.selectBits(11, 0).size());
	}

	@Test
	public void changeCityStateFunctionKeepsSubcategoriesAndSmsContacts() throws Exception {
		ChangeCityStateFunction function = new ChangeCityStateFunction(context);
		// Subcategories are grouped by CatId, given here as a string, and counted or deleted by
		// category number.
		function.addSubcategory(new JSONArray("[{\"SubCategoryName\":\"Chain snatching\",\"CatId\":\"1\",\"SubCatId\":10},"
				+ "{\"SubCategoryName\":\"Theft\",\"CatId\":\"1\",\"SubCatId\":11},{\"SubCategoryName\":\"Noise\",\"CatId\":\"2\",\"SubCatId\":20}]"));
		ArrayList<SubCategoryDto> theft = function.getAllSubcategoryByCategory(1);
		assertEquals(2, theft.size());
		assertEquals(2, function.getAllSubcategoryCount(1));
		function.deleteAllSubCategoryByCategoryId(1);
		assertEquals(0, function.getAllSubcategoryCount(1));
		// Deleting category 1 leaves the one row of category 2 in place.
		assertEquals(1, function.getAllSubcategoryCount(2));

		Contact_DTO asha = new Contact_DTO();
		asha.setName("Asha");
		asha.setNumber("9876543210");
		function.AddContactForSMS(asha);
		// Contacts are found by number, and deleteContactForSMS must remove this one.
		assertTrue(function.isContactAlreadyAdded("9876543210"));
		assertEquals("Asha", function.getAllContact().get(0).getName());
		function.deleteContactForSMS(asha);
		assertFalse(function.isContactAlreadyAdded("9876543210"));
		function.AddContactForSMS(asha);
		Contact_DTO nameless = new Contact_DTO();
		nameless.setNumber("9000000001");
		// A contact with only a number and no name is still stored and found.
		function.AddContactForSMS(nameless);
		assertTrue(function.isContactAlreadyAdded("9000000001"));
		function.deleteAllContactForSMS();
		assertEquals(0, function.getAllContact().size());
	}
}
