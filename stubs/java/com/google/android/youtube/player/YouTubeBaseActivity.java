package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the library is not on Maven
 * Central): the activity a YouTubePlayerView sits in. Nothing beyond Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
