/*
 * Holds one report's data as a mutable bean: complaint, category and sub-category ids, city, media
 * names (image, thumbnail, audio path, video name), contact, description, date and time, location,
 * device number, a message with its date and title, and an in-memory Bitmap. Each getter returns
 * the field as last set, with no checks or conversion, so String fields stay null and id stays 0
 * until set.
 */
package com.info.dto;

import android.graphics.Bitmap;

public class ImageDto {

	/**
	 * Ids are kept as Strings, not numbers, so any text a caller sets is stored unchanged and no
	 * parsing happens here.
	 */
	private String Complaintid;
	private String CateID;
	private String subCategoryId;
	private String AudioPath;
	private String vedioName;
	private String cityID;
	
	private String ImageName;
	private String imageNameThamb;
	private String ContactInfo;
	private String Description;
	private String CorpDate;
	private String CorpTime;
	/**
	 * Latitude and longitude are Strings too; a caller that needs numbers must parse them itself,
	 * and an unset value is null.
	 */
	private String Lat;
	private String Longi;
	private String IMEINo;
	private String msgDate;
	private String msg;
	private String title;
	/**
	 * Unlike the name fields, this holds the decoded image itself, so one instance can carry
	 * pixels in memory alongside the file names.
	 */
	private Bitmap imgBitMap;
	
	public String getSubCategoryId() {
		return subCategoryId;
	}
	public void setSubCategoryId(String subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	/**
	 * The only primitive field: it reads 0 until setId is called, so 0 cannot be told apart from
	 * an unset id.
	 */
	private int id;
	
	public String getComplaintid() {
		return Complaintid;
	}
	public void setComplaintid(String complaintid) {
		Complaintid = complaintid;
	}
	public String getCateID() {
		return CateID;
	}
	public void setCateID(String cateID) {
		CateID = cateID;
	}
	public String getAudioPath() {
		return AudioPath;
	}
	public void setAudioPath(String audioPath) {
		AudioPath = audioPath;
	}
	public String getVedioName() {
		return vedioName;
	}
	public String getCityID() {
		return cityID;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public void setVedioName(String vedioName) {
		this.vedioName = vedioName;
	}
	public String getContactInfo() {
		return ContactInfo;
	}
	public void setContactInfo(String contactInfo) {
		ContactInfo = contactInfo;
	}
	public String getIMEINo() {
		return IMEINo;
	}
	public void setIMEINo(String iMEINo) {
		IMEINo = iMEINo;
	}
	public String getMsgDate() {
		return msgDate;
	}
	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageNameThamb() {
		return imageNameThamb;
	}
	public void setImageNameThamb(String imageNameThamb) {
		this.imageNameThamb = imageNameThamb;
	}
	
	public Bitmap getImgBitMap() {
		return imgBitMap;
	}
	public void setImgBitMap(Bitmap imgBitMap) {
		this.imgBitMap = imgBitMap;
	}
	public String getImageName() {
		return ImageName;
	}
	public void setImageName(String imageName) {
		ImageName = imageName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getCorpDate() {
		return CorpDate;
	}
	public void setCorpDate(String corpDate) {
		CorpDate = corpDate;
	}
	public String getCorpTime() {
		return CorpTime;
	}
	public void setCorpTime(String corpTime) {
		CorpTime = corpTime;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLongi() {
		return Longi;
	}
	public void setLongi(String longi) {
		Longi = longi;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

}
