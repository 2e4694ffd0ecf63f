/*
 * Follows the YouTube tab from the channel's playlists to a playlist's videos and then the player.
 * The playlists screen shows a page of 40 with a Get More footer, and the footer is gone once the
 * rest is fetched. Tapping a playlist starts YouTubeVideoListActivity with its id. Tapping a video
 * starts the player with the video id and index, and Next finishes the player and starts one for
 * the following video. videoList builds the video list with the extras the playlists screen sends.
 * play also idles the main looper before the checks, and playing reads the id shown in the player
 * view's first child.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouTubeGetUserPlayListsActivityTest {

    @Test
    public void playlistsShowTheChannelsPlaylistsAndGetMoreTheNextPage() {
        // The tab type "youtube" maps to this playlists screen.
        assertEquals(YouTubeGetUserPlayListsActivity.class, AppMainTabActivity.getTabActivityClass("youtube"));
        YouTubeGetUserPlayListsActivity screen = TestApp.open(YouTubeGetUserPlayListsActivity.class, "youtube");
        ListView list = screen.findViewById(R.youtube.lvPlaylists);
        // a page of 40 and the Get More footer
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 41);
        assertEquals("Hotel Videos", text(screen, R.youtube.screenTitle));
        assertEquals("Rooms and Suites", row(list, 0, R.id.tvVideoRowTitle));
        assertEquals("Pool and Spa", row(list, 1, R.id.tvVideoRowDesc));

        // footer is the screen's own field; its button fetches the next page.
        screen.footer.findViewById(R.id.btnGetMoreFeeds).performClick();
        // After Get More there are 42 rows and no footer views, so the second page added 2
        // playlists; row 41 is the last one.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 42);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("Sunsets", row(list, 41, R.id.tvVideoRowTitle));

        // Row 0's playlist id is sent as playlist_id.
        list.performItemClick(null, 0, 0);
        Intent videos = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTubeVideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("PLayres01", videos.getStringExtra("playlist_id"));
    }

    @Test
    public void aTabNamingAnotherChannelShowsThatChannelsPlaylists() {
        // A tab with an empty UserId and a UserName shows that user's playlists; both rows are
        // playlists, so no footer row is counted.
        YouTubeGetUserPlayListsActivity screen = TestApp.openNewTab(YouTubeGetUserPlayListsActivity.class, "youtube",
                "{\"TabScreenTitle\":\"Lodge Videos\",\"UserId\":\"\",\"UserName\":\"AyresLodge\"}");
        ListView list = screen.findViewById(R.youtube.lvPlaylists);
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ski Season at the Lodge", row(list, 0, R.id.tvVideoRowTitle));
        assertEquals("Fireside Evenings", row(list, 1, R.id.tvVideoRowTitle));
    }

    @Test
    public void playlistShowsItsVideosAndATapOpensThatVideo() {
        YouTubeVideoListActivity screen = videoList();
        ListView list = screen.findViewById(R.youtube.lvRSSVideo);
        assertEquals("Hotel Videos", text(screen, R.youtube.screenTitle));
        assertEquals("The King Suite", row(list, 0, R.id.tvVideoRowTitle));
        assertEquals("Studio with Kitchenette", row(list, 2, R.id.tvVideoRowDesc));
        // Three videos and no footer.
        assertEquals(0, list.getFooterViewsCount());

        list.performItemClick(null, 1, 1);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTubeVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // videoIndex is the tapped position, 1; the next test shows Next moving from it to row 2's
        // video.
        assertEquals("vidFamilyRoom", player.getStringExtra("videoId"));
        assertEquals(1, player.getIntExtra("videoIndex", -1));
    }

    @Test
    public void playerShowsTheVideoAndNextMovesOn() {
        YouTubeVideoListActivity screen = videoList();
        ((ListView) screen.findViewById(R.youtube.lvRSSVideo)).performItemClick(null, 1, 1);
        YouTubeVideoPlayerActivity player = play(shadowOf(screen).getNextStartedActivity());
        assertEquals("Hotel Videos", text(player, R.youtube.tvRssVideoPlayerTitle));
        assertEquals("Family Room", text(player, R.youtube.tvVideoTitle));
        // The description is loaded into a WebView as data, so it is read from the last
        // loadDataWithBaseURL call.
        assertEquals("Two queen beds and a sofa bed.",
                shadowOf((WebView) player.findViewById(R.youtube.tvVideoDescription)).getLastLoadDataWithBaseURL().data);
        assertEquals("vidFamilyRoom", playing(player));

        player.findViewById(R.youtube.btnNextVideo).performClick();
        // Next finishes this player, and its started intent builds a second player.
        assertTrue(player.isFinishing());
        YouTubeVideoPlayerActivity next = play(shadowOf(player).getNextStartedActivity());
        assertEquals("Studio with Kitchenette", text(next, R.youtube.tvVideoTitle));
        assertEquals("vidStudio", playing(next));

        // a playlist no longer cached (the process was restarted) closes the player
        assertTrue(play(new Intent().putExtra("playlist_id", "PLnotCached")).isFinishing());
    }

    /** The first playlist's videos, opened as the playlists screen opens them. */
    static YouTubeVideoListActivity videoList() {
        // Loads the app data, then waits until the list holds the playlist's 3 videos.
        TestApp.load();
        Intent intent = new Intent().putExtra("playlistIndex", 0).putExtra("userid", "UCayreshotels")
                .putExtra("playlist_id", "PLayres01").putExtra("screenTitle", "Hotel Videos");
        YouTubeVideoListActivity screen = Robolectric.buildActivity(YouTubeVideoListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.youtube.lvRSSVideo);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return screen;
    }

    static YouTubeVideoPlayerActivity play(Intent intent) {
        YouTubeVideoPlayerActivity player = Robolectric.buildActivity(YouTubeVideoPlayerActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper, so work posted during setup has run before the
        // caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** The video the player was asked to load: the player stand-in shows its id. */
    static String playing(Activity player) {
        return ((TextView) ((ViewGroup) player.findViewById(R.id.youtube_view)).getChildAt(0)).getText().toString();
    }

    static String row(ListView list, int position, int id) {
        // Builds a fresh view for the position with no recycled view, so it works for rows that
        // are not laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
