/*
 * Keeps the app's SQLite tables for countries, states, cities, subcategories, SMS contacts and a
 * stored time value, and turns their rows into DTOs, counts or yes/no answers. The Add methods for
 * countries, states, cities and subcategories pass JSON arrays to insertMultipleRecords, which
 * writes each object's keys straight into matching columns. Each database method builds its own
 * DBhelper from the stored Context and the package versionCode, so no connection is kept in a
 * field between calls. Add methods only append rows; a full refresh means calling the matching
 * deleteAll method first.
 */
package com.info.myalert;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.DBhelper;
import com.info.dto.Contact_DTO;
import com.info.dto.StateCityDto;
import com.info.dto.SubCategoryDto;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCityStateFunction {

/**
 * The only shared state: every database method uses it both to read the package versionCode and to
 * build a new DBhelper.
 */
Context context;


public ChangeCityStateFunction(Context context) {
		super();
		this.context = context;
	}


/**
 * Each key of each JSON object must name a column of CITY_TABLE_INFO. Rows are appended, so
 * calling this twice without deleteAllCity stores every city twice.
 */
public void AddCity(JSONArray city_info)
{
	Log.e("call for City.... ", "call for City........");
	insertMultipleRecords(city_info, "CITY_TABLE_INFO");
}

public void AddCountry(JSONArray country_info)
{
	insertMultipleRecords(country_info, "COUNTRY_TABLE_INFO");
}

/**
 * The table name here is lower case "subcategory", the same name that the subcategory queries and
 * deletes below use.
 */
public void addSubcategory(JSONArray subcategory_info)
{
	insertMultipleRecords(subcategory_info, "subcategory");
}

public void AddState(JSONArray state_info)
{
	Log.e("call for State.......", "call for State.......");
	insertMultipleRecords(state_info, "STATE_TABLE_INFO");
}

/**
 * Writes one row per call; the insert does not look for an existing number, and
 * isContactAlreadyAdded is the separate check for that.
 */
public void AddContactForSMS(Contact_DTO contact_DTO)
{
	// Stays 0 if the package lookup below fails, and that 0 is then handed to DBhelper unchanged.
	int versionCode=0;
	
	String name="";
	String number="";
	
	
	// A missing name, or one stored as the literal text "null", is saved as an empty string instead.
	if(!(contact_DTO.getName() == null || contact_DTO.getName().equals("null")))
	{
		name=contact_DTO.getName();
	
	}
	
	// A missing number, or one given as the literal text "null", is saved as an empty string.
	if(!(contact_DTO.getNumber() == null || contact_DTO.getNumber().equals("null") ))
	{
		number=contact_DTO.getNumber();
	}
	
	try {
		// The installed app's versionCode is read on every call and passed to DBhelper, the same
		// way every method in this class does it.
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper	db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	
	ContentValues contentValues=new ContentValues();
	contentValues.put("key_con_no", number);
	contentValues.put("key_con_name", name);
	// insert returns -1 when the row cannot be written; that value is only logged, so the caller
	// gets no failure signal.
	long id_status=sqLiteDatabase.insert("table_contact_for_sms", null, contentValues);
	Log.e("Insert ContactNo", ""+id_status);
	sqLiteDatabase.close();
	
	
}


/**
 * Exact text match on key_con_no: a stored "12345" is not found by "012345". A null argument
 * becomes the text "null" through String.valueOf, which does not match rows saved with an empty
 * number.
 */
public boolean isContactAlreadyAdded(String number)
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	
	String q="select * from table_contact_for_sms where key_con_no=?";
	Log.e("selectQuerty isAlreadyAdded", ""+q);
	Cursor cur=sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(number)});
	if (cur!=null && cur.getCount()!=0) {
		Log.e("data already present", "data already present");
		cur.close();
		sqLiteDatabase.close();
		return true;
	}
	sqLiteDatabase.close();
	cur.close();
	return false;
}

/**
 * Bulk-loads a JSON array into the named table inside one transaction. Each object becomes one
 * row, and each key is mapped to the column of the same name through InsertHelper.getColumnIndex.
 */
