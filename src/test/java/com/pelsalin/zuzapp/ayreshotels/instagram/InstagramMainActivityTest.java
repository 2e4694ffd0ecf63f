/*
 * Walks the photo feed tab through Robolectric one screen at a time. The helpers open the tab,
 * wait for its grid and tap a post. Each started screen is built from the intent the previous
 * screen started, and its class is asserted on the way. From a post's details the tests follow
 * likes and comments to each person's own feed, a video post to the player, and a photo post to
 * the slideshow. The photo and user-info caches in the global singleton are emptied before each
 * test, so every test loads its data afresh.
 */
package com.pelsalin.zuzapp.ayreshotels.instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstagramMainActivityTest {

    @Before
    public void emptyCaches() {
        // Both caches live in a singleton that outlives a single test; clearing them stops one
        // test's users and photos from answering another test's lookups.
        Global.getInstance()._instagramPhotos.clear();
        Global.getInstance()._instagramUserInfo.clear();
    }

    /**
     * There are two overloads because Activity and View each declare their own findViewById.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, started as the device would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the next started intent, so each call moves one step along the queue of started
        // screens.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here, showing both class names, if a different screen was started.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static GridView loadedGrid(Activity main) {
        GridView grid = main.findViewById(R.id.MyGridView);
        // The adapter is set only once the feed has loaded, so its presence is the signal to go
        // on.
        TestApp.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** The tab's feed with the post at that grid position opened. Newest first: no caption, Breakfast, the video, Sunset. */
    static InstagramPhotoDetailActivity openPost(int position) {
        InstagramMainActivity main = TestApp.open(InstagramMainActivity.class, "instagram");
        // No view is passed, so the click handling must work from the position alone.
        loadedGrid(main).performItemClick(null, position, position);
        return next(main, InstagramPhotoDetailActivity.class);
    }

    @Test
    public void feedShowsTheUsersHeaderAndPhotos() {
        InstagramMainActivity main = TestApp.open(InstagramMainActivity.class, "instagram");
        GridView grid = loadedGrid(main);
        assertEquals("Instagram", text(main, R.id.screenTitle));
        assertEquals("Ayres Hotels", text(main, R.id.tvUserName));
        assertEquals("4 posts", text(main, R.id.tvPostsCount));
        assertEquals("2450 followers", text(main, R.id.tvFollowersCount));
        // There is one grid cell per post, matching the post count above.
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void detailShowsCaptionCountsAndTime() {
        // Position 3 is the oldest post, the sunset photo.
        InstagramPhotoDetailActivity detail = openPost(3);
        assertEquals("ayreshotels", text(detail, R.id.screenTitle));
        assertEquals("Sunset over the pool", text(detail, R.id.tvUserComment));
        assertEquals("3", text(detail, R.id.tvInstaLikesCount));
        assertEquals("2", text(detail, R.id.tvInstaCommentsCount));
        // Only the suffix is checked, since the day count grows with the date.
        assertTrue(text(detail, R.id.tvTimeAgo).endsWith(" days ago"));
    }

    @Test
    public void likesListShowsWhoLikedAndALikerOpensThatUsersFeed() {
        InstagramPhotoDetailActivity detail = openPost(3);
        detail.findViewById(R.id.tvInstaLikesCount).performClick();
        // The likes are fetched before their screen starts, so the test waits for that start
        // instead of expecting it at once.
        TestApp.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        InstagramLikesListActivity likes = next(detail, InstagramLikesListActivity.class);
        ListView list = likes.findViewById(R.id.lvInstagramLikes);
        // This post has three likers, matching the likes count shown on the detail screen.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Maria Lopez", text(list.getAdapter().getView(0, null, list), R.id.tvInstagramUserLikesName));

        list.performItemClick(null, 0, 0);
        // A liker's row opens a new feed screen for that person.
        InstagramMainActivity maria = next(likes, InstagramMainActivity.class);
        GridView grid = loadedGrid(maria);
        assertEquals("maria.travels", text(maria, R.id.screenTitle));
        assertEquals("Maria Lopez", text(maria, R.id.tvUserName));
        assertEquals("958 followers", text(maria, R.id.tvFollowersCount));
        assertEquals(2, grid.getAdapter().getCount());
        // one row of pictures, laid out
        shadowOf(Looper.getMainLooper()).idle();
        // Two cells sit in one row, each with a real height.
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0).getHeight() > 0);

        // the next liker gets their own counts, not the previous liker's
        list.performItemClick(null, 1, 1);
        InstagramMainActivity james = next(likes, InstagramMainActivity.class);
        loadedGrid(james);
        assertEquals("130 followers", text(james, R.id.tvFollowersCount));
    }

    @Test
    public void commentsListShowsWhoCommentedAndWhat() {
        InstagramPhotoDetailActivity detail = openPost(3);
        detail.findViewById(R.id.tvInstaCommentsLabel).performClick();
        TestApp.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        InstagramUserCommentsListActivity comments = next(detail, InstagramUserCommentsListActivity.class);
        ListView list = comments.findViewById(R.id.lvInstagramLikes);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("James Kim", text(first, R.id.tvInstagramUserLikesName));
        assertEquals("Best view in Anaheim!", text(first, R.id.tvInstagramUserLikesLabel));

        // each commenter tapped in turn gets their own counts
        list.performItemClick(null, 0, 0);
        // The first commenter's feed is opened and loaded first, so the second feed is checked
        // right after a different user's data.
        loadedGrid(next(comments, InstagramMainActivity.class));
        list.performItemClick(null, 1, 1);
        InstagramMainActivity maria = next(comments, InstagramMainActivity.class);
        loadedGrid(maria);
        assertEquals("958 followers", text(maria, R.id.tvFollowersCount));
    }

    @Test
    public void aVideoPostOpensThePlayer() {
        // Position 2 is the video post.
        InstagramPhotoDetailActivity detail = openPost(2);
        detail.findViewById(R.id.imgDetailPhoto).performClick();
        // Peeking leaves the intent queued for next to consume.
        Intent play = shadowOf(detail).peekNextStartedActivity();
        assertEquals("https://scontent.cdninstagram.com/1574083/900002_1574083.mp4", play.getStringExtra("videoURL"));
        InstagramVideoPlayerActivity player = next(detail, InstagramVideoPlayerActivity.class);
        assertEquals("ayreshotels", ((TextView) player.findViewById(R.instavideo.screenTitle)).getText().toString());
    }

    @Test
    public void aPhotoPostOpensTheSlideshowOnIt() {
        // Position 1 is the breakfast photo, and the slideshow opens on that photo.
        InstagramPhotoDetailActivity detail = openPost(1);
        detail.findViewById(R.id.imgDetailPhoto).performClick();
        Activity show = next(detail, InstagramPhotoSlideShowActivity.class);
        assertEquals("Breakfast is served", text(show, R.id.tvPhotoTitle));
        // The next button moves the slideshow on to another post with its own title.
        show.findViewById(R.id.imgNextButton).performClick();
        assertEquals("A walk through the new lobby", text(show, R.id.tvPhotoTitle));
    }
}
