/*
 * Persists ImageDto records in two SQLite tables, "ImageTable" and "complaint", through
 * MyDbHandeler. Every method opens its own handler, does one insert, full-table read or delete by
 * id, and closes the database before returning. The handler's version argument is the app's
 * versionCode, or 0 when the package lookup fails. Complaint rows store Complaintid where image
 * rows store SubCategoryId. Both list methods reuse the shared cursor field.
 */
package com.info.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.MyDbHandeler;
import com.info.dto.ImageDto;

import java.util.ArrayList;

public class TrafficService {
	
	Context context;
	public TrafficService(Context context)
	{
		this.context=context;
	}

	/**
	 * Inserts one row into ImageTable, mapping each DTO getter to its column.
	 */
	public void Add(ImageDto dto)
	{
		int versionCode = 0;
		
		try {
			// The installed app's versionCode is passed as the database version, so a new app
			// version reaches the handler as a new version number.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		 MyDbHandeler dbHandler = new MyDbHandeler(context, null, null,
					versionCode);
			SQLiteDatabase db = dbHandler.getWritableDatabase();

			ContentValues values = new ContentValues();
			
			values.put("Description", dto.getDescription());
			values.put("CorpDate", dto.getCorpDate());	
			values.put("CorpTime", dto.getCorpTime());
			values.put("lat", dto.getLat());			
			values.put("longi", dto.getLongi());		
			values.put("ImageName", dto.getImageName());
			values.put("ContactInfo", dto.getContactInfo());
			values.put("VideoName", dto.getVedioName());			
			values.put("CityId", dto.getCityID());
			values.put("CateId", dto.getCateID());	
			values.put("AudioName", dto.getAudioPath());
			values.put("SubCategoryId", dto.getSubCategoryId());

			
			// insert returns the new row id, or -1 when the insert fails. The result is only
			// logged.
			long d = db.insert("ImageTable", null, values);

			Log.e("Insert!", d + "");

			db.close();
			
		
	}
	
	/**
	 * Reads every ImageTable row into a new ImageDto, including the id column, in the cursor's
	 * order. An empty table gives an empty list.
	 */
	public ArrayList<ImageDto> ListCorp()
	{
		ArrayList<ImageDto> list=new ArrayList<ImageDto>();
		
		int versionCode = 0;
	
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		MyDbHandeler dbHandler = new MyDbHandeler(context, null, null,
				versionCode);
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		// Assigns the shared cursor field, so two overlapping list calls on one instance would
		// replace each other's cursor.
		cursor = db.query("ImageTable", null, null, null, null, null, null);

		if (cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				do {
                        ImageDto dto=new ImageDto();
                        
                        dto.setId(cursor.getInt(cursor.getColumnIndex("id")));
        				dto.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
    					dto.setCorpDate(cursor.getString(cursor.getColumnIndex("CorpDate")));
    					dto.setCorpTime(cursor.getString(cursor.getColumnIndex("CorpTime")));
    					dto.setLat(cursor.getString(cursor.getColumnIndex("lat")));
    					dto.setLongi(cursor.getString(cursor.getColumnIndex("longi")));
    					dto.setImageName(cursor.getString(cursor.getColumnIndex("ImageName")));
    					dto.setContactInfo(cursor.getString(cursor.getColumnIndex("ContactInfo")));
    					dto.setVedioName(cursor.getString(cursor.getColumnIndex("VideoName")));
    					dto.setAudioPath(cursor.getString(cursor.getColumnIndex("AudioName")));
    					dto.setCityID(cursor.getString(cursor.getColumnIndex("CityId")));
    					dto.setCateID(cursor.getString(cursor.getColumnIndex("CateId")));
    					dto.setSubCategoryId(cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                     
                        list.add(dto);

                        
				} while (cursor.moveToNext());
			}
		}

	
		db.close();

		cursor.close();
		
		return list;
	}
	
