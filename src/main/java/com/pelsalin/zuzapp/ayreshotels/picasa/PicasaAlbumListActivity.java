/*
 * Shows a Picasa user's albums for one app tab as a list with a photo-collage row per album,
 * loading feeds through PicasaAPICalls on AsyncTask worker threads and paging photo loads in
 * groups of five albums. onCreate reads the tab's JSON configuration, and onStart, when that
 * configuration holds a user name, runs GetPicasaUserData, which parses the user feed, loads
 * photos for the first page of albums (or for the one album named in the configuration) and caches
 * the result in Global under the key user name plus "_" plus tab index. prepareViews rebuilds the
 * adapter from that cache, and the footer button runs GetMoreAlbums to load the next page and
 * advance the fetched and remaining counters that Global keeps under the same key. Tapping a row
 * opens PicasaAlbumDetailActivity for that album.
 */
package com.pelsalin.zuzapp.ayreshotels.picasa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicasaAlbumListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Shared by both AsyncTasks: each task's onPreExecute replaces it with a new dialog and its
	 * onPostExecute dismisses whatever dialog the field holds at that moment.
	 */
	private ProgressDialog prgDialog = null;
	/**
	 * The image loader library's singleton, initialised in initComponents and used by the
	 * adapter's getView for every thumbnail.
	 */
	public static ImageLoader imageLoader;
	/**
	 * Tab configuration as JSON text, set by getIntentData and parsed again by
	 * isUserNameAvailableFromDB; it stays empty when no tab data could be read.
	 */
	private String strPicasa = "";
	/**
	 * strUserName and tabIndex together form the cache key used with every Global map here, for
	 * example user "abc" on tab 2 gives "abc_2". A non-empty strAlbumName limits the list to the
	 * one album whose title matches it.
	 */
	private String strUserName = "", strUserId = "", strAlbumName = "";
	/**
	 * Albums in feed order; rebuilt by getPicasaUserData, extended with photo lists by the fetch
	 * methods, and reloaded from the cached PicasaUserData by prepareViews when empty.
	 */
	ArrayList<PicasaAlbumData> arrAlbumData;
	/**
	 * Display options shared by every image the adapter loads; built once in initComponents.
	 */
	DisplayImageOptions options;
	private ListView lvPicasaAlbumList;
	private PicasaAlbumListAdapter adapter;
	private Button btnBack;
	private Button btnGetMore;
	private PicasaUserData picasaUserData;
	private ImageButton refreshImageButton;
	View footer;
	/**
	 * Page size: the number of albums whose photo feeds are fetched per load, and the album count
	 * at which getCount switches to showing only fetched albums.
	 */
	private int MaxAlbumsCount = 5;
	/**
	 * Working copies of the per-key counters in Global's _NoOfRemainingAlbums and
	 * _NoOfFetchedAlbums maps; the maps hold the lasting values and these fields are refreshed
	 * from them in getMoreAlbums and getCount.
	 */
	public int noOfRemainingAlbums = 0;
	public int noOfFetchedAlbums = 0;
	/**
	 * Index into Global's _appData tab list and part of the cache key; stays 0 when the intent
	 * carries no extras or the extra cannot be parsed.
	 */
	int tabIndex = 0;
	/**
	 * Context used for the progress dialogs, the image loader and the background image: the parent
	 * activity when this one is hosted inside another, otherwise this activity.
	 */
	Activity thisCurrentActivity;
	View mainLayoutView;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// Set up views, then read the configuration; loading itself waits for onStart, so the tab
		// data and cache key are in place before any request is made.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picasa_album_list_screen);

		btnBack = (Button) findViewById(R.id.btnBack);
		// A parent exists when this activity runs embedded in another activity; inside
		// AppMainTabActivity the tabs provide navigation, so the back button is hidden.
		if (getParent() != null)
		{
			thisCurrentActivity = this.getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class))
			{
				btnBack.setVisibility(View.GONE);
			}
		}
		else
		{
			thisCurrentActivity = PicasaAlbumListActivity.this;
		}

		// Outside tab view the back button shows the home icon
		if (!getResources().getString(R.string.application_type).equals("tabview"))
		{
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}

		// Order matters: getIntentData fills strPicasa and tabIndex, initComponents needs
		// thisCurrentActivity set above, and setActionListeners needs the views found by
		// initComponents.
		getIntentData();
		initComponents();
		setActionListeners();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs on every start, including returning from the detail screen;
		// isUserNameAvailableFromDB also fills strUserName and strAlbumName, which the task reads,
		// so it must run first.
		if (isUserNameAvailableFromDB())
			new GetPicasaUserData().execute();
	}

	private void getIntentData()
	{
		try
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				// The extra arrives as a string; a missing or non-numeric value makes parseInt
				// throw, the catch below swallows it, and tabIndex stays 0 with strPicasa left
				// empty.
				tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0)
				{
					// Looks up this tab's stored configuration; its "TabScreenTitle" becomes the
					// screen title.
					JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					strPicasa = tabData.toString();
					((TextView) findViewById(R.id.screenTitle)).setText(tabData.getString("TabScreenTitle"));
				}
			}
		}
		catch (Exception e)
		{
			// Any failure here only leaves the defaults, so onStart later finds no user name and
			// starts no load.
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only for a usable user name, and as a side effect stores the user and album
	 * names in fields for the load task; any JSON failure is caught and gives false.
	 */
	private boolean isUserNameAvailableFromDB()
	{
		boolean retVal = false;
		try
		{
			JSONObject object = new JSONObject(strPicasa);
			if (object.has("UserName") && object.getString("UserName") != null)
			{
				strUserName = object.getString("UserName");
				// Read after UserName, so a configuration without "AlbumName" throws into the
				// catch and the method returns false even though strUserName was already assigned.
				strAlbumName = object.getString("AlbumName");
				// An empty name or the text "0" counts as no configured user.
				if (strUserName != null && strUserName.length() != 0 && !strUserName.equals("0"))
				{
					System.out.println("Username : " + strUserName);
					return true;
				}
				else
					return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}

	private void initComponents()
	{
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		// Instantiate ListView and footer
		lvPicasaAlbumList = (ListView) findViewById(R.id.lvPicasaAlbumList);
		// The footer, with its "get more" button, is attached here before prepareViews sets any
		// adapter, so it appears under the last album row.
		footer = getLayoutInflater().inflate(R.layout.rss_audio_list_footer, null);
		lvPicasaAlbumList.addFooterView(footer);
		btnGetMore = (Button) footer.findViewById(R.id.btnGetMoreAudio);
		refreshImageButton = (ImageButton) findViewById(R.id.refreshImageView);
		imageLoader = ImageLoader.getInstance();
		// Configures the shared loader with the library defaults for the current context before
		// any row asks it to display an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Called on the UI thread after each load task; refreshes the list and the footer button from
	 * the cached data for the current key.
	 */
	private void prepareViews()
	{
		try
		{
			// Only an empty or null list is reloaded, so after GetMoreAlbums the list in the field
			// is reused; after a cache hit in getPicasaUserData the list was emptied and is
			// reloaded here. With no cache entry the lookup throws, the catch swallows it and the
			// list stays empty.
			if (arrAlbumData == null || arrAlbumData.size() == 0)
			{
				arrAlbumData = new ArrayList<PicasaAlbumData>();
				arrAlbumData = Global.getInstance()._PicasaUserDataMap.get(strUserName + "_" + tabIndex).getLstPicasaAlbums();
			}
		}
		catch (Exception e)
		{
		}
		
		try
		{
			// The button is hidden when the remaining count for this key is exactly 0, when there
			// is no entry (a failed load, or no album of the configured name) or when the lookup
			// throws; it shows while albums remain.
			if (Global.getInstance()._NoOfRemainingAlbums.get(strUserName + "_" + tabIndex) == null
					|| Global.getInstance()._NoOfRemainingAlbums.get(strUserName + "_" + tabIndex) == 0)
			{
				btnGetMore.setVisibility(View.GONE);
			}
			else
				btnGetMore.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			btnGetMore.setVisibility(View.GONE);
		}
		// A new adapter is created on every call, so getCount reads the counters as they are after
		// the latest load.
		adapter = new PicasaAlbumListAdapter(arrAlbumData);
		adapter.notifyDataSetChanged();
		lvPicasaAlbumList.setAdapter(adapter);
	}

	private void setActionListeners()
	{
		btnBack.setOnClickListener(this);
		refreshImageButton.setOnClickListener(this);
		lvPicasaAlbumList.setOnItemClickListener(this);
		btnGetMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Back closes this screen; the refresh icon repeats the onStart path, and the footer
		// button loads the next page.
		case R.id.btnBack:
			finish();
			break;
		case R.id.refreshImageView:
			onStart();
			break;
		case R.id.btnGetMoreAudio:
			new GetMoreAlbums().execute();
			break;

		}
	}

	/**
	 * Loads photos for the next page of albums, starting at index noOfFetchedAlbums in
	 * arrAlbumData, which must already hold every album in feed order. Runs on the worker thread
	 * of GetMoreAlbums, which the button starts only while the counters show albums remaining.
	 */
	private void getMoreAlbums()
	{
		// Unboxes the stored Integer; the counters exist for this key whenever the button is
		// visible, since prepareViews hides it when they are missing.
		if (Global.getInstance()._NoOfRemainingAlbums.get(strUserName + "_" + tabIndex) == 0)
		{
			btnGetMore.setVisibility(View.GONE);
		}
		else
		{
			
			noOfRemainingAlbums = Global.getInstance()._NoOfRemainingAlbums.get(strUserName+"_"+tabIndex);
			noOfFetchedAlbums = Global.getInstance()._NoOfFetchedAlbums.get(strUserName+"_"+tabIndex);
			// The user id comes from the cached PicasaUserData that getPicasaUserData stored, so
			// the first load must have succeeded before paging works.
			strUserId = Global.getInstance()._PicasaUserDataMap.get(strUserName + "_" + tabIndex).getUserid();
			// Never fetch past the albums that are still remaining
			int albumsToFetch = Math.min(MaxAlbumsCount, noOfRemainingAlbums);
			// Example with 12 albums: after the first load 5 are fetched and 7 remain; this call
			// fetches albums 5 to 9 (min of 5 and 7), leaving 2; the next fetches 10 and 11,
			// leaving 0, and prepareViews then hides the button.
			for (int i = 0; i < albumsToFetch; i++)
			{
				JSONObject jsonObject = PicasaAPICalls.CallFunction(Global.PicasaAPIBaseURL, strUserId + "/albumid/"
						+ arrAlbumData.get(i + noOfFetchedAlbums).getAlbumID() + "?alt=json");
				ArrayList<PicasaAlbumPhotos> albumPhotos = parsesAlbumData(jsonObject);
				arrAlbumData.get(i + noOfFetchedAlbums).setPicasaUserAlbumPhotos(albumPhotos);
			}
			// Because albumsToFetch never exceeds the remaining count, the stored remainder never
			// goes below zero.
			noOfRemainingAlbums = Global.getInstance()._NoOfRemainingAlbums.get(strUserName+"_"+tabIndex) - albumsToFetch;
			noOfFetchedAlbums = noOfFetchedAlbums+ albumsToFetch;
			Global.getInstance()._NoOfFetchedAlbums.put(strUserName+"_"+tabIndex, noOfFetchedAlbums);
			Global.getInstance()._NoOfRemainingAlbums.put(strUserName+"_"+tabIndex, noOfRemainingAlbums);
			// Writes the list and counters back under the same key so later prepareViews and
			// getCount calls, and the detail screen, see the newly fetched photos.
			picasaUserData.setLstPicasaAlbums(arrAlbumData);
			Global.getInstance()._PicasaUserDataMap.put(strUserName + "_" + tabIndex, picasaUserData);
		}
	}

	/**
	 * Runs on the GetPicasaUserData worker thread. A cached entry for the key skips the request
	 * entirely; otherwise it requests the user feed, parses every album entry, loads photos for
	 * the first page and caches the result.
	 */
	private void getPicasaUserData()
	{
		try
		{

			// Cache hit means jsonObj stays null, so the parsing and storing below are skipped and
			// prepareViews reloads the list from the cache instead.
			picasaUserData = Global.getInstance()._PicasaUserDataMap.get(strUserName + "_" + tabIndex);
			JSONObject jsonObj = null;
			if (picasaUserData == null)
			{
				jsonObj = PicasaAPICalls.CallFunction(Global.PicasaAPIBaseURL, strUserName + "?alt=json");
				picasaUserData = new PicasaUserData();
			}
			// Emptied even on a cache hit; prepareViews relies on an empty list to know it must
			// reload from Global.
			arrAlbumData = new ArrayList<PicasaAlbumData>();
			// A null response, like a cache hit, leaves the cache untouched, so prepareViews finds
			// no entry and shows an empty list.
			if (jsonObj != null)
			{

				if (jsonObj.has("feed") && jsonObj.get("feed") != JSONObject.NULL)
				{
					JSONObject feedObj = jsonObj.getJSONObject("feed");
					if (feedObj != JSONObject.NULL)
					{
						if (feedObj.has("gphoto$user") && feedObj.get("gphoto$user") != JSONObject.NULL)
						{
							JSONObject idObj = feedObj.getJSONObject("gphoto$user");
							if (idObj.has("$t") && idObj.get("$t") != JSONObject.NULL)
							{
								// Also copied to the strUserId field, which
								// getAlbumPhotosUsingAlbumId tests and puts into the photo-feed
								// URLs.
								picasaUserData.setUserid(idObj.getString("$t"));
								strUserId = picasaUserData.getUserid();
							}
						}
						if (feedObj.has("author") && feedObj.get("author") != JSONObject.NULL)
						{
							JSONArray authorArray = feedObj.getJSONArray("author");
							if (authorArray != null && authorArray.length() > 0)
							{
								JSONObject authorObj = authorArray.getJSONObject(0);
								if (authorObj.has("name") && authorObj.getJSONObject("name") != JSONObject.NULL)
								{
									JSONObject nameObj = authorObj.getJSONObject("name");
									if (nameObj.has("$t") && nameObj.get("$t") != JSONObject.NULL)
									{
										picasaUserData.setAuthor(nameObj.getString("$t"));
									}
								}
							}
						}
						// Total album count kept as text; getAlbumPhotosUsingAlbumId parses it to
						// size the first page.
						if (feedObj.has("openSearch$totalResults") && feedObj.get("openSearch$totalResults") != JSONObject.NULL)
						{
							JSONObject totalResultsObj = feedObj.getJSONObject("openSearch$totalResults");
							if (totalResultsObj.has("$t") && totalResultsObj.get("$t") != JSONObject.NULL)
							{
								picasaUserData.setTotal_results(totalResultsObj.getString("$t"));
							}
						}

						if (feedObj.has("entry") && feedObj.get("entry") != JSONObject.NULL)
						{
							JSONArray entryArray = feedObj.getJSONArray("entry");
							if (entryArray != null && entryArray.length() > 0)
							{
								for (int i = 0; i < entryArray.length(); i++)
								{
									// One album per feed entry; any field missing from the entry
									// simply stays unset on the new object.
									PicasaAlbumData picasaAlbumData = new PicasaAlbumData();
									JSONObject entryObj = entryArray.getJSONObject(i);

									if (entryObj.has("gphoto$id") && entryObj.get("gphoto$id") != JSONObject.NULL)
									{
										JSONObject albumIdObj = entryObj.getJSONObject("gphoto$id");
										if (albumIdObj.has("$t") && albumIdObj.get("$t") != JSONObject.NULL)
										{
											picasaAlbumData.setAlbumID(albumIdObj.getString("$t"));
										}
									}
									if (entryObj.has("gphoto$name") && entryObj.get("gphoto$name") != JSONObject.NULL)
									{
										JSONObject albumNameObj = entryObj.getJSONObject("gphoto$name");
										if (albumNameObj.has("$t") && albumNameObj.get("$t") != JSONObject.NULL)
										{
											picasaAlbumData.setAlbumName(albumNameObj.getString("$t"));
										}
									}
									if (entryObj.has("title") && entryObj.get("title") != JSONObject.NULL)
									{
										JSONObject albumNameObj = entryObj.getJSONObject("title");
										if (albumNameObj.has("$t") && albumNameObj.get("$t") != JSONObject.NULL)
										{
											picasaAlbumData.setTitle(albumNameObj.getString("$t"));
										}
									}
									if (entryObj.has("gphoto$numphotos") && entryObj.get("gphoto$numphotos") != JSONObject.NULL)
									{
										JSONObject objAlbumPhotoCount = entryObj.getJSONObject("gphoto$numphotos");
										if (objAlbumPhotoCount.has("$t") && objAlbumPhotoCount.get("$t") != JSONObject.NULL)
										{
											picasaAlbumData.setNumberOfPhotos(objAlbumPhotoCount.getString("$t"));
										}
									}
									if (entryObj.has("updated") && entryObj.get("updated") != JSONObject.NULL)
									{
										JSONObject updatedTimeObj = entryObj.getJSONObject("updated");
										if (updatedTimeObj.has("$t") && updatedTimeObj.get("$t") != JSONObject.NULL)
										{
											picasaAlbumData.setUpdated_date(updatedTimeObj.getString("$t"));
										}
									}
									if (entryObj.has("media$group") && entryObj.get("media$group") != JSONObject.NULL)
									{
										JSONObject mediaGroupObj = entryObj.getJSONObject("media$group");
										if (mediaGroupObj.has("media$content") && mediaGroupObj.get("media$content") != JSONObject.NULL)
										{
											JSONArray mediaContentArray = mediaGroupObj.getJSONArray("media$content");
											if (mediaContentArray != null && mediaContentArray.length() > 0)
											{
												// Only the first media content and first thumbnail
												// are kept; the thumbnail is what one-photo rows
												// display.
												JSONObject contentObj = mediaContentArray.getJSONObject(0);
												if (contentObj.has("url") && contentObj.get("url") != JSONObject.NULL)
												{
													picasaAlbumData.setAlbumImage(contentObj.getString("url"));
												}
											}
										}
										if (mediaGroupObj.has("media$thumbnail")
												&& mediaGroupObj.get("media$thumbnail") != JSONObject.NULL)
										{
											JSONArray thumbArray = mediaGroupObj.getJSONArray("media$thumbnail");
											if (thumbArray != null && thumbArray.length() > 0)
											{
												JSONObject thumbObj = thumbArray.getJSONObject(0);
												if (thumbObj.has("url") && thumbObj.get("url") != JSONObject.NULL)
												{
													picasaAlbumData.setAlbumThumb(thumbObj.getString("url"));
												}
											}
										}
									}
									// With a configured album name only the first entry whose
									// title matches, ignoring case, is kept and the loop stops;
									// with no album name every entry is kept in feed order.
									if (strAlbumName != null && strAlbumName.length() > 0)
									{
										if (strAlbumName.equalsIgnoreCase(picasaAlbumData.getTitle()))
										{
											arrAlbumData.add(picasaAlbumData);
											break;
										}
									}
									else
									{
										arrAlbumData.add(picasaAlbumData);
									}
								}
							}
						}
					}
				}
				// Photos and counters are loaded before the list is stored, so the cache entry is
				// written only once the first page is complete.
				getAlbumPhotosUsingAlbumId(picasaUserData.getUserid(), strAlbumName);
				picasaUserData.setLstPicasaAlbums(arrAlbumData);
				Global.getInstance()._PicasaUserDataMap.put(strUserName + "_" + tabIndex, picasaUserData);
			}
		}
		catch (Exception e)
		{
			// Any exception, including one from the photo loading above, lands here before the
			// cache is written, so no entry exists for the key and the footer button stays hidden.
			e.printStackTrace();
		}
	}

	/**
	 * Fills in photo lists for the first page and stores the per-key counters. A known user id
	 * with a configured album name loads just that one album; otherwise it loads up to
	 * MaxAlbumsCount albums by id, starting from the first, and expects the parsed list to hold at
	 * least that many entries.
	 */
	private void getAlbumPhotosUsingAlbumId(String strUserID, String strAlbumName)
	{
		JSONObject albumObj;
		// Parses the feed's total; a non-numeric total throws into the caller's catch, so nothing
		// is cached.
		int totalAlbumsCount = Integer.parseInt(picasaUserData.getTotal_results());
		if (strUserId != null && strUserId.length() > 0 && strAlbumName != null && strAlbumName.length() > 0)
		{
			if (arrAlbumData.size() > 0)
			{
				// The single-album request uses the album's gphoto name, not the title that was
				// matched, in the "/album/" path.
				String albumName = arrAlbumData.get(0).getAlbumName();
				albumObj = PicasaAPICalls.CallFunction(Global.PicasaAPIBaseURL, strUserID + "/album/" + albumName + "?alt=json");
				ArrayList<PicasaAlbumPhotos> albumPhotos = parsesAlbumData(albumObj);
				arrAlbumData.get(0).setPicasaUserAlbumPhotos(albumPhotos);
				// One album and nothing left to page, so the footer button stays hidden and
				// getCount shows the single row.
				Global.getInstance()._NoOfRemainingAlbums.put(strUserName+"_"+tabIndex, 0);
				Global.getInstance()._NoOfFetchedAlbums.put(strUserName+"_"+tabIndex, 1);
			}
		}
		else
		{
			// When the configured name matched no album the list is empty, no counters are stored,
			// and prepareViews hides the button.
			if (arrAlbumData != null && arrAlbumData.size() > 0)
			{
				// Example: a total of 12 fetches albums 0 to 4 and stores remaining 7 and fetched
				// 5; a total of 3 takes the else branch, fetches albums 0 to 2 and stores
				// remaining 0 and fetched 3.
				if (totalAlbumsCount > MaxAlbumsCount)
				{
					for (int j = 0; j < MaxAlbumsCount; j++)
					{
						JSONObject jsonObject = PicasaAPICalls.CallFunction(Global.PicasaAPIBaseURL, strUserId + "/albumid/"
								+ arrAlbumData.get(j).getAlbumID() + "?alt=json");
						ArrayList<PicasaAlbumPhotos> albumPhotos = parsesAlbumData(jsonObject);
						arrAlbumData.get(j).setPicasaUserAlbumPhotos(albumPhotos);
					}
					noOfRemainingAlbums = totalAlbumsCount - MaxAlbumsCount;
					noOfFetchedAlbums = MaxAlbumsCount;
					Global.getInstance()._NoOfRemainingAlbums.put(strUserName+"_"+tabIndex, noOfRemainingAlbums);
					Global.getInstance()._NoOfFetchedAlbums.put(strUserName+"_"+tabIndex, noOfFetchedAlbums);
				}
				else
				{
					for (int k = 0; k < totalAlbumsCount; k++)
					{

						JSONObject jsonObject = PicasaAPICalls.CallFunction(Global.PicasaAPIBaseURL, strUserId + "/albumid/"
								+ arrAlbumData.get(k).getAlbumID() + "?alt=json");
						ArrayList<PicasaAlbumPhotos> albumPhotos = parsesAlbumData(jsonObject);
						arrAlbumData.get(k).setPicasaUserAlbumPhotos(albumPhotos);
					}
					noOfFetchedAlbums = totalAlbumsCount;
					noOfRemainingAlbums = 0;
					Global.getInstance()._NoOfRemainingAlbums.put(strUserName+"_"+tabIndex, noOfRemainingAlbums);
					Global.getInstance()._NoOfFetchedAlbums.put(strUserName+"_"+tabIndex, noOfFetchedAlbums);
				}
			}
		}
	}

	/**
	 * Turns one album's photo feed into a list of photos; never returns null: a null feed gives an
	 * empty list, and a parse failure keeps the photos read before it.
	 */
	private ArrayList<PicasaAlbumPhotos> parsesAlbumData(JSONObject jsonObject)
	{
		ArrayList<PicasaAlbumPhotos> albumPhotos = new ArrayList<PicasaAlbumPhotos>();
		if (jsonObject != null)
		{
			try
			{
				if (jsonObject.has("feed") && jsonObject.get("feed") != JSONObject.NULL)
				{
					JSONObject feedObj = jsonObject.getJSONObject("feed");
					if (feedObj.has("entry") && feedObj.get("entry") != JSONObject.NULL)
					{
						JSONArray entryArray = feedObj.getJSONArray("entry");
						if (entryArray != null && entryArray.length() > 0)
						{
							for (int entry = 0; entry < entryArray.length(); entry++)
							{
								PicasaAlbumPhotos photos = new PicasaAlbumPhotos();
								JSONObject entryObj = entryArray.getJSONObject(entry);
								if (entryObj.has("updated") && entryObj.get("updated") != JSONObject.NULL)
								{
									JSONObject updated = entryObj.getJSONObject("updated");
									if (updated.has("$t") && updated.get("$t") != JSONObject.NULL)
									{
										photos.setImageDate(updated.getString("$t"));
									}
								}
								if (entryObj.has("title") && entryObj.get("title") != JSONObject.NULL)
								{
									JSONObject title = entryObj.getJSONObject("title");
									if (title.has("$t") && title.get("$t") != JSONObject.NULL)
									{
										photos.setImageTitle(title.getString("$t"));
									}
								}
								if (entryObj.has("content") && entryObj.get("content") != JSONObject.NULL)
								{
									JSONObject content = entryObj.getJSONObject("content");
									if (content.has("src") && content.get("src") != JSONObject.NULL)
									{
										// The full image URL comes from content.src, and the
										// adapter's collage views display these URLs.
										photos.setImageUrl(content.getString("src"));
									}
								}
								if (entryObj.has("gphoto$id") && entryObj.get("gphoto$id") != JSONObject.NULL)
								{
									JSONObject content = entryObj.getJSONObject("gphoto$id");
									if (content.has("$t") && content.get("$t") != JSONObject.NULL)
									{
										photos.setImageId(content.getString("$t"));
									}
								}
								// Added even when some fields were missing, so the list length
								// matches the feed's entry count up to any failure.
								albumPhotos.add(photos);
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
		return albumPhotos;

	}

	/**
	 * Binds arrAlbumData to list rows; row positions equal indexes in that list, which is why a
	 * row's position can be sent to the detail screen as its index.
	 */
	private class PicasaAlbumListAdapter extends BaseAdapter
	{
		ArrayList<PicasaAlbumData> albumsData;

		public PicasaAlbumListAdapter(ArrayList<PicasaAlbumData> lstAlbums)
		{
			albumsData = lstAlbums;
		}

		@Override
		public int getCount()
		{
			try
			{
				// With no counters stored for the key, unboxing a null throws and the catch leaves
				// the previous field values in use.
				noOfFetchedAlbums = Global.getInstance()._NoOfFetchedAlbums.get(strUserName+"_"+tabIndex);
				noOfRemainingAlbums = Global.getInstance()._NoOfRemainingAlbums.get(strUserName+"_"+tabIndex);
			}
			catch (Exception e)
			{
			}
			// Once paging is in effect only the albums whose photos were fetched are shown
			return (albumsData.size() >= MaxAlbumsCount) ? noOfFetchedAlbums : (albumsData.size() > 0 ? albumsData.size() : 0);
		}

		@Override
		public Object getItem(int position)
		{
			// Position maps directly to the album list index; the footer row is not part of this
			// count.
			return albumsData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id that onItemClick sends as "Index".
			return position;
		}

		/**
		 * The row layout is chosen by the album's photo count, parsed from the numphotos text, and
		 * above 1 by no more than the photos fetched. A count of n reads photos 0 to n-1 from the
		 * album's fetched photo list. Counts above 7 reuse the 7-photo layout
		 * with the first 7 photos. convertView is not reused; every call inflates a new row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			if (true)
			{
				LayoutInflater li = getLayoutInflater();

				// The album's photo count arrives as text from the feed and is parsed for each row
				// drawn.
				int count = Integer.parseInt(albumsData.get(position).getNumberOfPhotos());
				// A fetch that failed or brought fewer photos than declared picks the layout for the
				// photos there are.
				if (count > 1)
					count = Math.min(count, albumsData.get(position).getPicasaUserAlbumPhotos().size());
				// Example: numphotos "4" with 2 photos fetched picks case 2; numphotos "12" with 9
				// fetched goes to default and shows photos 0 to 6; numphotos "1" stays 1 whatever
				// was fetched.
				switch (count)
				{

				// An empty album gets a row layout with nothing bound to it.
				case 0:
					view = li.inflate(R.layout.picasa_album_list_row_0, null);

					break;

				// A one-photo row shows the album's own thumbnail from the user feed rather than
				// the fetched photo list, which is why a count of 1 is not capped by the photo
				// list size.
				case 1:
					view = li.inflate(R.layout.picasa_album_list_row_1, null);
					TextView tvAlbumTitle_1 = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_1 = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView imgAlbumView = (ImageView) view.findViewById(R.id.imgPicasaFeedListSingleItem);
					tvAlbumTitle_1.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_1.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getAlbumThumb(), imgAlbumView, options);
					view.refreshDrawableState();
					break;

				case 2:
					view = li.inflate(R.layout.picasa_album_list_row_2, null);
					TextView tvAlbumTitle_2 = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_2 = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView imgView_1 = (ImageView) view.findViewById(R.id.rss_item_thumb_1);
					ImageView imgView_2 = (ImageView) view.findViewById(R.id.rss_item_thumb_2);
					tvAlbumTitle_2.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_2.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(0).getImageUrl(), imgView_1,
							options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(1).getImageUrl(), imgView_2,
							options);
					view.refreshDrawableState();
					break;

				case 3:
					view = li.inflate(R.layout.picasa_album_list_row_3, null);
					TextView tvAlbumTitle_3 = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_3 = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView iv_1 = (ImageView) view.findViewById(R.id.rss_item_thumb_1);
					ImageView iv_2 = (ImageView) view.findViewById(R.id.rss_item_thumb_2);
					ImageView iv_3 = (ImageView) view.findViewById(R.id.rss_item_thumb_3);
					tvAlbumTitle_3.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_3.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(0).getImageUrl(), iv_1, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(1).getImageUrl(), iv_2, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(2).getImageUrl(), iv_3, options);
					view.refreshDrawableState();
					break;

				case 4:
					view = li.inflate(R.layout.picasa_album_list_row_4, null);
					TextView tvAlbumTitle_4 = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_4 = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView iView_1 = (ImageView) view.findViewById(R.id.rss_item_thumb_1);
					ImageView iView_2 = (ImageView) view.findViewById(R.id.rss_item_thumb_2);
					ImageView iView_3 = (ImageView) view.findViewById(R.id.rss_item_thumb_3);
					ImageView iView_4 = (ImageView) view.findViewById(R.id.imgPicasaAlbum_row_thumb_4);
					tvAlbumTitle_4.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_4.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(0).getImageUrl(), iView_1, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(1).getImageUrl(), iView_2, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(2).getImageUrl(), iView_3, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(3).getImageUrl(), iView_4, options);
					view.refreshDrawableState();
					break;

				// The five-photo layout uses its own set of view ids: the third and fourth photos
				// go to thumb_4 and the single-item image view.
				case 5:
					view = li.inflate(R.layout.picasa_album_list_row_5, null);
					TextView tvAlbumTitle_5 = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_5 = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView img_1 = (ImageView) view.findViewById(R.id.rss_item_thumb_1);
					ImageView img_2 = (ImageView) view.findViewById(R.id.rss_item_thumb_2);
					ImageView img_3 = (ImageView) view.findViewById(R.id.rss_item_thumb_4);
					ImageView img_4 = (ImageView) view.findViewById(R.id.imgPicasaFeedListSingleItem);
					ImageView img_5 = (ImageView) view.findViewById(R.id.rss_item_thumb_5);
					tvAlbumTitle_5.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_5.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(0).getImageUrl(), img_1, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(1).getImageUrl(), img_2, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(2).getImageUrl(), img_3, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(3).getImageUrl(), img_4, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(4).getImageUrl(), img_5, options);
					view.refreshDrawableState();
					break;

				case 6:
					view = li.inflate(R.layout.picasa_album_list_row_6, null);
					TextView tvAlbumTitle_6 = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_6 = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView iv1 = (ImageView) view.findViewById(R.id.rss_item_thumb_1);
					ImageView iv2 = (ImageView) view.findViewById(R.id.rss_item_thumb_2);
					ImageView iv3 = (ImageView) view.findViewById(R.id.rss_item_thumb_3);
					ImageView iv4 = (ImageView) view.findViewById(R.id.rss_item_thumb_4);
					ImageView iv5 = (ImageView) view.findViewById(R.id.rss_item_thumb_5);
					ImageView iv6 = (ImageView) view.findViewById(R.id.rss_item_thumb_6);
					tvAlbumTitle_6.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_6.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(0).getImageUrl(), iv1, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(1).getImageUrl(), iv2, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(2).getImageUrl(), iv3, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(3).getImageUrl(), iv4, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(4).getImageUrl(), iv5, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(5).getImageUrl(), iv6, options);
					view.refreshDrawableState();
					break;

				// The seventh photo fills the layout's main album image view rather than a seventh
				// thumb.
				case 7:
					view = li.inflate(R.layout.picasa_album_list_row_7, null);
					TextView tvAlbumTitle_7 = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_7 = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView thumb1 = (ImageView) view.findViewById(R.id.rss_item_thumb_1);
					ImageView thumb2 = (ImageView) view.findViewById(R.id.rss_item_thumb_2);
					ImageView thumb3 = (ImageView) view.findViewById(R.id.rss_item_thumb_3);
					ImageView thumb4 = (ImageView) view.findViewById(R.id.rss_item_thumb_4);
					ImageView thumb5 = (ImageView) view.findViewById(R.id.rss_item_thumb_5);
					ImageView thumb6 = (ImageView) view.findViewById(R.id.rss_item_thumb_6);
					ImageView thumb7 = (ImageView) view.findViewById(R.id.rss_item_main_album_image);
					tvAlbumTitle_7.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_7.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(0).getImageUrl(), thumb1, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(1).getImageUrl(), thumb2, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(2).getImageUrl(), thumb3, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(3).getImageUrl(), thumb4, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(4).getImageUrl(), thumb5, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(5).getImageUrl(), thumb6, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(6).getImageUrl(), thumb7, options);
					view.refreshDrawableState();
					break;

				// Any count above 7 reuses the seven-photo layout and binding, showing only the
				// first seven photos.
				default:
					view = li.inflate(R.layout.picasa_album_list_row_7, null);

					TextView tvAlbumTitle_d = (TextView) view.findViewById(R.id.albumTitle);
					TextView tvPhotoCount_d = (TextView) view.findViewById(R.id._tv_rss_photo_count);
					ImageView iv_d_1 = (ImageView) view.findViewById(R.id.rss_item_thumb_1);
					ImageView iv_d_2 = (ImageView) view.findViewById(R.id.rss_item_thumb_2);
					ImageView iv_d_3 = (ImageView) view.findViewById(R.id.rss_item_thumb_3);
					ImageView iv_d_4 = (ImageView) view.findViewById(R.id.rss_item_thumb_4);
					ImageView iv_d_5 = (ImageView) view.findViewById(R.id.rss_item_thumb_5);
					ImageView iv_d_6 = (ImageView) view.findViewById(R.id.rss_item_thumb_6);
					ImageView iv_d_7 = (ImageView) view.findViewById(R.id.rss_item_main_album_image);
					tvAlbumTitle_d.setText(albumsData.get(position).getAlbumName());
					tvPhotoCount_d.setText(albumsData.get(position).getNumberOfPhotos());
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(0).getImageUrl(), iv_d_1, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(1).getImageUrl(), iv_d_2, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(2).getImageUrl(), iv_d_3, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(3).getImageUrl(), iv_d_4, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(4).getImageUrl(), iv_d_5, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(5).getImageUrl(), iv_d_6, options);
					imageLoader.displayImage(albumsData.get(position).getPicasaUserAlbumPhotos().get(6).getImageUrl(), iv_d_7, options);
					view.refreshDrawableState();
					break;
				}
			}

			return view;
		}

	}

	/**
	 * Initial load: blocks the screen with a dialog, runs getPicasaUserData off the UI thread,
	 * then rebuilds the list on the UI thread.
	 */
	private class GetPicasaUserData extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			// Set Progress Dialog Text
			prgDialog = new ProgressDialog(thisCurrentActivity);
			// The dialog is built on thisCurrentActivity, the parent when this screen is embedded,
			// and cannot be cancelled, so the user waits for the load to finish.
			prgDialog.setMessage("Please Wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			// Show Progress Dialog
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{

			// All requests and JSON parsing happen here on the worker thread; only prepareViews in
			// onPostExecute touches the list.
			getPicasaUserData();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Dismiss the progress dialog
			if (prgDialog != null && prgDialog.isShowing())
			{
				prgDialog.dismiss();
			}
			// Runs whether or not the load succeeded; prepareViews copes with a missing cache
			// entry by showing an empty list and hiding the button.
			prepareViews();

		}
	}

	/**
	 * Next-page load started by the footer button; same dialog handling as the initial load, with
	 * getMoreAlbums as the background work.
	 */
	private class GetMoreAlbums extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			// Set Progress Dialog Text
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			// Show Progress Dialog
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{

			getMoreAlbums();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Dismiss the progress dialog
			if (prgDialog != null && prgDialog.isShowing())
			{
				prgDialog.dismiss();
			}
			// Rebuilds the adapter so getCount picks up the larger fetched count and the button
			// reflects the new remainder.
			prepareViews();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// Sends the row position as "Index" plus the user name and tab index, which together
			// name the cached entry the detail screen can read, and the album's name and photo
			// count text.
			Intent intent = new Intent(thisCurrentActivity, PicasaAlbumDetailActivity.class);
			intent.putExtra("Index", (int) adapter.getItemId(position));
			intent.putExtra("username", strUserName);
			intent.putExtra("tabIndex", tabIndex);
			intent.putExtra("AlbumName", arrAlbumData.get(position).getAlbumName());
			intent.putExtra("PhotoCount", arrAlbumData.get(position).getNumberOfPhotos());
			startActivity(intent);
		}
		catch (Exception e)
		{
			// If starting the activity throws, the same intent is built again and started for a
			// result with request code 1 instead.
			Intent intent = new Intent(thisCurrentActivity, PicasaAlbumDetailActivity.class);
			intent.putExtra("Index", (int) adapter.getItemId(position));
			intent.putExtra("username", strUserName);
			intent.putExtra("tabIndex", tabIndex);
			intent.putExtra("AlbumName", arrAlbumData.get(position).getAlbumName());
			intent.putExtra("PhotoCount", arrAlbumData.get(position).getNumberOfPhotos());
			startActivityForResult(intent, 1);
		}
	}

}