public void insertMultipleRecords(JSONArray Array, String tablename)
{
    SQLiteDatabase db = null;
    DatabaseUtils.InsertHelper ih = null;
    int versionCode=0;
    
    try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db_helper = new DBhelper(context, null, null, versionCode);
    db = db_helper.getWritableDatabase();
    // Opening the transaction before the loop makes all rows commit together at endTransaction,
    // instead of each execute committing on its own.
    db.beginTransaction();
    ih = new DatabaseUtils.InsertHelper(db, tablename);

    try {
        for (int j = 0; j < Array.length(); j++) {
            // Clears the previous row's bindings; without this, a column missing from this object
            // would carry the last object's value.
            ih.prepareForInsert();
            try 
            {
            	JSONObject jsonobj = Array.getJSONObject(j);
            	Iterator<String> iterator = jsonobj.keys();
                while(iterator.hasNext())
                {
                	String key = iterator.next();
                	 try 
                	 {
						// Every value is stored as its toString text. A JSON true becomes "true",
						// which is the form the IsActive and IsFareCal checks compare against, and
						// a JSON null becomes the text "null".
						String value = jsonobj.get(key).toString();

					    // An empty string is not bound, so that column stays NULL for this row.
					    if (value != null && !(value.equals("")))
					    {
					         // A key with no matching column makes getColumnIndex throw
					         // IllegalArgumentException. The JSONException catch below does not
					         // handle it, so control jumps to the catch after execute and the
					         // whole object is skipped while the loop goes on.
					         ih.bind(ih.getColumnIndex(key), value);
					    }
						 }
                	 catch (JSONException e) 
                	 {
            			Log.e("Exception", e.toString());
            		}
                }
                ih.execute();
    		} 
            catch (Exception e) 
            {
    			// Failures for a single object are logged and the loop continues, so the batch
    			// still commits without that row.
    			Log.e("Exception", e.toString());
    		}
        }
        // Reached only once the loop finishes; the rows that did insert are committed together
        // when endTransaction runs in the finally block.
        db.setTransactionSuccessful();
    } catch (Exception e) {
    	// a failed prepareForInsert ends the batch without committing it
    }
    finally
    {
        // The InsertHelper is closed before the transaction ends and the database is closed last,
        // on both the success and the exception paths.
        ih.close();
        db.endTransaction();
        db.close();
    }
}

/**
 * Removes every city row, with no filter; AddCity after this gives a full reload.
 */
public void deleteAllCity()
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	sqLiteDatabase.delete("CITY_TABLE_INFO", null, null);
	sqLiteDatabase.close();
}

public void deleteAllContactForSMS()
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	// A null where-clause deletes every row; i is the number of rows removed.
	int i=	sqLiteDatabase.delete("table_contact_for_sms", null, null);
	Log.e("Deleted contact","Yes"+ i);

	sqLiteDatabase.close();
}

public void deleteContactForSMS(Contact_DTO contact_DTO)
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	// Deletes every row whose key_con_no equals the DTO's number, so duplicates added by
	// AddContactForSMS are removed together.
	int i=	sqLiteDatabase.delete("table_contact_for_sms", "key_con_no = ?", new String[]{contact_DTO.getNumber()});
	Log.e("Deleted contact","Yes"+ i);
	sqLiteDatabase.close();
}

public void deleteAllState()
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	sqLiteDatabase.delete("STATE_TABLE_INFO", null, null);
	sqLiteDatabase.close();
}

public void deleteAllCountry()
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	
	int i=sqLiteDatabase.delete("COUNTRY_TABLE_INFO", null, null);
	Log.e("Deleted country","Yes"+ i);
	sqLiteDatabase.close();
}

/**
 * Only rows whose CatId equals catId are removed; other categories' subcategories remain.
 */
public void deleteAllSubCategoryByCategoryId(int catId)
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	
	String[] whereArgs=new String[] {""+catId};
	// catId is an int written straight into the clause, e.g. 7 gives "CatId=7".
	int i=sqLiteDatabase.delete("subcategory","CatId="+catId,null);
	Log.e("Deleted","Yes"+ i);
	Log.e("Deleted Subcategory","Yes"+ i);
	sqLiteDatabase.close();
}

/**
 * Returns one Contact_DTO per stored row, with name and number read by column name. An empty table
 * gives an empty list rather than null.
 */
