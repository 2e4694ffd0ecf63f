package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

/**
 * SoundCloudPlaylistListActivity Class: the tab's first screen. Reads the user name and title
 * from the tab's JSON and lists the user's playlists.
 * 
 */
public class SoundCloudPlaylistListActivity extends Activity implements AdapterView.OnItemClickListener {

	Activity thisCurrentActivity;
	ProgressDialog pDialog; // Show Progress
	Button btnBack;
	RelativeLayout mainLayoutView;

	// Value coming from the tab
	public String SoundCloudUserName = "";

	// SoundCloud Global settings
	SoundCloudHelper objSoundCloudHelper;

	String _screenTitle = "";
	View header;
	View footer;
	ListView listSoundCloudPlaylists;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundcloud_tracklist_layout);

		btnBack = (Button) findViewById(R.soundcloud.btnBack);

		// Inside a parent activity, the parent is used as the context for dialogs, the adapter and
		// new intents; the back button is hidden when that parent is the main tab activity.
		if (getParent() != null)
		{
			thisCurrentActivity=this.getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class))
				btnBack.setVisibility(View.GONE);
		}
		else
		{
			thisCurrentActivity=this;
		}

		// Outside the "tabview" application type the back button is drawn as a home button.
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home));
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
				// tabIndex is an index into Global's _appData; the tab names the SoundCloud user.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				JSONObject objJsonTab = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
				SoundCloudUserName = objJsonTab.getString("UserName");
				_screenTitle = objJsonTab.getString("TabScreenTitle");
				((TextView) findViewById(R.soundcloud.screenTitle)).setText(_screenTitle);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initializeView() {
		listSoundCloudPlaylists = (ListView) findViewById(R.soundcloud.soundclound_trackplaylist);
		listSoundCloudPlaylists.setOnItemClickListener(this);

		// Header and footer use the same layout, as on the track list; onItemClick undoes the
		// header's shift.
		header = getLayoutInflater().inflate(
				R.layout.soundcloud_tracklist_header_layout, null);
		listSoundCloudPlaylists.addHeaderView(header);

		footer = getLayoutInflater().inflate(
				R.layout.soundcloud_tracklist_header_layout, null);
		listSoundCloudPlaylists.addFooterView(footer);

		// Helpers are cached per user name, so returning to the tab reuses the fetched playlists;
		// the first visit creates one and fetches it.
		objSoundCloudHelper = SoundCloudGlobal.soundCloudMainDictionary.get(SoundCloudUserName);
		if (objSoundCloudHelper == null) {
			objSoundCloudHelper = new SoundCloudHelper(SoundCloudUserName);
			new InitSoundCloudPlaylists().execute();
		} else {
			fillDataInLayout();
		}
	}

	public void fillDataInLayout() {
		listSoundCloudPlaylists.setAdapter(new SoundCloudPlaylistListAdapter(thisCurrentActivity,
				objSoundCloudHelper.listOfSoundCloudPlaylists));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view,
			int position, long id) {
		// Position 0 is the list header
		int i = position - 1;

		// The guards skip the header (i is -1) and the footer (i equals the playlist count).
		if (i >= 0 && objSoundCloudHelper.listOfSoundCloudPlaylists.size() > i) {
			Intent intent = new Intent();
			// These extra names must match the keys read in
			// SoundCloudTrackListActivity.getIntentData.
			intent.putExtra("SoundCloudUserName", SoundCloudUserName);
			intent.putExtra("position", i);
			intent.setClass(thisCurrentActivity, SoundCloudTrackListActivity.class);
			startActivity(intent);
		}
	}

	// Background Async Task to fetch the user's playlists
	private class InitSoundCloudPlaylists extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			objSoundCloudHelper.fetchSoundCloudPlaylists();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// Cached after the fetch so the track screens can look it up by user name.
				SoundCloudGlobal.soundCloudMainDictionary.put(SoundCloudUserName, objSoundCloudHelper);
				fillDataInLayout();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
