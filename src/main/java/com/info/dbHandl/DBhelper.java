/*
 * Defines the local SQLite database "DBLatLong_MyAlert": the table and column name constants, the
 * column-index constants used to read cursors by position, and the statements that build every
 * table. onCreate runs when the database file is first opened. onUpgrade runs when a caller passes
 * a version higher than the stored one, and callers such as LoginAccessFunction pass the app's
 * versionCode. onUpgrade drops two tables and then calls onCreate again, so the "IF NOT EXISTS"
 * clauses are what leave the other tables and their rows untouched. Each index constant must stay
 * in step with the column order of its CREATE statement.
 */
package com.info.dbHandl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.info.comman.SharedPreference;

public class DBhelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "DBLatLong_MyAlert";
	public static final int VERSION_NO = 1;

	// Table name and colmumn_name for geofencing contact detail
	public static final String TABLE_NAME = "geofencingtb";
	/**
	 * Primary key column name shared by the geofencing, last-time-value and fare calculation
	 * tables.
	 */
	public static final String ID = "id";
	public static final String KEY_UPDATED_DATE = "UpdatedDate";
	public static final String KEY_STATION_CONTACT_NO = "station_contactno";
	public static final String KEY_T_I_NAME = "t_i_name";
	public static final String KEY_T_I_CONTACT_NO = "ti_contact_no";
	public static final String KEY_ASP_NAME = "asp_name";
	public static final String KEY_ASP_CONTACT_NO = "asp_contact_no";
	public static final String KEY_CSP_NAME = "csp_name";
	public static final String KEY_CSP_CONTACT_NO = "csp_contact_no";
	public static final String KEY_LAT_LONG = "lat_long";
	/**
	 * Shared city column: an INTEGER column in the geofencing, bit point and fare tables, and the
	 * first column of the city table.
	 */
	public static final String CITY_ID = "city_id";

	public static final String KEY_STATION_ADDRESS = "station_address";
	public static final String KEY_STATION_NAME = "stationname";

	// Column indexes of the geofencing table
	public static final int COLUMN_ID = 0;
	/**
	 * These follow the geofencing CREATE order: id first, then the ten text columns in the order
	 * passed to String.format. For example, lat_long is the tenth argument, so it sits at index
	 * 10; city_id comes after it at 11 and has no constant.
	 */
	public static final int COLUMN_STATION_NAME = 1;
	public static final int COLUMN_STATION_ADDRESS = 2;
	public static final int COLUMN_STATION_CONTACT_NO = 3;
	public static final int COLUMN_T_I_NAME = 4;
	public static final int COLUMN_T_I_CONTACT_NO = 5;
	public static final int COLUMN_ASP_NAME = 6;
	public static final int COLUMN_ASP_CONTACT_NO = 7;
	public static final int COLUMN_CSP_NAME = 8;
	public static final int COLUMN_CSP_CONTACT_NO = 9;
	public static final int COLUMN_LAT_LONG = 10;

	// Table name and colmumn_name for bit point detail
	public static final String TABLE_NAME_BIT = "bitfencingtb";
	public static final String BIT_ID = "bit_id";
	public static final String KEY_BIT_LATLNG = "bit_latlng";
	public static final String KEY_BIT_NUMBER = "bit_no";
	public static final String KEY_BIT_CONSTABLE_NAME = "bit_constable_name";
	public static final String KEY_BIT_CONSTABLE_CONTACT_NO = "bit_constable_contactno";
	public static final String KEY_BIT_INCHARGE_NAME = "bit_inchargename_address";
	public static final String KEY_BIT_INCHARGE_CONTACT_NO = "bitincharge_contactno";
	public static final String KEY_POLICESTATION_ID = "psid";

	// Column indexes of the bit point table
	public static final int COLUMN_BIT_ID = 0;
	/**
	 * Same rule for the bit table: bit_no, bit_latlng, the two incharge columns, the two constable
	 * columns, then psid at 7; city_id at 8 has no constant.
	 */
	public static final int COLUMN_BIT_NUMBER = 1;
	public static final int COLUMN_BIT_LATLNG = 2;
	public static final int COLUMN_BIT_INCHARGE_NAME = 3;
	public static final int COLUMN_BIT_INCHARGE_CONTACT_NO = 4;
	public static final int COLUMN_BIT_CONSTABLE_NAME = 5;
	public static final int COLUMN_BIT_CONSTABLE_CONTACT_NO = 6;
	public static final int COLUMN_POLICESTATION_ID = 7;

	// fields for login
	public static final String TABLE_LOGIN_DETAIL = "table_login";
	public static final String EMP_ID = "EmpId";
	public static final String KEY_FLAG = "Flag";
	public static final String KEY_FIRST_NAME = "FirstName";
	public static final String KEY_LAST_NAME = "LastName";
	public static final String KEY_EMAIL_ID = "EmailId";
	public static final String KEY_MOBILE_NO = "MobileNo";
	public static final String KEY_USER_NAME = "Username";
	public static final String KEY__PASSWORD = "Password";
	public static final String KEY_CREATED_DATE = "CreatedDate";
	public static final String KEY_IS_ACTIVE = "IsActive";
	/**
	 * Holds the same text as KEY_IS_ACTIVE, so both constants name the same column.
	 */
	public static final String KEY_IS_ACTIVE_LOGIN = "IsActive";
	public static final String KEY_IMEI_NO = "ImeiNo";

	// for last_time_val
	public static final String TABLE_LAST_TIME_VAL = "table_last_time_val";
	public static final String LAST_TIME_VAL = "last_time_val";

	// for data root alert table

	public static final String TABLE_PLEDGE_DETAIL = "table_pledge_detail";
	public static final String KEY_PLEDGEID = "key_pledgeid";
	public static final String KEY_PLEDGE_CITYID = "key_pledge_cityid";
	public static final String KEY_PLEDGE_FROMDATE = "key_pledge_fromdate";
	public static final String KEY_PLEDGE_TODATE = "key_pledge_todate";
	/**
	 * These two hold the same strings as the from-date and to-date keys, so they address the same
	 * columns.
	 */
	public static final String KEY_PLEDGE_TITLE = "key_pledge_fromdate";
	public static final String KEY_PLEDGE_DISCRIPTION = "key_pledge_todate";
	public static final String KEY_PLEDGE_ICON_NAME = "key_icon_name";
	public static final String KEY_PLEDGE_LOGO_NAME = "key_logo_name";
	public static final String KEY_PLEDGE_SERVER_ID ="key_pledge_server_id" ;
	
	
	/**
	 * Built from the pledge column keys plus a city column; see its CREATE statement in onCreate.
	 */
	public static final String TABLE_PLEDGE_PUSH_DETAIL = "table_pledge_push_detail";


	// FOR CONTACT PREDEFINED

	public static final String TABLE_CONTACT_FOR_SMS = "table_contact_for_sms";
	public static final String KEY_CON_ID = "key_con_id";
	public static final String KEY_CON_NO = "key_con_no";
	public static final String KEY_CON_NAME = "key_con_name";

	// for country
	public static final String TABLE_COUNTRY = "COUNTRY_TABLE_INFO";
	public static final String KEY_COUNTRY_NAME = "country_name";

	// for category and subcategory

	public static final String TABLE_SUBCATEGORY = "subcategory";
	public static final String SUBCATEGORYID = "subcategoryid";
	public static final String CATEGORYID = "CatId";
	public static final String SUBCATEGORY = "SubCategoryName";
	public static final String SUBCATEGORY_SERVER_ID = "SubCatId";

	// for CITY table
	public static final String TABLE_CITY = "CITY_TABLE_INFO";
	public static final String COUNTRY_ID = "country_id";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String STATE_ID = "state_id";
	public static final String KEY_FARE_CALCULATION_ACTIVE = "IsFareCal";

	public static final int COLUMN_CITY_ID = 0;
	public static final int COLUMN_CITY_NAME = 1;
	public static final int COLUMN_IS_ACTIVE = 2;
	public static final int COLUMN_VEHICLE_ACTIVE = 3;

	// for STATE table
	public static final String TABLE_STATE = "STATE_TABLE_INFO";
	public static final String KEY_STATE_NAME = "state_name";

	/**
	 * Match the state CREATE order: state_id, then state_name.
	 */
	public static final int COLUMN_STATE_ID = 0;
	public static final int COLUMN_STATE_NAME = 1;

	public static final String KEY_VEHICLE_ACTIVE = "isvehiclesearch";

	public static final String KEY_ARTICLE_SEARCH_ACTIVE = "article_search_active";

	// FARE_CALCULATION_DATA
	public static final String TABLE_FARE_CALCULATION = "fare_calculation";
	/**
	 * Fare table columns: the row key is the shared ID column, and FareId is a separate INTEGER
	 * column.
	 */
	public static final String FareId = "FareId";
	public static final String VehicleType = "VehicleType";
	public static final String MinimumFare = "MinimumFare";
	public static final String NightCharge = "NightCharge";
	public static final String FareAfterOneKmPerKm = "FareAfterOneKmPerKm";
	public static final String MinimumFareKm="minimumfarekm";
	public static final String AdditionalMeterClot="additionalmeterclot";
	public static final String AdditionalCharge="additionalcharge";

	/**
	 * Kept so onUpgrade can reach shared preferences.
	 */
	Context con;

	public DBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The name argument is not passed on, so every instance opens DATABASE_NAME; only the
		// version argument changes behaviour.
		super(context, DATABASE_NAME, factory, version);
		con = context;

	}

	/**
	 * Also called from onUpgrade, which is why each statement uses "IF NOT EXISTS": tables that
	 * survived the upgrade are skipped, not recreated.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Create table for login

		final String CREATE_TABLE_LOGIN_DETAIL = "create table IF NOT EXISTS "
				+ TABLE_LOGIN_DETAIL + " (" + EMP_ID
				+ " INTEGER PRIMARY KEY,%s text,%s text,%s text,%s text,"
				+ "%s text,%s text,%s text,%s text,%s text,%s text,%s text)";
		// The template has eleven "%s text" slots after EmpId, filled in argument order. For
		// example, KEY_FLAG becomes the second column and KEY_IMEI_NO the last.
		final String CREATE_LOGIN_DETAIL_TABLE = String.format(
				CREATE_TABLE_LOGIN_DETAIL, KEY_FLAG, KEY_FIRST_NAME,
				KEY_LAST_NAME, KEY_EMAIL_ID, KEY_MOBILE_NO, KEY_USER_NAME,
				KEY__PASSWORD, KEY_CREATED_DATE, KEY_UPDATED_DATE,
				KEY_IS_ACTIVE, KEY_IMEI_NO);

		db.execSQL(CREATE_LOGIN_DETAIL_TABLE);

		final String CREATE_TABLE_LAST_TIME_VAL = "create table IF NOT EXISTS "
				+ TABLE_LAST_TIME_VAL + " (" + ID + " INTEGER PRIMARY KEY,"
				+ "%s text)";

		// Gives the table an INTEGER primary key id plus one text column, last_time_val.
		final String CREATE_LAST_TIME_VAL = String.format(
				CREATE_TABLE_LAST_TIME_VAL, LAST_TIME_VAL);

		db.execSQL(CREATE_LAST_TIME_VAL);

		// Create table for pledge push notification
		final String CREATE_TABLE_PUSH_DETAIL = "create table IF NOT EXISTS "
				+ TABLE_PLEDGE_PUSH_DETAIL + " (" + KEY_PLEDGEID
				+ " INTEGER PRIMARY KEY,%s text,%s text," + KEY_PLEDGE_CITYID
				+ " INTEGER," + KEY_PLEDGE_SERVER_ID + " INTEGER)";

		// Yields key_pledgeid as primary key, from-date and to-date as text, then city and server
		// id as INTEGER. The statement runs further down, after the SMS contact table is created.
		final String CREATE_PUSH_DETAIL_TABLE = String.format(
				CREATE_TABLE_PUSH_DETAIL, KEY_PLEDGE_FROMDATE, KEY_PLEDGE_TODATE);

		// Both log lines print the push-table statement; neither runs it.
		Log.e("pledge push table....", CREATE_PUSH_DETAIL_TABLE);

		Log.e("pledge  table.......", CREATE_PUSH_DETAIL_TABLE);		
		
		//for phone book

		final String CREATE_TABLE_CONTACT_FOR_SMS_DETAIL = "create table IF NOT EXISTS "
				+ TABLE_CONTACT_FOR_SMS
				+ " ("
				+ KEY_CON_ID
				+ " INTEGER PRIMARY KEY,%s text,%s text)";
		// Contact number and contact name columns, both text, keyed by key_con_id.
		final String CREATE_CONTACT_FOR_SMS_DETAIL_TABLE = String.format(
				CREATE_TABLE_CONTACT_FOR_SMS_DETAIL, KEY_CON_NO, KEY_CON_NAME);

		db.execSQL(CREATE_CONTACT_FOR_SMS_DETAIL_TABLE);

		db.execSQL(CREATE_PUSH_DETAIL_TABLE);

		// Create table for sub category

		final String CREATE_TABLE_SUBCATEGORY = "create table IF NOT EXISTS "
				+ TABLE_SUBCATEGORY + " (" + SUBCATEGORYID
				+ " INTEGER PRIMARY KEY,%s text,%s text," + SUBCATEGORY_SERVER_ID
				+ " INTEGER)";

		// SubCategoryName and CatId are stored as text, while the server's SubCatId is an INTEGER.
		final String CREATE_SUBCATEGORY_TABLE = String.format(
				CREATE_TABLE_SUBCATEGORY, SUBCATEGORY, CATEGORYID);

		db.execSQL(CREATE_SUBCATEGORY_TABLE);

		// create pledge table
		final String CREATE_TABLE_PLEDGE_DETAIL = "create table IF NOT EXISTS "
				+ TABLE_PLEDGE_DETAIL + " (" + KEY_PLEDGEID
				+ " INTEGER PRIMARY KEY,%s text,%s text,%s text,%s text,"
				+ KEY_PLEDGE_SERVER_ID + " INTEGER)";

		// The four "%s text" slots take the first four arguments; KEY_PLEDGE_SERVER_ID is already
		// in the template as an INTEGER column.
		final String CREATE_PLEDGE_DETAIL_TABLE = String.format(
				CREATE_TABLE_PLEDGE_DETAIL, KEY_PLEDGE_FROMDATE,
				KEY_PLEDGE_TODATE, KEY_PLEDGE_ICON_NAME, KEY_PLEDGE_LOGO_NAME,
				KEY_PLEDGE_SERVER_ID);

		db.execSQL(CREATE_PLEDGE_DETAIL_TABLE);

		// Create table for geofencing
		String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME
				+ " (" + ID
				+ " INTEGER PRIMARY KEY,%s text,%s text,%s text,%s text,%s text,%s text,%s text,%s text,%s text,%s text,"
				+ CITY_ID + " INTEGER)";
		// Ten text columns in the order that COLUMN_STATION_NAME through COLUMN_LAT_LONG index.
		String CREATE_CONTACT_TABLE = String.format(CREATE_TABLE,
				KEY_STATION_NAME, KEY_STATION_ADDRESS, KEY_STATION_CONTACT_NO,
				KEY_T_I_NAME, KEY_T_I_CONTACT_NO, KEY_ASP_NAME,
				KEY_ASP_CONTACT_NO, KEY_CSP_NAME, KEY_CSP_CONTACT_NO,
				KEY_LAT_LONG);

		db.execSQL(CREATE_CONTACT_TABLE);

		// fields for bit point
		String CREATE_TABLE_BIT = "create table IF NOT EXISTS "
				+ TABLE_NAME_BIT + " (" + BIT_ID
				+ " INTEGER PRIMARY KEY,%s INTEGER," + "%s text,%s text,"
				+ "%s text,%s text,%s text,%s INTEGER,"+CITY_ID+" INTEGER)";
		// bit_no and psid are INTEGER columns; the five middle values are text.
		String CREATE_TABLE_BIT_POINT = String.format(CREATE_TABLE_BIT,
				KEY_BIT_NUMBER, KEY_BIT_LATLNG, KEY_BIT_INCHARGE_NAME,
				KEY_BIT_INCHARGE_CONTACT_NO, KEY_BIT_CONSTABLE_NAME,
				KEY_BIT_CONSTABLE_CONTACT_NO, KEY_POLICESTATION_ID);

		db.execSQL(CREATE_TABLE_BIT_POINT);

		// create country


		final String CREATE_TABLE_COUNTRY = "create table IF NOT EXISTS "
				+ TABLE_COUNTRY + " (" + COUNTRY_ID + " INTEGER ,"
				+ "%s text)";

		// country_id is not a primary key here, so the table does not stop duplicate ids.
		final String CREATE_COUNTRY_TABLE = String.format(CREATE_TABLE_COUNTRY,
				KEY_COUNTRY_NAME);

		db.execSQL(CREATE_COUNTRY_TABLE);


		// create city
		final String CREATE_TABLE_CITY = "create table IF NOT EXISTS "
				+ TABLE_CITY + "(" + CITY_ID + " INTEGER ," + "%s text,"
				+ STATE_ID + " text,%s text,%s text)";

		// City rows take city_name, state_id as text, then IsActive and IsFareCal as text; no
		// primary key is declared.
		final String CREATE_CITY_TABLE = String.format(CREATE_TABLE_CITY,
				KEY_CITY_NAME, KEY_IS_ACTIVE, KEY_FARE_CALCULATION_ACTIVE);

		db.execSQL(CREATE_CITY_TABLE);

		// create state
		final String CREATE_TABLE_STATE = "create table IF NOT EXISTS "
				+ TABLE_STATE + " (" + STATE_ID + " INTEGER ,"
				+ "%s text,%s text," + COUNTRY_ID + " INTEGER)";

		// The IsActive column name is the same constant the login table uses.
		final String CREATE_STATE_TABLE = String.format(CREATE_TABLE_STATE,
				KEY_STATE_NAME, KEY_IS_ACTIVE);

		db.execSQL(CREATE_STATE_TABLE);

		// Logs the exact statement that the next call runs.
		Log.e("FareCalculation", "create table IF NOT EXISTS "
				+ TABLE_FARE_CALCULATION + " (" + ID
				+ " INTEGER PRIMARY KEY," + FareId + " INTEGER," +
				VehicleType+" text,"+MinimumFare+" REAL,"+NightCharge+" REAL,"+
				FareAfterOneKmPerKm+" REAL,"+MinimumFareKm+" TEXT,"+AdditionalMeterClot+" TEXT,"+
				AdditionalCharge+" TEXT,"+CITY_ID+" INTEGER)");

		// Fare amounts are REAL, the minimum-fare distance and additional meter values are TEXT,
		// and city_id ties each row to a city.
		db.execSQL("create table IF NOT EXISTS "
				+ TABLE_FARE_CALCULATION + " (" + ID
				+ " INTEGER PRIMARY KEY," + FareId + " INTEGER," +
				VehicleType+" text,"+MinimumFare+" REAL,"+NightCharge+" REAL,"+
				FareAfterOneKmPerKm+" REAL,"+MinimumFareKm+" TEXT,"+AdditionalMeterClot+" TEXT,"+
				AdditionalCharge+" TEXT,"+CITY_ID+" INTEGER)");	

	}

	/**
	 * SQLiteOpenHelper calls this when the version passed to the constructor is above the stored
	 * version. Because callers pass versionCode, each app update with a higher code triggers it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Copies the current "FARE_CALCULATION" preference into "FARE_CALCULATION_STATUS" before
		// the fare table is dropped and recreated empty.
		SharedPreference.setSharedPrefer(con, "FARE_CALCULATION_STATUS",
				SharedPreference.getSharedPrefer(con, "FARE_CALCULATION"));


		// Only these two tables are dropped. The onCreate call below rebuilds them empty, and
		// every other table keeps its rows.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT_FOR_SMS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FARE_CALCULATION);
		// Create tables again

		onCreate(db);

	}

}
