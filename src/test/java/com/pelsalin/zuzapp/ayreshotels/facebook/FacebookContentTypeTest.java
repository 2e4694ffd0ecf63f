/*
 * Covers the Facebook tab: the page header and a feed list that pages, a post's detail, liking and
 * commenting after a login, the settings screen that logs in and out, and playing a video post.
 * logIn simulates a login by returning RESULT_OK to the two FacebookActivity intents the settings
 * screen starts, first for reading and then for publishing. It checks that the screen finishes
 * only after the second. Every test starts with the SDK logged out.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookContentTypeTest {

    @Before
    public void loggedOut() {
        // This clears any SDK session left by an earlier test, so each test begins with no current
        // access token.
        LoginManager.getInstance().logOut();
    }

    /** The feed once loaded: the list with the page header first. */
    private static ListView openFeed(FacebookContentType[] feed) {
        // The one-element array hands the created activity back to the caller along with the list.
        feed[0] = TestApp.open(FacebookContentType.class, "facebook");
        ListView list = (ListView) feed[0].findViewById(R.id.facebook_feed_list);
        // The feed loads in the background; a count above two means the header and at least two
        // more rows are bound.
        TestApp.waitFor(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A post's row as the list binds it; position 0 is the header. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in on the settings screen as a completed Facebook login does: reading, then publishing. */
    private static void logIn(Intent settingsIntent) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        Intent login = next(settings);
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // The first result completes the read login, and the screen stays open because it then
        // asks for publishing rights.
        shadowOf(settings).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertFalse(settings.isFinishing());
        Intent publish = next(settings);
        assertEquals(FacebookActivity.class.getName(), publish.getComponent().getClassName());
        shadowOf(settings).receiveResult(publish, Activity.RESULT_OK, new Intent());
        // Only the second result, the one for publishing, finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedShowsThePageAndItsPostsAPageAtATime() {
        FacebookContentType[] feed = new FacebookContentType[1];
        ListView list = openFeed(feed);
        assertEquals("Facebook", text(feed[0].getWindow().getDecorView(), R.id.screenTitle));
        assertEquals("Anaheim Hotel", text(feed[0].getWindow().getDecorView(), R.id.header_facebook_user_name));
        assertEquals("Hotel", text(feed[0].getWindow().getDecorView(), R.id.header_facebook_category));
        assertEquals("12,840", text(feed[0].getWindow().getDecorView(), R.id.header_likes_count));

        View first = row(list, 1);
        assertEquals("Anaheim Hotel", text(first, R.id.facebook_user_name));
        TextView name = (TextView) first.findViewById(R.id.facebook_user_name);
        // The name's text colour must differ from the colour of its background fill.
        assertNotEquals(name.getCurrentTextColor(), ((ColorDrawable) name.getBackground()).getColor());
        assertEquals("Our rooftop pool is open for the summer season. Towels, loungers and fresh lemonade are waiting for you every day from 9...",
                text(first, R.id.facebook_feed_message));
        assertEquals("52 Likes", text(first, R.id.facebook_likes_count));
        assertEquals("6 Comments", text(first, R.id.facebook_comments_count));
        // a story without a message shows the story; a post that takes no comments takes no likes either
        assertEquals("Anaheim Hotel updated their cover photo.", text(row(list, 5), R.id.facebook_feed_message));
        // Row 3 is the post that takes no comments, so its like link is disabled; row 4 takes
        // both.
        assertFalse(row(list, 3).findViewById(R.id.facebook_like_link).isEnabled());
        assertTrue(row(list, 4).findViewById(R.id.facebook_like_link).isEnabled());

        // ten posts a page, then "Get More" loads the last two and goes
        assertEquals(12, list.getAdapter().getCount());
        View more = feed[0].findViewById(R.id.btnGetMoreFeeds);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals("Welcome to our new page!", text(row(list, 12), R.id.facebook_feed_message));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aPostsDetailShowsItsTextPictureAndCounts() {
        FacebookContentType[] feed = new FacebookContentType[1];
        ListView list = openFeed(feed);
        list.performItemClick(row(list, 1), 1, 1);
        Intent intent = next(feed[0]);
        FacebookFeedDetail detail = Robolectric.buildActivity(FacebookFeedDetail.class, intent).setup().get();
        TestApp.waitFor(() -> ((ImageView) detail.findViewById(R.id.facebook_message_image)).getDrawable() != null);
        assertEquals("Facebook", text(detail.getWindow().getDecorView(), R.id.screenTitle));
        assertEquals("Anaheim Hotel", text(detail.getWindow().getDecorView(), R.id.header_facebook_user_name));
        assertEquals("12,840", text(detail.getWindow().getDecorView(), R.id.header_likes_count));
        assertEquals("Our rooftop pool is open for the summer season. Towels, loungers and fresh lemonade are waiting for you every day from 9 am to 9 pm.",
                text(detail.getWindow().getDecorView(), R.id.facebook_feed_message));
        assertEquals("52 Likes", text(detail.getWindow().getDecorView(), R.id.facebook_likes_count));
        assertEquals("6 Comments", text(detail.getWindow().getDecorView(), R.id.facebook_comments_count));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.facebook_feed_time).startsWith("Jun 28, 2024 at "));
        assertTrue(detail.findViewById(R.id.facebook_comment_link).isEnabled());
    }

    @Test
    public void likeAndCommentAskToLogInThenReachTheServerAndTheCountsRise() {
        FacebookContentType[] feed = new FacebookContentType[1];
        ListView list = openFeed(feed);
        row(list, 4).findViewById(R.id.facebook_like_link).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping like while logged out shows this alert instead of reaching the server.
        assertEquals("You are not logged in to Facebook. Please login to continue.", shadowOf(alert).getMessage().toString());
        // Confirming starts SettingActivity with a toast message for after the login. The looper
        // is idled so the click's work runs before the intent is read.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = next(feed[0]);
        assertEquals("Now you can like the post.", settings.getStringExtra("toastmessage"));
        logIn(settings);
        // After the login, the settings screen shows the message it was given.
        assertEquals("Now you can like the post.", ShadowToast.getTextOfLatestToast());

        row(list, 4).findViewById(R.id.facebook_like_link).performClick();
        // The like request runs in the background, so waitFor polls until its success toast
        // appears.
        TestApp.waitFor(() -> "You have successfully liked the post.".equals(ShadowToast.getTextOfLatestToast()));

        row(list, 4).findViewById(R.id.facebook_comment_link).performClick();
        Intent commentIntent = next(feed[0]);
        // The comment screen receives the post's id as feedID; for row 4 it is 104020_9004.
        assertEquals("104020_9004", commentIntent.getStringExtra("feedID"));
        FacebookFeedComment comment = Robolectric.buildActivity(FacebookFeedComment.class, commentIntent).setup().get();
        // Posting with an empty message only shows a toast.
        comment.btnPostCommentClicked(null);
        assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.txtCommentMessage)).setText("See you in July!");
        comment.btnPostCommentClicked(null);
        // A non-empty comment closes the screen at once, while the request finishes in the
        // background.
        assertTrue(comment.isFinishing());
        TestApp.waitFor(() -> "You have successfully commented on the post.".equals(ShadowToast.getTextOfLatestToast()));

        feed[0].findViewById(R.id.refreshImageView).performClick();
        // Refresh reloads the feed, and the server now reports 41 likes and 10 comments for that
        // post.
        TestApp.waitFor(() -> "41 Likes".equals(text(row(list, 4), R.id.facebook_likes_count)));
        assertEquals("10 Comments", text(row(list, 4), R.id.facebook_comments_count));
    }

    @Test
    public void aDetailWithoutItsPostOpensEmptyAndGoesBack() {
        // Built without an intent, the detail has no post to show but still opens, and its back
        // button finishes it.
        FacebookFeedDetail detail = Robolectric.buildActivity(FacebookFeedDetail.class).setup().get();
        detail.findViewById(R.id.backImageView).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCommentTheServerRefusesSaysSo() {
        // a token stored by an earlier login, but the SDK's session is gone (expired)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token_fb", "expired").commit();
        // The stored token is written before anything is loaded or built.
        TestApp.load();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookFeedComment.class).putExtra("feedID", "104020_9004");
        FacebookFeedComment comment = Robolectric.buildActivity(FacebookFeedComment.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.txtCommentMessage)).setText("See you in July!");
        comment.btnPostCommentClicked(null);
        // The server rejects the comment, and the screen reports that with this toast.
        TestApp.waitFor(() -> "Facebook: There was an error, Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsScreenLogsInAndOut() {
        logIn(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertEquals("Now you can share with facebook.", ShadowToast.getTextOfLatestToast());
        // A completed login stores the SDK's current token in the default preferences under
        // access_token_fb.
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("access_token_fb", null);
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), token);

        // opened again while logged in, it offers to log out
        Robolectric.buildActivity(SettingActivity.class).setup();
        // Opened while a login exists, the screen asks about logging out instead of starting a
        // login.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have already Logged in.\n\nDo you want to logout?", shadowOf(alert).getMessage().toString());
        // Confirming clears both the stored preference and the SDK's current token; idling the
        // looper lets the logout finish before the checks.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("access_token_fb", null));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void aVideoPostOpensThePlayer() {
        FacebookContentType[] feed = new FacebookContentType[1];
        ListView list = openFeed(feed);
        // Row 2 is a video post, and its position is passed as both the position and the id.
        list.performItemClick(row(list, 2), 2, 2);
        FacebookFeedDetail detail = Robolectric.buildActivity(FacebookFeedDetail.class, next(feed[0])).setup().get();
        // On a video post's detail, tapping the image starts the player instead of showing the
        // picture.
        detail.findViewById(R.id.facebook_message_image).performClick();
        Intent play = next(detail);
        assertNotNull(play);
        FacebookVideoPlayerActivity player = Robolectric.buildActivity(FacebookVideoPlayerActivity.class, play).setup().get();
        assertEquals("Facebook", text(player.getWindow().getDecorView(), R.feedvideo.screenTitle));
        // The player's VideoView is given the post's video URL as its source.
        assertEquals("https://graph.facebook.com/videos/9002.mp4",
                shadowOf((VideoView) player.findViewById(R.feedvideo.webviewVideo)).getVideoURIString());
    }
}
