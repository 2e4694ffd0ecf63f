/*
 * Static helpers that build an app header banner and supply the banner and logo bitmaps for it.
 * The two addBannerWithLogoInMainView overloads size a banner box from the screen width, put a
 * square logo at its bottom-left, and add the box to the top-left of a RelativeLayout. The
 * saveBannerImage/saveLOGOImage methods store a file name and URL in the default
 * SharedPreferences, and getBannerImage/getLOGOImage later read them back. Those getters resolve
 * each bitmap from the private "images" directory first, then the network, then a bundled
 * drawable. The resource overload shares static state: x and y feed getPostionOfLogoImage, and
 * bannerActivity is used by the logo's click listener.
 */
package com.pelsalin.zuzapp.ayreshotels.globals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.helpers.ImageHelper;
import com.pelsalin.zuzapp.ayreshotels.launcher.MultiLocationSelectActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("ResourceAsColor")
public class Utils {

    public static String MY_PREFS_NAME = "ZUZAPP_IMAGES_PERF";
    public static String APPLICATION_BANNER_IMAGE_NAME = "APPLICATION_BANNER_IMAGE_NAME";
    public static String APPLICATION_BANNER_IMAGE_URL = "APPLICATION_BANNER_IMAGE_URL";

    public static String APPLICATION_LOGO_IMAGE_NAME = "APPLICATION_LOGO_IMAGE_NAME";
    public static String APPLICATION_LOGO_IMAGE_URL = "APPLICATION_LOGO_IMAGE_URL";

    /**
     * Position of the banner box, recorded only by the resource-based overload just after it adds
     * the box; both stay 0 until that overload has run.
     */
    static float x, y;

    /**
     * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy silently, so
     * the caller can't tell a partial copy from a full one. Neither stream is closed here; the
     * caller owns both.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            while (true) {

                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Null or empty input gives an empty string; otherwise every literal KEYWORDNEWLINE token
     * becomes a line break, e.g. "Hi KEYWORDNEWLINEthere" becomes "Hi \nthere".
     */
    public static String replaceStringWithSpecialCharacter(String strMessage) {
        String strWithSpecialCharacter = "";
        if (strMessage != null && strMessage.length() > 0) {
            strWithSpecialCharacter = strMessage.replace("KEYWORDNEWLINE", "\n");
        }
        return strWithSpecialCharacter;
    }

    public static void getTransparantBackgroundImage(Activity activity, View mainView) {

        // Replaces whatever background the view had with one fixed drawable.
        mainView.setBackgroundResource(R.drawable.simple_backround_image);
    }


