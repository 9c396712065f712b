/*
 * Mutable pair of a drawer title and an icon resource id; DrawerAdapter reads both each time it
 * binds a row.
 */
package com.abc.info.sound.adapter;

public class DrawerItem {

	 
	String title;
	int iconRes;
	 
	public DrawerItem(String title, int iconRes) {
		super();
		this.title = title;
		this.iconRes = iconRes;
		
	}
	
	public String getTitle() {
		return title;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconRes() {
		return iconRes;
	}

	 
	
}
