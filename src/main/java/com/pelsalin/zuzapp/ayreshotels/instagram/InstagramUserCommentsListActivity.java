/*
 * Shows the comments on one Instagram photo as a list and lets the user open a commenter's
 * profile. onCreate reads the photo owner's id, display name and photo position from the intent,
 * looks that photo up in the global photo cache, and binds its comments to a private adapter. Each
 * row shows the commenter's full name, comment text and profile picture. Tapping a row starts
 * InstagramMainActivity with that commenter's details and also starts a background thread that
 * fetches the commenter's counts and stores them in the global user-info cache. The back button
 * finishes the screen.
 */
package com.pelsalin.zuzapp.ayreshotels.instagram;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramUserCommentsListActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Comments of the selected photo, read from the global cache. Row positions in the list index
	 * straight into this list, because the adapter wraps this same object.
	 */
	ArrayList<InstagramComments> arrComments;
	List<UserComments> lstUserComments;
	/**
	 * Position of the photo within the owner's cached photo list; it stays 0 when the intent has
	 * no Index extra.
	 */
	private int Index = 0;
	/**
	 * The parent activity when this screen runs as a child activity, otherwise this activity. It
	 * is the context for the adapter, the background image and the launched intents.
	 */
	Activity thisCurrentActivity;
	private Button btnBack;
	View mainLayoutView;
	private TextView tvScreenTitle;
	private ProgressDialog prgDialog = null;
	private InstagramUserCommentsAdapter adapter;
	ArrayList<String> lstStringCommentsText = new ArrayList<String>();
	private ListView lvInstagramLikes;
	/**
	 * Used only as the screen title, while userid is the key for the photo cache.
	 */
	private String username = "";
	private String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.instagram_likes_list_screen);

		if (getParent() != null) {
			thisCurrentActivity = getParent();
		} else {
			thisCurrentActivity = this;
		}

		// The intent extras must be read before the cache lookup that uses them, and the views
		// must be found before prepareViews and setActionListeners touch them.
		getIntentData();
		initComponents();
		getUserCommentsArray();
		prepareViews();
		setActionListeners();
	}

	private void getIntentData() {
		if (getIntent().hasExtra("Index")) {
			Index = getIntent().getIntExtra("Index", 0);
		}

		if (getIntent().hasExtra("username")) {
			username = getIntent().getStringExtra("username");
		}

		if (getIntent().hasExtra("userid")) {
			userid = getIntent().getStringExtra("userid");
		}
	}

	private void initComponents() {
		tvScreenTitle = (TextView) findViewById(R.id.screenTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		lvInstagramLikes = (ListView) findViewById(R.id.lvInstagramLikes);
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);

	}

	private void prepareViews() {
		tvScreenTitle.setText(username);

		adapter = new InstagramUserCommentsAdapter(thisCurrentActivity,
				arrComments);
		// When the photo has no comments the adapter is never attached, so the list stays blank.
		if (adapter != null && !adapter.isEmpty()) {
			lvInstagramLikes.setAdapter(adapter);
		}

	}

	private void setActionListeners() {
		lvInstagramLikes.setOnItemClickListener(this);
		btnBack.setOnClickListener(this);
	}

	private void getUserCommentsArray() {
		arrComments = new ArrayList<InstagramComments>();
		// The cache is keyed by the lower-cased user id, so a userid of "AbC" is looked up as
		// "abc", and Index then picks the photo within that user's list.
		arrComments = Global.getInstance()._instagramPhotos
				.get(userid.toLowerCase()).get(Index).getCommentsArray();

		lstUserComments = new ArrayList<InstagramUserCommentsListActivity.UserComments>();

		// For each comment, the commenter map supplies the id, profile_picture, full_name and
		// username values copied into a UserComments entry. The comment texts are collected in the
		// same order.
		for (int i = 0; i < arrComments.size(); i++) {
			lstStringCommentsText.add(arrComments.get(i).getComment_text());
			UserComments userComments = new UserComments();

			String userId = arrComments.get(i).getCommentsArray().get("id");
			String profile_picture = arrComments.get(i).getCommentsArray()
					.get("profile_picture");
			String full_name = arrComments.get(i).getCommentsArray()
					.get("full_name");
			String userName = arrComments.get(i).getCommentsArray()
					.get("username");
			userComments.setFull_name(full_name);
			userComments.setProfile_picture(profile_picture);
			userComments.setUserId(userId);
			userComments.setUserName(userName);
			lstUserComments.add(userComments);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tapped position indexes arrComments directly, which lines up with the rows because
		// the adapter shows that same list in order.
		try {
			Intent intent = new Intent(thisCurrentActivity,
					InstagramMainActivity.class);
			intent.putExtra("UserName", arrComments.get(position)
					.getCommentsArray().get("username"));
			intent.putExtra("UserId", arrComments.get(position)
					.getCommentsArray().get("id"));
			intent.putExtra("ProfilePicture", arrComments.get(position)
					.getCommentsArray().get("profile_picture"));
			intent.putExtra("FullName", arrComments.get(position)
					.getCommentsArray().get("full_name"));
			// Sent as a String extra holding "true", not as a boolean.
			intent.putExtra("isFromLikeComment", "true");

			// The user-info fetch runs on its own thread, so the next screen starts without
			// waiting and may open before the cache entry exists.
			setUserInfo(position);

			startActivity(intent);
		} catch (Exception e) {
			// If the plain launch throws, the same extras are rebuilt and the screen is opened
			// through startActivityForResult with request code 1.
			Intent intent = new Intent(thisCurrentActivity,
					InstagramMainActivity.class);
			intent.putExtra("UserName", arrComments.get(position)
					.getCommentsArray().get("username"));
			intent.putExtra("UserId", arrComments.get(position)
					.getCommentsArray().get("id"));
			intent.putExtra("ProfilePicture", arrComments.get(position)
					.getCommentsArray().get("profile_picture"));
			intent.putExtra("FullName", arrComments.get(position)
					.getCommentsArray().get("full_name"));
			intent.putExtra("isFromLikeComment", "true");

			setUserInfo(position);

			startActivityForResult(intent, 1);
		}

	}

	/**
	 * Holds the latest user-info response and is written from the background thread started in
	 * setUserInfo.
	 */
	JSONObject object = null;

	/**
	 * Builds a user record for the tapped commenter on the worker thread, once the commenter's
	 * info has arrived. It is stored in the global user-info cache only when no entry exists for
	 * that id, so an earlier record for the same user is never replaced.
	 */
	private void setUserInfo(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request URL is the user-info base, then the commenter id, then the
					// global access token as a query parameter.
					object = InstagramAPICalls
							.CallFunction(
									Global.strGetUserInfoUrl
											+ arrComments.get(position)
													.getCommentsArray()
													.get("id")
											+ "?access_token="
											+ Global.instaAccessToken, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				InstagramUserInfo userInfo = new InstagramUserInfo();

				// Counts are set only when the response has a non-empty data object with a counts
				// member. Otherwise the record carries just the identity fields below.
				if (object != null && object.length() > 0) {
					JSONObject dataObject;
					try {
						dataObject = object.getJSONObject("data");
						if (dataObject != null && dataObject.length() > 0)
							if (dataObject.has("counts")) {
								JSONObject countsData = dataObject
										.getJSONObject("counts");
								userInfo.setFollows(countsData.getString("follows"));
								userInfo.setMedia(countsData.getString("media"));
								userInfo.setFollowed_by(countsData
										.getString("followed_by"));
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Identity fields come from the comment itself rather than the response, so they
				// are filled even when the request fails.
				userInfo.setId(arrComments.get(position).getCommentsArray().get("id"));
				userInfo.setUsername(arrComments.get(position).getCommentsArray()
						.get("username"));
				userInfo.setProfile_picture(arrComments.get(position)
						.getCommentsArray().get("profile_picture"));
				userInfo.setFull_name(arrComments.get(position).getCommentsArray()
						.get("full_name"));

				if (Global.getInstance()._instagramUserInfo.get(arrComments
						.get(position).getCommentsArray().get("id").toString()) == null) {
					Global.getInstance()._instagramUserInfo.put(arrComments
							.get(position).getCommentsArray().get("id").toString(), userInfo);
				}
			}

		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Adapter over the comment list. A null list is replaced by an empty one, so getCount returns
	 * 0 instead of failing.
	 */
	private class InstagramUserCommentsAdapter extends BaseAdapter {
		private Activity _activity;
		private List<InstagramComments> _lstInstagramComments;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;

		public InstagramUserCommentsAdapter(Activity activity,
				List<InstagramComments> lstComments) {
			this._activity = activity;
			if (lstComments == null)
				this._lstInstagramComments = new ArrayList<InstagramComments>();
			else
				this._lstInstagramComments = lstComments;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The image loader is built on the application context rather than on the activity.
			imageLoader = new ImageLoader(activity.getApplicationContext());
		}

		@Override
		public int getCount() {
			return _lstInstagramComments.size() > 0 ? _lstInstagramComments
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return _lstInstagramComments.size() > 0 ? _lstInstagramComments
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View vi, ViewGroup parent) {
			// A recycled row is reused, and its three child views are overwritten for the new
			// position.
			if (vi == null)
				vi = inflater.inflate(
						R.layout.instagram_likes_list_row, null);
			TextView _tvUserName = (TextView) vi
					.findViewById(R.id.tvInstagramUserLikesName);
			TextView _tvUserComment = (TextView) vi
					.findViewById(R.id.tvInstagramUserLikesLabel);
			ImageView _imgThumb = (ImageView) vi
					.findViewById(R.id.imgLikesUserThumb);

			// A missing full_name or comment text makes toString throw here. The exception is only
			// printed, and the row keeps whatever it showed before.
			try {
				_tvUserName.setText(
						_lstInstagramComments.get(position).getCommentsArray()
								.get("full_name").toString().trim());
				_tvUserComment.setText(_lstInstagramComments.get(position)
						.getComment_text().toString().trim());

				imageLoader.DisplayImage(
						_lstInstagramComments.get(position).getCommentsArray()
								.get("profile_picture"), _imgThumb, false);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return vi;
		}

	}

	/**
	 * Runs the same setup as onCreate behind a progress dialog. Intent reading, view lookup and
	 * the cache read happen in doInBackground, then the adapter and listeners are bound in
	 * onPostExecute on the UI thread.
	 */
	private class LoadData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			prgDialog = new ProgressDialog(InstagramUserCommentsListActivity.this);
			prgDialog.setMessage("Please Wait..");
			prgDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			getIntentData();
			initComponents();
			getUserCommentsArray();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (prgDialog != null && prgDialog.isShowing()) {
				prgDialog.dismiss();
			}

			prepareViews();

			setActionListeners();
		}

	}

	/**
	 * Per-commenter record filled in getUserCommentsArray, with every field defaulting to an empty
	 * string until set.
	 */
	private class UserComments {
		String userId = "";
		String full_name = "";
		String profile_picture = "";
		String userName = "";

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getFull_name() {
			return full_name;
		}

		public void setFull_name(String full_name) {
			this.full_name = full_name;
		}

		public String getProfile_picture() {
			return profile_picture;
		}

		public void setProfile_picture(String profile_picture) {
			this.profile_picture = profile_picture;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

	}

}
