/*
 * Wraps two SQLite tables, table_pledge_push_detail and table_pledge_detail, with insert, read and
 * delete helpers used through one instance holding a Context. Every method looks up the app's
 * versionCode, falling back to 0 if the package lookup fails, passes it to DBhelper, opens its own
 * database, runs one statement and closes it, so no connection is kept between calls. Push rows
 * hold a city id, a date range and a server id; detail rows reuse the date columns for the pledge
 * text and title, and both tables are matched on key_pledge_server_id.
 */
package com.info.myalert;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.DBhelper;
import com.info.dto.PledgeDto;
import com.info.dto.PledgePushDto;

import java.util.ArrayList;

public class PledgeFunctions {
	Context context;
	/**
	 * The Context is used only to reach the package manager and to build a DBhelper in each call.
	 */
	public PledgeFunctions(Context pContext)
	{
		context=pContext;
	}
	public void AddPledgePushDetail(PledgePushDto pdto)
	{
		
		int versionCode =0;
		try {
			
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Opened and closed within this call; the returned row id, or -1 if the insert fails, is
		// only logged.
		SQLiteDatabase sqldb = new DBhelper(context, null, null,versionCode).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("key_pledge_cityid", pdto.getPledgeCityId());
		values.put("key_pledge_fromdate", pdto.getPledgeFromDate());
		values.put("key_pledge_todate", pdto.getPledgeToDate());
		
		values.put("key_pledge_server_id", pdto.getPledgeServerId());
	
		long id = sqldb.insert("table_pledge_push_detail", null, values);
	
		Log.e("Insert in PledgePushTable",""+id);
		sqldb.close();
	}
	public void AddPledgeDetail(PledgeDto pdto)
	{
		
		int versionCode =0;
		try {
			
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SQLiteDatabase sqldb = new DBhelper(context, null, null,versionCode).getWritableDatabase();
		ContentValues values = new ContentValues();
		// Column names do not match the fields: pledge text goes to key_pledge_todate and the
		// title to key_pledge_fromdate, and getPledgeDetailByPledgeId reads them back with the
		// same mapping, so both methods must change together.
		values.put("key_pledge_server_id", pdto.getPledgeContentId());
		values.put("key_pledge_todate", pdto.getPledge());
		values.put("key_pledge_fromdate", pdto.getPledgeTitle());
		values.put("key_icon_name", pdto.getPledgeIcon());
		values.put("key_logo_name", pdto.getPledgeLogo());
	
		long id = sqldb.insert("table_pledge_detail", null, values);
	
		Log.e("Insert in Pledge Table",""+id);
		sqldb.close();
	}
	public	ArrayList<PledgePushDto> getAllPledgeDetail()
	{
		int versionCode =0;
		try {
			 versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ArrayList<PledgePushDto> pledgePushList=new ArrayList<PledgePushDto>();
		SQLiteDatabase sqldb = new DBhelper(context, null, null,versionCode).getReadableDatabase();
		// Reads every push row with no filter or ordering; an empty table gives an empty list
		// because moveToFirst returns false and the loop never runs.
		String selectQuery = "SELECT * FROM "+"table_pledge_push_detail";
		Log.e("SQL :",selectQuery);
		Cursor cursor = sqldb.rawQuery(selectQuery, null);
		if (cursor.moveToFirst())
			{
		        do 
		        {
		        	PledgePushDto pdto = new PledgePushDto();
		        	// Columns are found by name with getColumnIndex, so the column order returned
		        	// by SELECT * does not matter.
		        	pdto.setPledgeServerId(cursor.getInt(cursor.getColumnIndex("key_pledge_server_id")));
		        	pdto.setPledgeFromDate(cursor.getString(cursor.getColumnIndex("key_pledge_fromdate")));
		        	pdto.setPledgeToDate(cursor.getString(cursor.getColumnIndex("key_pledge_todate")));
		        	pdto.setPledgeCityId(cursor.getInt(cursor.getColumnIndex("key_pledge_cityid")));
		  
		        	pledgePushList.add(pdto);
		        } 
		        while (cursor.moveToNext());
		    }
		cursor.close();
		sqldb.close();
		Log.e("List Size in getall Pledge Push",""+pledgePushList.size());
		return pledgePushList;
	
	}
	public	ArrayList<PledgeDto> getPledgeDetailByPledgeId(int pledgeId)
	{
		int versionCode =0;
		try {
			 versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ArrayList<PledgeDto> pledgePushList=new ArrayList<PledgeDto>();
		SQLiteDatabase sqldb = new DBhelper(context, null, null,versionCode).getReadableDatabase();
		// The int id is concatenated into the SQL, e.g. pledgeId 7 gives a where clause of
		// key_pledge_server_id=7; every matching row is returned, so the list may hold more than
		// one entry.
		String selectQuery = "SELECT * FROM "+"table_pledge_detail"+" where "+"key_pledge_server_id="+pledgeId;
		Log.e("SQL :",selectQuery);
		Cursor cursor = sqldb.rawQuery(selectQuery, null);
		if (cursor.moveToFirst())
			{
		        do 
		        {
		        	PledgeDto pdto = new PledgeDto();
		        	pdto.setPledgeContentId(cursor.getInt(cursor.getColumnIndex("key_pledge_server_id")));
		        	pdto.setPledge(cursor.getString(cursor.getColumnIndex("key_pledge_todate")));
		        	pdto.setPledgeTitle(cursor.getString(cursor.getColumnIndex("key_pledge_fromdate")));
		        	pdto.setPledgeIcon(cursor.getString(cursor.getColumnIndex("key_icon_name")));
		        	pdto.setPledgeLogo(cursor.getString(cursor.getColumnIndex("key_logo_name")));
		  
		        	pledgePushList.add(pdto);
		        } 
		        while (cursor.moveToNext());
		    }
		cursor.close();
		
		sqldb.close();
		Log.e("List Size in getall Pledges",""+pledgePushList.size());
		return pledgePushList;
	
	}
	
	public  void deletePledgePushRecord(int pledgeId)
	{
		int versionCode =0;
		try {
			
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SQLiteDatabase sqldb = new DBhelper(context, null, null,versionCode).getWritableDatabase();
		// Removes every push row whose server id equals pledgeId, passed as a bound string
		// argument; the number of rows removed is only logged.
		int isDeleted=sqldb.delete("table_pledge_push_detail","key_pledge_server_id=?",new String[]{""+pledgeId});
		Log.e("Deleted Pledge","Yes"+isDeleted);
		sqldb.close();
	}
	public  void deleteAllPledgePushRecord()
	{
		int versionCode =0;
		try {
			
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SQLiteDatabase sqldb = new DBhelper(context, null, null,versionCode).getWritableDatabase();
		// A null where clause deletes all rows of the push table; the detail table is left
		// untouched.
		int isDeleted=sqldb.delete("table_pledge_push_detail",null,null);
		Log.e("Deleted Pledge......","Yes"+isDeleted);
		sqldb.close();
	}
	public void deletePledgeRecord(int pledgeId)
	{
		int versionCode =0;
		try {
			
		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SQLiteDatabase sqldb = new DBhelper(context, null, null,versionCode).getWritableDatabase();
		// Removes only detail rows for this id; a push row with the same server id stays until
		// deletePledgePushRecord is called for it.
		int isDeleted=sqldb.delete("table_pledge_detail","key_pledge_server_id=?",new String[]{""+pledgeId});
		Log.e("Deleted Pledge","Yes"+isDeleted);
		sqldb.close();
	}
}
