/*
 * Shows a Facebook page's feed as a list, with a header describing the page and a footer button
 * for more posts. onCreate reads the page name and title from the tab data, builds the list, and
 * starts GetFeed on the first feed URL. GetFeed shows a blocking progress dialog, runs fetchFeed
 * off the main thread, then fills the header and rebinds the adapter. fetchFeed fills the shared
 * fields userName, userCategory, userLikesCount, userProfileImageURL, posts, feed and nextPageURL,
 * which onClick and onItemClick later read.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Facebook tab: the page named by the tab's "UserName" (name, category, likes and picture in
 * the list header) and its feed from the Graph API, a page of posts at a time; "Get More" loads
 * the next page and a row opens the post's detail.
 */
public class FacebookContentType extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Every request path starts here, and the version in the path fixes the shape of the fields
     * read below.
     */
    private static final String GRAPH_URL = "https://graph.facebook.com/v2.7/";
    private static final String ACCESS_TOKEN = "YOUR_APP_ID|YOUR_APP_SECRET";
    /**
     * Likes and comments ask for their summary, which is where fetchFeed reads total_count and
     * can_comment.
     */
    private static final String FEED_FIELDS = "id,message,story,created_time,type,picture,source,"
            + "from{name,picture},likes.summary(true),comments.summary(true)";

    private String FacebookUserName = "";
    private String _screenTitle = "";
    /**
     * Holds the tab host when there is a parent, or this activity otherwise. It serves as the
     * Context for the dialog, the adapters and the detail Intent.
     */
    Activity thisCurrentActivity;
    private ProgressDialog prgDialog = null;
    private ListView lvFeed;
    private View header;
    private Button btnGetMoreFeeds;
    private FacebookListAdapter adapter;
    private ImageLoader imageLoader;

    // The page: shown in the header and handed to the detail screen.
    private String userName = "";
    private String userCategory = "";
    private String userProfileImageURL = "";
    private int userLikesCount = 0;

    /**
     * fetchFeed appends to posts and feed together, so index i in one is the same post as index i
     * in the other; onItemClick relies on this.
     */
    private ArrayList<FacebookSummaryDataClass> posts = new ArrayList<FacebookSummaryDataClass>();
    private ArrayList<HashMap<String, String>> feed = new ArrayList<HashMap<String, String>>();
    /**
     * The Graph API's link to the next page of the feed; empty after the last page.
     */
    private String nextPageURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebookcontenttype);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        if (getParent() != null) {
            thisCurrentActivity = getParent();
            if (thisCurrentActivity.getClass().equals(AppMainTabActivity.class)) {
                btnBack.setVisibility(View.GONE);
            }
        } else {
            thisCurrentActivity = this;
        }
        if (!getResources().getString(R.string.application_type).equals("tabview")) {
            btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
        }
        Utils.getTransparantBackgroundImage(thisCurrentActivity, findViewById(R.id.mainLayoutView));
        imageLoader = new ImageLoader(getApplicationContext());

        try {
            // Any failure here is only logged, and FacebookUserName stays empty for the requests
            // built from it.
            int tabIndex = Integer.parseInt(getIntent().getExtras().getString("tabIndex"));
            JSONObject data = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
            FacebookUserName = data.getString("UserName");
            _screenTitle = data.getString("TabScreenTitle");
            ((TextView) findViewById(R.id.screenTitle)).setText(_screenTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        lvFeed = (ListView) findViewById(R.id.facebook_feed_list);
        header = getLayoutInflater().inflate(R.layout.facebook_feed_header, null);
        // Header and footer are added before setAdapter and as non-selectable, so taps on them
        // raise no item click.
        lvFeed.addHeaderView(header, null, false);
        View footer = getLayoutInflater().inflate(R.layout.facebook_feed_list_footer_row, null);
        btnGetMoreFeeds = (Button) footer.findViewById(R.id.btnGetMoreFeeds);
        btnGetMoreFeeds.setText("Get More");
        // The footer button stays hidden until a loaded page reports a next link.
        btnGetMoreFeeds.setVisibility(View.GONE);
        lvFeed.addFooterView(footer, null, false);
        adapter = new FacebookListAdapter(thisCurrentActivity, feed);
        lvFeed.setAdapter(adapter);

        btnBack.setOnClickListener(this);
        findViewById(R.id.refreshImageView).setOnClickListener(this);
        btnGetMoreFeeds.setOnClickListener(this);
        lvFeed.setOnItemClickListener(this);

        new GetFeed().execute(firstPageURL());
    }

    private String firstPageURL() {
        // The page name, fields and token are each URL-encoded. limit=10 asks for at most ten
        // posts per page, so each Get More adds up to ten rows.
        return GRAPH_URL + Uri.encode(FacebookUserName) + "/feed?fields=" + Uri.encode(FEED_FIELDS)
                + "&limit=10&access_token=" + Uri.encode(ACCESS_TOKEN);
    }

    /**
     * Reads the page once, then the feed page at the URL: each post becomes a row map with the keys
     * FacebookListAdapter reads ("story" holds whether the post takes likes and comments).
     */
    private void fetchFeed(String url) throws Exception {
        // userName is empty only before the first load or after a refresh, so the page details are
        // not read again on each Get More.
        if (userName.length() == 0) {
            JSONObject page = Constants.HTTPSGet(GRAPH_URL + Uri.encode(FacebookUserName)
                    + "?fields=name,category,fan_count,picture&access_token=" + Uri.encode(ACCESS_TOKEN));
            userName = page.optString("name");
            userCategory = page.optString("category");
            userLikesCount = page.optInt("fan_count");
            userProfileImageURL = page.optJSONObject("picture").getJSONObject("data").getString("url");
        }
        // url is either firstPageURL or the Graph API's own next link, which already carries the
        // fields and the token.
        JSONObject response = Constants.HTTPSGet(url);
        JSONArray data = response.getJSONArray("data");
        SimpleDateFormat timeFormat = new SimpleDateFormat("MMM d, yyyy 'at' h:mm a");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            JSONObject from = item.getJSONObject("from");
            JSONObject comments = item.getJSONObject("comments").getJSONObject("summary");
            FacebookSummaryDataClass post = new FacebookSummaryDataClass();
            post.setFacebookPostId(item.getString("id"));
            // A post without a message falls back to its story, and to "" when it has neither.
            post.setFacebookKeyMessage(item.optString("message", item.optString("story")));
            post.setFacebookKeyStory(String.valueOf(comments.optBoolean("can_comment")));
            post.setCreatedTime(item.getString("created_time"));
            post.setType(item.optString("type"));
            post.setFacebookKeyPhoto(item.optString("picture"));
            // Only video posts keep a source URL; every other type passes "" as videoURL to the
            // detail screen.
            post.setSource(item.optString("type").equals("video") ? item.optString("source") : "");
            post.setFacebookFromId(from.optString("id"));
            post.setFacebookFromName(from.optString("name"));
            post.setFacebookFromPicture(from.getJSONObject("picture").getJSONObject("data").getString("url"));
            // Counts become display text; for example, a total_count of 12 gives "12 Likes".
            post.setTotalLikesCount(item.getJSONObject("likes").getJSONObject("summary").getInt("total_count") + " Likes");
            post.setTotalCommentsCount(comments.getInt("total_count") + " Comments");

            HashMap<String, String> row = new HashMap<String, String>();
            row.put("feedid", post.getFacebookPostId());
            row.put("name", post.getFacebookFromName());
            row.put("message", post.getFacebookKeyMessage());
            row.put("created_time", timeFormat.format(post.getCreatedTime()));
            row.put("likes_count", post.getTotalLikesCount());
            row.put("comments_count", post.getTotalCommentsCount());
            row.put("picture_url", post.getFacebookFromPicture());
            row.put("picture", post.getFacebookKeyPhoto());
            row.put("story", post.getFacebookKeyStory());
            posts.add(post);
            feed.add(row);
        }
        JSONObject paging = response.optJSONObject("paging");
        // When there is no paging object or no next link, nextPageURL becomes "" and onPostExecute
        // hides the Get More button.
        nextPageURL = paging != null ? paging.optString("next") : "";
    }

    private class GetFeed extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The dialog is made on the host activity so it shows over the tab container. Because
            // it is not cancelable, the user waits for the request to finish.
            prgDialog = new ProgressDialog(thisCurrentActivity);
            prgDialog.setMessage("Please wait..");
            prgDialog.setIndeterminate(true);
            prgDialog.setCancelable(false);
            prgDialog.show();
            // New rows go into copies, so the list shown is left alone until the page has arrived.
            posts = new ArrayList<FacebookSummaryDataClass>(posts);
            feed = new ArrayList<HashMap<String, String>>(feed);
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                // Any network or parse failure is only logged. Rows appended before the failure
                // stay in the lists, nextPageURL keeps its previous value, and onPostExecute still
                // runs.
                fetchFeed(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (prgDialog != null && prgDialog.isShowing()) {
                prgDialog.dismiss();
            }
            ((TextView) header.findViewById(R.id.header_facebook_user_name)).setText(userName);
            ((TextView) header.findViewById(R.id.header_facebook_category)).setText(userCategory);
            ((TextView) header.findViewById(R.id.header_likes_count)).setText(String.format("%,d", userLikesCount));
            imageLoader.DisplayImage(userProfileImageURL, (ImageView) header.findViewById(R.id.header_facebook_user_profile_image));
            // A new adapter is set because the earlier one was built on a list object that
            // onPreExecute or refresh has since replaced.
            adapter = new FacebookListAdapter(thisCurrentActivity, feed);
            lvFeed.setAdapter(adapter);
            btnGetMoreFeeds.setVisibility(nextPageURL.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.refreshImageView:
                // Page and feed are read again from the start.
                userName = "";
                // The rows already shown stay visible until GetFeed finishes, since the current
                // adapter was built on the previous list objects.
                posts = new ArrayList<FacebookSummaryDataClass>();
                feed = new ArrayList<HashMap<String, String>>();
                new GetFeed().execute(firstPageURL());
                break;
            case R.id.btnGetMoreFeeds:
                // Ignores a tap after the last page instead of fetching an empty URL.
                if (nextPageURL.length() > 0) {
                    new GetFeed().execute(nextPageURL);
                }
                break;
        }
    }

    /**
     * The header is not clickable, so a row's position is one more than its index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FacebookSummaryDataClass post = posts.get(position - 1);
        HashMap<String, String> row = feed.get(position - 1);
        Intent detail = new Intent(thisCurrentActivity, FacebookFeedDetail.class);
        detail.putExtra("screenTitle", _screenTitle);
        detail.putExtra("userName", userName);
        detail.putExtra("userLikesCount", userLikesCount);
        detail.putExtra("userCategory", userCategory);
        detail.putExtra("userProfileImageURL", userProfileImageURL);
        detail.putExtra("feedID", post.getFacebookPostId());
        // isCommentable is sent as the text "true" or "false", not as a boolean extra.
        detail.putExtra("isCommentable", post.getFacebookKeyStory());
        detail.putExtra("feedMessage", post.getFacebookKeyMessage());
        detail.putExtra("feedUserName", post.getFacebookFromName());
        detail.putExtra("feedPicture", post.getFacebookKeyPhoto());
        detail.putExtra("feedLikesCount", post.getTotalLikesCount());
        detail.putExtra("feedCommentsCount", post.getTotalCommentsCount());
        // The time comes from the row, where it is already formatted for display, rather than from
        // the post's raw created_time.
        detail.putExtra("feedTime", row.get("created_time"));
        detail.putExtra("feedUserProfileImageURL", post.getFacebookFromPicture());
        detail.putExtra("videoURL", post.getSource());
        startActivity(detail);
    }
}
