/*
 * Feeds a list of FourSquareVenue items to a list view, one inflated row per venue showing its
 * name. Each row's background is chosen by position, so the rows look like a single rounded group.
 */
package com.pelsalin.zuzapp.ayreshotels.foursquare;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;

import java.util.ArrayList;

public class FourSquareVenueListAdapter extends BaseAdapter {

	
	public Activity activity;
	private ArrayList<FourSquareVenue> listOfFourSquareItems;
	/**
	 * Static, so every new adapter replaces the inflater used by all instances.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader; 

	/**
	 * 
	 * parameterized Constructor
	 * @param currentActivity
	 * @param listOfFourSquareItems
	 */
	public FourSquareVenueListAdapter(Activity currentActivity,ArrayList<FourSquareVenue> listOfFourSquareItems) {
		this.activity = currentActivity;
		this.listOfFourSquareItems = listOfFourSquareItems;
		inflater = activity.getLayoutInflater();
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return listOfFourSquareItems.size();
	}

	@Override
	public Object getItem(int item) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the row id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// attachToRoot is false because the list view adds the returned row itself.
		View vi=inflater.inflate(R.layout.foursquare_venue_text_row_layout, parent,false);
		
		TextView txtTitle = (TextView)vi.findViewById(R.foursquare.tvTitle); 

		FourSquareVenue objFourSquareVenue=listOfFourSquareItems.get(position);

		txtTitle.setText(objFourSquareVenue.strName);
		
		LinearLayout innerLayout = (LinearLayout)vi.findViewById(R.foursquare.innerLayout);
		
		// The single-item case is checked before the first-row case so a lone row gets all corners
		// rounded. With three items, row 0 gets the top shape, row 1 none and row 2 the bottom
		// shape.
		if(position == 0 && listOfFourSquareItems.size()==1)
		{
			innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);		
		}
		else if(position == 0)
		{
			innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
		}
		else if(position == listOfFourSquareItems.size()-1)
		{
			
			innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
		}
		else
		{
			
			innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
		}
		
		return vi;
	}	

	

}
