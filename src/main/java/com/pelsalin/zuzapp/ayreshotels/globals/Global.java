package com.pelsalin.zuzapp.ayreshotels.globals;

import android.content.Context;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.facebookevents.FacebookEvents;
import com.pelsalin.zuzapp.ayreshotels.flickr.FlickrPhotoSets;
import com.pelsalin.zuzapp.ayreshotels.flickr.FlickrUserData;
import com.pelsalin.zuzapp.ayreshotels.flickr.PhotoSet;
import com.pelsalin.zuzapp.ayreshotels.instagram.InstagramPhotoData;
import com.pelsalin.zuzapp.ayreshotels.instagram.InstagramUserInfo;
import com.pelsalin.zuzapp.ayreshotels.picasa.PicasaUserData;
import com.pelsalin.zuzapp.ayreshotels.rss.audio.RSSAudioFeed;
import com.pelsalin.zuzapp.ayreshotels.rss.photo.RSSFeed;
import com.pelsalin.zuzapp.ayreshotels.rss.video.RSSVideoFeed;
import com.pelsalin.zuzapp.ayreshotels.twitpic.TwitPicUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import facebook4j.Facebook;
import facebook4j.Media;

/**
 * App-wide data holder: the tabs of the app definition on the singleton, the guest's choices and
 * fixed lists as statics.
 */
public class Global
{
	private static Global instance;

	public static final String KEY_DRAWABLE = "drawable";

	// Highest tab index shown on the tab bar: tabs 0 to this index sit on the bar, the rest in More.
	public static int _maxAllowedTabsAtBottom = 3;

	public static String[] Languagearray = { "English", "French" };
	public static String[] LanguageCodearray = { "en", "fr" };
	public static String[] MultiLocationarray = { "Anaheim", "Lodge Alpine" };

	public static String strLaguageSelected = "";
	public static String strLaguageCode = "";
	public static String strMultilocation = "";
	public static int selectedLocationIndex = 0;
	public static boolean isRmbLang = false;
	public static boolean isRmcLoca = false;
	public static boolean isFromBack = false;
	public static int yPos = 0;

	// Token the app's server issued for this device; sent with analytics and store calls.
	public static String strSCApplicationToken = "";

	// Set once ServerUtilities.checkAppTokenForStore has read the token; polled from a background thread.
	public static volatile boolean isAPPTokenReadSuccess = false;

	// Every tab of the app definition in server order; the index is the "tabIndex" extra.
	public ArrayList<ApplicationDetail> _appData = new ArrayList<ApplicationDetail>();

	// Tab index of the store tab last opened.
	public int EcommerceTabIndex = 0;
	// Parsed RSS feeds of the photo, audio and video tabs, kept for the app's lifetime by feed URL.
	public HashMap<String, ArrayList<RSSFeed>> _photosRSSFeed = new HashMap<String, ArrayList<RSSFeed>>();
	public HashMap<String, RSSAudioFeed> _audioRSSFeed = new HashMap<String, RSSAudioFeed>();
	public HashMap<String, RSSVideoFeed> _videoRSSFeed = new HashMap<String, RSSVideoFeed>();
	// Flickr albums by user name + "_" + tabIndex, and one album's photos by photoset id (null after a refresh).
	public HashMap<String, FlickrUserData> _flickrUserDataMap = new HashMap<String, FlickrUserData>();
	public HashMap<String, FlickrPhotoSets> _flickrPhotos = new HashMap<String, FlickrPhotoSets>();
	// Handed from the Flickr album list to the album's grid.
	public static ArrayList<FlickrPhotoSets> lstFlickrPhotoSets = new ArrayList<FlickrPhotoSets>();
	// The photos FlickrPhotoSlideShowActivity steps through; a grid fills it before opening the slideshow.
	public static ArrayList<PhotoSet> lstForSlideShow = new ArrayList<PhotoSet>();

	// Picasa Web Albums feeds: user name, or user id + "/albumid/" + album id, follows.
	public static String PicasaAPIBaseURL = "https://picasaweb.google.com/data/feed/api/user/";
	// Picasa user and albums by user name + "_" + tabIndex, with how many albums have their photos and how many wait.
	public HashMap<String, PicasaUserData> _PicasaUserDataMap = new HashMap<String, PicasaUserData>();
	public HashMap<String, Integer> _NoOfFetchedAlbums = new HashMap<String, Integer>();
	public HashMap<String, Integer> _NoOfRemainingAlbums = new HashMap<String, Integer>();

	// Instagram API: the access token sent with every call, and the user endpoint an id + "?access_token=" follows.
	public static String instaAccessToken = "YOUR_ACCESS_TOKEN";
	public static String strGetUserInfoUrl = "https://api.instagram.com/v1/users/";
	// Instagram posts and users by user id.
	public HashMap<String, ArrayList<InstagramPhotoData>> _instagramPhotos = new HashMap<String, ArrayList<InstagramPhotoData>>();
	public HashMap<String, InstagramUserInfo> _instagramUserInfo = new HashMap<String, InstagramUserInfo>();

	// TwitPic: user name to user id, and the user with the images fetched so far by id.
	public HashMap<String, String> _TwitPicUserName = new HashMap<String, String>();
	public HashMap<String, TwitPicUserInfo> _TwitPicUserInfoMap = new HashMap<String, TwitPicUserInfo>();

	// Flickr photo sizes: MED is the 500 px medium size, whose file name has no size suffix.
	public enum ImgSize
	{
		MED
	}

	/**
	 * URL of a Flickr photo file, e.g. https://farm1.staticflickr.com/2/1418878_1e92283336.jpg
	 */
	public static String getImageURL(String farm, String server, String id, String secret, ImgSize size, String ext)
	{
		return "https://farm" + farm + ".staticflickr.com/" + server + "/" + id + "_" + secret + "." + ext;
	}

	// Facebook events per page name; refresh puts null to fetch them again.
	public HashMap<String, FacebookEvents> _FacebookUserEvents = new HashMap<String, FacebookEvents>();

	// The facebook4j client of the last Facebook web login (OAuthActivity).
	public static Facebook mFacebook;

	// The photo OAuthActivity posts for its "picture" action.
	public static Media mediaToPost;

	public static synchronized Global getInstance()
	{
		if (instance == null)
		{
			instance = new Global();
		}
		return instance;
	}

	public static String getApplicationID(Context context)
	{
		return context.getString(R.string.application_id);
	}

	public static String getApplicationVersionCode(Context context)
	{
		return context.getString(R.string.application_version_code);
	}

	/**
	 * The date in value, read with inPattern, written with outPattern; "" when it does not read.
	 */
	public static String getFormattedDateAndTime(String value, String inPattern, String outPattern)
	{
		try
		{
			return new SimpleDateFormat(outPattern).format(new SimpleDateFormat(inPattern).parse(value));
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