	/**
	 * Deletes the ImageTable row whose id matches, passing the id as a string argument.
	 */
	public void DeleteCorp(int id)
	{
      int versionCode = 0;
		
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		MyDbHandeler dbHandler = new MyDbHandeler(context, null, null,
				versionCode);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		
		
		// Returns the number of rows removed, 0 when no row has that id. The count is only logged.
		long d = db.delete("ImageTable", "id=?",
				new String[] { id + "" });

		Log.e("Deleted!", d + "");
		db.close();
	}

	/**
	 * Shared by ListCorp and ListSendedComplaint, each of which assigns it before reading and
	 * closes it before returning.
	 */
	Cursor cursor;
	
	//-------------------------------------------------Send Complaint-------------------------

	
	public void AddComplaint(ImageDto dto)
	{
		int versionCode = 0;
		
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		 MyDbHandeler dbHandler = new MyDbHandeler(context, null, null,
					versionCode);
			SQLiteDatabase db = dbHandler.getWritableDatabase();

			ContentValues values = new ContentValues();
			
			values.put("Description", dto.getDescription());
			values.put("CorpDate", dto.getCorpDate());	
			values.put("CorpTime", dto.getCorpTime());
			values.put("lat", dto.getLat());			
			values.put("longi", dto.getLongi());		
			values.put("ImageName", dto.getImageName());
			values.put("ContactInfo", dto.getContactInfo());
			values.put("VideoName", dto.getVedioName());			
			values.put("CityId", dto.getCityID());
			values.put("CateId", dto.getCateID());	
			values.put("AudioName", dto.getAudioPath());	
			values.put("Complaintid", dto.getComplaintid());


			
			long d = db.insert("complaint", null, values);

			Log.e("Insert! complaint", d + "");

			db.close();
			
		
	}
	
	/**
	 * Reads every complaint row, including Complaintid, into ImageDto objects. An empty table
	 * gives an empty list.
	 */
	public ArrayList<ImageDto> ListSendedComplaint()
	{
		ArrayList<ImageDto> list=new ArrayList<ImageDto>();
		
		int versionCode = 0;
	
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		MyDbHandeler dbHandler = new MyDbHandeler(context, null, null,
				versionCode);
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		cursor = db.query("complaint", null, null, null, null, null, null);

		if (cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				do {
                        ImageDto dto=new ImageDto();
                        
                        dto.setId(cursor.getInt(cursor.getColumnIndex("id")));
        				dto.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
    					dto.setCorpDate(cursor.getString(cursor.getColumnIndex("CorpDate")));
    					dto.setCorpTime(cursor.getString(cursor.getColumnIndex("CorpTime")));
    					dto.setLat(cursor.getString(cursor.getColumnIndex("lat")));
    					dto.setLongi(cursor.getString(cursor.getColumnIndex("longi")));
    					dto.setImageName(cursor.getString(cursor.getColumnIndex("ImageName")));
    					dto.setContactInfo(cursor.getString(cursor.getColumnIndex("ContactInfo")));
    					dto.setVedioName(cursor.getString(cursor.getColumnIndex("VideoName")));
    					dto.setAudioPath(cursor.getString(cursor.getColumnIndex("AudioName")));
    					dto.setCityID(cursor.getString(cursor.getColumnIndex("CityId")));
    					dto.setCateID(cursor.getString(cursor.getColumnIndex("CateId")));
    					dto.setComplaintid(cursor.getString(cursor.getColumnIndex("Complaintid")));
    					
                        list.add(dto);

                        
				} while (cursor.moveToNext());
			}
		}

	
		db.close();

		cursor.close();
		
		return list;
	}
	
	/**
	 * Deletes the complaint row with the given id and logs how many rows were removed.
	 */
	public void DeleteSendedComplaint(int id)
	{
      int versionCode = 0;
		
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		MyDbHandeler dbHandler = new MyDbHandeler(context, null, null,
				versionCode);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		
		
		long d = db.delete("complaint", "id=?",
				new String[] { id + "" });

		Log.e("Deleted!", d + "");
		db.close();
	}
}
