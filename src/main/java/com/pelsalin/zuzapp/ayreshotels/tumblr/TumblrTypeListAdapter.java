/*
 * Turns the list of post type names into rows for the first Tumblr screen. Each row uses the text
 * row layout, shows the type name as its title and gets a corner background that depends on its
 * position, just as the post list does.
 */
package com.pelsalin.zuzapp.ayreshotels.tumblr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;

import java.util.List;

public class TumblrTypeListAdapter extends BaseAdapter
{
    public Activity activity;
    /**
     * Static, so every instance shares one inflater, which each new adapter replaces.
     */
    private static LayoutInflater inflater = null;
    private List<String> listOfTypes;
    
    //Class Constructor
    public TumblrTypeListAdapter(Activity currentActivity,List<String> listOfTypes)
    {
        super();
        this.activity			= currentActivity;
        this.listOfTypes		= listOfTypes;
        this.inflater			= activity.getLayoutInflater();
    }
    
    @Override
    public int getCount() 
    {
        return listOfTypes.size();
    }

    @Override
    public Object getItem(int arg0) 
    {
        // No item object is exposed, so the activity reads the type name from its own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // A new row is inflated on every call and convertView is not reused.
        View vi=inflater.inflate(R.layout.tumblr_post_text_row_layout, parent,false);
        
        TextView txtTitle = (TextView)vi.findViewById(R.tumblr.tvTitle); // title
        
        String strType = listOfTypes.get(position);
        txtTitle.setText(strType);
        
        LinearLayout innerLayout			= (LinearLayout)vi.findViewById(R.tumblr.innerLayout);
        
        // With the eight types the activity supplies, row 0 is top-rounded, row 7 is
        // bottom-rounded and rows 1 to 6 have no rounding. Only a one-entry list would reach the
        // fully rounded case.
        if(position == 0 && listOfTypes.size() == 1)
        {
            //Single Record In Cell
            innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
        }
        else if(position == 0)
        {
            //First Cell
            innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
        }
        else if(position == (listOfTypes.size()-1))
        {
            //Last Cell
            innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
        }
        else
        {
            //Middle Data
            innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
        }

        
        return vi;
    }
}
