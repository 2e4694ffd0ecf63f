/*
 * Plays one video from a cached playlist with the YouTube player library and lets the user step to
 * the previous or next video. It reads the playlist id and index from the intent, looks up the
 * list the list screen left in YouTubeGlobal.youtubeUserMaps, and fills in the title and HTML
 * description. Player initialization reports back through onInitializationSuccess, which loads the
 * video at videoIndex, or through onInitializationFailure. Moving to another video does not reuse
 * the player: it relaunches this activity with the new index and finishes the current instance.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.util.List;

public class YouTubeVideoPlayerActivity extends YouTubeBaseActivity implements
        View.OnClickListener, YouTubePlayer.OnInitializedListener {

    private Button btnBack; // Button for Back
    private Button btnPrevious;
    private Button btnNext;
    private TextView tvVideoTitle;
    private WebView tvVideoDescription;
    LinearLayout mainLayoutView;
    private String _username = "";
    List<YouTubeVideoItem> lstVideoItems;
    /**
     * Position in lstVideoItems; Previous and Next wrap around at both ends.
     */
    private int videoIndex;
    Activity thisCurrentActivity;
    String screenTitle = "";
    /**
     * playListId is the cache key; videoId is forwarded unchanged on relaunch, while playback uses
     * the item at videoIndex.
     */
    private String videoId = "", playListId = "";
    private YouTubeVideoItemsDataHolder youTubeVideoItemsDataHolder;
    YouTubeHelper youtubeHelper;

    /**
     * Request code that ties the library's recovery dialog to the retry in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayerView youtube_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_video_player);

        // When this screen is hosted in another activity, the parent serves as the context for the
        // background and dialogs.
        if (getParent() != null)
            thisCurrentActivity = getParent();
        else
            thisCurrentActivity = this;

        // Order matters: extras feed the title and helper, and prepareViews fills lstVideoItems,
        // which onInitializationSuccess reads; without a cached list the screen closes.
        getIntentData();
        initComponents();
        setActionListeners();
        prepareViews();

    }

    private void getIntentData() {
        if (getIntent().hasExtra("videoIndex"))
            videoIndex = getIntent().getIntExtra("videoIndex", 0);
        if (getIntent().hasExtra("username"))
            _username = getIntent().getStringExtra("username");

        if (getIntent().hasExtra("screenTitle"))
            screenTitle = getIntent().getStringExtra("screenTitle");

        if (getIntent().hasExtra("videoId"))
            videoId = getIntent().getStringExtra("videoId");

        if (getIntent().hasExtra("playlist_id"))
            playListId = getIntent().getStringExtra("playlist_id");

        // The helper is built from the username extra, which stays an empty string when absent.
        youtubeHelper = new YouTubeHelper(_username);

    }

    private void initComponents() {
        mainLayoutView = (LinearLayout) findViewById(R.youtube.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity,
                mainLayoutView);

        // Buttons
        btnPrevious = (Button) findViewById(R.youtube.btnPreviousVideo);
        btnNext = (Button) findViewById(R.youtube.btnNextVideo);

        btnBack = (Button) findViewById(R.youtube.btnBack);


        // TextView
        tvVideoTitle = (TextView) findViewById(R.youtube.tvVideoTitle);
        tvVideoDescription = (WebView) findViewById(R.youtube.tvVideoDescription);

        // Player
        youtube_view = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // The result of initialization arrives later through this activity's listener callbacks,
        // after prepareViews has run.
        youtube_view.initialize("YOUR_YOUTUBE_API_KEY".replace("=",
                ""), this);

        // Screen title
        ((TextView) findViewById(R.youtube.tvRssVideoPlayerTitle))
                .setText(screenTitle);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * lstVideoItems stays null unless the cache holds a non-empty list for playListId, and then
     * the screen finishes. videoIndex must be within that list.
     */
    private void prepareViews() {

        if (YouTubeGlobal.youtubeUserMaps.containsKey(playListId)) {
            youTubeVideoItemsDataHolder = (YouTubeVideoItemsDataHolder) YouTubeGlobal.youtubeUserMaps
                    .get(playListId);
            if (youTubeVideoItemsDataHolder != null
                    && !youTubeVideoItemsDataHolder.getLstVideoItems()
                    .isEmpty()) {
                lstVideoItems = youTubeVideoItemsDataHolder
                        .getLstVideoItems();
            }
        }
        if (lstVideoItems == null) {
            finish();
            return;
        }

        tvVideoTitle.setText(lstVideoItems.get(videoIndex).getTitle());
        // The description is rendered as HTML with no base URL.
        tvVideoDescription.loadDataWithBaseURL(null, lstVideoItems.get(videoIndex).getDescription(), "text/html", "utf-8", null);

    }

    private void setActionListeners() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.youtube.btnBack:
                finish();

                break;
            // With 5 videos, Previous at index 0 jumps to 4, and Next at index 4 jumps to 0.
            case R.youtube.btnPreviousVideo:
                // Decrease Index, wrapping to the last video
                if (videoIndex > 0) {
                    videoIndex--;
                } else {
                    videoIndex = lstVideoItems.size() - 1;
                }

                // refresh relaunches the screen so the player loads the video at the new index.
                refresh();
                break;
            case R.youtube.btnNextVideo:
                // Increase Index
                if (videoIndex < lstVideoItems.size() - 1) {
                    videoIndex++;
                } else {
                    videoIndex = 0;
                }

                refresh();
                break;

        }

    }

    private void displayAlertDialog(String title, String message) {
        // Showing Alert Message
        AlertDialog alertDialog = new AlertDialog.Builder(thisCurrentActivity)
                .create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setIcon(R.drawable.icon);
        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape re-reads the cache and rewrites the title and description;
        // the player view is left as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //do layout when landscape.
            prepareViews();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's own dialog, whose outcome returns to
        // onActivityResult under RECOVERY_DIALOG_REQUEST.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST)
                    .show();
        } else {
            // Otherwise the error's text is placed into the error_player string and shown as a
            // long toast.
            String errorMessage = String.format(
                    getString(R.string.error_player),
                    errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // No list means prepareViews has already called finish, so nothing is loaded.
        if (lstVideoItems == null)
            return;
        // Starts playback of the item at videoIndex, which must be within the list.
        player.loadVideo(lstVideoItems.get(videoIndex).getVideoId());
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

            @Override
            public void onStopped() {
            }

            @Override
            public void onSeekTo(int millis) {
            }

            @Override
            public void onPlaying() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onBuffering(boolean isBuffering) {
            }

        });
    }

    /**
     * Calls onRestart directly to reuse its relaunch logic.
     */
    public void refresh() {
        onRestart();

    }

    /**
     * Whether it is reached through refresh or through the system when the stopped screen returns,
     * this starts a fresh instance with the current extras and finishes this one, so the new
     * instance rebuilds the views and the player.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // relaunch the player with the current video index
        Intent i = new Intent(YouTubeVideoPlayerActivity.this,
                YouTubeVideoPlayerActivity.class);
        i.putExtra("videoIndex", videoIndex);
        i.putExtra("username", _username);
        i.putExtra("screenTitle", screenTitle);
        i.putExtra("videoId", videoId);
        i.putExtra("playlist_id", playListId);
        startActivity(i);
        finish();

    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The player view also serves as the Provider needed for re-initialization.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any result for the recovery request retries initialization with this activity as the
        // listener, whatever resultCode holds.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(
                    "YOUR_YOUTUBE_API_KEY".replace("=", ""), this);
        }
    }

}
