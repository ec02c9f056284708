package com.info.dto;

/**
 * A lost article: its type, number and other detail.
 */
public class SelectedArticleDto {

	/**
	 * These fields have no setters, so their names are the only link to whatever fills them. Keep
	 * the names unchanged.
	 */
	private int ArticleTypeid;
	private String ArticleTypeName;
	private String ArticleNumber;
	private String OtherField1;

	public int getArticleTypeid() {
		return ArticleTypeid;
	}

	public String getArticleTypeName() {
		return ArticleTypeName;
	}

	public String getArticleNumber() {
		return ArticleNumber;
	}

	public String getOtherField1() {
		return OtherField1;
	}
}
