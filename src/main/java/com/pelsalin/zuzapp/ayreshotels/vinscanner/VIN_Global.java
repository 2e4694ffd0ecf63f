/*
 * Holds app-wide static state shared across activities: request codes, the JSON key names
 * VinDataParsingClass reads, the last scanned VIN, captured photos and flags such as
 * FromEmailIntent, plus a short-toast helper. Every field lives for the whole process and is
 * visible to every class.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class VIN_Global {

	/**
	 * Request codes passed to startActivityForResult; each must stay distinct so an
	 * onActivityResult can tell which launch a result belongs to.
	 */
	public static final int EMAIL_INTENT = 300;
	public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	public static final int VIN_SCAN_REQ_CODE = 500;
	public static final int RESULT_LOAD_IMAGE = 4;
	
	public static final int MEDIA_TYPE_IMAGE = 1;

	public static VinDataParsingClass DataParse = new VinDataParsingClass();
	/**
	 * Keys read by getDomainData; the four category keys contain spaces and must match the
	 * response text exactly, since has() compares whole strings.
	 */
	public static String STYLEHOLDER = "styleHolder";
	public static String YEAR = "year";
	public static String MAKE_NAME = "makeName";
	public static String MODEL_NAME = "modelName";
	public static String TRANSMISSION_TYPE = "transmissionType";
	public static String ENGINE_TYPE = "engineType";
	public static String CATEGORIES = "categories";
	public static String VEHICLE_SIZE = "Vehicle Size";
	public static String VEHICLE_STYLE = "Vehicle Style";
	public static String MARKET = "Market";
	public static String VEHICLE_TYPE = "Vehicle Type";
	
	/**
	 * Key names for a feed JSON layout whose node names include a dollar sign, such as $t and
	 * media$group.
	 */
	public static String FEED = "feed";
	public static String CHANNEL_TITLE_ROOT = "title";
	public static String CHANNEL_TITLE = "$t";
	public static String ENTRY_ROOT = "entry";
	public static String VIDEO_ID_ROOT = "id";
	public static String VIDEO_TITLE = "title";
	public static String VIDEO_CONTENT = "content";
	public static String VIDEO_MEDIAGROUP_ROOT = "media$group";
	public static String VIDEO_MEDIA_CONTENT_ROOT = "media$content";
	public static String VIDEO_MEDIA_CONTENT = "url";
	public static String VIDEO_THUBNAIL_ROOT = "media$thumbnail";
	public static String VIDEO_THUBNAIL = "url";
	public static String VIDEO_LINK_ROOT = "link";
	public static String VIDEO_LINK = "href";
	
	 /**
	  * Static and mutable, so bitmaps added here stay referenced until something removes them,
	  * across every activity.
	  */
	 public static List<Bitmap> PhotoBitmaps = new ArrayList<Bitmap>();
	 public static Uri selectedImage = null;
	
	/**
	 * Set by CameraTransparentActivity from the scanned_code extra; becomes null if that extra is
	 * missing from the returned intent.
	 */
	public static String VIN_NUMBER="";
	public static boolean FromTabGroup=false;
	/**
	 * Set true by EmailTransparentActivity just before it launches the email chooser; nothing in
	 * this class resets it.
	 */
	public static boolean FromEmailIntent=false;
	
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
