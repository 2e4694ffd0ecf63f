/*
 * Feeds a ListView with the posts of a single Tumblr post type. The constructor lowercases the
 * type, and that string is the key into the helper's dicTumblrData map. getCount and getView both
 * read the list stored under that key, so every row index maps to the post at the same index.
 * getView picks the row layout, title field and thumbnail from that type, then chooses a
 * rounded-corner background from the row's place in the list.
 */
package com.pelsalin.zuzapp.ayreshotels.tumblr;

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

public class TumblrItemListAdapter extends BaseAdapter
{
    public Activity activity;
    public ImageLoader imageLoader;
    /**
     * Static, so it is shared by every instance, and each new adapter replaces it with its own
     * activity's inflater.
     */
    private static LayoutInflater inflater = null;
    private TumblrHelper objTumblrHelper;
    private String strType;
    
    //Class Constructor
    public TumblrItemListAdapter(Activity currentActivity,TumblrHelper objTumblrHelper,String strType)
    {
        super();
        this.activity		    = currentActivity;
        this.objTumblrHelper	= objTumblrHelper;
        this.inflater			= activity.getLayoutInflater();
        this.imageLoader		= new ImageLoader(activity.getApplicationContext());
        
        // The map lookups below depend on this lowercased key, so "Photo" and "photo" both read
        // the "photo" list, and the helper must store its lists under lowercase keys.
        this.strType		    = strType.toLowerCase();
    }
    
    @Override
    public int getCount() 
    {
        // The row count is the size of the post list for this type, the same list getView indexes
        // into.
        return objTumblrHelper.dicTumblrData.get(strType).size();
    }

    @Override
    public Object getItem(int arg0) 
    {
        // No item object is exposed, so click handlers must fetch the post from the helper by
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
        // A fresh row is inflated on every call and convertView is never reused. The text layout
        // is the default, and photo and video replace it with the image layout below.
        View vi=inflater.inflate(R.layout.tumblr_post_text_row_layout, parent,false);
        
        if(strType.toLowerCase().equals("photo") || strType.toLowerCase().equals("video"))
        {
            //Type Is Photo Or Video
            vi=inflater.inflate(R.layout.tumblr_post_image_row_layout, parent,false);
        }
        
        // Both row layouts are expected to contain tvTitle, since the lookup runs after the layout
        // choice.
        TextView txtTitle = (TextView)vi.findViewById(R.tumblr.tvTitle); // title
        
        // Indexed by position in the same list that getCount measures, so position is always
        // within range for calls the ListView makes.
        TumblrPosts objTumberPost = objTumblrHelper.dicTumblrData.get(strType).get(position);
        
        //Set Data In Layout
        if(strType.toLowerCase().equals("text"))
        {
            //Type Is Text
            txtTitle.setText(objTumberPost.tmbTextTitle);
        }
        else if(strType.toLowerCase().equals("photo"))
        {
            //Type Is Photo
            txtTitle.setText(objTumberPost.tmbPhotoCaption);
            
            //Set Thumb Data
            if(objTumberPost.tmbPhotoURL != null && objTumberPost.tmbPhotoURL.length() > 0)
            {
                //thumb url is not null
                ImageLoader imageLoader				= new ImageLoader(activity.getApplicationContext());
                // The thumbnail view exists only in the image layout, which is why this lookup
                // happens only in the photo and video branches.
                ImageView	imgTrackThumb			= (ImageView)vi.findViewById(R.tumblr.imgTrackThumb);
                imageLoader.DisplayImage(objTumberPost.tmbPhotoURL, imgTrackThumb, false);
            }
        }
        else if(strType.toLowerCase().equals("quote"))
        {
            //Type Is Quote
            txtTitle.setText(objTumberPost.tmbQuoteSource);
        }
        else if(strType.toLowerCase().equals("link"))
        {
            //Type Is Link
            txtTitle.setText(objTumberPost.tmbLinkTitle);
        }
        else if(strType.toLowerCase().equals("audio"))
        {
            //Type Is Audio
            txtTitle.setText(objTumberPost.tmbAudioTrackName);
        }
        else if(strType.toLowerCase().equals("video"))
        {
            //Type Is Video
            txtTitle.setText(objTumberPost.tmbVideoCaption);
            
            //Set Thumb Data
            if(objTumberPost.tmbVideoImage != null && objTumberPost.tmbVideoImage.length() > 0)
            {
                //thumb url is not null
                ImageLoader imageLoader				= new ImageLoader(activity.getApplicationContext());
                // Unlike the photo branch, this call passes no third argument to DisplayImage.
                ImageView	imgTrackThumb			= (ImageView)vi.findViewById(R.tumblr.imgTrackThumb);
                imageLoader.DisplayImage(objTumberPost.tmbVideoImage, imgTrackThumb);
            }
        }
        else if(strType.toLowerCase().equals("chat"))
        {
            //Type Is Chat
            txtTitle.setText(objTumberPost.tmbChatTitle);
        }
        else if(strType.toLowerCase().equals("answer"))
        {
            //Type Is Answer
            txtTitle.setText(objTumberPost.tmbAnswerQuestion);
        }

        // Backgrounds give the list a grouped look. For example, with 3 posts row 0 is
        // top-rounded, row 1 has no rounding and row 2 is bottom-rounded.
        LinearLayout innerLayout			= (LinearLayout)vi.findViewById(R.tumblr.innerLayout);
        
        // Checked before the plain position 0 case so that a one-post list gets fully rounded
        // corners rather than just top ones.
        if(position == 0 && objTumblrHelper.dicTumblrData.get(strType).size() == 1)
        {
            //Single Record In Cell
            innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
        }
        else if(position == 0)
        {
            //First Cell
            innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
        }
        else if(position == (objTumblrHelper.dicTumblrData.get(strType).size()-1))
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
