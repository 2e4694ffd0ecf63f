/*
 * Adapter that turns a list of VimeoContent into rows showing the title, the description and, when
 * present, a thumbnail, used by VimeoItemListViewActivity. Rows get the same position-based
 * rounded backgrounds as VimeoMainItemListAdapter, so a list reads as one grouped block.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;

import java.util.ArrayList;

public class VimeoSimpleItemListAdapter  extends BaseAdapter{

	public Activity activity;
    /**
     * Static and shared by every instance; each constructor overwrites it with the latest
     * activity's inflater.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    private ArrayList<VimeoContent> listOfVimeoItems;

    public VimeoSimpleItemListAdapter(Activity currentActivity,ArrayList<VimeoContent> items) {
         activity = currentActivity;
         listOfVimeoItems=items;
         inflater = activity.getLayoutInflater();
         imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
    	// Dereferences the list directly, so the list given to the constructor must not be null.
    	return listOfVimeoItems.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new row is inflated on every call; convertView is not reused.
    	View vi=inflater.inflate(R.layout.vimeo_item_image_row_layout, parent, false);
    	
    	VimeoContent objVimeoContent=listOfVimeoItems.get(position);
    	TextView txtTitle = (TextView)vi.findViewById(R.vimeo.tvTitle);
        txtTitle.setText(objVimeoContent.strTitle);

        TextView txtDescription = (TextView)vi.findViewById(R.vimeo.tvDescription);
        txtDescription.setText(objVimeoContent.strDescription);

        // Only a non-empty thumbnail URL starts an image load; otherwise the image view keeps its
        // layout default.
        if(objVimeoContent.strThumbnail!=null && objVimeoContent.strThumbnail.length()>0){
	        ImageLoader imageLoader=new ImageLoader(activity.getApplicationContext());
	        ImageView imgTrackThumb = (ImageView)vi.findViewById(R.vimeo.imgTrackThumb);
	        imageLoader.DisplayImage(objVimeoContent.strThumbnail, imgTrackThumb,false);
        }
        
        LinearLayout innerLayout=(LinearLayout)vi.findViewById(R.vimeo.innerLayout);
        // A single row is fully rounded; otherwise the first row rounds its top, the last its
        // bottom, and middle rows are square.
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