public ArrayList<Contact_DTO> getAllContact()
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	} 
	ArrayList<Contact_DTO> list=new ArrayList<Contact_DTO>();
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	Cursor cursor=sd.rawQuery("SELECT * FROM table_contact_for_sms", null);

	 if (cursor.moveToFirst()) 
     {
         do
         {
        	 Contact_DTO conDto=new Contact_DTO();
        	 conDto.setName((cursor.getString(cursor.getColumnIndex("key_con_name"))));
        	 conDto.setNumber((cursor.getString(cursor.getColumnIndex("key_con_no"))));
        	 list.add(conDto);
         }
         while (cursor.moveToNext()); 
     }
	 sd.close();
	 cursor.close();
	Log.e("List Size in getallContact", ""+list.size());
	return list;
}


/**
 * Only country_id and country_name are filled in on each DTO; the state and city fields keep their
 * defaults.
 */
public ArrayList<StateCityDto> getAllCountry()
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	} 
	ArrayList<StateCityDto> list=new ArrayList<StateCityDto>();
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	Cursor cursor=sd.rawQuery("SELECT * FROM COUNTRY_TABLE_INFO", null);

	 if (cursor.moveToFirst()) 
     {
         do
         {
        	 StateCityDto stateDto=new StateCityDto();
        	 stateDto.setCountry_id((cursor.getInt(cursor.getColumnIndex("country_id"))));
        	 stateDto.setCountry_name((cursor.getString(cursor.getColumnIndex("country_name"))));
        	 list.add(stateDto);
         }
         while (cursor.moveToNext()); 
     }
	 sd.close();
	 cursor.close();
	
	return list;
}

/**
 * Returns true when the named table has at least one row. The argument is placed directly after
 * FROM, so it must be a plain table name such as "CITY_TABLE_INFO".
 */
public boolean isRecordAvailable(String query_table)
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getReadableDatabase();
	
	String selectQuery="select * from "+query_table;
	Log.e("isRecordAvailable", query_table);
	Cursor cur=sqLiteDatabase.rawQuery(selectQuery, null);
	if (cur!=null && cur.getCount()!=0) {
		cur.close();
		sqLiteDatabase.close();
		return true;
	}
	sqLiteDatabase.close();
	cur.close();
	return false;
}

/**
 * Returns the city_id of the first row whose city_name equals the argument exactly, or 0 when no
 * row matches. A 0 therefore means "not found" to callers.
 */
public int getCityIdByCityName(String cityName)
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	ArrayList<SubCategoryDto> list=new ArrayList<SubCategoryDto>();
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	
	String SQL="SELECT city_id FROM CITY_TABLE_INFO where city_name =?";
	Log.e("select Query for cityId", ""+SQL);
	Cursor cursor=sd.rawQuery(SQL, new String[]{String.valueOf(cityName)});

	int city_id=0;
	if (cursor.moveToFirst()) 
     {
        	 city_id=(cursor.getInt(cursor.getColumnIndex("city_id")));
     }
	Log.e("city id from db", ""+city_id);
	cursor.close();
	sd.close();
	return city_id;
}


/**
 * Returns the states whose country_id equals the argument.
 */
public ArrayList<StateCityDto> getAllState(int country_id)
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	ArrayList<StateCityDto> list=new ArrayList<StateCityDto>();
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	String SQL="SELECT * FROM STATE_TABLE_INFO where country_id="+country_id;
	Log.e("SQL :", SQL);
	Cursor cursor=sd.rawQuery(SQL,null);

	if (cursor.moveToFirst()) 
     {
         do
         {
        	 StateCityDto stateDto=new StateCityDto();
        	 // State id and name are read by the fixed column positions in DBhelper, while
        	 // country_id is looked up by name. The table's column order must therefore match
        	 // those constants.
        	 stateDto.setState_id((cursor.getInt(DBhelper.COLUMN_STATE_ID)));
        	 stateDto.setState_name((cursor.getString(DBhelper.COLUMN_STATE_NAME)));
        	 stateDto.setCountry_id((cursor.getInt(cursor.getColumnIndex("country_id"))));
        	 list.add(stateDto);
         }
         while (cursor.moveToNext()); 
     }
	cursor.close();
	sd.close();
	Log.e("List Size in getall state", ""+list.size());
	return list;
}

/**
 * Returns only the id and name of each city in the state, both read by DBhelper's fixed column
 * positions; an unknown state_id gives an empty list.
 */
