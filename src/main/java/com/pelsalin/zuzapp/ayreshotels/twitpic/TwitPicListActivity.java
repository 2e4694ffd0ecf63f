/*
 * Shows a TwitPic user's photos in a list, with a header for the user's name and photo count and a
 * footer button that loads another page. onStart reads the username from this tab's JSON in
 * Global's app data. GetUserInfoFromUserName then either reuses Global's cache (username to id, id
 * to user info) or fetches the profile on a worker thread, and prepareViews builds header, footer
 * and adapter on the UI thread. GetMoreTwitPicFeeds fetches the next page the same way and
 * rebuilds the adapter. Tapping a row opens the slide show with the row's index, the user id and
 * the full name.
 */
package com.pelsalin.zuzapp.ayreshotels.twitpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwitPicListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private ListView lvTwitPic;
	private TwitPicListAdapter adapter;
	private TextView screenTitle;
	private ImageButton refreshImageView;
	private Button btnBack;
	View mainLayoutView, header, footer;
	private ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * The context for dialogs, the adapter, the image loader and intents: the tab host when there
	 * is one, else this activity.
	 */
	Activity thisCurrentActivity;
	private ProgressDialog prgDialog = null;
	public String strTwitPic = "";
	public String strUserName = "";
	public String strUserId = "";
	public TwitPicUserInfo twitPicUserInfo = null;
	/**
	 * Replaced on the worker thread by the fetch, and read on the UI thread by prepareViews and
	 * the load-more task.
	 */
	ArrayList<TwitPicImages> images = new ArrayList<TwitPicImages>();
	/**
	 * Next page number to request; page 1 is fetched without a page parameter and starts a new
	 * list.
	 */
	int _currentPage = 1;
	/**
	 * Page size used to turn a cached list's length back into a page number.
	 */
	public int FeedCountPerPage = 20;
	public int GetFeedCountPerRequest = 20;
	int currentPosition = 0;
	/**
	 * Set by the footer button so the next fetch runs even for a cached user; cleared by that
	 * fetch.
	 */
	private boolean isLoadMoreRequested = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twit_pic_list_screen);
		
		btnBack = (Button) findViewById(R.id.btnBack);
		
		// The back button is hidden only when the host is exactly AppMainTabActivity, not a
		// subclass of it.
		if (this.getParent() != null) {
			thisCurrentActivity = this.getParent();
			if(this.getParent().getClass().equals(AppMainTabActivity.class)){
				btnBack.setVisibility(View.GONE);
			}
			
		}else{
			thisCurrentActivity = this;
		}
		
		// Unless the application_type string is "tabview", the back button gets the home drawable;
		// setBackground needs API 16, hence the NewApi suppression.
		if (!(this.getResources().getString(R.string.application_type).equals("tabview"))) {
			btnBack.setBackground(this.getResources().getDrawable(R.drawable.btn_home));
		}

		// initComponents must run first, since setActionListeners uses the list and refresh views
		// it finds.
		initComponents();
		
		setActionListeners();
	}

	/**
	 * Reads this tab's JSON from Global by the tabIndex extra, keeps it in strTwitPic and sets the
	 * screen title. It then accepts UserName only if it is non-empty and not "0". When the extras
	 * are missing or unusable, strTwitPic keeps its earlier value, so a refresh still finds the
	 * user read before. With no earlier value the parse fails and false is returned.
	 */
	private boolean isUserNameAvailable() {
		boolean returnValue = false;
		
		try {
			Bundle extras;
			extras = this.getIntent().getExtras();
			if (extras != null) {
				// tabIndex arrives as a string; a missing or non-numeric value makes parseInt
				// throw, which the catch below absorbs.
				int index = Integer.parseInt(extras.getString("tabIndex"));
				
				if (index >= 0) {
					JSONObject obj = new JSONObject(Global.getInstance()._appData.get(index).getTabData());
					strTwitPic = obj.toString();
					
					TextView title = (TextView) findViewById(R.id.screenTitle);
					title.setText(obj.getString("TabScreenTitle"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject obj = new JSONObject(strTwitPic);
			if (obj.has("UserName") && obj.getString("UserName") != null) {
				strUserName = obj.getString("UserName");
				if (strUserName != null && strUserName.length() != 0 && !strUserName.equals("0")) {
					System.out.println("Username : " + strUserName);
					returnValue = true;
				}else{
					returnValue = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return returnValue;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start and on refresh; a cached user is shown again from Global without a
		// request.
		if (isUserNameAvailable()) {
			new GetUserInfoFromUserName().execute();
		}else{
			Toast.makeText(this, "Invalid Username", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cache lookup: username to id, then id to info. On a hit, images is replaced with the cached
	 * list, and _currentPage moves past the pages it holds, so "load more" asks for the next one.
	 */
	private boolean isUserIDAvailable() {
		boolean returnValue = false;
		
		if (Global.getInstance()._TwitPicUserName != null && Global.getInstance()._TwitPicUserName.containsKey(strUserName)) {
			strUserId = Global.getInstance()._TwitPicUserName.get(strUserName);
			twitPicUserInfo = Global.getInstance()._TwitPicUserInfoMap.get(strUserId);
			images = twitPicUserInfo.getLstTwitPicImages();
			// Rounds up to whole pages and adds one: 40 cached images give (40+19)/20+1 = 3, 41
			// give 4, and an empty list gives 1, so the next fetch starts over at page 1.
			_currentPage = (images.size() + FeedCountPerPage - 1) / FeedCountPerPage + 1;
			returnValue = true;
		}
		
		return returnValue;
	}
	/**
	 * Runs on the AsyncTask worker thread. It fetches only when the user is not cached, or when
	 * isLoadMoreRequested was set by "load more". _currentPage is incremented after every request: page 1
	 * starts a new images list, and later pages append to a copy of it, leaving the list the
	 * screen shows untouched until the next adapter is set.
	 */
	private void getUserInfoOfTwitPicUser(){
		
		// isUserIDAvailable runs even when load more is set, so on a cache hit images and
		// _currentPage are first reset from the cache, and the request asks for the page after it.
		if (!isUserIDAvailable() || isLoadMoreRequested) {
			// Cleared before the request, so for a cached user a failed fetch is not repeated
			// until the button is pressed again.
			isLoadMoreRequested = false;
			
			try {
				JSONObject jsonObject;
				if(_currentPage == 1){
					// The username is appended to the query as is, apart from the few characters
					// CallFunction escapes.
					jsonObject = TwitPicAPICalls.CallFunction("http://api.twitpic.com/2/users/show.json?username=", strUserName);

					images = new ArrayList<TwitPicImages>();
					_currentPage = _currentPage + 1;
				}else{
					jsonObject = TwitPicAPICalls.CallFunction("http://api.twitpic.com/2/users/show.json?username=", strUserName + "&page=" + _currentPage);
					images = new ArrayList<TwitPicImages>(images);
					_currentPage = _currentPage + 1;
				}
				
				// A new info object replaces the old one on every fetch; fields missing from the
				// latest response are not carried over.
				twitPicUserInfo = new TwitPicUserInfo();

				// CallFunction returns an empty object on failure, so this block still runs: no
				// fields are set, and the images list as reset above is stored under whatever
				// strUserId already holds.
				if (jsonObject != null && jsonObject != JSONObject.NULL) {

					if (jsonObject.has("id") && jsonObject.get("id") != JSONObject.NULL) {
						twitPicUserInfo.setId(jsonObject.getString("id"));
						strUserId = twitPicUserInfo.getId().toString().trim();
						// The username-to-id entry is written only when the response has an id,
						// and it is what isUserIDAvailable checks first.
						Global.getInstance()._TwitPicUserName.put(strUserName, strUserId);
					}
					
					if (jsonObject.has("twitter_id") && jsonObject.get("twitter_id") != JSONObject.NULL) {
						twitPicUserInfo.setTwitter_id(jsonObject.getString("twitter_id"));
					}
					
					if (jsonObject.has("username") && jsonObject.get("username") != JSONObject.NULL) {
						twitPicUserInfo.setUsername(jsonObject.getString("username"));
					}
					
					if (jsonObject.has("name") && jsonObject.get("name") != JSONObject.NULL) {
						twitPicUserInfo.setFull_name(jsonObject.getString("name"));
					}
					
					if (jsonObject.has("photo_count") && jsonObject.get("photo_count") != JSONObject.NULL) {
						twitPicUserInfo.setPhoto_count(jsonObject.getString("photo_count"));
					}
					
					
					
					if (jsonObject.has("images") && jsonObject.get("images") != JSONObject.NULL) {
						
						JSONArray arrImages = jsonObject.getJSONArray("images");
						
						if (arrImages != null) {
							for (int i = 0; i < arrImages.length(); i++) {
								JSONObject imgObj = arrImages.getJSONObject(i);
								if (imgObj != null && imgObj != JSONObject.NULL) {
									TwitPicImages picImages = new TwitPicImages();

									if (imgObj.has("id") && imgObj != JSONObject.NULL) {
										picImages.setId(imgObj.getString("id"));
									}
									
									
									if (imgObj.has("short_id") && imgObj.get("short_id") != JSONObject.NULL) {
										picImages.setShort_id(imgObj.getString("short_id"));
										// Both URLs are built from short_id alone; an entry
										// without one keeps empty URLs.
										picImages.setThumb_url("http://twitpic.com/show/thumb/"+picImages.getShort_id());
										picImages.setLargef_url("http://twitpic.com/show/large/"+picImages.getShort_id());
									}
									
									
									if (imgObj.has("message") && imgObj.get("message") != JSONObject.NULL) {
										picImages.setMessage(imgObj.getString("message"));
									}
									
									
									if (imgObj.has("timestamp") && imgObj.get("timestamp") != JSONObject.NULL) {
										picImages.setTimestamp(imgObj.getString("timestamp"));
									}
									
									
									if (imgObj.has("number_of_comments") && imgObj.get("number_of_comments") != JSONObject.NULL) {
										picImages.setNumber_of_comments(imgObj.getString("number_of_comments"));
									}
									
									// Every non-null array entry is added, even one with none of
									// these fields.
									images.add(picImages);
								}
							}
						}
						
					}
					
					
					// Storing the list under the id lets a later onStart, such as a refresh, show
					// these photos without a request.
					twitPicUserInfo.setLstTwitPicImages(images);
					Global.getInstance()._TwitPicUserInfoMap.put(strUserId, twitPicUserInfo);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Finds the list and refresh views, and sets up the shared ImageLoader singleton with its
	 * default configuration for the host context.
	 */
	private void initComponents() {
		
		lvTwitPic = (ListView) findViewById(R.id.lvTwitPic);
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		screenTitle = (TextView) findViewById(R.id.screenTitle);
		refreshImageView = (ImageButton) findViewById(R.id.refreshImageView);
		
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));
		// Row images are cached in memory and on disk and decoded with power-of-two subsampling
		// into RGB_565, 2 bytes per pixel. b_lock is shown for an empty URL and a system error
		// icon when loading fails.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	/**
	 * Runs on the UI thread after each lookup; the old header and footer are removed first so
	 * repeated refreshes don't stack them. It reads twitPicUserInfo, so it must follow a lookup.
	 */
	private void prepareViews(){
		if(header != null){
			lvTwitPic.removeHeaderView(header);
		}
		if(footer != null){
			lvTwitPic.removeFooterView(footer);
		}
		header = getLayoutInflater().inflate(R.layout.twit_pic_list_header, null);
		footer = getLayoutInflater().inflate(R.layout.rss_audio_list_footer, null);
		
		TextView tvUserName = (TextView) header.findViewById(R.id.tvUserName);
		TextView tvPhotoCount = (TextView) header.findViewById(R.id.tvPhotoCount);
		
		tvUserName.setText(twitPicUserInfo.getFull_name());
		tvPhotoCount.setText(twitPicUserInfo.getPhoto_count());
		
		// Neither is an item, so tapping them opens no slideshow
		lvTwitPic.addHeaderView(header, null, false);
		lvTwitPic.addFooterView(footer, null, false);
		
		// With no images, the adapter already set, if any, stays in place; header and footer are
		// added before setAdapter, which older Android versions require.
		if (images != null && images.size() > 0) {
			adapter = new TwitPicListAdapter(thisCurrentActivity, images);
			adapter.notifyDataSetChanged();
			lvTwitPic.setAdapter(adapter);
		}
		
		Button btnLoadMore = (Button) footer.findViewById(R.id.btnGetMoreAudio);
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag makes the next fetch run even when the user is cached.
				isLoadMoreRequested = true;
				getMoreTwitPicFeeds();
			}
		});
	}

	private void setActionListeners(){
		lvTwitPic.setOnItemClickListener(this);
		btnBack.setOnClickListener(this);
		refreshImageView.setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Intent intent;
			intent = new Intent(thisCurrentActivity, TwitPicPhotoSlideShowActivity.class);
	    	// position counts the header as row 0, so the first photo arrives as 1 and is sent as
	    	// index 0.
	    	int selectedIndex = (int) (adapter.getItemId(position-1));
			intent.putExtra("index", selectedIndex);
			intent.putExtra("userid", strUserId);
			intent.putExtra("username", twitPicUserInfo.getFull_name().toString().trim());
			startActivity(intent);
		} catch (Exception e) {
			Intent intent;
			
			intent = new Intent(thisCurrentActivity, TwitPicPhotoSlideShowActivity.class);
	    	int selectedIndex = (int) (adapter.getItemId(position-1));
			intent.putExtra("index", selectedIndex);
			intent.putExtra("userid", strUserId);
			intent.putExtra("username", twitPicUserInfo.getFull_name().toString().trim());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.refreshImageView:
			// Refresh reruns onStart, re-reading the username and starting a new lookup task.
			onStart();
			break;
		}
	}
	
	private void getMoreTwitPicFeeds() {
		new GetMoreTwitPicFeeds().execute();
	}
	/**
	 * Load-more task: fetches the next page on the worker thread, then rebuilds the adapter on the
	 * UI thread and returns the list near the row the user was at.
	 */
	private class GetMoreTwitPicFeeds extends AsyncTask<Void, Void, Void> {
		ArrayList<TwitPicImages> tmpList;
		ArrayList<TwitPicImages> adderList = new ArrayList<TwitPicImages>();

		@Override
		protected void onPreExecute() {
			// Both tasks share prgDialog, so each onPostExecute dismisses whichever dialog was
			// created last.
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			prgDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getUserInfoOfTwitPicUser();
				int _feedCount = _currentPage * FeedCountPerPage;

				if (_feedCount <= images.size()) {

					tmpList = (ArrayList<TwitPicImages>) images.subList(_feedCount - FeedCountPerPage, _feedCount);

					adderList.addAll(images.subList(0, FeedCountPerPage));
					adderList.addAll(tmpList);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (prgDialog != null && prgDialog.isShowing()) {
				prgDialog.dismiss();
			}
			// The first visible row is read before the adapter is replaced, and restored
			// afterwards offset by one row.
			currentPosition = lvTwitPic.getFirstVisiblePosition();
			// With adderList empty, the whole images list, now including the new page, is shown.
			if (adderList != null && adderList.size() != 0) {
				adapter = new TwitPicListAdapter(thisCurrentActivity, adderList);
			} else {
				adapter = new TwitPicListAdapter(thisCurrentActivity, images);
			}
			adapter.notifyDataSetChanged();
			lvTwitPic.setAdapter(adapter);
			lvTwitPic.setSelectionFromTop(currentPosition + 1, 0);
			
		}
	}
	

	
	/**
	 * Adapter over a list of photos; each getView inflates a new row and does not reuse
	 * convertView.
	 */
	private class TwitPicListAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		Context context;
		ArrayList<TwitPicImages> lstImages;

		public TwitPicListAdapter(Context context, ArrayList<TwitPicImages> list) {
			super();
			this.context = context;
			this.lstImages = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lstImages.size() > 0 ? lstImages.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return lstImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the row's index in this adapter's list, which onItemClick passes on as the
			// slide-show index.
			return position;
		}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View returnView;
            returnView = inflater.inflate(R.layout.twit_pic_list_row, null);
            final ProgressBar spinner = (ProgressBar) returnView.findViewById(R.id.loading);
            ImageView iv = (ImageView) returnView.findViewById(R.id.twit_pic_list_image);
            TextView tvTwitPicComment = (TextView) returnView.findViewById(R.id.tvTwitPicComment);

            tvTwitPicComment.setText(lstImages.get(position).getMessage().toString().length() > 0 ? lstImages.get(position).getMessage().toString() : "");

            TextView tvTwitPicTime = (TextView) returnView.findViewById(R.id.tvTwitPicTime);

            // Timestamps are parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone; on a
            // parse failure d stays null and GetFormattedTime returns an empty string.
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date d = null;
            try {
                d = output.parse(lstImages.get(position).getTimestamp().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String formattedTime = GetFormattedTime(d);

            tvTwitPicTime.setText(formattedTime);

            // The large image, not the thumbnail, is loaded into the row; the spinner shows while
            // it loads and hides on completion or failure.
            imageLoader.displayImage(lstImages.get(position).getLarge_url(), iv, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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
                            Toast.makeText(TwitPicListActivity.this, message, Toast.LENGTH_SHORT).show();

                            spinner.setVisibility(View.GONE);
                        }
                    });

            LinearLayout innerLayout = (LinearLayout) returnView.findViewById(R.id.innerLayout);
            // A single row is rounded all round, the first row on top, the last on the bottom, and
            // middle rows not at all; the divider line is hidden in every case.
            if (position == 0 && lstImages.size() == 1) {
                LinearLayout innerLineLayout = (LinearLayout) returnView.findViewById(R.id.innerLineView);
                innerLineLayout.setVisibility(View.GONE);
                innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
            } else if (position == 0) {
                LinearLayout innerLineLayout = (LinearLayout) returnView.findViewById(R.id.innerLineView);
                innerLineLayout.setVisibility(View.GONE);
                innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
            } else if (position == lstImages.size() - 1) {
                LinearLayout innerLineLayout = (LinearLayout) returnView.findViewById(R.id.innerLineView);
                innerLineLayout.setVisibility(View.GONE);
                innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
            } else {
                LinearLayout innerLineLayout = (LinearLayout) returnView.findViewById(R.id.innerLineView);
                innerLineLayout.setVisibility(View.GONE);
                innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
            }

            return returnView;
        }
	}

    /**
     * Reports the time since the given date in its largest whole unit, always in plural form: 26
     * hours 5 minutes gives "1 days ago", and 59 minutes 30 seconds gives "59 minutes ago". A date
     * in the future or exactly now gives an empty string. So does a null date, whose
     * NullPointerException the empty catch absorbs.
     */
    private String GetFormattedTime(Date _tweetDate) {

        String tweetDate = "";

        try {
            Date recentDate = new Date();

            long different = recentDate.getTime() - _tweetDate.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Each division takes the whole units, and the remainder carries the rest down to the
            // next smaller unit.
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            if (elapsedDays > 0) {
                tweetDate = elapsedDays + " " + "days ago";
            } else if (elapsedHours > 0) {
                tweetDate = elapsedHours + " " + "hours ago";
            } else if (elapsedMinutes > 0) {
                tweetDate = elapsedMinutes + " " + "minutes ago";
            } else if (different > 0) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(different);
                tweetDate = seconds + " " + "seconds ago";
            }
        } catch (Exception ex) {
        }
        return tweetDate;
    }
	
	
	/**
	 * Initial lookup: shows a blocking dialog, runs the cache check or fetch on the worker thread,
	 * then builds the list on the UI thread.
	 */
	private class GetUserInfoFromUserName extends AsyncTask<Void, Void, Void>{
		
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
			getUserInfoOfTwitPicUser();
			return null;
		}
		
        @Override
        protected void onPostExecute(Void result) {
        	if (prgDialog != null && prgDialog.isShowing()) {
        		prgDialog.dismiss();
        	}
        	
        	// prepareViews runs even when the fetch failed, using whatever twitPicUserInfo and
        	// images then hold.
        	prepareViews();
        }
	}
}
