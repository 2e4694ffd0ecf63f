/*
 * Walks the audio tab from playlists to tracks to the player, and every screen reads one shared
 * dictionary that the playlists fetch fills. The playlists list has a header and a footer around
 * its rows, so a tapped position is reduced by one before it goes into the intent, and the track
 * list does the same with track positions. The detail screen plays a stream through MediaPlayer,
 * steps through the playlist with wrap-around, hides empty genre and description rows, and
 * releases the player when destroyed. A screen opened with a user or playlist that is missing from
 * the dictionary finishes at once.
 */
package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudPlaylistListActivityTest {

    @Test
    public void playlistsScreenListsTheUsersPlaylists() {
        // The tab key must resolve to the playlists screen class, which is the class the tab bar
        // launches.
        assertEquals(SoundCloudPlaylistListActivity.class, AppMainTabActivity.getTabActivityClass("soundcloud"));
        SoundCloudPlaylistListActivity screen = playlists();
        ListView list = screen.findViewById(R.soundcloud.soundclound_trackplaylist);
        assertEquals("Hotel Sounds", text(screen, R.soundcloud.screenTitle));
        // the header, two playlists, the footer
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Lobby Lounge", row(list, 1, R.soundcloud.tvTitle));
        // Row 2 is the second playlist, and its description shows that playlist's track count.
        assertEquals("2 tracks", row(list, 2, R.soundcloud.tvDescription));

        list.performItemClick(null, 2, 2);
        Intent tracks = shadowOf(screen).getNextStartedActivity();
        assertEquals(SoundCloudTrackListActivity.class.getName(), tracks.getComponent().getClassName());
        assertEquals("ayreshotels", tracks.getStringExtra("SoundCloudUserName"));
        // Tapping list position 2 sends playlist index 1, one less because of the header row,
        // together with the user name the tracks screen looks up.
        assertEquals(1, tracks.getIntExtra("position", -1));
    }

    @Test
    public void playlistShowsItsTracksAndATapOpensThatTrack() {
        SoundCloudPlaylistListActivity playlists = playlists();
        ((ListView) playlists.findViewById(R.soundcloud.soundclound_trackplaylist)).performItemClick(null, 1, 1);
        SoundCloudTrackListActivity screen = Robolectric.buildActivity(SoundCloudTrackListActivity.class,
                shadowOf(playlists).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.soundcloud.soundclound_trackplaylist);
        assertEquals("Lobby Lounge", text(screen, R.soundcloud.screenTitle));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Morning Jazz", row(list, 1, R.soundcloud.tvTitle));
        assertEquals("Live from the lobby piano.", row(list, 2, R.soundcloud.tvDescription));

        // Position 3 maps to track 2 because of the header row; the playlist index stays 0 since
        // the first playlist was opened.
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SoundCloudTrackDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("PlaylistPosition", -1));
        assertEquals(2, detail.getIntExtra("TrackPosition", -1));
    }

    @Test
    public void trackDetailPlaysItsStream() {
        // The dictionary must be filled first, because the detail screen reads its track from it
        // by user, playlist and track.
        playlists();
        String stream = "https://api.soundcloud.com/tracks/2001/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
        // ShadowMediaPlayer rejects a data source it has no media info for; registering this
        // stream with zero preparation delay lets prepare complete at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(184000, 0));
        ActivityController<SoundCloudTrackDetailActivity> controller = Robolectric.buildActivity(
                SoundCloudTrackDetailActivity.class, detail(0)).setup();
        SoundCloudTrackDetailActivity screen = controller.get();
        assertEquals("Morning Jazz", text(screen, R.soundcloud.txtTitle));
        assertEquals("Jazz", text(screen, R.soundcloud.txtGenre));
        assertEquals("Soft jazz for breakfast.", text(screen, R.soundcloud.txtDescription));

        screen.findViewById(R.soundcloud.imgPlay).performClick();
        // The screen keeps its player in the private _mediaPlayer field, which is read by
        // reflection so its state can be checked.
        MediaPlayer player = ReflectionHelpers.getField(screen, "_mediaPlayer");
        TestApp.waitFor(player::isPlaying);
        assertEquals(DataSource.toDataSource(stream), shadowOf(player).getDataSource());
        // Once the track is playing, the play button shows the platform pause icon.
        assertEquals(android.R.drawable.ic_media_pause,
                shadowOf(((ImageView) screen.findViewById(R.soundcloud.imgPlay)).getDrawable()).getCreatedFromResId());

        // Previous wraps to the last track, which has no genre and no description
        screen.findViewById(R.soundcloud.imgPrevious).performClick();
        assertEquals("Welcome Message", text(screen, R.soundcloud.txtTitle));
        // An empty field hides its whole row, not just its text.
        assertEquals(View.GONE, screen.findViewById(R.soundcloud.lnrGenre).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.soundcloud.lnrDescription).getVisibility());

        // Next wraps back to the first track, whose genre and description show again
        screen.findViewById(R.soundcloud.imgNext).performClick();
        assertEquals("Jazz", text(screen, R.soundcloud.txtGenre));
        assertEquals(View.VISIBLE, screen.findViewById(R.soundcloud.lnrGenre).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.soundcloud.lnrDescription).getVisibility());

        // Running the full teardown must release the player, which leaves the shadow in its END
        // state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void trackScreensWithoutTheirPlaylistCloseInsteadOfCrashing() {
        playlists();
        // "nobody" has no entry in the dictionary, so the tracks screen cannot find a playlist and
        // must finish during create.
        Intent unknownUser = new Intent().putExtra("SoundCloudUserName", "nobody").putExtra("position", 0);
        assertTrue(Robolectric.buildActivity(SoundCloudTrackListActivity.class, unknownUser).create().get().isFinishing());
        // This intent carries no PlaylistPosition, so the detail screen must also finish instead
        // of showing a track.
        Intent noPlaylist = new Intent().putExtra("SoundCloudUserName", "ayreshotels").putExtra("TrackPosition", 0);
        assertTrue(Robolectric.buildActivity(SoundCloudTrackDetailActivity.class, noPlaylist).create().get().isFinishing());
    }

    /** The sample tab's playlists screen once it has fetched (and cached) the user's playlists. */
    static SoundCloudPlaylistListActivity playlists() {
        // Clearing first makes each test fetch the playlists again rather than depend on the order
        // the tests run in.
        SoundCloudGlobal.soundCloudMainDictionary.clear();
        SoundCloudPlaylistListActivity screen = TestApp.open(SoundCloudPlaylistListActivity.class, "soundcloud");
        ListView list = screen.findViewById(R.soundcloud.soundclound_trackplaylist);
        // Waiting for the adapter ties this helper's return to the loaded list.
        TestApp.waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    /**
     * Builds the detail intent for the sample user's first playlist; track is the index within
     * that playlist.
     */
    static Intent detail(int track) {
        return new Intent().putExtra("SoundCloudUserName", "ayreshotels").putExtra("PlaylistPosition", 0)
                .putExtra("TrackPosition", track);
    }

    /**
     * Builds the row view at a list position, counting header and footer, and returns the text of
     * one of its TextViews.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
