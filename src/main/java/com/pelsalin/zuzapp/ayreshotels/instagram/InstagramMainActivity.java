/*
 * onCreate sets up the views, reads which user to show, then starts GetInstagramPosts. That task's
 * worker thread runs getInstagramPosts, which finds the user id, fetches the counts and parses the
 * recent posts. onPostExecute then fills the header and the grid through prepareViews. strUserId,
 * userInfo and arrPhotoData are written on the worker thread and read on the main thread only
 * after the task ends. onItemClick can run only once prepareViews has set the grid's adapter.
 */
package com.pelsalin.zuzapp.ayreshotels.instagram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;
import com.pelsalin.zuzapp.customviews.ExpandableHeightGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An Instagram user's header (picture, name, counts) and a grid of the user's recent posts. The
 * user is the tab's UserName, or the one tapped in a likes or comments list (UserId, UserName and
 * isFromLikeComment "true"). The posts go into Global._instagramPhotos under the user id, where
 * the detail, likes, comments and slideshow screens look them up.
 */
public class InstagramMainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btnBack;
	private TextView screenTitle, tvUserName, tvPostsCount, tvFollowersCount, tvFollowingCount;
	private ImageView ivProfileThumb;
	private ExpandableHeightGridView MyGridView;
	private ProgressDialog prgDialog = null;
	private ImageLoader newImageLoader;
	private DisplayImageOptions options;
	View mainLayoutView;
	Activity thisCurrentActivity;

	private String strUserName = "";
	private String strUserId = "";
	private String strTitle = "";
	private InstagramUserInfo userInfo;
	ArrayList<InstagramPhotoData> arrPhotoData = new ArrayList<InstagramPhotoData>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instagram_main_screen);

		btnBack = (Button) findViewById(R.id.btnBack);
		if (getParent() != null) {
			// Inside a parent, the progress dialog, toasts, image loader setup and intents below
			// all use the parent as their context.
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}

		// The order matters: getIntentData sets strTitle before initComponents shows it, and both
		// run before the task reads strUserId and strUserName.
		getIntentData();
		initComponents();
		new GetInstagramPosts().execute();
	}

	private void getIntentData() {
		// An id is given here, so the user search is skipped. The cached userInfo may be null, and
		// then the worker fetches it.
		if ("true".equals(getIntent().getStringExtra("isFromLikeComment"))) {
			strUserId = getIntent().getStringExtra("UserId");
			strUserName = getIntent().getStringExtra("UserName");
			strTitle = strUserName;
			userInfo = Global.getInstance()._instagramUserInfo.get(strUserId);
		} else {
			// Only a name is known here: strUserId stays "", so the worker searches for it. On
			// failure the name stays "", and the search finds no exact match.
			try {
				JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(Integer.parseInt(getIntent().getStringExtra("tabIndex"))).getTabData());
				strUserName = tabData.getString("UserName");
				strTitle = tabData.getString("TabScreenTitle");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initComponents() {
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		screenTitle.setText(strTitle);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvPostsCount = (TextView) findViewById(R.id.tvPostsCount);
		tvFollowersCount = (TextView) findViewById(R.id.tvFollowersCount);
		tvFollowingCount = (TextView) findViewById(R.id.tvFollowingCount);
		ivProfileThumb = (ImageView) findViewById(R.id.ivProfileThumb);
		MyGridView = (ExpandableHeightGridView) findViewById(R.id.MyGridView);
		MyGridView.setExpanded(true);
		MyGridView.setOnItemClickListener(this);
		btnBack.setOnClickListener(this);

		newImageLoader = ImageLoader.getInstance();
		newImageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));
		// An empty URI shows b_lock and a failed load shows the system error icon. RGB_565 stores
		// 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Runs on the worker thread: the id of the user name (when not given), the user's counts (when
	 * not cached with them) and the recent posts.
	 */
	private void getInstagramPosts() {
		try {
			if (strUserId == null || strUserId.length() == 0) {
				// Search results are kept only on an exact, case-insensitive username match. If
				// several match, the last one wins; none leaves the id empty.
				JSONArray found = InstagramAPICalls.CallFunction("https://api.instagram.com/v1/users/search?q=" + strUserName
						+ "&access_token=" + Global.instaAccessToken, "").optJSONArray("data");
				for (int i = 0; found != null && i < found.length(); i++) {
					if (found.getJSONObject(i).getString("username").equalsIgnoreCase(strUserName)) {
						strUserId = found.getJSONObject(i).getString("id");
					}
				}
			}
			// Without an id nothing else is fetched, arrPhotoData stays empty, and prepareViews
			// shows the "Data not available" toast.
			if (strUserId == null || strUserId.length() == 0) {
				return;
			}

			// An empty media count marks cached info that lacks counts; such info is fetched again
			// and replaces the cache entry.
			if (userInfo == null || userInfo.getMedia().length() == 0) {
				JSONObject data = InstagramAPICalls.CallFunction(Global.strGetUserInfoUrl + strUserId + "?access_token="
						+ Global.instaAccessToken, "").getJSONObject("data");
				userInfo = new InstagramUserInfo();
				userInfo.setId(data.getString("id"));
				userInfo.setUsername(data.getString("username"));
				userInfo.setFull_name(data.getString("full_name"));
				userInfo.setProfile_picture(data.getString("profile_picture"));
				userInfo.setMedia(data.getJSONObject("counts").getString("media"));
				userInfo.setFollows(data.getJSONObject("counts").getString("follows"));
				userInfo.setFollowed_by(data.getJSONObject("counts").getString("followed_by"));
				Global.getInstance()._instagramUserInfo.put(strUserId, userInfo);
			}

			JSONArray posts = InstagramAPICalls.CallFunction(Global.strGetUserInfoUrl + strUserId + "/media/recent?access_token="
					+ Global.instaAccessToken, "").getJSONArray("data");
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
			// If parsing throws partway through, arrPhotoData keeps the posts read so far, but
			// _instagramPhotos is not updated.
			arrPhotoData = new ArrayList<InstagramPhotoData>();
			for (int i = 0; i < posts.length(); i++) {
				JSONObject post = posts.getJSONObject(i);
				JSONObject images = post.getJSONObject("images");
				InstagramPhotoData photoData = new InstagramPhotoData();
				photoData.setMediaId(post.getString("id"));
				photoData.postType = post.getString("type");
				// Only posts with a videos object get a videoURL; others keep their default.
				if (post.has("videos")) {
					photoData.videoURL = post.getJSONObject("videos").getJSONObject("standard_resolution").getString("url");
				}
				photoData.setThumbUrl(images.getJSONObject("thumbnail").getString("url"));
				photoData.setLow_resolution(images.getJSONObject("low_resolution").getString("url"));
				photoData.setStandard_resolution(images.getJSONObject("standard_resolution").getString("url"));
				photoData.setCreated_time(post.getString("created_time"));
				// created_time is in epoch seconds; times 1000 gives the milliseconds Date
				// expects, shown as day, short month and year.
				photoData.setFormatted_date_time(dateFormat.format(new Date(post.getLong("created_time") * 1000)));
				// A post without a caption has "caption": null
				JSONObject caption = post.optJSONObject("caption");
				photoData.setCaption_text(caption == null ? "" : caption.getString("text"));
				photoData.setLikes_count(post.getJSONObject("likes").getString("count"));
				photoData.setComments_count(post.getJSONObject("comments").getString("count"));
				arrPhotoData.add(photoData);
			}
			Global.getInstance()._instagramPhotos.put(strUserId, arrPhotoData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void prepareViews() {
		if (userInfo != null) {
			tvUserName.setText(userInfo.getFull_name());
			tvPostsCount.setText(userInfo.getMedia() + " posts");
			tvFollowersCount.setText(userInfo.getFollowed_by() + " followers");
			tvFollowingCount.setText(userInfo.getFollows() + " following");
			// The header is filled only when userInfo was found or fetched; the grid is set up
			// either way.
			newImageLoader.displayImage(userInfo.getProfile_picture(), ivProfileThumb, options);
		}
		MyGridView.setAdapter(new InstagramGridAdapter());
		if (arrPhotoData.size() == 0) {
			Toast.makeText(thisCurrentActivity, "Data not available", Toast.LENGTH_LONG).show();
		}
	}

	private class GetInstagramPosts extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so the screen waits until onPostExecute dismisses it.
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setCancelable(false);
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			getInstagramPosts();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (prgDialog != null && prgDialog.isShowing()) {
				prgDialog.dismiss();
			}
			prepareViews();
		}
	}

	private class InstagramGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrPhotoData.size();
		}

		@Override
		public Object getItem(int position) {
			return arrPhotoData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, and the displayImage call below points it at this
			// position's thumbnail.
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.grid_item, null);
			}
			newImageLoader.displayImage(arrPhotoData.get(position).getThumbUrl(), (ImageView) view.findViewById(R.id.grid_item_image), options);
			return view;
		}
	}

	/**
	 * Opens the post with the extras the detail screen reads; its counts and time are numbers as
	 * text, the time in epoch seconds.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InstagramPhotoData photoData = arrPhotoData.get(position);
		Intent intent = new Intent(thisCurrentActivity, InstagramPhotoDetailActivity.class);
		// Index is the position in arrPhotoData, which is the order of the list stored under
		// userid in _instagramPhotos, where the slideshow looks posts up.
		intent.putExtra("Index", position);
		intent.putExtra("userid", strUserId);
		intent.putExtra("username", userInfo.getUsername());
		intent.putExtra("profile_picture", userInfo.getProfile_picture());
		intent.putExtra("follows", userInfo.getFollows());
		intent.putExtra("followed_by", userInfo.getFollowed_by());
		intent.putExtra("image", photoData.getStandard_resolution());
		intent.putExtra("likes", photoData.getLikes_count());
		intent.putExtra("time", photoData.getCreated_time());
		intent.putExtra("caption", photoData.getCaption_text());
		intent.putExtra("comments", photoData.getComments_count());
		intent.putExtra("posttype", photoData.postType);
		intent.putExtra("videourl", photoData.videoURL);
		intent.putExtra("mediaid", photoData.getMediaId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
}
