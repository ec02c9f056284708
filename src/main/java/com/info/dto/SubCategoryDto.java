/*
 * Plain holder of one subcategory, with getters and setters and no checks.
 */
package com.info.dto;

/**
 * A subcategory row of the local subcategory table.
 */
public class SubCategoryDto {

	private int SubCatId;
	private String SubCategoryName;
	/**
	 * CatId refers to the parent category by id and reads 0 until set.
	 */
	private int CatId;

	public int getSubCatId() {
		return SubCatId;
	}

	public void setSubCatId(int subCatId) {
		SubCatId = subCatId;
	}

	public String getSubCategoryName() {
		return SubCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		SubCategoryName = subCategoryName;
	}

	public int getCatId() {
		return CatId;
	}

	public void setCatId(int catId) {
		CatId = catId;
	}
}
