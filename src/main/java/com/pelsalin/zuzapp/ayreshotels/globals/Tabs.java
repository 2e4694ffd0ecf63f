package com.pelsalin.zuzapp.ayreshotels.globals;

import android.graphics.Bitmap;

/**
 * One row of the More list: a drawable icon, or a bitmap icon when icon is 0, and the tab's text.
 */
public class Tabs
{
	public int icon;
	public Bitmap iconBitmap;
	public String title;

	public Tabs(int icon, Bitmap iconBitmap, String title)
	{
		this.icon = icon;
		this.iconBitmap = iconBitmap;
		this.title = title;
	}
}
