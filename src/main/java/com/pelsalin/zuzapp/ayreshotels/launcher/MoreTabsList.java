/*
 * Shows the app's tabs that do not fit in the bottom bar as a list, and opens the matching screen
 * when one is tapped. On creation it reads the shared tab list in Global and skips the first
 * _maxAllowedTabsAtBottom + 1 entries. It builds a Tabs row for each remaining entry from that
 * entry's JSON, using either a bundled drawable named by TabIcon or a base64 image in
 * TabIconImageData, and hands the rows to a TabsAdapter. A tap turns the list position back into
 * the same Global index, records the view and picks a destination activity from the entry's tab
 * type. The activity has to run inside a TabGroupActivity, because both tap handling and the Back
 * key cast getParent() to that type.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.contact.ContactUsContentType;
import com.pelsalin.zuzapp.ayreshotels.coupons.CouponsMainListActivity;
import com.pelsalin.zuzapp.ayreshotels.donatepaypal.DonatePaypalWithButtonActivity;
import com.pelsalin.zuzapp.ayreshotels.ecomm.eCommActivity;
import com.pelsalin.zuzapp.ayreshotels.ecommerce.eCommerceContentType;
import com.pelsalin.zuzapp.ayreshotels.eventbrite.EventBriteListActivity;
import com.pelsalin.zuzapp.ayreshotels.eventfull.EventFullListActivity;
import com.pelsalin.zuzapp.ayreshotels.facebook.FacebookContentType;
import com.pelsalin.zuzapp.ayreshotels.facebookevents.FacebookEventsListActivity;
import com.pelsalin.zuzapp.ayreshotels.flickr.FlickrPhotoSetListActivity;
import com.pelsalin.zuzapp.ayreshotels.forms.contact.ContactFormActivity;
import com.pelsalin.zuzapp.ayreshotels.forms.customersurvey.CustomerSurveyActivity;
import com.pelsalin.zuzapp.ayreshotels.forms.directmarketing.DirectMarketingFormActivity;
import com.pelsalin.zuzapp.ayreshotels.forms.eventrsvp.EventRSVPFormActivity;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Tabs;
import com.pelsalin.zuzapp.ayreshotels.html.HTMLContentType;
import com.pelsalin.zuzapp.ayreshotels.instagram.InstagramMainActivity;
import com.pelsalin.zuzapp.ayreshotels.loyaltycards.LoyaltyCardsHomeViewActivity;
import com.pelsalin.zuzapp.ayreshotels.maps.NewMapActivity;
import com.pelsalin.zuzapp.ayreshotels.opentable.OpenTableActivity;
import com.pelsalin.zuzapp.ayreshotels.picasa.PicasaAlbumListActivity;
import com.pelsalin.zuzapp.ayreshotels.pinterest.PinterestImageListActivity;
import com.pelsalin.zuzapp.ayreshotels.qrcode.QRCodeViewScanActivity;
import com.pelsalin.zuzapp.ayreshotels.rss.audio.RSSAudioFeedListActivity;
import com.pelsalin.zuzapp.ayreshotels.rss.photo.RSSPhotoFeedListActivity;
import com.pelsalin.zuzapp.ayreshotels.rss.video.RSSVideoFeedListActivity;
import com.pelsalin.zuzapp.ayreshotels.tellafriend.TellAFriendActivity;
import com.pelsalin.zuzapp.ayreshotels.tipcalculator.TipCalculatorActivity;
import com.pelsalin.zuzapp.ayreshotels.twitpic.TwitPicListActivity;
import com.pelsalin.zuzapp.ayreshotels.twitter.TwitterContentType;
import com.pelsalin.zuzapp.ayreshotels.vinscanner.VINScannerMainActivity;
import com.pelsalin.zuzapp.ayreshotels.youtube.YouTubeGetUserPlayListsActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The lint suppression covers the toLowerCase() calls in onItemClick, which use the device's
 * default locale.
 */
