package com.info.dbHandl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for a second database file, "Traffic". It holds image, complaint, SOS and contact
 * tables, separate from DBhelper's file.
 */
public class MyDbHandeler extends SQLiteOpenHelper 
{
	Context context;

	public static final String DATABASE_NAME = "Traffic";
	public static final String DATABASE_Image_TABLE = "ImageTable";
	public static final String TABLE_COMPLAINT="complaint";
	

	//fields for image
	public static final String ID="id";
	public static final String KEY_T_I_NAME = "t_i_name";
	public static final String KEY_T_I_CONTACT_NO = "ti_contact_no";
	// fields for sos contacts
	public static final String TABLE_NAME="SOS_Table";
	
	//FieldS of DHANA CONTACTS FOR SMS
	public static final String TABLE_THANA_CONTACT="DHANA_CONTACT_Table";
	//Table name and column for Admin contact
	public static final String TABLE_ADMIN_CONTACT="ADMIN_CONTACT_Table";
	
	//Table name for emergency contact
	public static final String TABLE_EMERGENCY_CONTACT="table_emergency_contact";

	/**
	 * The name argument is not used; the file is always DATABASE_NAME.
	 */
	public MyDbHandeler(Context context, String name, SQLiteDatabase.CursorFactory factory,	int version) 
	{
		super(context, DATABASE_NAME, factory, version);
		this.context=context;
	
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		String CREATE_TABLE="create table IF NOT EXISTS "+ DATABASE_Image_TABLE +" ( "+ID+" INTEGER PRIMARY KEY ," +
				"Description text," +
				"CorpDate text," +
				"CorpTime text," +
				"lat text," +
				"longi text," +
				"ImageName text," +
				"ContactInfo text," +
				"VideoName text," +
				"AudioName text," +
				"CityId text," +
				"CateId text,"+
				"SubCategoryId text);";
		
		db.execSQL(CREATE_TABLE);
		
		 // For complaint table to track the complaint
		
		String CREATE_TABLE_NEW="create table IF NOT EXISTS "+ TABLE_COMPLAINT +" ( "+ID+" INTEGER PRIMARY KEY ," +
				"Description text," +
				"CorpDate text," +
				"CorpTime text," +
				"lat text," +
				"longi text," +
				"ImageName text," +
				"ContactInfo text," +
				"VideoName text," +
				"AudioName text," +
				"CityId text," +
				"CateId text,"+
				"Complaintid text default 0)";
			
		db.execSQL(CREATE_TABLE_NEW);
		//CREATE table SOS _tABLE which is used to store sos no of person during emergency

		String CREATE_TABLE_SOS="create table IF NOT EXISTS "+ TABLE_NAME +" (id Integer primary key,contactNo text)";
					
		db.execSQL(CREATE_TABLE_SOS);
		//CREATE TABLE THANA CONTACT(LIKE POLICE ETC)

		String CREATE_TABLE_THANA_CONTACT="create table IF NOT EXISTS "+ TABLE_THANA_CONTACT +" (id Integer primary key,contactNo text,name text,category text,cityid Integer)";
					
		db.execSQL(CREATE_TABLE_THANA_CONTACT);
		
		//CREATE TABLE FOR ADMIN CONTACT
		
		String CREATE_TABLE_ADMIN_CONTACT="create table IF NOT EXISTS "+ TABLE_ADMIN_CONTACT +" (id Integer primary key,contactNo text,name text,category text,cityid Integer)";
		
		db.execSQL(CREATE_TABLE_ADMIN_CONTACT);
		//CREATE TABLE FOR EMERGENCY CONTACT
		String CREATE_TABLE_EMERGENCY_CONTACT="create table IF NOT EXISTS "+ TABLE_EMERGENCY_CONTACT +" (id Integer primary key,contactNo text,name text,cityid Integer)";
		
		db.execSQL(CREATE_TABLE_EMERGENCY_CONTACT);
	}

	/**
	 * Only the image table is dropped and rebuilt. The IF NOT EXISTS creates leave the complaint,
	 * SOS and contact tables and their rows untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		String DROP_TABLE = "DROP TABLE IF EXISTS "+DATABASE_Image_TABLE;
		db.execSQL(DROP_TABLE);
		
		onCreate(db);	
		
	}
}
