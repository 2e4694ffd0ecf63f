/*
 * Shows the users who liked one cached photo and lets the user open a liker's profile. onCreate
 * reads the "Index", "username" and "userid" extras, binds the views, turns the likes maps of
 * photo Index in Global's cached photos for userid into UserLikes records, and then hands them to
 * a list adapter. If there are no likers, a "Data not available" toast appears instead. Tapping a
 * row starts a background thread that fetches that liker's info and caches it in Global, then
 * opens InstagramMainActivity with the liker's fields as extras.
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
import android.widget.Toast;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramLikesListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btnBack;
	private TextView tvScreenTitle;
	private ListView lvInstagramLikes;
	private ProgressDialog prgDialog;
	private InstagramUserLikesAdapter adapter;
	private int Index = 0;
	Activity thisCurrentActivity;
	ArrayList<InstagramPhotoData> arrPhotoData = new ArrayList<InstagramPhotoData>();
	List<UserLikes> lstUserLikes;
	View mainLayoutView;
	private String username = "";
	private String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instagram_likes_list_screen);
		
		// When this activity is hosted inside a parent activity, the parent is used as the context
		// for toasts, the adapter, the image loader and the background image.
		if (getParent() != null)
			thisCurrentActivity = getParent();
		else
			thisCurrentActivity = this;
		
		// Order matters: getIntentData must set Index and userid before getUserLikesArray reads
		// them. initComponents must bind the views before setActionListeners and prepareViews use
		// them.
		getIntentData();
		initComponents();
		setActionListeners();
		getUserLikesArray();
		prepareViews();
	}

	private void getUserLikesArray() {
		// If no photos are cached for userid, lstUserLikes stays null, and the adapter later turns
		// that into an empty list. Index must be a valid position in the cached list; it is not
		// bounded here.
		arrPhotoData = Global.getInstance()._instagramPhotos.get(userid);
		if(arrPhotoData != null && arrPhotoData.size()>0){
			ArrayList<String> arrPhotoID=new ArrayList<String>();
			lstUserLikes=new ArrayList<UserLikes>();
			// Each map is one liker keyed by full_name, id, profile_picture and username. A
			// missing key stores null, replacing the field's empty-string default.
			ArrayList<HashMap<String, String>> likesMaps=arrPhotoData.get(Index).getLikesArray();
			if(likesMaps != null && likesMaps.size()>0){
				for(int i=0;i<likesMaps.size();i++){
					UserLikes userLikes=new UserLikes();
					userLikes.setFull_name(likesMaps.get(i).get("full_name"));
					userLikes.setId(likesMaps.get(i).get("id"));
					userLikes.setProfile_picture(likesMaps.get(i).get("profile_picture"));
					userLikes.setUsername(likesMaps.get(i).get("username"));
					lstUserLikes.add(userLikes);
				}
			}
		}
	}

	private void getIntentData() {
		// Missing extras leave the defaults: Index 0, and empty username and userid.
		if (getIntent().hasExtra("Index"))
			Index = getIntent().getIntExtra("Index", 0);

		if (getIntent().hasExtra("username"))
			username = getIntent().getStringExtra("username");

		if (getIntent().hasExtra("userid"))
			userid = getIntent().getStringExtra("userid");
	}

	private void initComponents() {
		tvScreenTitle = (TextView) findViewById(R.id.screenTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		lvInstagramLikes = (ListView) findViewById(R.id.lvInstagramLikes);
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
	}

	private void prepareViews() {
		tvScreenTitle.setText(username);
		adapter = new InstagramUserLikesAdapter(thisCurrentActivity, lstUserLikes);
		// The adapter cannot be null after construction, so only isEmpty decides. With zero
		// likers, no adapter is set and the toast is shown.
		if (adapter != null && !adapter.isEmpty())
			lvInstagramLikes.setAdapter(adapter);
		else
			Toast.makeText(thisCurrentActivity, "Data not available", Toast.LENGTH_LONG).show();
	}

	private void setActionListeners() {
		btnBack.setOnClickListener(this);
		lvInstagramLikes.setOnItemClickListener(this);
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
	 * The adapter backs one row per liker, showing the full name and the profile picture loaded
	 * through ImageLoader. A null list is replaced by an empty one, so getCount returns 0 rather
	 * than throwing.
	 */
	private class InstagramUserLikesAdapter extends BaseAdapter {
		private Activity _activity;
		private LayoutInflater inflater = null;
		private List<UserLikes> _lstUserLikes;
		public ImageLoader imageLoader;

		public InstagramUserLikesAdapter(Activity activity, List<UserLikes> lstLikes) {
			_activity = activity;
			if (lstLikes == null)
				_lstUserLikes = new ArrayList<UserLikes>();
			else
				_lstUserLikes = lstLikes;

			inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(activity.getApplicationContext());
		}

		@Override
		public int getCount() {
			return _lstUserLikes.size() > 0 ? _lstUserLikes.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is empty; otherwise position must be within the list.
			return _lstUserLikes.size() > 0 ? _lstUserLikes.get(position) : null;
		}

		@Override
		public long getItemId(int id) {
			// The row id is simply the position.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;

			// A recycled row is reused as is, and a new row is inflated only when none is passed
			// in.
			if (convertView == null)
				vi = inflater.inflate(R.layout.instagram_likes_list_row, null);

			TextView _tvUserName = (TextView) vi.findViewById(R.id.tvInstagramUserLikesName);
			ImageView _imgThumb = (ImageView) vi.findViewById(R.id.imgLikesUserThumb);

			// If the liker's full name is null, toString throws before the image is set. The catch
			// only logs it, so a recycled row keeps its previous name and picture.
			try {
				_tvUserName.setText(_lstUserLikes.get(position).getFull_name().toString());
				imageLoader.DisplayImage(_lstUserLikes.get(position).getProfile_picture(), _imgThumb, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}

	/**
	 * Holds one liker. Fields start as empty strings, but the setters accept the nulls that
	 * missing map keys produce.
	 */
	private class UserLikes {
		
		String username = "";
		String full_name = "";
		String profile_picture = "";
		String id = "";
		

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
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

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

	}
	/**
	 * Shows a "Please Wait.." dialog, does no background work, then dismisses the dialog and
	 * rebuilds the list through prepareViews.
	 */
	private class GetLikesArray extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			prgDialog = new ProgressDialog(InstagramLikesListActivity.this);
			prgDialog.setMessage("Please Wait..");
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			if (prgDialog != null && prgDialog.isShowing())
				prgDialog.dismiss();

			prepareViews();
		}
	}
	/**
	 * Holds the latest user-info response written by the setUserInfo thread. It is an instance
	 * field, so it keeps its value across taps.
	 */
	private JSONObject object;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			setUserInfo(position);
			Intent GoToMainScreen=new Intent(InstagramLikesListActivity.this,InstagramMainActivity.class);
			GoToMainScreen.putExtra("UserName",lstUserLikes.get(position).getUsername().toString().trim());
			GoToMainScreen.putExtra("UserId",lstUserLikes.get(position).getId().toString().trim());
			GoToMainScreen.putExtra("ProfilePicture",lstUserLikes.get(position).getProfile_picture().toString().trim());
			GoToMainScreen.putExtra("FullName", lstUserLikes.get(position).getFull_name().toString().trim());
			GoToMainScreen.putExtra("isFromLikeComment", "true");
			startActivity(GoToMainScreen);
		}catch(Exception exp){
			setUserInfo(position);
			Intent GoToMainScreen=new Intent(thisCurrentActivity,InstagramMainActivity.class);
			GoToMainScreen.putExtra("UserName",lstUserLikes.get(position).getUsername().toString().trim());
			GoToMainScreen.putExtra("UserId",lstUserLikes.get(position).getId().toString().trim());
			GoToMainScreen.putExtra("ProfilePicture",lstUserLikes.get(position).getProfile_picture().toString().trim());
			GoToMainScreen.putExtra("FullName", lstUserLikes.get(position).getFull_name().toString().trim());
			GoToMainScreen.putExtra("isFromLikeComment", "true");
				
			startActivityForResult(GoToMainScreen,1);				
			
		}
		
	}
	/**
	 * Caches an InstagramUserInfo in Global for the liker at position, keyed by the liker id. The
	 * record is built on the worker thread once the liker's info has arrived.
	 */
	private void setUserInfo(final int position) {
		// The fetch runs on a new thread because Android forbids network calls on the main thread.
		// setUserInfo returns as soon as the thread starts.
		Thread thread = new Thread(new Runnable() {			
			@Override
			public void run() {
				try {	
					// The URL is strGetUserInfoUrl, then the liker id, then "?access_token=" and
					// the token. On failure the error is logged, and a record is still built from
					// the list fields.
					object = InstagramAPICalls.CallFunction(Global.strGetUserInfoUrl+lstUserLikes.get(position).getId()+"?access_token="+Global.instaAccessToken, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				InstagramUserInfo userInfo=new InstagramUserInfo();
				// Follows, media and followed_by are filled only when this liker's response has
				// data with counts; otherwise they keep their defaults.
				if(object != null && object.length()>0){
					try {
						JSONObject data=object.getJSONObject("data");
						if(data != null && data.length()>0){
							if(data.has("counts")){
								JSONObject counts=data.getJSONObject("counts");
								// getString throws if a count key is missing, and the catch
								// abandons the remaining counts. For example, if "media" is
								// absent, follows is set but media and followed_by keep their
								// defaults.
								userInfo.setFollows(counts.getString("follows"));
								userInfo.setMedia(counts.getString("media"));
								userInfo.setFollowed_by(counts.getString("followed_by"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				userInfo.setId(lstUserLikes.get(position).getId().toString().trim());
				userInfo.setUsername(lstUserLikes.get(position).getUsername().toString().trim());
				userInfo.setProfile_picture(lstUserLikes.get(position).getProfile_picture().toString().trim());
				userInfo.setFull_name(lstUserLikes.get(position).getFull_name().toString().trim());
				// Only the first record per liker id is stored, so later taps on the same liker do
				// not refresh its counts. The lookup key is the untrimmed id, while the stored
				// record's id is trimmed.
				if(Global.getInstance()._instagramUserInfo.get(lstUserLikes.get(position).getId().toString()) == null)
					Global.getInstance()._instagramUserInfo.put(lstUserLikes.get(position).getId().toString(), userInfo);
			}
		});
		thread.start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
