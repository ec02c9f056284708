package com.info.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One item of a QuickAction: its id, title and icon, and whether the popup stays open after it
 * is clicked.
 */
public class ActionItem {

	/**
	 * Id, title and icon are fixed when the item is built.
	 */
	private final int actionId;
	private final String title;
	private final Drawable icon;
	/**
	 * Defaults to false, so a click closes the popup unless setSticky(true) was called.
	 */
	private boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isSticky() {
		return sticky;
	}
}
