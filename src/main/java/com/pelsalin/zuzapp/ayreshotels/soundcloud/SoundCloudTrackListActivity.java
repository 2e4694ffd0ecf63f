/*
 * Lists the tracks of one playlist for a SoundCloud user, taken from
 * SoundCloudGlobal.soundCloudMainDictionary by the user name and playlist index passed in the
 * intent. onCreate reads the extras, then initializeView adds a header and footer to the list,
 * looks up the helper, sets the title and binds a SoundCloudTrackListAdapter through
 * fillDataInLayout. Tapping a row starts SoundCloudTrackDetailActivity with the user name,
 * playlist index and track index.
 */
package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

/**
 * SoundCloudTrackListActivity Class
 * 
 */
public class SoundCloudTrackListActivity extends Activity implements AdapterView.OnItemClickListener {

	ImageLoader imageLoader;
	Activity thisCurrentActivity;
	ProgressDialog pDialog; // Show Progress
	Button btnBack;
	RelativeLayout mainLayoutView;

	// Value coming from previous page
	public String SoundCloudUserName = "";
	/**
	 * Playlist index; it stays 0 if the intent has no position key.
	 */
	public int currentIndex = 0;

	// SoundCloud Global settings
	SoundCloudHelper objSoundCloudHelper;

	String _screenTitle = "";
	View header;
	View footer;
	ListView listSoundCloudTrackList;

	SoundCloudTrackListAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundcloud_tracklist_layout);

		imageLoader = new ImageLoader(getApplicationContext());
		btnBack = (Button) findViewById(R.soundcloud.btnBack);
		
		// When hosted inside another activity, the parent is used as the context for the
		// background, the dialog, the adapter and the detail intent.
		if (getParent() != null)
		{
			thisCurrentActivity=this.getParent();
		}
		else
		{
			thisCurrentActivity=this;
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mainLayoutView = (RelativeLayout) findViewById(R.soundcloud.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		pDialog = new ProgressDialog(thisCurrentActivity);

		getIntentData();
		initializeView();
	}

	void getIntentData() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				SoundCloudUserName = "";
				if (extras.containsKey("SoundCloudUserName")) {
					SoundCloudUserName = extras.getString("SoundCloudUserName");
				}
				if (extras.containsKey("position")) {
					currentIndex = extras.getInt("position");
				}

				// A negative index or a missing or empty user name closes the screen.
				if (currentIndex < 0 || SoundCloudUserName == null
						|| SoundCloudUserName.length() == 0)
					finish();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initializeView() {
		listSoundCloudTrackList = (ListView) findViewById(R.soundcloud.soundclound_trackplaylist);
		listSoundCloudTrackList.setOnItemClickListener(this);

		// The header takes list position 0, so track rows start at position 1 and onItemClick
		// subtracts one.
		header = getLayoutInflater().inflate(
				R.layout.soundcloud_tracklist_header_layout, null);
		listSoundCloudTrackList.addHeaderView(header);

		// The footer reuses the header layout and sits after the last track row.
		footer = getLayoutInflater().inflate(
				R.layout.soundcloud_tracklist_header_layout, null);
		listSoundCloudTrackList.addFooterView(footer);

		if (SoundCloudGlobal.soundCloudMainDictionary.containsKey(SoundCloudUserName)) {
			objSoundCloudHelper = SoundCloudGlobal.soundCloudMainDictionary
					.get(SoundCloudUserName);
		}

		if (objSoundCloudHelper == null) {
			finish();
			return;
		}

		if (currentIndex != -1) {
			_screenTitle = objSoundCloudHelper.listOfSoundCloudPlaylists
					.get(currentIndex).strPlayListName; 
			((TextView) findViewById(R.soundcloud.screenTitle))
					.setText(_screenTitle);

			fillDataInLayout(false);
		}
	}

	/**
	 * The flag is not read; the adapter is rebuilt from the current playlist's track list on each
	 * call.
	 */
	public void fillDataInLayout(boolean calledAfterWebservice) {
		adapter = new SoundCloudTrackListAdapter(thisCurrentActivity,
				objSoundCloudHelper.listOfSoundCloudPlaylists
						.get(currentIndex).listOfTracks);
		listSoundCloudTrackList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view,
			int position, long id) {
		// Position 0 is the list header
		int i = position - 1;

		// The bounds check also rejects footer taps: with 3 tracks the footer is position 4,
		// giving i = 3, which is not less than the size.
		SoundCloudPlaylist objPlayList = objSoundCloudHelper.listOfSoundCloudPlaylists
				.get(currentIndex);
		if (objPlayList != null && i >= 0 && objPlayList.listOfTracks.size() > i) {
			Intent intent = new Intent();
			intent.putExtra("SoundCloudUserName", SoundCloudUserName);
			intent.putExtra("PlaylistPosition", currentIndex);
			intent.putExtra("TrackPosition", i);
			// The detail screen reads these three extras and closes itself if any is missing or
			// negative.
			intent.setClass(thisCurrentActivity, SoundCloudTrackDetailActivity.class);
			startActivity(intent);
		}
	}
}