public ArrayList<StateCityDto> getAllCityByState(int state_id)
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	ArrayList<StateCityDto> list=new ArrayList<StateCityDto>();
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	Cursor cursor=sd.rawQuery("SELECT * FROM CITY_TABLE_INFO where state_id="+state_id, null);
	
	if (cursor.moveToFirst()) 
     {
         do
         {
        	 StateCityDto stateDto=new StateCityDto();
        	 stateDto.setCity_id((cursor.getInt(DBhelper.COLUMN_CITY_ID)));
        	 stateDto.setCity_name((cursor.getString(DBhelper.COLUMN_CITY_NAME)));
        	 list.add(stateDto);
         }
         while (cursor.moveToNext()); 
     }
	 sd.close();
	 cursor.close();
	
	return list;
}

/**
 * Filters on CITY_TABLE_INFO.state_name, so the city JSON loaded through AddCity must include a
 * state_name key for this to find anything.
 */
public ArrayList<StateCityDto> getAllCityByStateName(String state_name)
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	ArrayList<StateCityDto> list=new ArrayList<StateCityDto>();
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	Cursor cursor=sd.rawQuery("SELECT * FROM CITY_TABLE_INFO where state_name=?", new String[]{String.valueOf(state_name)});

	 if (cursor.moveToFirst()) 
     {
         do
         {
        	 StateCityDto stateDto=new StateCityDto();
        	 stateDto.setCity_id((cursor.getInt(DBhelper.COLUMN_CITY_ID)));
        	 stateDto.setCity_name((cursor.getString(DBhelper.COLUMN_CITY_NAME)));
        	 list.add(stateDto);
      
         }
         while (cursor.moveToNext()); 
     }
	 
	 sd.close();
	 cursor.close();
	return list;
}

/**
 * Builds one SubCategoryDto per row with CatId equal to categoryID, reading SubCatId,
 * SubCategoryName and CatId by column name.
 */
public ArrayList<SubCategoryDto> getAllSubcategoryByCategory(int categoryID)
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	ArrayList<SubCategoryDto> list=new ArrayList<SubCategoryDto>();
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	String SQL="SELECT * FROM subcategory where CatId="+categoryID;
	Log.e("SQL :", SQL);
	Cursor cursor=sd.rawQuery(SQL,null);

	Log.e("cursor.size for subcategory", ""+cursor.getColumnCount());
	if (cursor.moveToFirst()) 
     {
         do
         {
        	SubCategoryDto subcat=new SubCategoryDto();
        	subcat.setSubCatId((cursor.getInt(cursor.getColumnIndex("SubCatId"))));
        	subcat.setSubCategoryName((cursor.getString(cursor.getColumnIndex("SubCategoryName"))));
        	subcat.setCatId((cursor.getInt(cursor.getColumnIndex("CatId"))));
        	list.add(subcat);
         }
         while (cursor.moveToNext()); 
     }
	cursor.close();
	sd.close();
	Log.e("List Size in getall state", ""+list.size());
	return list;
}

/**
 * Returns the number of subcategory rows for categoryID, taken from the cursor's row count; 0 when
 * there are none.
 */
public int getAllSubcategoryCount(int categoryID)
{
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	DBhelper dhandl=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sd=dhandl.getReadableDatabase();
	String SQL="SELECT * FROM subcategory where CatId="+categoryID;
	Log.e("SQL :", SQL);
	Cursor cursor=sd.rawQuery(SQL,null);

	
	int cnt=cursor.getCount();
	Log.e("cursor.size for subcategory", ""+cursor.getCount());
	cursor.close();
	sd.close();

	return cnt;
}


// true if geofencing is active for the city



public boolean isGeoFencingActive(int city_id)
{
	// True only when CITY_TABLE_INFO has a row with this city_id whose IsActive holds the exact
	// text 'true'; a stored "True" or 1 does not match.
	Log.e("is Geo fencing active running", ""+city_id);
	boolean isActive=false;
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sq=db.getReadableDatabase();
	
	String select ="SELECT * FROM CITY_TABLE_INFO where city_id="+city_id+" and IsActive='"+"true"+"'";
	Cursor cursor=sq.rawQuery(select, null);
	if (cursor.getCount()!=0) 
	{
		isActive=true;
		Log.e("is Geo fencing active running", ""+isActive);
	}
	cursor.close();
	sq.close();
	return isActive;
}
//	true if fare calculation is active for the city