    /**
     * Callers always get a non-null string: an exception from the telephony lookup, or a null
     * number, both yield an empty string.
     */
    public static String getPhoneNumber(Context mContext) {
        String strNumber = "";
        try {
            TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context
                    .TELEPHONY_SERVICE);
            strNumber = tManager.getLine1Number();
        } catch (Exception ex) {}
        if (strNumber == null) {
            strNumber = "";
        }
        return strNumber;
    }

    /**
     * Add Banner With Logo in MainView
     */
    public static void addBannerWithLogoInMainView(Activity activity, RelativeLayout mainView,
            View applicationHeader, Bitmap bannerImage, Bitmap logoImage) {

        // Overload for already-loaded bitmaps. The banner is width × 0.53125 tall: a 1080 px wide
        // screen gives 573.75, cut to 573. The logo is a quarter of the width (270), and its left
        // margin is 12% of that, (int)32.4 = 32. The outer box is 573 + 32 = 605 tall, and the
        // logo sits at its bottom, so it covers the banner's lower edge and hangs 32 px below it.
        // Unlike the resource overload, this one sets no ids and leaves x, y and bannerActivity
        // untouched.
        int deviceScreenWidth = getDeviceScreenWidth(activity);
        double bannerHeightRatio = 0.53125;
        double bannerHeight = ((double) deviceScreenWidth) * bannerHeightRatio;

        int bennerHeightInInt = (int) bannerHeight;

        RelativeLayout bannerView = new RelativeLayout(activity);
        // The downloaded banner fills the banner's box, as the resource overload sizes its bitmap.
        ImageView bannerImageView = new ImageView(activity);
        bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerImageView.setImageBitmap(bannerImage);

        RelativeLayout.LayoutParams bannerImageParams =
                new RelativeLayout.LayoutParams(deviceScreenWidth, bennerHeightInInt);
        bannerImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bannerImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        bannerView.addView(bannerImageView, bannerImageParams);

        double logoWidthRatio = 0.25;
        double logoWidth = ((double) deviceScreenWidth) * logoWidthRatio;

        int logoWidthInInt = (int) logoWidth;
        int logoPadding = (int) ((double) logoWidthInInt * 0.12);


        // The logo is optional; with a null logo only the banner image is shown.
        if (logoImage != null) {
            Bitmap squareCornerBitmap =
                    ImageHelper.getSquareCornerBitmap(logoImage, 0, activity.getApplicationContext()
                            , logoWidthInInt, logoWidthInInt);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(logoWidthInInt,
                    logoWidthInInt);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(logoPadding, 0, 0, 0);
            ImageView logoImageView = new ImageView(activity);
            logoImageView.setImageBitmap(squareCornerBitmap);
            bannerView.addView(logoImageView, params);
        }


        // Callers can locate the banner box through this tag; the resource overload uses the same
        // value as both tag and id.
        bannerView.setTag(11112222);

        RelativeLayout.LayoutParams bannerViewParams =
                new RelativeLayout.LayoutParams(deviceScreenWidth, bennerHeightInInt +
                        logoPadding);
        bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mainView.addView(bannerView, bannerViewParams);

    }

    /**
     * Returns the stored position cut to ints, from the most recent resource-overload call, or {0,
     * 0} if none has run.
     */
    public static int[] getPostionOfLogoImage() {
        return new int[]{((int) x), (int) y};
    }

    public static void addBannerWithLogoInMainView(Activity activity, RelativeLayout mainView,
            View applicationHeader) {
        // Stored statically because the logo's click listener reads this field when tapped, not
        // when created. If the overload has been called again since, the tap acts on the newer
        // activity.
        bannerActivity = activity;
        String bannerImageName = activity.getResources().getString(R.string.banner_image_name);

        String bannerLogoImageName = activity.getResources().getString(R.string.banner_logo_image_name);

        //load banner Image Resources from Drawables
        int bannerImageResourceID = -1;
        int bannerLogoImageRecourceID = -1;

        // The drawable names come from string resources and may carry a file extension, which
        // getIdentifier does not accept, so "banner.png" becomes "banner". getIdentifier returns 0
        // for an unknown name, and the later "> 0" checks then skip that image.
        if ((bannerImageName != null) & (bannerImageName.length() > 0)) {
            bannerImageName = bannerImageName.replace(".jpg", "");
            bannerImageName = bannerImageName.replace(".png", "");
            bannerImageResourceID =
                    activity.getResources().getIdentifier(bannerImageName, Global.KEY_DRAWABLE,
                            activity.getPackageName());
        }

        if ((bannerLogoImageName != null) & (bannerLogoImageName.length() > 0)) {
            bannerLogoImageName = bannerLogoImageName.replace(".jpg", "");
            bannerLogoImageName = bannerLogoImageName.replace(".png", "");

            bannerLogoImageRecourceID =
                    activity.getResources().getIdentifier(bannerLogoImageName, Global.KEY_DRAWABLE,
                            activity.getPackageName());
        }

        int deviceScreenWidth = getDeviceScreenWidth(activity);
        int deviceScreenHeight = getDeviceScreenHeight(activity);
        double bannerHeightRatio = 0.53125;
        double bannerHeight = ((double) deviceScreenWidth) * bannerHeightRatio;
        Log.e("deviceScreenHeight", String.valueOf(deviceScreenHeight));
        // Screens taller than 1000 px get 130 px of extra banner height. On a 1080×1920 screen:
        // 573.75 + 130 = 703.75, cut to 703; the outer box is 703 + 32 = 735.
        if (deviceScreenHeight > 1000)
            bannerHeight = bannerHeight + 130;

        int bennerHeightInInt = (int) bannerHeight;
        Log.d("Response", "addBannerWithLogoInMainView: " + bennerHeightInInt + "Height" +
                bannerHeight);
        RelativeLayout bannerView = new RelativeLayout(activity);
        if (bannerImageResourceID > 0) {
            // With inScaled off, the drawable is decoded at its stored pixel size with no density
            // scaling. ImageHelper then receives the banner box's height and width.
            BitmapFactory.Options options = new BitmapFactory.Options(); options.inScaled = false;
            Bitmap bannerBitmap = BitmapFactory.decodeResource(activity.getResources(), bannerImageResourceID, options);

            bannerBitmap =
                    ImageHelper.getSquareCornerBitmap(bannerBitmap, 0, activity.getApplicationContext(), bennerHeightInInt, deviceScreenWidth);

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(deviceScreenWidth, bennerHeightInInt);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            ImageView bannerImageView = new ImageView(activity);
            // Fixed ids (1001 for the banner image, 10001 for the logo, 11112222 for the box) let
            // other code find these views with findViewById.
            bannerImageView.setId(1001);
            bannerImageView.setImageBitmap(bannerBitmap);
            bannerImageView.setPadding(0, 0, 0, 0);
            bannerView.addView(bannerImageView, params);
        }
        double logoWidthRatio = 0.25;
        double logoWidth = ((double) deviceScreenWidth) * logoWidthRatio;

        int logoWidthInInt = (int) logoWidth;
        int logoPadding = (int) ((double) logoWidthInInt * 0.12);

        ImageView logoImageView = new ImageView(activity);

        // When the logo drawable can't be resolved, the logo view is created but never added, and
        // the box still keeps its extra logoPadding height.
        if (bannerLogoImageRecourceID > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options(); options.inScaled = false;
            Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(), bannerLogoImageRecourceID, options);
            logoBitmap =
                    ImageHelper.getSquareCornerBitmap(logoBitmap, 0, activity.getApplicationContext(), logoWidthInInt, logoWidthInInt);

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(logoWidthInInt, logoWidthInInt);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(logoPadding, 0, 0, 0);
            logoImageView.setImageBitmap(logoBitmap);
            logoImageView.setId(10001);
            // Tapping the logo returns to the location selection screen
            if (Global.isFromBack)
                logoImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is checked again at tap time. If it is still set, the selection
                        // screen opens with CLEAR_TOP and NEW_TASK, which clears the activities
                        // above an existing instance. If it was cleared in the meantime, the
                        // stored activity is simply finished.
                        if (Global.isFromBack) {
                            Intent mainIntent =
                                    new Intent(bannerActivity, MultiLocationSelectActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            bannerActivity.startActivity(mainIntent);
                        } else {
                            bannerActivity.finish();
                        }
                    }
                });
            bannerView.addView(logoImageView, params);
        }

        bannerView.setTag(11112222);
        bannerView.setId(11112222);

        RelativeLayout.LayoutParams bannerViewParams =
                new RelativeLayout.LayoutParams(deviceScreenWidth, bennerHeightInInt +
                        logoPadding);
        bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mainView.addView(bannerView, bannerViewParams);
        // Read immediately after addView, so these are whatever getX/getY report at that moment;
        // getPostionOfLogoImage hands them out later.
        x = bannerView.getX();
        y = bannerView.getY();

    }

    /**
     * Written only by the resource-based overload and read only by the logo click listener.
     */
    static Activity bannerActivity;

    /**
     * Both size helpers read the default display's metrics in pixels; the banner math depends only
     * on the width, and the height only gates the +130 px rule.
     */
    public static int getDeviceScreenWidth(Activity context) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public static int getDeviceScreenHeight(Activity context) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Save Banner Image in SharedPreferences
     */
    public static void saveBannerImage(String strBannerImageName, String strBannerImageURL
            , Context xContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(xContext);
        String tempBannerImageName = "";
        String tempBannerImageURL = "";
        if (prefs.contains(APPLICATION_BANNER_IMAGE_NAME)) {
            tempBannerImageName = prefs.getString(APPLICATION_BANNER_IMAGE_NAME, "");
        }
        if (prefs.contains(APPLICATION_BANNER_IMAGE_URL)) {
            tempBannerImageURL = prefs.getString(APPLICATION_BANNER_IMAGE_URL, "");
        }
        // Writes only when the name or URL differs, ignoring case, from what is stored. A stored
        // "banner.png" against a new "Banner.PNG" is left unchanged. Both arguments must be
        // non-null, since equalsIgnoreCase is called on them. commit writes synchronously.
        if (!strBannerImageName.equalsIgnoreCase(tempBannerImageName)
                || !strBannerImageURL.equalsIgnoreCase(tempBannerImageURL)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(xContext).edit();
            editor.putString(APPLICATION_BANNER_IMAGE_NAME, strBannerImageName);
            editor.putString(APPLICATION_BANNER_IMAGE_URL, strBannerImageURL);
            editor.commit();
        }
    }

    /**
     * Save Logo Image in SharedPreferences
     */
    public static void saveLOGOImage(String strLOGOImageName, String strLOGOImageURL, Context
            xContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(xContext);
        String tempLOGOImageName = "";
        String tempLOGOImageURL = "";
        if (prefs.contains(APPLICATION_LOGO_IMAGE_NAME)) {
            tempLOGOImageName = prefs.getString(APPLICATION_LOGO_IMAGE_NAME, "");
        }
        if (prefs.contains(APPLICATION_LOGO_IMAGE_URL)) {
            tempLOGOImageURL = prefs.getString(APPLICATION_LOGO_IMAGE_URL, "");
        }
        // Same rule as for the banner: a case-only change to the logo name or URL is not saved,
        // and both arguments must be non-null.
        if (!strLOGOImageName.equalsIgnoreCase(tempLOGOImageName)
                || !strLOGOImageURL.equalsIgnoreCase(tempLOGOImageURL)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(xContext).edit();
            editor.putString(APPLICATION_LOGO_IMAGE_NAME, strLOGOImageName);
            editor.putString(APPLICATION_LOGO_IMAGE_URL, strLOGOImageURL);
            editor.commit();
        }
    }

    /**
     * Get Banner Image From Internal Storage OR From Server(URL)
     */
    public static Bitmap getBannerImage(Context xContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(xContext);
        String tempBannerImageName = "";
        String tempBannerImageURL = "";
        if (prefs.contains(APPLICATION_BANNER_IMAGE_NAME)) {
            tempBannerImageName = prefs.getString(APPLICATION_BANNER_IMAGE_NAME, "");
        }
        if (prefs.contains(APPLICATION_BANNER_IMAGE_URL)) {
            tempBannerImageURL = prefs.getString(APPLICATION_BANNER_IMAGE_URL, "");
        }

        // Cache lookup first. On a miss, the stored URL is downloaded on the calling thread, so
        // this needs to run off the main thread. A successful download is cached under the stored
        // name for later calls.
        Bitmap bannerImage = loadImageFromStorage(tempBannerImageName, xContext);
        if (bannerImage == null) {
            bannerImage = getBitmapFromURL(tempBannerImageURL);
            if (bannerImage != null) {
                saveToInternalSorage(bannerImage, tempBannerImageName, xContext);
            }
        }

        // The bundled drawable is the last fallback, used when there is no cached file and no
        // usable download.
        if (bannerImage == null) {
            bannerImage = BitmapFactory.decodeResource(xContext.getResources(), R.drawable.banner_image);
        }

        return bannerImage;
    }

    /**
     * Get LOGO Image From Internal Storage OR From Server(URL)
     */
    public static Bitmap getLOGOImage(Context xContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(xContext);
        String tempLOGOImageName = "";
        String tempLOGOImageURL = "";
        if (prefs.contains(APPLICATION_LOGO_IMAGE_NAME)) {
            tempLOGOImageName = prefs.getString(APPLICATION_LOGO_IMAGE_NAME, "");
        }
        if (prefs.contains(APPLICATION_LOGO_IMAGE_URL)) {
            tempLOGOImageURL = prefs.getString(APPLICATION_LOGO_IMAGE_URL, "");
        }

        // Same three-step order as getBannerImage: cached file, then download and cache, then the
        // bundled logo drawable.
        Bitmap logoImage = loadImageFromStorage(tempLOGOImageName, xContext);
        if (logoImage == null) {
            logoImage = getBitmapFromURL(tempLOGOImageURL);
            if (logoImage != null) {
                saveToInternalSorage(logoImage, tempLOGOImageName, xContext);
            }
        }

        if (logoImage == null) {
            logoImage = BitmapFactory.decodeResource(xContext.getResources(), R.drawable.logo_image);
        }

        return logoImage;
    }

    /**
     * Returns null when opening or reading the URL throws an IOException, which includes a
     * malformed URL. It also returns null when BitmapFactory can't decode the response body.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * getDir creates the private directory when needed. The file is written as PNG, where the
     * quality value 100 has no effect because PNG is lossless. A failure is only printed, so the
     * image is simply fetched again next time.
     */
    private static void saveToInternalSorage(Bitmap bitmapImage, String strImageName, Context
            xContext) {
        ContextWrapper cw = new ContextWrapper(xContext);
        File directory = cw.getDir("images", Context.MODE_PRIVATE);
        File mypath = new File(directory, strImageName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the same directory saveToInternalSorage writes to. A missing file gives null,
     * which tells the get*Image callers to try the network next.
     */
    private static Bitmap loadImageFromStorage(String strImageName, Context xContext) {
        Bitmap savedBitmap = null;
        try {
            ContextWrapper cw = new ContextWrapper(xContext);
            File directory = cw.getDir("images", Context.MODE_PRIVATE);
            File f = new File(directory, strImageName);
            savedBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return savedBitmap;
    }

    /**
     * Plain lookup of a string resource through the given context's resources.
     */
    public static String getStringFromResources(int resourceId, Context context) {
        return context.getResources().getString(resourceId);
    }

}
