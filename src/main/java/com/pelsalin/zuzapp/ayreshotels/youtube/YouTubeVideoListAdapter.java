/*
 * Binds each YouTubeVideoItem to a list row showing its title, description and thumbnail. Rows are
 * built straight from the list passed in, which is held by reference, and the thumbnail is loaded
 * through ImageLoader.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;

import java.util.List;

public class YouTubeVideoListAdapter extends BaseAdapter
{
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater=null;
    private Activity _activity;
    private List<YouTubeVideoItem> _lstVideoItems;
    private ImageLoader imageLoader;

    public YouTubeVideoListAdapter(Activity activity, List<YouTubeVideoItem> lstVideoItems)
    {
        _activity = activity;
        _lstVideoItems = lstVideoItems;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount()
    {
        // Equals the list size; an empty list gives 0.
        return _lstVideoItems.size()>0? _lstVideoItems.size():0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null only for an empty list; otherwise the position must be within range.
        return _lstVideoItems.size()>0?_lstVideoItems.get(position):null;
    }

    @Override
    public long getItemId(int id)
    {
        // The row id is simply the position.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        // Recycled rows are reused, so every field below is set on each call to overwrite old
        // contents.
        if(convertView==null)
            vi = inflater.inflate(R.layout.rss_video_list_row, null);

        TextView _tvVideoTitle = (TextView)vi.findViewById(R.id.tvVideoRowTitle);
        TextView _tvVideoDesc = (TextView)vi.findViewById(R.id.tvVideoRowDesc);
        ImageView _imgThumb = (ImageView)vi.findViewById(R.id.imgVideoListThumb);
        // Any failure while filling the row is printed, and the row is returned as far as it was
        // filled.
        try
        {
            _tvVideoTitle.setText(_lstVideoItems.get(position).getTitle().toString());
            _tvVideoTitle.setTextColor(_activity.getResources().getColor(R.color.application_text_color));
            // fall back to the title when there is no description
            if(_lstVideoItems.get(position).getDescription()!=null &&
                    _lstVideoItems.get(position).getDescription().toString().length()>0)
                _tvVideoDesc.setText(_lstVideoItems.get(position).getDescription().toString());
            else
                _tvVideoDesc.setText(_lstVideoItems.get(position).getTitle().toString());

            // ImageLoader loads the thumbnail URL into this row's image view.
            imageLoader.DisplayImage(_lstVideoItems.get(position).getThumbnailUrl(),
                    _imgThumb, false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return vi;
    }

}
