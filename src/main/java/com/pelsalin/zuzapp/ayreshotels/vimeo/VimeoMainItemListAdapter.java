/*
 * Adapter that turns a list of VimeoTypeData into single-line rows showing each type name, used by
 * VimeoMainItemListViewActivity. Each row's background is chosen by its position, so the rows
 * together look like one block with rounded outer corners.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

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

public class VimeoMainItemListAdapter  extends BaseAdapter{

	public Activity activity;
    /**
     * Static, so every instance shares it; each constructor replaces it with the newest activity's
     * inflater.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private ArrayList<VimeoTypeData> listOfVimeoItems;

    public VimeoMainItemListAdapter(Activity currentActivity,ArrayList<VimeoTypeData> items) {
         activity = currentActivity;
         listOfVimeoItems=items;
         inflater = activity.getLayoutInflater();
         imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
    	return listOfVimeoItems.size();
    }

    /**
     * Returns null, so callers read entries from the list by position instead.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A fresh row is inflated on every call; convertView is not reused.
    	View vi=inflater.inflate(R.layout.vimeo_main_text_row_layout,parent,false);
    	TextView txtTitle = (TextView)vi.findViewById(R.vimeo.tvTitle);
    	VimeoTypeData objVimeoType=listOfVimeoItems.get(position);
        txtTitle.setText(objVimeoType.strTypeName);
        LinearLayout innerLayout=(LinearLayout)vi.findViewById(R.vimeo.innerLayout);
        // Corner choice: a lone row is fully rounded, the first row rounds its top, the last its
        // bottom, and the rest get none; with 3 rows, positions 0, 1 and 2 get top, none and
        // bottom.
        if(position==0 && listOfVimeoItems.size()==1){
        	innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
        }else if(position==0){
        	innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
        }else if(position==(listOfVimeoItems.size()-1)){
        	innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
        }else{
        	innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);	
        }
        return vi;
    }
    
}