public boolean isFareCalculationActive(int city_id)
{
	// Same test as isGeoFencingActive, but on the IsFareCal column. An unknown city_id gives
	// false, the same as a city with the flag off.
	Log.e("isFareCalculationActive running", ""+city_id);
	boolean activeFare=false;
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sq=db.getReadableDatabase();
	
	String select ="SELECT * FROM CITY_TABLE_INFO where city_id="+city_id+" and IsFareCal='"+"true"+"'";
	Cursor cursor=sq.rawQuery(select, null);
	if (cursor.getCount()!=0) 
	{
		activeFare=true;
		Log.e("isFareCalculationActive", ""+activeFare);
	}
	cursor.close();
	sq.close();
	return activeFare;
}
//	true if vehicle detail search is active for the state
public boolean isVehicleDetailSearchActive(String stateName)
{
	// Matches the state by exact name, bound as a parameter, and requires
	// STATE_TABLE_INFO.IsActive to hold the text 'true'.
	Log.e("is isVehicleDetailSearchActive running", ""+stateName);
	boolean active=false;
	int versionCode=0;
	try 
	{
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} 
	catch (PackageManager.NameNotFoundException e) 
	{
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sq=db.getReadableDatabase();
	
	String select ="SELECT * FROM STATE_TABLE_INFO where state_name=? and IsActive='"+"true"+"'";
	Cursor cursor=sq.rawQuery(select, new String[]{String.valueOf(stateName)});
	if (cursor.getCount()!=0) 
	{
		active=true;
		Log.e("is isVehicleDetailSearchActive active running", ""+active);
	}
	cursor.close();
	sq.close();
	return active;
}
/**
 * Empties table_last_time_val. Calling this before AddLastTime keeps at most one row, which is the
 * row getLastTimeVal reads.
 */
public void deleteLastTimeVal()
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	int i=	sqLiteDatabase.delete("table_last_time_val", null, null);
	Log.e("Deleted Last Time","Yes"+ i);
	sqLiteDatabase.close();
}

/**
 * Appends one row holding time_val; earlier rows are not replaced, so the stored value only
 * changes as expected after deleteLastTimeVal.
 */
public void AddLastTime(long time_val)
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	Log.e("time val at insert", ""+time_val);
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getWritableDatabase();
	
	ContentValues contentValues=new ContentValues();
	contentValues.put("last_time_val", time_val);
	long id_status=sqLiteDatabase.insert("table_last_time_val", null, contentValues);
	Log.e("Insert LastTime Val", ""+id_status);
	
	Cursor cur=sqLiteDatabase.rawQuery("SELECT * FROM table_last_time_val", null);
	String str="";
	if (cur.moveToFirst()) 
     {
        str=cur.getString(cur.getColumnIndex("last_time_val"));
     }
	cur.close();
	sqLiteDatabase.close();
	
	Log.e("call for Last time.... ", "call for Last time.....");
}

/**
 * Reads last_time_val from the first row the query returns and parses it as a long. The query has
 * no ORDER BY, so with several rows, which one comes first is not fixed by the query.
 */
public long getLastTimeVal()
{
	int versionCode=0;
	try {
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	DBhelper db=new DBhelper(context, null, null, versionCode);
	SQLiteDatabase sqLiteDatabase=db.getReadableDatabase();
	
	Cursor cursor=sqLiteDatabase.rawQuery("SELECT * FROM table_last_time_val", null);
	long value=0;
	if (cursor==null) 
	{
		
		return 0;
	}
	else if (cursor.getCount()==0) 
	{
		Log.e("cursor ==null me", "cursor ==null me");
		cursor.close();
		sqLiteDatabase.close();
		return 0;
	}
	
	else if (cursor.moveToFirst()) 
     {
		Log.e("cursor.move(0)me", "cursor.move(0)me");
		String str=cursor.getString(cursor.getColumnIndex("last_time_val"));
		
		// A stored NULL makes getString return null, and Long.parseLong then throws
		// NumberFormatException; nothing in this method catches it.
		value=Long.parseLong(str);
		Log.e("time val at get..", ""+value);
     }
	
	Log.e("cursor.getcount.. for lasttimeval", ""+cursor.getCount());
	
	cursor.close();
	sqLiteDatabase.close();
	
	return value;
}

}
