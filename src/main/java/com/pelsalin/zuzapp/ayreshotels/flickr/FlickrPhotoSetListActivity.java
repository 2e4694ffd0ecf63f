/*
 * Shows a Flickr tab in one of two modes, chosen in onCreate from the tab JSON that getIntentData
 * loads: a grid of photos from one photo set, or a list of a user's albums. In photo-set mode a
 * background task fills _lstFlickrPhotoSets through getPhotosFromPhotoSetId, and
 * preparePhotoListView binds it to the grid. In album mode parseJsonFromDb reads the user fields,
 * then ProcessFlickrData fetches and parses the album list before prepareViews and
 * prepareAlbumListView show it. Both modes share Global._flickrUserDataMap, keyed by user name,
 * underscore and tab index, so a repeat visit renders from memory without a network call.
 */
package com.pelsalin.zuzapp.ayreshotels.flickr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;
import com.pelsalin.zuzapp.customviews.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlickrPhotoSetListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Shared by both AsyncTasks; each onPostExecute dismisses it only if it is still showing.
	 */
	private ProgressDialog prgDialog = null;
	private String screenTitle = "";
	private String strFlickr = "";
	private String strFlickrUserName = "";
	private String FlickrUserId = "";
	private String strPhotoSetName = "";
	ArrayList<String> flickrData = new ArrayList<String>();
	/**
	 * Album entries that parsePhotoSetJsonObject builds and then hands to the single
	 * FlickrPhotoSets entry as its list.
	 */
	ArrayList<PhotoSet> _arrPhotoSets = new ArrayList<PhotoSet>();
	/**
	 * Every reader uses only get(0), so the first FlickrPhotoSets added is the one displayed;
	 * callers check size() > 0 before rendering.
	 */
	ArrayList<FlickrPhotoSets> _lstFlickrPhotoSets = new ArrayList<FlickrPhotoSets>();
	/**
	 * The parent activity when this screen is hosted inside one, otherwise this; used as the
	 * context for dialogs, adapters, the image loader configuration and intents.
	 */
	Activity thisCurrentActivity;
	View mainLayoutView;

	/**
	 * These statics are shared by every instance of this screen.
	 */
	private static Date lastUpdated = null;
	/**
	 * Measured in minutes and compared with the minute remainder that IsTimeForUpdate computes.
	 */
	private static long Interval = 10;

	// Views of flickr_photoset_list_screen.xml
	private ListView lvFlickrPhotoset;
	private TextView tvScreenTitle;
	private TextView tvUsername;
	private TextView tvAlbumCount;
	ImageButton refreshImageView;
	private Button btnBack;

	// Views of rss_photo_feed_detail_listing.xml
	private TextView tvAlbumTitle;
	private TextView tvPhotoCount;
	private ExpandableHeightGridView mGridView;
	/**
	 * FlickrListAdapter reads this list directly, so it must be assigned before the adapter is set
	 * on the grid.
	 */
	ArrayList<PhotoSet> _lstImages = new ArrayList<PhotoSet>();

	/**
	 * Filled either from the tab JSON's PhotoSetID or by the title lookup in getPhotoSetIds.
	 */
	private String strPhotoSetID = "";
	/**
	 * Status map that GetFlickrPhotoData returns, with the keys UserId, PhotoSet and PhotoList
	 * each set to "Success" or "Fail".
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	private ImageLoader newImageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions options;
	
	/**
	 * Index into Global._appData and part of the cache key; it stays 0 when there are no extras or
	 * the string does not parse.
	 */
	int tabIndex = 0;

	/**
	 * Returns false while lastUpdated is null. Otherwise it splits the elapsed milliseconds into
	 * whole days, then leftover hours, then leftover minutes. Example: 2h15m is 8,100,000 ms,
	 * giving 0 days, 2 hours, and (8,100,000 - 7,200,000) / 60,000 = 15 minutes.
	 */
	private static boolean IsTimeForUpdate()
	{
		if (lastUpdated != null)
		{
			long diff = new Date().getTime() - lastUpdated.getTime();
			int diffDays = (int) (diff / (24 * 60 * 60 * 1000));

			int diffHours = (int) ((diff - (1000 * 60 * 60 * 24 * diffDays)) / (1000 * 60 * 60));
			int diffMinutes = (int) (diff - (1000 * 60 * 60 * 24 * diffDays) - (1000 * 60 * 60 * diffHours)) / (1000 * 60);

			// Only the minute remainder is tested, so 1h05m gives 5 and false, while 0h15m gives
			// 15 and true.
			if (diffMinutes > Interval)
				return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getIntentData();
		if (isPhotoSetIdAvailable())
		{
			setContentView(R.layout.rss_photo_feed_detail_listing);

			btnBack = (Button) findViewById(R.id.btnBack);

			// When hosted inside a parent, that parent becomes the context; inside
			// AppMainTabActivity the back button is hidden.
			if (getParent() != null)
			{
				thisCurrentActivity = getParent();
				if (getParent().getClass().equals(AppMainTabActivity.class))
				{
					btnBack.setVisibility(View.GONE);
				}
			}
			else
				thisCurrentActivity = this;

			// Builds whose application_type is not "tabview" draw the back button with the home
			// image.
			if (!(getResources().getString(R.string.application_type)).equals("tabview"))
				btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));

			FlickrRestClient.setAuth(thisCurrentActivity);
			mainLayoutView = findViewById(R.id.mainLayoutView);
			Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

			// Photos are fetched on a background thread below, then shown on the main thread
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			try
			{
				initCommonComponents();
				initComponentsForPhotoListing();
				// doInBackground only fetches and parses; onPostExecute runs on the main thread
				// and binds the grid only when an entry was parsed, otherwise the grid stays empty
				// with no alert.
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground(Void... params)
					{
						getPhotosFromPhotoSetId(strPhotoSetID);
						return null;
					}

					@Override
					protected void onPostExecute(Void result)
					{
						if (_lstFlickrPhotoSets.size() > 0)
							preparePhotoListView();
					}
				}.execute();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Photo mode wires only the back button here; the refresh button gets its listener
			// from setCommonActionListeners.
			setActionListenersForPhotoList();
		}
		else
		{
			setContentView(R.layout.flickr_photoset_list_screen);
			btnBack = (Button) findViewById(R.id.btnBack);

			if (getParent() != null)
			{
				thisCurrentActivity = getParent();
				if (getParent().getClass().equals(AppMainTabActivity.class))
				{
					btnBack.setVisibility(View.GONE);
				}
			}
			else
				thisCurrentActivity = this;

			if (!(getResources().getString(R.string.application_type)).equals("tabview"))
				btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));

			FlickrRestClient.setAuth(thisCurrentActivity);
			mainLayoutView = findViewById(R.id.mainLayoutView);
			Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

			// initComponents must come before parseJsonFromDb, which writes into tvUsername.
			initCommonComponents();
			initComponents();
			parseJsonFromDb();
			// With no cached data for this user and tab, the album list is fetched; otherwise it
			// is rendered at once from the cache.
			if (Global.getInstance()._flickrUserDataMap.get(strFlickrUserName + "_" + tabIndex) == null)
			{
				// When the tab JSON gives no UserID, the id is resolved from the user name on this
				// thread before ProcessFlickrData, which needs FlickrUserId.
				if (FlickrUserId == null || FlickrUserId.length() == 0)
					try
					{
						FlickrUserId = FlickrAPICalls.getNSIDFromName(strFlickrUserName);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				new ProcessFlickrData().execute();
			}
			else
			{
				_lstFlickrPhotoSets = Global.getInstance()._flickrUserDataMap.get(strFlickrUserName + "_" + tabIndex).getArrFlickrPhotoSets();
				if (_lstFlickrPhotoSets.size() > 0)
				{
					prepareViews();
					prepareAlbumListView();
				}
			}
			setActionListeners();
		}
		setCommonActionListeners();
	}
	
	/**
	 * Reads tabIndex as a string extra and loads that tab's JSON into strFlickr, which decides the
	 * screen mode, and its title into screenTitle, which initCommonComponents shows once a layout
	 * is set. Any exception is swallowed. If strFlickr stays empty, every later JSON parse of
	 * it throws, and the album-list layout is used.
	 */
	private void getIntentData()
	{
		try
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0)
				{
					JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					strFlickr = tabData.toString();
					screenTitle = tabData.getString("TabScreenTitle");
				}
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Must run after setContentView because it looks up views in the current layout; it shows the
	 * screenTitle that getIntentData read.
	 */
	private void initCommonComponents()
	{
		// Initialize Views for this screen
		tvScreenTitle = (TextView) findViewById(R.id.screenTitle);
		tvScreenTitle.setText(screenTitle);

		refreshImageView = (ImageButton) findViewById(R.id.refreshImageView);
		
		newImageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(thisCurrentActivity);
		newImageLoader.init(config);
		
		// Shows b_lock for an empty URI and a system error icon on failure, and caches in memory
		// and on disk; RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initComponentsForPhotoListing()
	{
		tvAlbumTitle = (TextView) findViewById(R.id.tvAlbumTitle);
		tvPhotoCount = (TextView) findViewById(R.id.tvPhotoCount);
		mGridView = (ExpandableHeightGridView) findViewById(R.id.MyGrid);
		mGridView.setExpanded(true);
	}

	/**
	 * Returns true when the JSON has a PhotoSetID key, storing its value in strPhotoSetID as a
	 * side effect; returns false when the key is missing or the string does not parse.
	 */
	private boolean isPhotoSetIdFromDBAvailable(String dbString)
	{
		boolean success = false;
		try
		{
			JSONObject object = new JSONObject(dbString);
			if (object.has("PhotoSetID"))
			{
				if (object.getString("PhotoSetID") != null)
				{
					strPhotoSetID = object.getString("PhotoSetID");
					success = true;
				}
				else
					success = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Sets FlickrUserId from a non-empty UserID; success is never set to true, so the return value
	 * is false on every path.
	 */
	private boolean isUserIdFromDBAvailable(String dbString)
	{
		boolean success = false;
		try
		{
			JSONObject object = new JSONObject(dbString);
			if (object.has("UserID"))
			{
				if (object.getString("UserID").length() > 0)
				{
					if (object.getString("UserID") != null)
					{
						FlickrUserId = object.getString("UserID");
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Picks the screen mode. When PhotoSetID is present, the result is true and PhotoSetName, if
	 * non-empty, goes to strPhotoSetName. When it is absent, PhotoSetName is read and
	 * isUserIdFromDBAvailable decides the result, which by that method's code is false, so photo
	 * mode depends on the PhotoSetID key.
	 */
	private boolean isPhotoSetIdAvailable()
	{
		boolean success = false;
		try
		{
			if (!isPhotoSetIdFromDBAvailable(strFlickr))
			{
				JSONObject object = new JSONObject(strFlickr);

				if (object.has("PhotoSetName"))
				{
					if (object.getString("PhotoSetName") != null)
					{
						strPhotoSetName = object.getString("PhotoSetName");
						if (strPhotoSetName == null && strPhotoSetName.length() == 0)
						{
							success = false;
						}
						else
						{
							success = isUserIdFromDBAvailable(strFlickr);
						}
					}
				}
			}
			else
			{
				JSONObject object = new JSONObject(strFlickr);
				if (object != null)
				{
					if (object.has("PhotoSetName"))
					{
						if (object.optString("PhotoSetName").length() > 0)
						{
							strPhotoSetName = object.getString("PhotoSetName");
						}
					}
				}
				success = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Shows the album total that the API reported for the first entry, not the size of the parsed
	 * list.
	 */
	private void prepareAlbumListView()
	{
		tvUsername.setText(strFlickrUserName);
		tvAlbumCount.setText("" + _lstFlickrPhotoSets.get(0).getTotal());
	}

	/**
	 * Network-bound, so it is called from background tasks. A cached entry for this key replaces
	 * _lstFlickrPhotoSets. In photo mode strFlickrUserName is not read from the JSON, so for tab 3
	 * the key is "_3".
	 */
	private void getPhotosFromPhotoSetId(String photoSetId)
	{
		if (Global.getInstance()._flickrUserDataMap.get(strFlickrUserName + "_" + tabIndex) == null)
		{
			// An empty id or "0" means no set was found, so nothing is requested and the list
			// stays as it was.
			if (photoSetId != null && photoSetId.length() > 0 && !photoSetId.equals("0"))
			{
				try
				{
					JSONObject object = FlickrAPICalls.photosetsGetPhotos(photoSetId);
					String stat = object.getString("stat");

					if (stat.equalsIgnoreCase("ok"))
					{
						FlickrPhotoSets flickrPhotoSets = new FlickrPhotoSets();
						JSONObject photoset = object.getJSONObject("photoset");

						String total = photoset.getString("total");
						flickrPhotoSets.setTotal(total);
						System.out.println("Total : " + total);

						String ownerName = photoset.getString("ownername");
						flickrPhotoSets.setOwner(ownerName);
						System.out.println("Owner Name : " + ownerName);

						JSONArray photoArray = photoset.getJSONArray("photo");
						ArrayList<PhotoSet> lstPhotoSets = new ArrayList<PhotoSet>();
						for (int i = 0; i < photoArray.length(); i++)
						{
							PhotoSet set = new PhotoSet();
							JSONObject photoObj = photoArray.getJSONObject(i);

							String id = photoObj.getString("id");
							set.setId(id);
							System.out.println("ID : " + id);

							String secret = photoObj.getString("secret");
							set.setSecret(secret);
							System.out.println("Secret : " + secret);

							String server = photoObj.getString("server");
							set.setServer(server);
							System.out.println("Server : " + server);

							String farm = photoObj.getString("farm");
							set.setFarm(farm);
							System.out.println("Farm : " + farm);

							String title = photoObj.getString("title");
							set.setTitle(title);
							System.out.println("Title : " + title);

							// Each photo's URL is assembled from farm, server, id and secret at
							// the MED size as a jpg.
							set.setPhotoURL(Global.getImageURL(photoObj.getString("farm"), photoObj.getString("server"), photoObj.getString("id"),
									photoObj.getString("secret"), Global.ImgSize.MED, "jpg"));
							
							lstPhotoSets.add(set);
						}
						flickrPhotoSets.setList(lstPhotoSets);
						_lstFlickrPhotoSets.add(flickrPhotoSets);

						// Only the first store for a key is kept; a later parse for the same user
						// and tab does not overwrite it.
						if (Global.getInstance()._flickrUserDataMap.get(strFlickrUserName + "_" + tabIndex) == null)
						{
							FlickrUserData flickrUserData = new FlickrUserData();
							flickrUserData.setArrFlickrPhotoSets(_lstFlickrPhotoSets);
							Global.getInstance()._flickrUserDataMap.put(strFlickrUserName + "_" + tabIndex, flickrUserData);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			_lstFlickrPhotoSets = Global.getInstance()._flickrUserDataMap.get(strFlickrUserName + "_" + tabIndex).getArrFlickrPhotoSets();
		}
	}

	/**
	 * Reads the same user fields as parseJsonFromDb but resolves the id from the name through the
	 * API and touches no views, so it can run off the main thread.
	 */
	private void getUserInfo()
	{
		try
		{
			JSONObject object = new JSONObject(strFlickr);

			if (object.has("UserName"))
			{
				if (object.getString("UserName") != null)
				{
					strFlickrUserName = object.getString("UserName");
					screenTitle = object.getString("TabScreenTitle");
					strPhotoSetName = object.getString("PhotoSetName");
					System.out.println("Photoset Name : " + strPhotoSetName);
					FlickrUserId = FlickrAPICalls.getNSIDFromName(strFlickrUserName);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initComponents()
	{
		// Initialize Views for this screen
		lvFlickrPhotoset = (ListView) findViewById(R.id.lvFlickrPhotoset);
		tvUsername = (TextView) findViewById(R.id.tvFlickrUserName);
		tvAlbumCount = (TextView) findViewById(R.id.tvFlickrPhotoSetCount);
	}

	/**
	 * Each getString throws on a missing key, so parsing stops there and the fields after it keep
	 * their earlier values; for example, without TabScreenTitle neither PhotoSetName nor UserID is
	 * read.
	 */
	private void parseJsonFromDb()
	{
		try
		{
			JSONObject object = new JSONObject(strFlickr);

			if (object.has("UserName"))
			{
				if (object.getString("UserName") != null)
				{
					strFlickrUserName = object.getString("UserName");
					tvUsername.setText(strFlickrUserName);
					screenTitle = object.getString("TabScreenTitle");
					strPhotoSetName = object.getString("PhotoSetName");
					FlickrUserId = object.getString("UserID");
					System.out.println("Photoset ID : " + strPhotoSetName);
					System.out.println("Flickr User Name : " + strFlickrUserName);
					System.out.println("Flickr User ID : " + FlickrUserId);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Binds the first entry's album list to the ListView; onItemClick later indexes that same list
	 * by position.
	 */
	private void prepareViews()
	{
		// Prepare the views
		tvScreenTitle.setText(screenTitle);
		FlickrPhotosetsAdapter adapter = new FlickrPhotosetsAdapter(thisCurrentActivity, _lstFlickrPhotoSets.get(0).getList());
		lvFlickrPhotoset.setAdapter(adapter);
	}

	/**
	 * Publishes the photo list to Global.lstForSlideShow before binding the grid; a tapped
	 * position therefore indexes that same list.
	 */
	private void preparePhotoListView()
	{
		_lstImages = _lstFlickrPhotoSets.get(0).getList();
		Global.lstForSlideShow = _lstImages;
		mGridView.setAdapter(new FlickrListAdapter(thisCurrentActivity));

		tvPhotoCount.setText(_lstImages.size() + "");
		// The screen title is replaced by the set owner's name from the API response.
		tvScreenTitle.setText("" + _lstFlickrPhotoSets.get(0).getOwner());
		tvAlbumTitle.setText("" + strPhotoSetName);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				try
				{
					Intent intent = new Intent(thisCurrentActivity, FlickrPhotoSlideShowActivity.class);
					intent.putExtra("photoIndex", position);
					startActivity(intent);
				}
				catch (Exception e)
				{
					// If startActivity throws, the same intent is retried with
					// startActivityForResult and request code 1.
					Intent intent = new Intent(thisCurrentActivity, FlickrPhotoSlideShowActivity.class);
					intent.putExtra("photoIndex", position);
					startActivityForResult(intent, 1);
				}

			}
		});
	}

	/**
	 * Only the album-list layout has lvFlickrPhotoset, so this is called in album mode only.
	 */
	private void setActionListeners()
	{
		lvFlickrPhotoset.setOnItemClickListener(this);
	}

	private void setCommonActionListeners()
	{
		btnBack.setOnClickListener(this);
		refreshImageView.setOnClickListener(this);
	}

	private void setActionListenersForPhotoList()
	{
		btnBack.setOnClickListener(this);
	}

	/**
	 * Returns the id of the last set whose title equals photoSetTitle ignoring case. Returns ""
	 * when nothing matches, when the response has a "fail" key, or when stat is not "ok".
	 * Example: titles "Lobby", "Pool" and "lobby" searched with "LOBBY" return the third id.
	 */
	private String getPhotoSetIds(JSONObject jsonObject, String photoSetTitle)
	{
		String photoSetID = "";
		if (jsonObject != null && !jsonObject.has("fail"))
		{
			try
			{
				JSONObject photosets = jsonObject.getJSONObject("photosets");
				String stat = jsonObject.getString("stat");

				if (stat.equalsIgnoreCase("ok"))
				{
					String total = photosets.getString("total");
					if (Integer.parseInt(total) > 0)
					{
						JSONArray photoset = photosets.getJSONArray("photoset");
						if (photoset != null)
						{
							for (int i = 0; i < photoset.length(); i++)
							{
								JSONObject photosetObj = photoset.getJSONObject(i);
								if (photosetObj != null)
								{
									JSONObject title = photosetObj.getJSONObject("title");
									if (title.getString("_content").equalsIgnoreCase(photoSetTitle))
									{
										photoSetID = photosetObj.getString("id");
									}
								}
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return photoSetID;
	}

	/**
	 * Parses a photosets list response into one FlickrPhotoSets that holds the total, page,
	 * per-page value and one PhotoSet per album. It caches the result under the user and tab key
	 * and returns true whenever stat is "ok".
	 */
	private boolean parsePhotoSetJsonObject(JSONObject jsonObject)
	{
		boolean success = false;
		// The list is replaced with an empty one before the test, so size() == 0 holds and the
		// branch runs on every call.
		_lstFlickrPhotoSets = new ArrayList<FlickrPhotoSets>();

		if (_lstFlickrPhotoSets == null || _lstFlickrPhotoSets.size() == 0 || IsTimeForUpdate())
		{
			if (jsonObject != null)
			{
				FlickrPhotoSets photoSet = new FlickrPhotoSets();
				try
				{
					JSONObject photosets = jsonObject.getJSONObject("photosets");
					String stat = jsonObject.getString("stat");

					if (stat.equalsIgnoreCase("ok"))
					{
						String total = photosets.getString("total");
						if (Integer.parseInt(total) > 0)
						{

							photoSet.setTotal(photosets.getString("total"));
							photoSet.setPage(photosets.getString("page"));
							photoSet.setPer_page(photosets.getString("perpage"));

							JSONArray photoset = photosets.getJSONArray("photoset");
							if (photoset != null)
							{
								for (int i = 0; i < photoset.length(); i++)
								{
									JSONObject photosetObj = photoset.getJSONObject(i);
									if (photosetObj != null)
									{
										PhotoSet set = new PhotoSet();
										set.setPhotoCount(photosetObj.getString("photos"));
										set.setFarm(photosetObj.getString("farm"));
										set.setId(photosetObj.getString("id"));

										JSONObject title = photosetObj.getJSONObject("title");
										String strTitle = title.getString("_content");
										set.setTitle(strTitle);
										set.setSecret(photosetObj.getString("secret"));
										set.setServer(photosetObj.getString("server"));
										_arrPhotoSets.add(set);
									}
								}
								photoSet.setList(_arrPhotoSets);
								// Replaced again, so the list holds exactly this one entry.
								_lstFlickrPhotoSets = new ArrayList<FlickrPhotoSets>();
								if (_lstFlickrPhotoSets == null || _lstFlickrPhotoSets.size() == 0)
									_lstFlickrPhotoSets.add(photoSet);
							}
						}
						if (Global.getInstance()._flickrUserDataMap.get(strFlickrUserName + "_" + tabIndex) == null)
						{
							FlickrUserData flickrUserData = new FlickrUserData();
							flickrUserData.setArrFlickrPhotoSets(_lstFlickrPhotoSets);
							Global.getInstance()._flickrUserDataMap.put(strFlickrUserName + "_" + tabIndex, flickrUserData);
						}
						// True even when total is 0; the list then stays empty, onPostExecute
						// renders nothing and shows no alert.
						success = true;
					}
					else
					{
						success = false;
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	/**
	 * onPreExecute shows the progress dialog on the main thread, doInBackground fetches and parses
	 * the album list for FlickrUserId, and onPostExecute renders on the main thread or shows an
	 * alert.
	 */
	private class ProcessFlickrData extends AsyncTask<JSONObject, Boolean, Boolean>
	{
		boolean success = false;

		@Override
		protected void onPreExecute()
		{
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.show();
		}

		@Override
		protected Boolean doInBackground(JSONObject... params)
		{
			JSONObject photosetListObj = FlickrAPICalls.photosetsGetList(FlickrUserId);

			strPhotoSetID = getPhotoSetIds(photosetListObj, strPhotoSetName);
			// getPhotoSetIds runs first so strPhotoSetID is filled before the albums are parsed.
			if (parsePhotoSetJsonObject(photosetListObj))
				success = true;
			else
				success = false;
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Dismisses the dialog only if it is still showing, then renders the albums when there
			// are any. A false result shows the invalid-username alert.
			if (prgDialog != null)
			{
				if (prgDialog.isShowing())
					prgDialog.dismiss();
			}
			if (_lstFlickrPhotoSets.size() > 0)
			{
				prepareViews();
				prepareAlbumListView();
			}
			if (!result)
				showAlertDialog(getResources().getString(R.string.strInvalidUsername));
		}
	}

	/**
	 * Uses a fixed title; the OK button only closes the dialog.
	 */
	private void showAlertDialog(String message)
	{
		new AlertDialog.Builder(thisCurrentActivity).setTitle("BMA - Flickr").setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
	}

	/**
	 * position indexes the album list of the first entry, which also gives the album's id, so a
	 * list reopened from the cache opens its own albums. The list is published through Global
	 * before the next screen starts.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Global.lstFlickrPhotoSets = _lstFlickrPhotoSets;

		try
		{
			Intent intent = new Intent(thisCurrentActivity, FlickrPhotoSetPhotoDisplayActivity.class);
			intent.putExtra("photoSetIndex", _lstFlickrPhotoSets.get(0).getList().get(position).getId());
			intent.putExtra("screenTitle", screenTitle);
			intent.putExtra("albumTitle", _lstFlickrPhotoSets.get(0).getList().get(position).getTitle());
			intent.putExtra("photoCount", _lstFlickrPhotoSets.get(0).getList().get(position).getPhotoCount());
			startActivity(intent);
		}
		catch (Exception e)
		{
			// If startActivity throws, the same extras are rebuilt and the screen is started with
			// startActivityForResult and request code 1.
			Intent intent = new Intent(thisCurrentActivity, FlickrPhotoSetPhotoDisplayActivity.class);
			intent.putExtra("photoSetIndex", _lstFlickrPhotoSets.get(0).getList().get(position).getId());
			intent.putExtra("screenTitle", screenTitle);
			intent.putExtra("albumTitle", _lstFlickrPhotoSets.get(0).getList().get(position).getTitle());
			intent.putExtra("photoCount", _lstFlickrPhotoSets.get(0).getList().get(position).getPhotoCount());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Back and refresh both just finish this screen.
		switch (v.getId())
		{
		case R.id.btnBack:
		{
			finish();
			break;
		}
		case R.id.refreshImageView:
		{
			finish();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Runs the whole photo-set flow off the main thread and records each stage in map.
	 * onPostExecute reports the first failed stage, checked in the order user id, photo set, photo
	 * list, and binds the grid only when all three succeeded.
	 */
	private class GetFlickrPhotoData extends AsyncTask<Void, HashMap<String, String>, HashMap<String, String>>
	{

		@Override
		protected void onPreExecute()
		{
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setCancelable(false);
			prgDialog.setIndeterminate(true);
			prgDialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(Void... params)
		{
			getUserInfo();

			if (FlickrUserId != null && FlickrUserId.length() > 0)
			{
				map.put("UserId", "Success");
			}
			else
				map.put("UserId", "Fail");

			JSONObject photosetListObj = FlickrAPICalls.photosetsGetList(FlickrUserId);

			// Any non-empty JSON counts as success here, even an error response; getPhotoSetIds
			// then returns "", and the PhotoList stage reports the failure.
			if (photosetListObj != null && photosetListObj.length() > 0)
				map.put("PhotoSet", "Success");
			else
				map.put("PhotoSet", "Fail");

			strPhotoSetID = getPhotoSetIds(photosetListObj, strPhotoSetName);

			getPhotosFromPhotoSetId(strPhotoSetID);

			if (_lstFlickrPhotoSets != null && _lstFlickrPhotoSets.size() > 0)
				map.put("PhotoList", "Success");
			else
				map.put("PhotoList", "Fail");

			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result)
		{
			if (prgDialog != null)
			{
				if (prgDialog.isShowing())
					prgDialog.dismiss();
			}
			// Only the first failing key produces an alert, so a user-id failure hides any later
			// ones.
			if (result.get("UserId").equals("Fail"))
			{
				showAlertDialog(getResources().getString(R.string.strInvalidUsername));
			}
			else if (result.get("PhotoSet").equals("Fail"))
			{
				showAlertDialog(getResources().getString(R.string.strInvalidePhotosetId));
			}
			else if (result.get("PhotoList").equals("Fail"))
			{
				showAlertDialog("No photos Available for given photoset id.");
			}
			else
			{
				preparePhotoListView();
			}
		}

	}

	/**
	 * Grid adapter over _lstImages; getItem and getItemId are stubs, and clicks are handled by the
	 * listener that preparePhotoListView sets.
	 */
	private class FlickrListAdapter extends BaseAdapter
	{
		Context mContext;

		public FlickrListAdapter(Context context)
		{
			mContext = context;
		}

		@Override
		public int getCount()
		{
			return _lstImages.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused and only its image is reloaded into the existing ImageView.
			View MyView = convertView;

			if (convertView == null)
			{
				MyView = getLayoutInflater().inflate(R.layout.grid_item, null);
			}

			final ImageView iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
			final ProgressBar spinner = (ProgressBar) MyView.findViewById(R.id.loading);

			// The spinner is shown while the image loads and hidden when loading completes or
			// fails.
			newImageLoader.displayImage(_lstImages.get(position).getPhotoURL(), iv, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					// A failure type not named below leaves message null when the toast is built.
					String message = null;
					switch (failReason.getType())
					{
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
					Toast.makeText(FlickrPhotoSetListActivity.this, message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}
			});

			return MyView;
		}
	}

}