@SuppressLint("DefaultLocale")
public class MoreTabsList extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Set in initComponents and read by prepareViews, so it is null until onCreate has run
	 * initComponents.
	 */
	private ListView lstMoreTabs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initComponents looks up the list view, and that view
		// must exist before prepareViews sets its adapter, so this order is required.
		setContentView(R.layout.tab_list_screen);
		initComponents();
		prepareViews();
	
	}
	
	/**
	 * Registering this activity as the click listener is what routes row taps to onItemClick.
	 */
	private void initComponents() {
		lstMoreTabs = (ListView) findViewById(R.id.lstMoreTabs);
		lstMoreTabs.setOnItemClickListener(this);
	}
	
	/**
	 * Any exception in the loop is caught below before setAdapter runs, so one bad entry leaves
	 * the whole list empty. Such exceptions include a malformed JSON string, a TabIcon with no
	 * dot, or image data that will not decode.
	 */
	private void prepareViews() {
		try {		
			
			// The array is sized as entry count minus the bottom-bar limit. If there are fewer
			// entries than the limit, the size is negative, a NegativeArraySizeException is
			// thrown, and the catch leaves the list without an adapter.
			Tabs[] tab_data = new Tabs[Global.getInstance()._appData.size() - Global._maxAllowedTabsAtBottom];
			
			
			// Entry i goes to slot i - (limit + 1). With a limit of 4 and 10 entries, the array
			// has 6 slots and entries 5 through 9 fill slots 0 through 4. onItemClick reverses
			// this offset.
			for (int i = Global._maxAllowedTabsAtBottom + 1; i < Global.getInstance()._appData.size(); i++) {
				 JSONObject tabData = new JSONObject(
						 Global.getInstance()._appData.get(i).getTabData());	
				 
				 Log.e("JsonOBJ", tabData.toString());
				 int resID;
				 // optString returns an empty string when TabIconImageData is absent, so a missing
				 // value and an empty one both choose the bundled-drawable path.
				 if (tabData.optString("TabIconImageData").length() == 0) {
					// The resource name is TabIcon without its extension, so "home.png" becomes
					// "home". getIdentifier returns 0 when no such resource exists, and a name
					// with no dot makes substring(0, -1) throw.
					resID = getResources().getIdentifier(
							tabData.getString("TabIcon").substring(0,
							tabData.getString("TabIcon").lastIndexOf('.')),
									Global.KEY_DRAWABLE, getPackageName());
							tab_data[i-(Global._maxAllowedTabsAtBottom + 1)] = new Tabs(resID, null, tabData.getString("TabText"));
							
					
				 } else {
					 Bitmap iconBitmap = null;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The inline icon is decoded from base64 and then scaled to a fixed 40x40
						// pixels without filtering. If the bytes are not an image, decodeBase64
						// returns null, createScaledBitmap throws, and the whole list build is
						// abandoned.
						iconBitmap = decodeBase64(tabData.getString("TabIconImageData"));
						iconBitmap = Bitmap.createScaledBitmap(iconBitmap, 40, 40,
								false);
					// This passes 0 as the resource id together with the bitmap, the reverse of
					// the drawable branch, which passes a resource id and a null bitmap.
					tab_data[i-(Global._maxAllowedTabsAtBottom + 1)] = new Tabs(0, iconBitmap,
							tabData.getString("TabText"));
					
				} 
			}	
			
			// Only filled slots are copied, so any slot the loop did not reach is dropped and the
			// adapter receives a list with no nulls.
			ArrayList<Tabs> arrTabs = new ArrayList<Tabs>();
			for (int i = 0; i < tab_data.length; i++) {
				if (tab_data[i] != null) {
					arrTabs.add(tab_data[i]);
				}
			}
			
			TabsAdapter adapter = new TabsAdapter(MoreTabsList.this,
					R.layout.tab_row, arrTabs);
			lstMoreTabs.setAdapter(adapter);			
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
	}
	
	/**
	 * The source size is read from options.outHeight and outWidth, so those must be filled in
	 * before calling. The result is 1 when the image already fits both limits. Otherwise each
	 * dimension is divided by its limit and rounded, and the smaller ratio wins. For example, 400
	 * wide by 300 high against 100 by 100 gives widthRatio 4 and heightRatio 3, so the result is
	 * 3. The result is not rounded to a power of two.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
			    // Raw height and width of image
			    final int height = options.outHeight;
			    final int width = options.outWidth;
			    int inSampleSize = 1;

			    if (height > reqHeight || width > reqWidth) {

			        // Calculate ratios of height and width to requested height and 
			        // width
			        final int heightRatio = Math.round((float) height / (float) reqHeight);
			        final int widthRatio = Math.round((float) width / (float) reqWidth);

			        // Choose the smallest ratio as inSampleSize value, this will guarantee
			        // a final image with both dimensions larger than or equal to the 
			        // requested height and width.
			        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			    }

			    return inSampleSize;
			}
	
	/**
	 * The string is decoded with Base64.DEFAULT and then through BitmapFactory.decodeByteArray.
	 * That call returns null when the bytes are not a supported image, and the null is passed
	 * straight back to the caller.
	 */
	public static Bitmap decodeBase64(String input) 
	{
	    // Malformed base64 throws IllegalArgumentException.
	    byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
	    return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	
	// Relaunches the app's launch activity, clearing the activities above it.
	private void restartApp() {
		Intent i = getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(
						getBaseContext()
								.getPackageName());
		// getLaunchIntentForPackage returns null when the package has no launcher entry, and in
		// that case addFlags throws.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	/**
	 * Back is swallowed on key press so the system does not finish this child activity. The action
	 * is taken on key release in onKeyUp. All other keys go to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
               return true;
         }
         return super.onKeyDown(keyCode, event);
    }
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 // This assumes the activity is hosted by a TabGroupActivity, so the group decides
        	 // what Back does. The cast throws if getParent() is of another type, and nothing here
        	 // catches it.
        	 TabGroupActivity parentActivity = (TabGroupActivity)this.getParent();
 			parentActivity.onBackPressed();
               return true;
         }
         return super.onKeyUp(keyCode, event);
    }

	/**
	 * Any exception in the dispatch is caught and printed, so a bad tap does not crash the
	 * activity. Examples are an index past the end of the tab list or a null tab type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			TabGroupActivity parentActivity = (TabGroupActivity)this.getParent();
			
			// This is the inverse of the prepareViews offset, so with a limit of 4, row 0 maps to
			// entry 5. It holds because prepareViews fills its slots in order with no gaps, which
			// keeps row positions aligned with Global entries.
			int _tabIndex = position + 1 + Global._maxAllowedTabsAtBottom;
			
			Bundle myBundle = new Bundle();
			// The Global index is passed as a string under "tabIndex", and every destination below
			// receives it through its extras.
			myBundle.putString("tabIndex", Integer.toString(_tabIndex));
			// The view is recorded before the type lookup, so it is counted even when no branch
			// matches and nothing opens.
			AppMainTabActivity.recordTabView(this, _tabIndex);
			
			// Tab types are compared in lower case, so configured values match regardless of case.
			// The types no branch names open through the tab table; a type the table lacks makes a
			// tap do nothing.
			if (Global.getInstance()._appData.get(_tabIndex).getTabType()
					.toLowerCase().equals("html")) {
				Intent htmlIntent = new Intent(getParent(),
						HTMLContentType.class);
				htmlIntent.putExtras(myBundle);
				// The first several types pass a fixed id to startChildActivity, so every tap on
				// one of them uses the same id string.
				parentActivity.startChildActivity("HTMLContentType", htmlIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("contactus")) {
				Intent contactUsIntent = new Intent(getParent(),
						ContactUsContentType.class);
				contactUsIntent.putExtras(myBundle);
				parentActivity.startChildActivity("ContactUsContentType", contactUsIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("direction")) { 
				Intent mapIntent = new Intent(getParent(),
						NewMapActivity.class);
				mapIntent.putExtras(myBundle);
				// The map screen's child id is "MapContentType", not its class name.
				parentActivity.startChildActivity("MapContentType", mapIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("store")) { // store
				Intent storeIntent = new Intent(getParent(),
						eCommerceContentType.class);
				storeIntent.putExtras(myBundle);
				parentActivity.startChildActivity("eCommerceContentType", storeIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("twitter")) {
				Intent twitterIntent = new Intent(getParent(),
						TwitterContentType.class);
				twitterIntent.putExtras(myBundle);
				parentActivity.startChildActivity("TwitterContentType", twitterIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("facebook")) {
				Intent facebookIntent = new Intent(getParent(),
						FacebookContentType.class);
				facebookIntent.putExtras(myBundle);
				parentActivity.startChildActivity("FacebookContentType", facebookIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("rss_photos")) {
				Intent rssPhotoFeedListIntent = new Intent(getParent(),
						RSSPhotoFeedListActivity.class);
				rssPhotoFeedListIntent.putExtras(myBundle);
				parentActivity.startChildActivity("PictureMediaRSS", rssPhotoFeedListIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("rss_audio")) {
				Intent rssAudioFeedListIntent = new Intent(getParent(),
						RSSAudioFeedListActivity.class);
				rssAudioFeedListIntent.putExtras(myBundle);
				parentActivity.startChildActivity("AudioMediaRSS", rssAudioFeedListIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("rss_video")) {
				Intent rssVideoFeedListIntent = new Intent(getParent(),
						RSSVideoFeedListActivity.class);
				rssVideoFeedListIntent.putExtras(myBundle);
				parentActivity.startChildActivity("VideoMediaRSS", rssVideoFeedListIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("flickr")) {
				Intent flickrPhotoSetListIntent = new Intent(getParent(),
						FlickrPhotoSetListActivity.class);
				flickrPhotoSetListIntent.putExtras(myBundle);
				// From here on, most ids append System.currentTimeMillis(), so repeated taps on
				// the same tab pass distinct ids.
				parentActivity.startChildActivity("FlickrPhotoSet"
						+ System.currentTimeMillis(), flickrPhotoSetListIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("instagram")) {
				Intent instagramIntent = new Intent(getParent(),
						InstagramMainActivity.class);
				instagramIntent.putExtras(myBundle);
				parentActivity.startChildActivity("Instagram" + System.currentTimeMillis(), instagramIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("twitpic")) {
				Intent twitPicIntent = new Intent(getParent(),
						TwitPicListActivity.class);
				twitPicIntent.putExtras(myBundle);
				parentActivity.startChildActivity("TwitPic" + System.currentTimeMillis(), twitPicIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("picasa")) {
				Intent picasaIntent = new Intent(getParent(),
						PicasaAlbumListActivity.class);
				picasaIntent.putExtras(myBundle);
				parentActivity.startChildActivity("PicasaAlbumList"
						+ System.currentTimeMillis(), picasaIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("facebookevents")) {
				Intent fbEventIntent = new Intent(getParent(),
						FacebookEventsListActivity.class);
				fbEventIntent.putExtras(myBundle);
				parentActivity.startChildActivity("FacebookEventsList"
						+ System.currentTimeMillis(), fbEventIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("coupons")) {
				Intent couponsIntent = new Intent(getParent(),
						CouponsMainListActivity.class);
				couponsIntent.putExtras(myBundle);
				parentActivity.startChildActivity("CouponsMainListActivity"
						+ System.currentTimeMillis(), couponsIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("vinscanner")) {
				Intent vinScannerIntent = new Intent(getParent(),
						VINScannerMainActivity.class);
				vinScannerIntent.putExtras(myBundle);
				// The VIN scanner, like the tellafriend and qrcode types, is started with plain
				// startActivity on the parent rather than through startChildActivity.
				parentActivity.startActivity(vinScannerIntent);
			} else if(Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equals("opentable")) {
				Intent openTableIntent = new Intent(getParent(),
						OpenTableActivity.class);
				openTableIntent.putExtras(myBundle);
				parentActivity.startChildActivity("OpenTableActivity"
						+ System.currentTimeMillis(), openTableIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("ecommerce")) {
				Intent eCommActivity = new Intent(getParent(),
						eCommActivity.class);
				eCommActivity.putExtras(myBundle);
				parentActivity.startChildActivity("eCommActivity"
						+ System.currentTimeMillis(), eCommActivity);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("tipcalculator")) {
				Intent tipCalculatorIntent = new Intent(getParent(),
						TipCalculatorActivity.class);
				tipCalculatorIntent.putExtras(myBundle);
				parentActivity.startChildActivity("TipCalculatorActivity"
						+ System.currentTimeMillis(), tipCalculatorIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("tellafriend")) {
				Intent tellAFriendIntent = new Intent(getParent(),
						TellAFriendActivity.class);
				tellAFriendIntent.putExtras(myBundle);
				parentActivity.startActivity(tellAFriendIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("youtube")) {
				Intent youTubeIntent = new Intent(getParent(),
						YouTubeGetUserPlayListsActivity.class);
				youTubeIntent.putExtras(myBundle);
				parentActivity.startChildActivity("YouTubeGetUserPlayListsActivity"
						+ System.currentTimeMillis(), youTubeIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("pinterest")) {
				Intent pinterestIntent = new Intent(getParent(),
						PinterestImageListActivity.class);
				pinterestIntent.putExtras(myBundle);
				parentActivity.startChildActivity("PinterestImageListActivity"
						+ System.currentTimeMillis(), pinterestIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("eventbrite")) {
				Intent eventBriteIntent = new Intent(getParent(),
						EventBriteListActivity.class);
				eventBriteIntent.putExtras(myBundle);
				parentActivity.startChildActivity("EventBriteListActivity"
						+ System.currentTimeMillis(), eventBriteIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("eventfull")) {
				Intent eventFullIntent = new Intent(getParent(),
						EventFullListActivity.class);
				eventFullIntent.putExtras(myBundle);
				parentActivity.startChildActivity("EventFullListActivity"
						+ System.currentTimeMillis(), eventFullIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("qrcode")) {
				Intent qrCodeIntent = new Intent(getParent(),
						QRCodeViewScanActivity.class);
				qrCodeIntent.putExtras(myBundle);
				parentActivity.startActivity(qrCodeIntent);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("contactform")) {
				Intent contactFormActivity = new Intent(getParent(),
						ContactFormActivity.class);
				contactFormActivity.putExtras(myBundle);
				parentActivity.startChildActivity("ContactFormActivity"
						+ System.currentTimeMillis(), contactFormActivity);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("surveyform")) {
				Intent customerFormActivity = new Intent(getParent(),
						CustomerSurveyActivity.class);
				customerFormActivity.putExtras(myBundle);
				parentActivity.startChildActivity("CustomerSurveyActivity"
						+ System.currentTimeMillis(), customerFormActivity);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("marketingform")) {
				Intent directMarketingFormActivity = new Intent(getParent(),
						DirectMarketingFormActivity.class);
				directMarketingFormActivity.putExtras(myBundle);
				parentActivity.startChildActivity("DirectMarketingFormActivity"
						+ System.currentTimeMillis(), directMarketingFormActivity);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase()
					.equalsIgnoreCase("registrationform")) {
				Intent eventRSVPFormActivity = new Intent(getParent(),
						EventRSVPFormActivity.class);
				eventRSVPFormActivity.putExtras(myBundle);
				parentActivity.startChildActivity("eventRSVPFormActivity"
						+ System.currentTimeMillis(), eventRSVPFormActivity);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("donate")) {
				Intent donateActivity = new Intent(getParent(),
						DonatePaypalWithButtonActivity.class);
				donateActivity.putExtras(myBundle);
				parentActivity.startChildActivity("DonatePaypalWithButtonActivity"
						+ System.currentTimeMillis(), donateActivity);
			} else if (Global.getInstance()._appData.get(_tabIndex)
					.getTabType().toLowerCase().equalsIgnoreCase("loyalty")) {
				Intent loyaltyActivity = new Intent(getParent(),
						LoyaltyCardsHomeViewActivity.class);
				loyaltyActivity.putExtras(myBundle);
				parentActivity.startChildActivity("LoyaltyCardsHomeViewActivity"
						+ System.currentTimeMillis(), loyaltyActivity);
			} else {
				// Unlike the branches above, the type here is used as stored, without
				// lower-casing, both for the table lookup and as the prefix of the child id.
				String tabType = Global.getInstance()._appData.get(_tabIndex).getTabType();
				if (AppMainTabActivity.getTabActivityClass(tabType) != null) {
					Intent tabActivity = new Intent(getParent(),
							AppMainTabActivity.getTabActivityClass(tabType));
					tabActivity.putExtras(myBundle);
					parentActivity.startChildActivity(tabType
							+ System.currentTimeMillis(), tabActivity);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
}
