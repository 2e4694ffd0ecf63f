/*
 * Plays one video from a URL passed in the launching intent, in a VideoView with a
 * MediaController, under a title from the same intent. onCreate runs four steps in order: read
 * extras, look up views and configure playback, attach the back button listener, then the empty
 * prepareViews; the listener step depends on btnBack having been found in the step before.
 * Playback starts only once the player reports it is prepared, and a player error is shown as an
 * alert.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

public class FacebookVideoPlayerActivity extends Activity implements View.OnClickListener {

    private Button btnBack;
    private WebView webviewVideo;
    private VideoView videoView;
    String videoURL;
    /**
     * Context for the MediaController, background helper and alert dialogs: the parent activity
     * when this one is embedded in another, otherwise this activity.
     */
    Activity thisCurrentActivity;
    MediaController mc;

    String screenTitle = "";
    TextView txtScreenTitle;
    LinearLayout mainLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook_feed_video_player);

        if (getParent() != null) {
            thisCurrentActivity = getParent();
        } else {
            thisCurrentActivity = this;
        }

        getIntentData();

        initComponents();

        setActionListeners();

        prepareViews();

    }

    /**
     * Missing extras leave videoURL null and screenTitle empty.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("videoURL")) {
            videoURL = getIntent().getStringExtra("videoURL");
        }

        if (getIntent().hasExtra("screenTitle")) {
            screenTitle = getIntent().getStringExtra("screenTitle");
        }

    }

    private void initComponents() {

        mainLayoutView = (LinearLayout) findViewById(R.feedvideo.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);


        mc = new MediaController(thisCurrentActivity);

        btnBack = (Button) findViewById(R.feedvideo.btnBack);
        // The VideoView is looked up by the id named webviewVideo.
        videoView = (VideoView) findViewById(R.feedvideo.webviewVideo);
        txtScreenTitle = (TextView) findViewById(R.feedvideo.screenTitle);

        try {
            txtScreenTitle.setText(screenTitle);
        } catch (Exception e) {
        }

        // Setup errors here are caught and printed so onCreate still completes and the back button
        // still works.
        try {
            videoView.setVideoURI(Uri.parse(videoURL));
            videoView.setMediaController(mc);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    videoView.start();
                }
            });
            // Shows the playback controls at once instead of waiting for a touch.
            mc.show();

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    displayAlertDialog("Video", "This video can not be played. Invalid Format");
                    return true;
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void displayAlertDialog(String title, String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(thisCurrentActivity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The OK button's listener adds nothing beyond the dialog closing on click.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setIcon(R.drawable.icon);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void prepareViews() {

    }

    private void setActionListeners() {
        btnBack.setOnClickListener(this);
    }

    /**
     * Only the back button is routed here; it finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.feedvideo.btnBack:
                finish();
                break;
        }
    }
}
