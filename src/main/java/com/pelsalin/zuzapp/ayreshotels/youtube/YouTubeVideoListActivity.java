/*
 * Shows one YouTube playlist as a scrolling list and opens the player screen for a tapped video.
 * onCreate reads the intent extras, builds the views and starts
 * getYouTubePlayListVideosFromPlayListId, which fetches a page through YouTubeHelper on a worker
 * thread, appends it to lstVideoItems and stores the holder in YouTubeGlobal.youtubeUserMaps under
 * the playlist id. Its onPostExecute calls prepareViews, which reads that cache back and binds a
 * new adapter. A footer button repeats the fetch while the holder still has a next-page token. The
 * player screen later reads the same cache entry to step through the videos.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class YouTubeVideoListActivity extends Activity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lvVideos;
    private static Date lastUpdated = null;
    public String _username = "";
    /**
     * Running list of videos across every fetched page; the fetch task stores this same list
     * object in the cached holder, and prepareViews hands it to the adapter.
     */
    List<YouTubeVideoItem> lstVideoItems;
    private YouTubeVideoListAdapter videoAdapter;
    private ProgressDialog pDialog;
    ImageButton refreshImageView;
    private int playlistIndex;
    private String userid = "", playlist_id = "";
    private static long Interval = 10;
    LinearLayout mainLayoutView;
    /**
     * Parent activity when this screen is hosted inside another one, otherwise this activity; the
     * background image, the progress dialogs and the adapter use it as their context.
     */
    Activity thisCurrentActivity;
    private Button btnBack;
    String screenTitle = "";
    YouTubeHelper youtubeHelper;
    /**
     * Latest fetch result; its next-page token decides which page the next fetch asks for and
     * whether the footer stays visible.
     */
    private YouTubeVideoItemsDataHolder youTubeVideoItemsDataHolder;
    private String nextPageToken = "";
    View footer;

    /**
     * Each field keeps its default (index 0 or empty string) when its extra is absent; playlist_id
     * keys both the fetch and the shared cache.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("playlistIndex"))
            playlistIndex = getIntent().getIntExtra("playlistIndex", 0);
        if (getIntent().hasExtra("userid"))
            userid = getIntent().getStringExtra("userid");
        if (getIntent().hasExtra("playlist_id"))
            playlist_id = getIntent().getStringExtra("playlist_id");

        if (getIntent().hasExtra("screenTitle"))
            screenTitle = getIntent().getStringExtra("screenTitle");

    }

    private static boolean IsTimeForUpdate() {

        if (lastUpdated == null) {
            return false;
        } else {
            Date current = new Date();

            long diff = current.getTime() - lastUpdated.getTime();

            int Days = (int) (diff / (1000 * 60 * 60 * 24));
            int Hours = (int) ((diff - (1000 * 60 * 60 * 24 * Days)) / (1000 * 60 * 60));
            int Min = (int) (diff - (1000 * 60 * 60 * 24 * Days) - (1000 * 60 * 60 * Hours))
                    / (1000 * 60);

            if (Min > Interval)
                return true;

        }
        return false;

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_video_list);

        btnBack = (Button) findViewById(R.youtube.btnBack);
        // The screen is hosted inside another activity; the back button is hidden only when that
        // host is the main tab activity.
        if (getParent() != null) {
            thisCurrentActivity = getParent();
            if (getParent().getClass().equals(AppMainTabActivity.class))
                btnBack.setVisibility(View.GONE);
        } else {
            thisCurrentActivity = this;
        }

        btnBack.setBackground(getResources().getDrawable(
                R.drawable.backbutton));

        // Extras must be read before initComponents, because YouTubeHelper is built from userid
        // there and the title is set from screenTitle.
        getIntentData();
        initComponents();

        // First page: the task takes its token from the holder just created in initComponents, not
        // from the empty string passed here.
        new getYouTubePlayListVideosFromPlayListId().execute(playlist_id, "");

        setActionListeners();

    }

    private void initComponents() {
        youTubeVideoItemsDataHolder = new YouTubeVideoItemsDataHolder();
        lvVideos = (ListView) findViewById(R.youtube.lvRSSVideo);
        if (youtubeHelper == null) {
            youtubeHelper = new YouTubeHelper(userid);
        }
        mainLayoutView = (LinearLayout) findViewById(R.youtube.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity,
                mainLayoutView);

        // A missing or non-numeric tabIndex extra throws here and is swallowed, leaving _username
        // empty; that username is later forwarded to the player screen.
        try {

            ((TextView) findViewById(R.youtube.screenTitle))
                    .setText(screenTitle);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
                if (tabIndex >= 0) {
                    JSONObject _jsonTabData = new JSONObject(Global
                            .getInstance()._appData.get(tabIndex).getTabData());

                    _username = _jsonTabData.getString("UserName");
                    ((TextView) findViewById(R.youtube.screenTitle))
                            .setText(screenTitle);
                }

            }
        } catch (Exception ex) {
        }

        // footer with a button that loads the next page of videos
        footer = getLayoutInflater().inflate(
                R.layout.facebook_feed_list_footer_row, null);

        Button btnLoadMore = (Button) footer
                .findViewById(R.id.btnGetMoreFeeds);
        btnLoadMore.setText("Get More");

        // Tapping Get More fetches only when the holder recorded a non-empty next-page token, and
        // the new page is appended to the current list.
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                nextPageToken = youTubeVideoItemsDataHolder
                        .getNextPageToken();

                if (!nextPageToken.isEmpty()) {
                    new getYouTubePlayListVideosFromPlayListId().execute(
                            playlist_id, nextPageToken);
                }

            }
        });

        refreshImageView = (ImageButton) findViewById(R.youtube.refreshImageView);
        refreshImageView.setVisibility(View.GONE);

        // The footer is added before any adapter is set; prepareViews removes it once no further
        // page exists.
        lvVideos.addFooterView(footer);

    }

    private void prepareViews() {
        try {

            // The rows come from the shared cache, which the fetch task fills just before this
            // runs.
            if (YouTubeGlobal.youtubeUserMaps.containsKey(playlist_id)) {
                youTubeVideoItemsDataHolder = (YouTubeVideoItemsDataHolder) YouTubeGlobal.youtubeUserMaps
                        .get(playlist_id);
                if (youTubeVideoItemsDataHolder != null
                        && !youTubeVideoItemsDataHolder.getLstVideoItems()
                        .isEmpty()) {
                    lstVideoItems = youTubeVideoItemsDataHolder
                            .getLstVideoItems();
                }
            }

            videoAdapter = new YouTubeVideoListAdapter(thisCurrentActivity,
                    lstVideoItems);
            lvVideos.setAdapter(videoAdapter);

            // An empty token means the last page has been loaded, so the Get More footer is taken
            // away.
            if (youTubeVideoItemsDataHolder.getNextPageToken().isEmpty()) {
                lvVideos.removeFooterView(footer);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setActionListeners() {
        btnBack.setOnClickListener(this);
        lvVideos.setOnItemClickListener(this);
        refreshImageView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long rowId) {
        // Display details
        try {
            // The video id and list position go along with playlist_id so the player screen can
            // find the same cached list and step through it.
            Intent videoListIntent = new Intent(YouTubeVideoListActivity.this,
                    YouTubeVideoPlayerActivity.class);
            videoListIntent.putExtra("videoId",
                    lstVideoItems.get(position).getVideoId());
            videoListIntent.putExtra("videoIndex", position);
            videoListIntent.putExtra("username", _username);
            videoListIntent.putExtra("screenTitle", screenTitle);
            videoListIntent.putExtra("playlist_id", playlist_id);
            startActivity(videoListIntent);
        } catch (Exception e) {
            // Fallback launch uses the host activity as the context and starts the player with
            // request code 1.
            Intent videoListIntent = new Intent(thisCurrentActivity,
                    YouTubeVideoPlayerActivity.class);
            videoListIntent.putExtra("videoId",
                    lstVideoItems.get(position).getVideoId());
            videoListIntent.putExtra("videoIndex", position);
            videoListIntent.putExtra("username", _username);
            videoListIntent.putExtra("screenTitle", screenTitle);
            videoListIntent.putExtra("playlist_id", playlist_id);
            startActivityForResult(videoListIntent, 1);
        }

    }

    private class getYouTubeVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(thisCurrentActivity);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            prepareViews();

        }

    }

    private void fetchVideoList() {
        boolean hideBottomView = false;
        hideBottomView = youtubeHelper.fetchYouTubeData();
        if (hideBottomView) {
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.youtube.btnBack:

                finish();

                break;
            // Refresh clears the token and, when the list has items, swaps in a new empty list
            // before fetching again.
            case R.youtube.refreshImageView:
                nextPageToken = "";
                if (lstVideoItems != null && !lstVideoItems.isEmpty()) {
                    lstVideoItems = new ArrayList<YouTubeVideoItem>();
                }
                new getYouTubePlayListVideosFromPlayListId().execute(
                        playlist_id, nextPageToken);
            default:
                break;
        }

    }

    /**
     * Fetches one page of playlist videos off the main thread behind a non-cancelable progress
     * dialog; execute takes the playlist id and a token and returns the id.
     */
    private class getYouTubePlayListVideosFromPlayListId extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(thisCurrentActivity);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<YouTubeVideoItem> tmpVideoList = null;

            // The page requested is the one named by the current holder's token, and the returned
            // holder replaces it, so each run continues where the previous one stopped.
            youTubeVideoItemsDataHolder = youtubeHelper
                    .getYouTubePlayListVideosFromPlayListId(playlist_id,
                            youTubeVideoItemsDataHolder.getNextPageToken());
            nextPageToken = youTubeVideoItemsDataHolder.getNextPageToken()
                    + "";

            if (youTubeVideoItemsDataHolder != null
                    && youTubeVideoItemsDataHolder.getLstVideoItems() != null
                    && !youTubeVideoItemsDataHolder.getLstVideoItems().isEmpty()) {
                tmpVideoList = youTubeVideoItemsDataHolder
                        .getLstVideoItems();
            }

            // Pages are appended rather than replaced: two pages of 20 items leave 40 rows.
            if (lstVideoItems == null) {
                lstVideoItems = new ArrayList<YouTubeVideoItem>();
            }

            if (tmpVideoList != null) {
                lstVideoItems.addAll(tmpVideoList);
            }

            // The holder is pointed at the whole accumulated list, so the cache and the adapter
            // see every page, not just the latest one.
            youTubeVideoItemsDataHolder.setLstVideoItems(lstVideoItems);

            if (youTubeVideoItemsDataHolder != null
                    && youTubeVideoItemsDataHolder.getLstVideoItems() != null
                    && !youTubeVideoItemsDataHolder.getLstVideoItems().isEmpty()) {

                // A new map is created on each successful fetch, so the cache holds only the most
                // recently fetched playlist.
                YouTubeGlobal.youtubeUserMaps = new LinkedHashMap<String, Object>();
                YouTubeGlobal.youtubeUserMaps.put(playlist_id,
                        youTubeVideoItemsDataHolder);
            }

            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            // Runs on the main thread after the cache update, so the list is bound from the newest
            // data.
            prepareViews();

        }
    }
}
