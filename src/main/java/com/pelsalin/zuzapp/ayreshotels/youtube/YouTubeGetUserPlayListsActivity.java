/*
 * Shows a YouTube channel's playlists in a list, with a "Get More" footer that loads further
 * pages. onCreate reads the tab's JSON settings from Global (UserId or UserName, and a title). It
 * then runs getUserIdFromUserName, which looks up a channel id only when no UserId was set, and on
 * success starts getPlayListsListFromUserId. That task fetches one page through YouTubeHelper
 * using the _userid and nextPageToken fields, appends it to lstPlayListData, and calls
 * prepareViews to rebuild the adapter and show or hide the footer. Tapping a playlist opens
 * YouTubeVideoListActivity with the playlist id, user id, position and screen title.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class YouTubeGetUserPlayListsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ProgressDialog pDialog;
    private Button btnBack;
    public String _username = "";
    public String _userid = "";
    public YouTubePlayListDataHolder playListDataHolder;
    private List<YouTubePlayListContent> lstPlayListData;
    private ListView lvPlaylists;
    private YouTubeGetPlayListsAdapter videoPlayListAdapter;
    YouTubeHelper youtubeHelper;
    /**
     * The parent activity when this screen is hosted inside a tab container, otherwise this
     * activity; used as the Context for dialogs, the adapter and the background image so they
     * attach to the visible window.
     */
    Activity thisCurrentActivity;
    private String playListId = "";
    private YouTubeVideoItemsDataHolder youTubeVideoItemsDataHolder;
    private ProgressDialog pDialog2;
    /**
     * Token of the page to fetch next; empty means start from the first page. The playlist task
     * reads it as the page to load and then overwrites it with the following page's token.
     */
    private String nextPageToken = "";
    Button btnLoadMore;
    private boolean isRefreshed = false;
    LinearLayout mainLayoutView;
    ImageButton refreshImageView;
    /**
     * Shared by every instance because it is static; IsTimeForUpdate only returns true once it has
     * been set.
     */
    private static Date lastUpdated = null;
    /**
     * Threshold in minutes that IsTimeForUpdate compares against.
     */
    private static long Interval = 10;
    String screenTitle = "";
    View footer;

    /**
     * Splits the elapsed milliseconds into days, then leftover hours, then leftover minutes, and
     * compares only the leftover minutes with Interval. For 1 hour 5 minutes elapsed, hours=1 and
     * min=5, so the result is false with Interval 10; for 0 hours 11 minutes, min=11 and it
     * returns true.
     */
    private static boolean IsTimeForUpdate() {
        boolean retVal = false;

        if (lastUpdated != null) {
            long diff = new Date().getTime() - lastUpdated.getTime();
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            int hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            if (min > Interval) {
                retVal = true;
            }
        }

        return retVal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_playlists_list);

        btnBack = (Button) findViewById(R.youtube.btnBack);
        // A non-null parent means the activity runs inside a tab host; the back button is hidden
        // only when that host is AppMainTabActivity itself.
        if (getParent() != null) {
            this.thisCurrentActivity = this.getParent();
            if (getParent().getClass().equals(AppMainTabActivity.class)) {
                btnBack.setVisibility(View.GONE);
            }
        } else {
            this.thisCurrentActivity = this;
        }

        // Outside the "tabview" application type the back button shows the home image, although it
        // still just finishes the activity.
        if (!getResources().getString(R.string.application_type).equals("tabview")) {
            btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home));
        }

        // initComponents must run first: it fills _username or _userid, creates youtubeHelper and
        // looks up lvPlaylists, all of which the task and the listener setup use.
        this.initComponents();
        new getUserIdFromUserName().execute(_username);
        this.setActionListeners();
    }

    private void setActionListeners() {
        this.btnBack.setOnClickListener(this);
        this.lvPlaylists.setOnItemClickListener(this);
        this.refreshImageView.setOnClickListener(this);

    }

    private void initComponents() {
        this.lvPlaylists = (ListView) findViewById(R.youtube.lvPlaylists);
        this.mainLayoutView = (LinearLayout) findViewById(R.youtube.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
        this.playListDataHolder = new YouTubePlayListDataHolder();

        try {
            Bundle b = this.getIntent().getExtras();
            if (b != null) {
                // The tab index arrives as a string extra; a negative index skips configuration.
                // Any parse or JSON error is swallowed, which leaves the user fields empty.
                int tabIndex = Integer.parseInt(b.getString("tabIndex"));
                if (tabIndex >= 0) {
                    JSONObject jsonTabObject = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
                    // A non-empty UserId takes priority, so no user-name lookup is needed later;
                    // otherwise UserName is kept for getUserIdFromUserName.
                    if (jsonTabObject.has("UserId") && !jsonTabObject.getString("UserId").isEmpty()) {
                        _userid = jsonTabObject.getString("UserId");
                    } else {
                        _username = jsonTabObject.getString("UserName");
                    }

                    ((TextView) findViewById(R.youtube.screenTitle)).setText(jsonTabObject.getString("TabScreenTitle"));
                    screenTitle = jsonTabObject.getString("TabScreenTitle");

                    if (this.youtubeHelper == null) {
                        // Built with _username, which stays empty when a UserId was configured.
                        this.youtubeHelper = new YouTubeHelper(_username);
                    }
                }
            }
        } catch (Exception ex) {
        }

        // The footer is added here, before any adapter is set, because older Android versions only
        // accept addFooterView before setAdapter.
        footer = getLayoutInflater().inflate(R.layout.facebook_feed_list_footer_row, null);
        btnLoadMore = (Button) footer.findViewById(R.id.btnGetMoreFeeds);
        btnLoadMore.setText("Get More");
        btnLoadMore.setOnClickListener(this);

        this.refreshImageView = (ImageButton) findViewById(R.youtube.refreshImageView);

        this.lvPlaylists.addFooterView(footer);
    }

    /**
     * The OK button closes the whole activity, not only the dialog.
     */
    private void displayAlertDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(thisCurrentActivity).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        dialog.setIcon(R.drawable.icon);
        dialog.show();
    }

    /**
     * Builds a new adapter over the holder's list, which holds every page loaded so far. It drops
     * the footer when no next-page token remains, and inflates and attaches a fresh one when a
     * token exists again but the footer had been removed.
     */
    private void prepareViews() {
        try {
            videoPlayListAdapter = new YouTubeGetPlayListsAdapter(thisCurrentActivity, playListDataHolder.getLstYouTubePlayLists());

            if (nextPageToken.isEmpty()) {
                lvPlaylists.removeFooterView(footer);
            } else {
                if (lvPlaylists.getFooterViewsCount() == 0) {
                    footer = getLayoutInflater().inflate(R.layout.facebook_feed_list_footer_row, null);
                    lvPlaylists.addFooterView(footer);

                    btnLoadMore = (Button) footer.findViewById(R.id.btnGetMoreFeeds);
                    btnLoadMore.setText("Get More");
                    btnLoadMore.setOnClickListener(this);
                }
            }

            lvPlaylists.setAdapter(videoPlayListAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetMoreFeeds:
                // Takes the token from the last response; an empty token means no further page, so
                // nothing is requested.
                nextPageToken = playListDataHolder.getNextPageToken();
                if (!nextPageToken.isEmpty()) {
                    new getPlayListsListFromUserId().execute(_userid, nextPageToken);
                }

                break;
            case R.youtube.btnBack:
                finish();
                break;
            case R.youtube.refreshImageView:
                // Clearing the token makes the next fetch start at page one, and replacing the
                // list stops the new results from being appended to the old ones.
                isRefreshed = true;
                nextPageToken = "";
                if (lstPlayListData != null && !lstPlayListData.isEmpty()) {
                    lstPlayListData = new ArrayList<YouTubePlayListContent>();
                }

                new getPlayListsListFromUserId().execute(_userid, nextPageToken);
                break;
        }

    }

    @Override
    @SuppressLint("LongLogTag")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the holder's list directly, and that list matches the adapter's
        // items.
        playListId = playListDataHolder.getLstYouTubePlayLists().get(position).getId().toString();
        // Kept in step with the holder, although this intent does not pass it on.
        nextPageToken = playListDataHolder.getNextPageToken();

        try {
            Intent i = new Intent(this, YouTubeVideoListActivity.class);
            i.putExtra("playlistIndex", position);
            i.putExtra("userid", _userid);
            i.putExtra("playlist_id", playListId);
            i.putExtra("screenTitle", screenTitle);
            startActivity(i);
        } catch (Exception ex) {
            // Fallback: starts the same screen with request code 1, using the host activity as the
            // Context.
            Intent i = new Intent(thisCurrentActivity, YouTubeVideoListActivity.class);
            i.putExtra("playlistIndex", position);
            i.putExtra("userid", _userid);
            i.putExtra("playlist_id", playListId);
            i.putExtra("screenTitle", screenTitle);
            startActivityForResult(i, 1);
            Log.e("onItemClick --> YouTubeGetUserPlayListsActivity", ex.getMessage().toString());
        }

    }

    private class getUserIdFromUserName extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(thisCurrentActivity);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Queries by user name only when no channel id was configured; strings[0] is the
            // _username passed in from onCreate.
            if (_userid.isEmpty()) {
                YouTubeUserInfo userInfo = youtubeHelper.getChannelInfoFromUserName(strings[0]);
                _userid = userInfo.getChannelId();
            }

            return _userid;
        }

        @Override
        protected void onPostExecute(String userId) {
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                if (userId != null && userId.length() > 0) {
                    _userid = userId;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With no id the user sees "No data found.", and dismissing that alert finishes the
            // activity.
            if (!_userid.isEmpty()) {
                new getPlayListsListFromUserId().execute(_userid, nextPageToken);
            } else {
                displayAlertDialog(getResources().getString(R.string.app_name), "No data found.");
            }

            // Clears the refresh flag set by the refresh button.
            if (isRefreshed) {
                isRefreshed = (isRefreshed) ? false : true;
            }
        }
    }

    private class getPlayListsListFromUserId extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            pDialog2 = new ProgressDialog(thisCurrentActivity);
            pDialog2.setMessage("Please wait..");
            pDialog2.setIndeterminate(true);
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<YouTubePlayListContent> tmpPlayList = null;
            // The arguments passed to execute are not read here. The _userid and nextPageToken
            // fields decide which page is fetched.
            playListDataHolder = youtubeHelper.getYouTubePlayListListsFromChannelId(_userid, nextPageToken);
            // Saves the following page's token, so the next "Get More" continues from it.
            nextPageToken = playListDataHolder.getNextPageToken() + "";

            if (playListDataHolder != null && playListDataHolder.getLstYouTubePlayLists() != null && !playListDataHolder.getLstYouTubePlayLists().isEmpty()) {
                tmpPlayList = playListDataHolder.getLstYouTubePlayLists();
            }

            // lstPlayListData builds up across pages until a refresh replaces it. Writing it back
            // into the holder lets prepareViews show every page loaded so far, not only the newest
            // one.
            if (lstPlayListData == null) {
                lstPlayListData = new ArrayList<YouTubePlayListContent>();
            }

            if (tmpPlayList != null) {
                lstPlayListData.addAll(tmpPlayList);
            }
            playListDataHolder.setLstYouTubePlayLists(lstPlayListData);

            return null;
        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            try {
                if (pDialog2 != null && pDialog2.isShowing()) {
                    pDialog2.dismiss();
                }

                // Runs on the UI thread after the fetch, so the adapter and footer are rebuilt
                // there.
                prepareViews();
            } catch (Exception ex) {
                Log.e("getPlayListsListFromUserId", ex.getMessage().toString());
            }
        }
    }

    /**
     * Loads the first page of videos for playListId and caches them in YouTubeGlobal. It then
     * opens the video list, passing the integer given to execute as the playlist position, along
     * with the current nextPageToken.
     */
    private class getYouTubePlayListVideosFromPlayListId extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(thisCurrentActivity);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            youTubeVideoItemsDataHolder = youtubeHelper.getYouTubePlayListVideosFromPlayListId(playListId, "");

            if (youTubeVideoItemsDataHolder != null && youTubeVideoItemsDataHolder.getLstVideoItems() != null && !youTubeVideoItemsDataHolder.getLstVideoItems().isEmpty()) {
                // A fresh map each time means the shared cache only holds the most recent
                // playlist, and only when that playlist returned videos.
                YouTubeGlobal.youtubeUserMaps = new LinkedHashMap<String, Object>();
                YouTubeGlobal.youtubeUserMaps.put(playListId, youTubeVideoItemsDataHolder);
            }

            return integers[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try {
                Intent i = new Intent(YouTubeGetUserPlayListsActivity.this, YouTubeVideoListActivity.class);
                i.putExtra("playlistIndex", integer);
                i.putExtra("userid", _userid);
                i.putExtra("playlist_id", playListId);
                i.putExtra("screenTitle", screenTitle);
                i.putExtra("nextPageToken", nextPageToken);
                startActivity(i);
            } catch (Exception ex) {
                Intent i = new Intent(thisCurrentActivity, YouTubeVideoListActivity.class);
                i.putExtra("playlistIndex", integer);
                i.putExtra("userid", _userid);
                i.putExtra("playlist_id", playListId);
                i.putExtra("screenTitle", screenTitle);
                i.putExtra("nextPageToken", nextPageToken);
                startActivityForResult(i, 1);
            }

        }
    }


}
