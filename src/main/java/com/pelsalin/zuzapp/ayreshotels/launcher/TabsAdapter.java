/*
 * Binds each Tabs item to a row inflated from the layout id given to the constructor, reusing
 * recycled rows; that layout must contain the imgIcon and txtTitle views.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Tabs;

import java.util.ArrayList;

/**
 * Rows of the More list: the tab's icon, a drawable or else its bitmap, and its text.
 */
public class TabsAdapter extends ArrayAdapter<Tabs> {
	private int layoutResourceId;

	public TabsAdapter(Context context, int layoutResourceId, ArrayList<Tabs> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is, so every field is set again below.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		Tabs tab = getItem(position);
		ImageView imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
		// An icon of 0 means no drawable, since resource ids are never 0, so the bitmap is shown
		// instead; both branches set the image, so a recycled row never keeps the previous tab's
		// icon.
		if (tab.icon != 0) {
			imgIcon.setImageResource(tab.icon);
		} else {
			imgIcon.setImageBitmap(tab.iconBitmap);
		}
		((TextView) row.findViewById(R.id.txtTitle)).setText(tab.title);
		return row;
	}
}
