/*
 * Shows one Instagram post in detail: the photo, the poster's name and thumbnail, the caption, a
 * relative post time and formatted like and comment counts. onCreate runs a fixed sequence: intent
 * extras fill the string fields, views and image options are set up, prepareViews draws the data,
 * and click listeners are attached last. The counts and time are only filled in when Global's
 * photo map holds a non-empty list for the user id. Tapping a count fetches up to 20 likes or
 * comments on a background task, stores them on the InstagramPhotoData at Index in that shared
 * list, then opens the matching list screen; tapping the photo opens a video player or a slideshow
 * depending on the post type.
 */
package com.pelsalin.zuzapp.ayreshotels.instagram;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramPhotoDetailActivity extends Activity implements
		View.OnClickListener {
	private Button btnBack;
	private TextView screenTitle;
	/**
	 * Shared by both fetch tasks: each task's onPreExecute replaces it with a new dialog and its
	 * onPostExecute dismisses whatever the field then holds.
	 */
	private ProgressDialog prgDialog = null;
	private ImageLoader newImageLoader;
	private DisplayImageOptions options;

	private TextView tvUserName;
	private TextView tvUserComment;
	private TextView tvTimeAgo;
	private TextView tvInstaLikesCount;
	private TextView tvInstaLikesLabel;
	private TextView tvInstaCommentsCount;
	private TextView tvInstaCommentsLabel;
	private ImageView ivProfileThumb;
	private ImageView imgDetailPhoto;
	/**
	 * Key into Global's _instagramPhotos map; stays empty unless the intent carries a non-null
	 * "userid" extra.
	 */
	private String strUserId = "";
	private String strUserName = "";
	private String profile_picture = "";
	private String follows = "";
	private String followed_by = "";
	private String image = "";
	/**
	 * Post time as a string of seconds since the Unix epoch; prepareViews multiplies it by 1000 to
	 * get milliseconds.
	 */
	private String time = "";
	private String caption = "";
	/**
	 * Like and comment counts arrive as strings and are parsed as doubles both for display and for
	 * the click guards in onClick.
	 */
	private String likes = "";
	private String comments = "";
	/**
	 * Compared case-insensitively with "video" to choose between the video player and the
	 * slideshow.
	 */
	private String strPostType = "";
	private String strVideoURL = "";
	String selectedMediaId;
	/**
	 * Replaced by the list stored in Global for strUserId, so edits made to its entries by the
	 * fetch tasks land in the shared store.
	 */
	ArrayList<InstagramPhotoData> arrPhotoData = new ArrayList<InstagramPhotoData>();
	private String next_url = "";
	View mainLayoutView;
	Activity thisCurrentActivity;
	/**
	 * Position of this post in the user's photo list; defaults to 0 when the extra is absent and
	 * is forwarded to every screen opened from here.
	 */
	private int Index;
	public static boolean isFirstTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.instagram_photo_detail_screen);

		// When this activity is embedded in a parent activity, the parent becomes the context for
		// progress dialogs and for the fallback intents in the launch methods.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
		} else {
			thisCurrentActivity = this;
		}

		// Extras must be read before prepareViews, which displays them, and listeners are attached
		// last so no click can arrive before the views hold data.
		getIntentData();

		initComponents();

		prepareViews();

		setActionListeners();

	}

	private void getIntentData() {
		// Each extra is read only if present, so missing keys leave the field at its initial value
		// ("" for strings, 0 for Index).
		if (getIntent().hasExtra("Index")) {
			Index = getIntent().getIntExtra("Index", 0);
		}
		// A present but null "userid" is ignored so strUserId never becomes null before it is used
		// as a map key.
		if (getIntent().hasExtra("userid")
				&& getIntent().getStringExtra("userid") != null) {
			strUserId = getIntent().getStringExtra("userid");
		}

		if (getIntent().hasExtra("username")) {
			strUserName = getIntent().getStringExtra("username");
		}

		if (getIntent().hasExtra("profile_picture")) {
			profile_picture = getIntent().getStringExtra("profile_picture");
		}
		if (getIntent().hasExtra("follows")) {
			follows = getIntent().getStringExtra("follows");
		}
		if (getIntent().hasExtra("followed_by")) {
			followed_by = getIntent().getStringExtra("followed_by");
		}
		if (getIntent().hasExtra("image")) {
			image = getIntent().getStringExtra("image");
		}
		if (getIntent().hasExtra("likes")) {
			likes = getIntent().getStringExtra("likes");
		}
		if (getIntent().hasExtra("time")) {
			time = getIntent().getStringExtra("time");
		}
		if (getIntent().hasExtra("caption")) {
			caption = getIntent().getStringExtra("caption");
		}
		if (getIntent().hasExtra("comments")) {
			comments = getIntent().getStringExtra("comments");
		}
		if (getIntent().hasExtra("posttype")) {
			strPostType = getIntent().getStringExtra("posttype");
		}
		if (getIntent().hasExtra("videourl")) {
			strVideoURL = getIntent().getStringExtra("videourl");
		}
		if (getIntent().hasExtra("mediaid")) {
			selectedMediaId = getIntent().getStringExtra("mediaid");
		}

	}

	private void initComponents() {
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);
		// Empty URIs show the lock drawable and failed loads show the system error icon; images
		// are cached in memory and on disk and decoded as RGB_565, two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		btnBack = (Button) findViewById(R.id.btnBack);
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvUserComment = (TextView) findViewById(R.id.tvUserComment);
		tvTimeAgo = (TextView) findViewById(R.id.tvTimeAgo);
		tvInstaLikesCount = (TextView) findViewById(R.id.tvInstaLikesCount);
		tvInstaLikesLabel = (TextView) findViewById(R.id.tvInstaLikesLabel);
		tvInstaCommentsCount = (TextView) findViewById(R.id.tvInstaCommentsCount);
		tvInstaCommentsLabel = (TextView) findViewById(R.id.tvInstaCommentsLabel);
		ivProfileThumb = (ImageView) findViewById(R.id.ivProfileThumb);
		imgDetailPhoto = (ImageView) findViewById(R.id.imgDetailPhoto);
	}

	private void prepareViews() {
		tvUserName.setText(strUserName);
		screenTitle.setText(strUserName);
		// Image loading is skipped entirely if the singleton is not available.
		newImageLoader = ImageLoader.getInstance();

		if (newImageLoader != null) {
			final ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
			SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// The failure type picks the toast text, and the spinner is hidden on failure
					// just as on success.
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(InstagramPhotoDetailActivity.this, message,
							Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}

			};

			// Only the main photo gets the listener, so the spinner tracks that load alone; the
			// profile thumbnail loads with the same options but no callbacks.
			newImageLoader.displayImage(image, imgDetailPhoto, options,
					listener);
			newImageLoader.displayImage(profile_picture, ivProfileThumb,
					options);

		}

		// The counts, caption and time are shown only when the shared map holds a non-empty list
		// for this user; otherwise those views keep their layout defaults.
		arrPhotoData = Global.getInstance()._instagramPhotos.get(strUserId);

		if (arrPhotoData != null && arrPhotoData.size() > 0) {
			// The "#,###" pattern groups thousands, so a likes extra of "12345" is shown as
			// "12,345".
			Double doubleLikes = Double.parseDouble(likes);
			Double doubleComments = Double.parseDouble(comments);
			DecimalFormat formatter = new DecimalFormat("#,###");

			tvInstaLikesCount.setText("" + formatter.format(doubleLikes));
			tvInstaCommentsCount.setText("" + formatter.format(doubleComments));

			tvUserComment.setText(caption);

			// An empty time string leaves tvTimeAgo untouched; for example "1400000000" becomes
			// 1,400,000,000,000 ms before the relative format is computed.
			if (time.length() > 0) {
				Long timestamp = Long.valueOf(time);
				Date date = new Date(timestamp * 1000);
				String formattedTime = GetFormattedTime(date);
				tvTimeAgo.setText(formattedTime);
			}
		}
	}

	private void setActionListeners() {
		// The count and its label both route to onClick, where either one starts the same fetch.
		btnBack.setOnClickListener(this);
		tvInstaLikesCount.setOnClickListener(this);
		tvInstaLikesLabel.setOnClickListener(this);
		tvInstaCommentsCount.setOnClickListener(this);
		tvInstaCommentsLabel.setOnClickListener(this);
		imgDetailPhoto.setOnClickListener(this);
	}

	private class LoadData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			prgDialog = new ProgressDialog(InstagramPhotoDetailActivity.this);
			prgDialog.setMessage("Please Wait..");
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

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

	private class GetUserLikesFromMediaID extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The list is looked up again here, and the entry at Index is changed and written back
			// so the likes screen can find it under the same user id and Index.
			arrPhotoData = Global.getInstance()._instagramPhotos.get(strUserId);
			JSONObject likes = InstagramAPICalls.CallFunction(
					"https://api.instagram.com/v1/media/" + selectedMediaId
							+ "/likes?access_token=" + Global.instaAccessToken,
					"");
			ArrayList<HashMap<String, String>> lstLikes = new ArrayList<HashMap<String, String>>();
			InstagramPhotoData photoData = arrPhotoData.get(Index);
			if (likes.has("data")) {
				try {
					JSONArray likesArray = likes.getJSONArray("data");
					if (likesArray != null) {

						int count = 0;
						// At most the first 20 likes are kept: 35 returned entries give 20, 7 give
						// 7.
						if (likesArray.length() >= 20) {
							count = 20;
						} else {
							count = likesArray.length();
						}
						for (int j = 0; j < count; j++) {
							JSONObject likesObj = likesArray.getJSONObject(j);
							HashMap<String, String> likesMap = new HashMap<String, String>();

							likesMap.put("username",
									likesObj.getString("username"));
							likesMap.put("profile_picture",
									likesObj.getString("profile_picture"));
							likesMap.put("id", likesObj.getString("id"));
							likesMap.put("full_name",
									likesObj.getString("full_name"));

							lstLikes.add(likesMap);
						}
						// Both branches store a list, so an empty result still replaces any
						// earlier likes on the entry.
						photoData.setLikesArray(lstLikes);
					} else {
						photoData.setLikesArray(lstLikes);
					}
					arrPhotoData.set(Index, photoData);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (prgDialog != null && prgDialog.isShowing()) {
				prgDialog.dismiss();
			}
			// Runs on the UI thread after the dialog is dismissed and opens the likes screen
			// whether or not the response held a "data" array.
			launchInstagramLikesActivity();
		}
	}

	private class GetUserCommentsFromMediaID extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			arrPhotoData = Global.getInstance()._instagramPhotos.get(strUserId);
			// The entry at Index receives the parsed comments and is written back into the shared
			// list.
			InstagramPhotoData photoData = arrPhotoData.get(Index);
			JSONObject comments = InstagramAPICalls.CallFunction(
					"https://api.instagram.com/v1/media/" + selectedMediaId
							+ "/comments?access_token="
							+ Global.instaAccessToken, "");
			if (comments.has("data")) {
				try {
					JSONArray commentsArray = comments.getJSONArray("data");
					ArrayList<InstagramComments> lstCommentsArray = new ArrayList<InstagramComments>();
					// An empty or absent array stores an empty list rather than leaving earlier
					// comments in place.
					if (commentsArray != null && commentsArray.length() > 0) {

						int count = 0;
						if (commentsArray.length() >= 20) {
							count = 20;
						} else {
							count = commentsArray.length();
						}

						for (int c = 0; c < count; c++) {
							JSONObject commentsObject = commentsArray
									.getJSONObject(c);
							InstagramComments instagramComments = new InstagramComments();
							instagramComments
									.setComment_created_time(commentsObject
											.getString("created_time"));
							instagramComments.setComment_text(commentsObject
									.getString("text"));
							// A comment is added only when it has a "from" object, so the stored
							// list can be shorter than the 20-item cap.
							if (commentsObject.has("from")) {
								JSONObject fromObj = commentsObject
										.getJSONObject("from");
								if (fromObj != null) {
									HashMap<String, String> fromMap = new HashMap<String, String>();
									fromMap.put("username", fromObj
											.getString("username"));
									fromMap.put("profile_picture", fromObj
											.getString("profile_picture"));
									fromMap.put("id", fromObj.getString("id"));
									fromMap.put("full_name",
											fromObj.getString("full_name"));

									instagramComments.setCommentsArray(fromMap);
									lstCommentsArray.add(instagramComments);
								}
							}
						}
						photoData.setCommentsArray(lstCommentsArray);
					} else {
						photoData.setCommentsArray(lstCommentsArray);
					}
					arrPhotoData.set(Index, photoData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (prgDialog != null && prgDialog.isShowing()) {
				prgDialog.dismiss();
			}
			launchInstagramCommentsActivity();
		}
	}

	private void launchInstagramLikesActivity() {
		try {
			// The first attempt starts the screen from this activity; if that throws, the same
			// extras are sent with the parent context and request code 1.
			Intent instagramLikes = new Intent(this,
					InstagramLikesListActivity.class);
			instagramLikes.putExtra("Index", Index);
			instagramLikes.putExtra("username", strUserName);
			instagramLikes.putExtra("userid", strUserId);
			startActivity(instagramLikes);
		} catch (Exception e) {

			Intent instagramLikes = new Intent(thisCurrentActivity,
					InstagramLikesListActivity.class);
			instagramLikes.putExtra("Index", Index);
			instagramLikes.putExtra("username", strUserName);
			instagramLikes.putExtra("userid", strUserId);
			startActivityForResult(instagramLikes, 1);
		}

	}

	/**
	 * Mirrors launchInstagramLikesActivity, with the comments screen and request code 2 in the
	 * fallback.
	 */
	private void launchInstagramCommentsActivity() {
		try {
			Intent instagramComments = new Intent(this,
					InstagramUserCommentsListActivity.class);
			instagramComments.putExtra("Index", Index);
			instagramComments.putExtra("userid", strUserId);
			instagramComments.putExtra("username", strUserName);
			startActivity(instagramComments);
		} catch (Exception e) {
			Intent instagramComments = new Intent(thisCurrentActivity,
					InstagramUserCommentsListActivity.class);
			instagramComments.putExtra("Index", Index);
			instagramComments.putExtra("userid", strUserId);
			instagramComments.putExtra("username", strUserName);
			startActivityForResult(instagramComments, 2);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.imgDetailPhoto:

			try {
				Intent instaDetail;

				// A video post passes its URL and title; any other type opens the slideshow at
				// Index for the same user.
				if (strPostType.equalsIgnoreCase("video")) {
					instaDetail = new Intent(this,
							InstagramVideoPlayerActivity.class);
					instaDetail.putExtra("screenTitle", strUserName);
					instaDetail.putExtra("videoURL", strVideoURL);

				} else {
					instaDetail = new Intent(this,
							InstagramPhotoSlideShowActivity.class);
					instaDetail.putExtra("Index", Index);
					instaDetail.putExtra("username", strUserName);
					instaDetail.putExtra("userid", strUserId);
				}
				startActivity(instaDetail);

			} catch (Exception e) {
				Intent instaDetail;

				if (strPostType.equalsIgnoreCase("video")) {
					instaDetail = new Intent(thisCurrentActivity,
							InstagramVideoPlayerActivity.class);
					instaDetail.putExtra("screenTitle", strUserName);
					instaDetail.putExtra("videoURL", strVideoURL);

				} else {
					instaDetail = new Intent(thisCurrentActivity,
							InstagramPhotoSlideShowActivity.class);
					instaDetail.putExtra("Index", Index);
					instaDetail.putExtra("username", strUserName);
					instaDetail.putExtra("userid", strUserId);
				}
				startActivity(instaDetail);

			}
			break;
		case R.id.tvInstaLikesCount:
			// A count of zero opens nothing, so no network call or progress dialog appears for
			// posts without likes.
			if (Double.parseDouble(likes) > 0) {
				new GetUserLikesFromMediaID().execute();
			}

			break;
		case R.id.tvInstaLikesLabel:
			if (Double.parseDouble(likes) > 0) {
				new GetUserLikesFromMediaID().execute();
			}

			break;
		case R.id.tvInstaCommentsCount:
			// The same zero guard applies to comments.
			if (Double.parseDouble(comments) > 0) {
				new GetUserCommentsFromMediaID().execute();
			}
			break;
		case R.id.tvInstaCommentsLabel:
			if (Double.parseDouble(comments) > 0) {
				new GetUserCommentsFromMediaID().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Short "time ago" format for the given date.
	 */
	private String GetFormattedTime(Date _tweetDate) {
		String result = "";

		try {
			// A positive difference means the date is in the past; zero or negative yields the
			// empty string.
			long difference = new java.util.Date().getTime()
					- _tweetDate.getTime();
			// The difference is split into whole days, the remaining hours, then the remaining
			// minutes.
			int days = (int) (difference / (1000 * 60 * 60 * 24));
			int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
			int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

			// Only the largest non-zero unit is reported: 3,900,000 ms gives 0 days, 1 hour and 5
			// minutes, so the result is "1 hours ago"; 45,000 ms gives "45 seconds ago".
			result = days > 0 ? days + " days ago"
					: hours > 0 ? hours + " hours ago" : min > 0 ? min
							+ " minutes ago"
							: difference > 0 ? (TimeUnit.MILLISECONDS
									.toSeconds(difference) + " seconds ago")
									: "";

		} catch (Exception ex) {

		}

		return result;
	}
}
