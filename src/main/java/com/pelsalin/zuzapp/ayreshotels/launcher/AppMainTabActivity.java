/*
 * Builds the tab bar from Global._appData. Each tab's type is looked up in a type-to-screen table,
 * and tabs without a screen are skipped. Every remaining tab inside the bar limit gets an
 * indicator built from its tab JSON (text and icon) and an intent that carries its index as
 * "tabIndex". When the app has more tabs than the bar holds, a "more" tab opening MoreTabs is
 * added. A push's target is resolved by getPushTabIndex and is then either selected on the bar or
 * started as its own screen; AppMainActivity reuses these static helpers for its buttons, and
 * every tab view is recorded for analytics through recordTabView.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.AnalyticsGlobals;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.appointy.ApponityActivity;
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
import com.pelsalin.zuzapp.ayreshotels.foursquare.FourSquareVenueListViewActivity;
import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.googleplus.GooglePlusHomeActivity;
import com.pelsalin.zuzapp.ayreshotels.html.HTMLContentType;
import com.pelsalin.zuzapp.ayreshotels.instagram.InstagramMainActivity;
import com.pelsalin.zuzapp.ayreshotels.loyaltycards.LoyaltyCardsHomeViewActivity;
import com.pelsalin.zuzapp.ayreshotels.maps.NewMapActivity;
import com.pelsalin.zuzapp.ayreshotels.mortgatecalculator.MortgageCalculatorActivity;
import com.pelsalin.zuzapp.ayreshotels.opentable.OpenTableActivity;
import com.pelsalin.zuzapp.ayreshotels.picasa.PicasaAlbumListActivity;
import com.pelsalin.zuzapp.ayreshotels.pinterest.PinterestImageListActivity;
import com.pelsalin.zuzapp.ayreshotels.qrcode.QRCodeViewScanActivity;
import com.pelsalin.zuzapp.ayreshotels.rss.audio.RSSAudioFeedListActivity;
import com.pelsalin.zuzapp.ayreshotels.rss.photo.RSSPhotoFeedListActivity;
import com.pelsalin.zuzapp.ayreshotels.rss.video.RSSVideoFeedListActivity;
import com.pelsalin.zuzapp.ayreshotels.rssnewsfeed.RSSNewsFeedListActivity;
import com.pelsalin.zuzapp.ayreshotels.soundcloud.SoundCloudPlaylistListActivity;
import com.pelsalin.zuzapp.ayreshotels.tellafriend.TellAFriendActivity;
import com.pelsalin.zuzapp.ayreshotels.tipcalculator.TipCalculatorActivity;
import com.pelsalin.zuzapp.ayreshotels.toptable.TopTableActivity;
import com.pelsalin.zuzapp.ayreshotels.tripadvisor.TripAdvisorWebViewActivity;
import com.pelsalin.zuzapp.ayreshotels.tumblr.TumblrTypeListActivity;
import com.pelsalin.zuzapp.ayreshotels.twitpic.TwitPicListActivity;
import com.pelsalin.zuzapp.ayreshotels.twitter.TwitterContentType;
import com.pelsalin.zuzapp.ayreshotels.urbanspoon.UrbanSpoonActivity;
import com.pelsalin.zuzapp.ayreshotels.vimeo.VimeoMainItemListViewActivity;
import com.pelsalin.zuzapp.ayreshotels.vinscanner.VINScannerMainActivity;
import com.pelsalin.zuzapp.ayreshotels.wufoo.WuFooActivity;
import com.pelsalin.zuzapp.ayreshotels.yelp.YelpWebViewActivity;
import com.pelsalin.zuzapp.ayreshotels.youtube.YouTubeGetUserPlayListsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The main screen of "tabview" apps: tabs 0 to Global._maxAllowedTabsAtBottom of the app
 * definition on the tab bar, each tab's feature screen a direct child of this activity.
 */
public class AppMainTabActivity extends TabActivity {

    /**
     * Assigned in each onCreate, so it holds the host of the most recently created instance and is
     * null until one has been created.
     */
    public static TabHost _tabHost;

    /** The feature screen of each tab type (lower case). */
    private static final HashMap<String, Class<? extends Activity>> TAB_ACTIVITIES = new HashMap<String, Class<? extends Activity>>();

    static {
        // Keys must be lower case, because getTabActivityClass lowercases the type before the
        // lookup; a type missing from this table makes its tab vanish from the bar, from the
        // AppMainActivity buttons and from push routing.
        TAB_ACTIVITIES.put("contactus", ContactUsContentType.class);
        TAB_ACTIVITIES.put("opentable", OpenTableActivity.class);
        TAB_ACTIVITIES.put("appointy", ApponityActivity.class);
        TAB_ACTIVITIES.put("toptable", TopTableActivity.class);
        TAB_ACTIVITIES.put("urbanspoon", UrbanSpoonActivity.class);
        TAB_ACTIVITIES.put("tripadvisor", TripAdvisorWebViewActivity.class);
        TAB_ACTIVITIES.put("yelp", YelpWebViewActivity.class);
        TAB_ACTIVITIES.put("wufoo", WuFooActivity.class);
        TAB_ACTIVITIES.put("ecommerce", eCommActivity.class);
        TAB_ACTIVITIES.put("donate", DonatePaypalWithButtonActivity.class);
        TAB_ACTIVITIES.put("html", HTMLContentType.class);
        TAB_ACTIVITIES.put("twitter", TwitterContentType.class);
        TAB_ACTIVITIES.put("direction", NewMapActivity.class);
        TAB_ACTIVITIES.put("coupons", CouponsMainListActivity.class);
        TAB_ACTIVITIES.put("loyalty", LoyaltyCardsHomeViewActivity.class);
        TAB_ACTIVITIES.put("tellafriend", TellAFriendActivity.class);
        TAB_ACTIVITIES.put("store", eCommerceContentType.class);
        TAB_ACTIVITIES.put("tumblr", TumblrTypeListActivity.class);
        TAB_ACTIVITIES.put("vimeo", VimeoMainItemListViewActivity.class);
        TAB_ACTIVITIES.put("rss_photos", RSSPhotoFeedListActivity.class);
        TAB_ACTIVITIES.put("rss_audio", RSSAudioFeedListActivity.class);
        TAB_ACTIVITIES.put("rss_video", RSSVideoFeedListActivity.class);
        // The lookup is exact, so "rss" matches only that type and never "rss_photos", "rss_audio"
        // or "rss_video".
        TAB_ACTIVITIES.put("rss", RSSNewsFeedListActivity.class);
        TAB_ACTIVITIES.put("contactform", ContactFormActivity.class);
        TAB_ACTIVITIES.put("surveyform", CustomerSurveyActivity.class);
        TAB_ACTIVITIES.put("marketingform", DirectMarketingFormActivity.class);
        TAB_ACTIVITIES.put("registrationform", EventRSVPFormActivity.class);
        TAB_ACTIVITIES.put("tipcalculator", TipCalculatorActivity.class);
        TAB_ACTIVITIES.put("mortgagecalculator", MortgageCalculatorActivity.class);
        TAB_ACTIVITIES.put("youtube", YouTubeGetUserPlayListsActivity.class);
        TAB_ACTIVITIES.put("soundcloud", SoundCloudPlaylistListActivity.class);
        TAB_ACTIVITIES.put("qrcode", QRCodeViewScanActivity.class);
        TAB_ACTIVITIES.put("vinscanner", VINScannerMainActivity.class);
        TAB_ACTIVITIES.put("flickr", FlickrPhotoSetListActivity.class);
        TAB_ACTIVITIES.put("picasa", PicasaAlbumListActivity.class);
        TAB_ACTIVITIES.put("instagram", InstagramMainActivity.class);
        TAB_ACTIVITIES.put("pinterest", PinterestImageListActivity.class);
        TAB_ACTIVITIES.put("twitpic", TwitPicListActivity.class);
        TAB_ACTIVITIES.put("facebook", FacebookContentType.class);
        TAB_ACTIVITIES.put("facebookevents", FacebookEventsListActivity.class);
        TAB_ACTIVITIES.put("eventbrite", EventBriteListActivity.class);
        TAB_ACTIVITIES.put("eventfull", EventFullListActivity.class);
        TAB_ACTIVITIES.put("foursquare", FourSquareVenueListViewActivity.class);
        TAB_ACTIVITIES.put("googleplus", GooglePlusHomeActivity.class);
    }

    /**
     * The feature screen for a tab type, compared ignoring case; null for a type the app has no
     * screen for.
     */
    public static Class<? extends Activity> getTabActivityClass(String tabType) {
        // Types come from optString in SplashActivity.loadApplicationData, so a tab without a
        // TabType has "" and maps to null rather than throwing.
        return TAB_ACTIVITIES.get(tabType.toLowerCase());
    }

    /**
     * The tab a push opens (extras FromPushMessage, PushTabIndex = the tab's TabID, PushTabType):
     * the tab whose TabID is PushTabIndex, else the first whose type is PushTabType ignoring case;
     * -1 when the intent is no push or names no tab the app has a screen for.
     */
    static int getPushTabIndex(Intent intent) {
        // A launch that is not a push returns before the app data is read at all.
        if (!intent.getBooleanExtra("FromPushMessage", false)) {
            return -1;
        }
        ArrayList<ApplicationDetail> appData = Global.getInstance()._appData;
        String tabID = intent.getStringExtra("PushTabIndex");
        String tabType = intent.getStringExtra("PushTabType");
        int found = -1;
        // The found < 0 condition stops each pass at the first match, and the TabID pass runs
        // first, so an ID hit wins. Example: tabs [html TabID "7", rss TabID "9"] with
        // PushTabIndex "9" and PushTabType "html" give 1; with PushTabIndex "5" the ID pass finds
        // nothing and the type pass gives 0.
        for (int i = 0; i < appData.size() && found < 0; i++) {
            // An empty PushTabIndex is ignored so that it cannot match tabs whose TabID is
            // missing, since optString stores "" for those.
            if (tabID != null && tabID.length() > 0 && tabID.equals(appData.get(i).getTabID())) {
                found = i;
            }
        }
        for (int i = 0; i < appData.size() && found < 0; i++) {
            if (tabType != null && tabType.equalsIgnoreCase(appData.get(i).getTabType())) {
                found = i;
            }
        }
        // A match on a tab without a screen gives -1 at once; after a TabID hit the type pass has
        // already been skipped, so PushTabType is not tried as a fallback.
        return found >= 0 && getTabActivityClass(appData.get(found).getTabType()) != null ? found : -1;
    }

    /**
     * The pushed tab's screen with its "tabIndex" and the push's "PushExtraURL" ("" when the push
     * gave none).
     */
    static Intent getPushTabIntent(Context context, Intent push, int tabIndex) {
        // Receivers append PushExtraURL to their page URL, so a missing extra becomes "" rather
        // than null; tabIndex travels as a string because receivers read it with Integer.parseInt.
        String extraURL = push.getStringExtra("PushExtraURL");
        return new Intent(context, getTabActivityClass(Global.getInstance()._appData.get(tabIndex).getTabType()))
                .putExtra("tabIndex", Integer.toString(tabIndex))
                .putExtra("PushExtraURL", extraURL == null ? "" : extraURL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_tab);
        // The host must be fetched before any addTab, and the static field is shared with
        // recordTabView's callers only through this assignment.
        _tabHost = getTabHost();

        ArrayList<ApplicationDetail> appData = Global.getInstance()._appData;
        // Resolved before the loop so that the pushed tab's content intent is built with
        // getPushTabIntent and carries the push's PushExtraURL.
        int pushTabIndex = getPushTabIndex(getIntent());
        // The bound is inclusive, so the bar holds _maxAllowedTabsAtBottom + 1 slots. Example:
        // with a maximum of 4, indexes 0 to 4 are tried, and a tab without a screen still uses up
        // its slot instead of letting index 5 onto the bar.
        for (int i = 0; i <= Global._maxAllowedTabsAtBottom && i < appData.size(); i++) {
            Class<? extends Activity> tabActivity = getTabActivityClass(appData.get(i).getTabType());
            if (tabActivity == null) {
                // A skipped tab leaves no "tab" + i tag behind, so its index cannot be selected by
                // tag.
                continue;
            }
            try {
                // TabData that is not valid JSON throws here, and the catch below drops just this
                // tab.
                JSONObject tabData = new JSONObject(appData.get(i).getTabData());
                // The index is encoded in the tag; recordTabView(String) parses it back, and the
                // push selection looks the tab up by the same tag.
                String tag = "tab" + i;
                // Only the pushed tab gets the push intent; every other tab gets a plain intent
                // with its index.
                Intent content = i == pushTabIndex ? getPushTabIntent(this, getIntent(), i)
                        : new Intent(this, tabActivity).putExtra("tabIndex", Integer.toString(i));
                _tabHost.addTab(_tabHost.newTabSpec(tag).setIndicator(createIndicator(tag, tabData)).setContent(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tabs past the bar are listed in the More tab.
        if (appData.size() > Global._maxAllowedTabsAtBottom + 1) {
            try {
                // Built in the same JSON shape as tab data so that createIndicator and setTabIcon
                // handle the "more" tab unchanged.
                JSONObject moreData = new JSONObject().put("TabText", getString(R.string.more)).put("TabIcon", "tab_more.png");
                _tabHost.addTab(_tabHost.newTabSpec("more").setIndicator(createIndicator("more", moreData)).setContent(new Intent(this, MoreTabs.class)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pushed tab: selected when it is on the bar, else opened on its own.
        if (pushTabIndex > Global._maxAllowedTabsAtBottom) {
            // Recorded by hand here, because the screen is started directly and no tab change
            // fires.
            recordTabView(this, pushTabIndex);
            startActivity(getPushTabIntent(this, getIntent(), pushTabIndex));
        } else if (pushTabIndex >= 0) {
            // This runs before the listener is attached, so the selection is not recorded by the
            // listener; the check below records the current tab exactly once.
            _tabHost.setCurrentTabByTag("tab" + pushTabIndex);
        }

        // Every later tab switch is recorded, including switches into "more", which
        // recordTabView(String) ignores.
        _tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                recordTabView(tabId);
            }
        });
        // The first added tab is current by default; the tag is null only when no tab was added at
        // all.
        if (_tabHost.getCurrentTabTag() != null) {
            recordTabView(_tabHost.getCurrentTabTag());
        }
    }

    /**
     * The indicator's tag is contained in its tab's tag, as MoreTabs matches them.
     */
    private View createIndicator(String tag, JSONObject tabData) {
        // Inflated against the tab widget without attaching, so the view takes the widget's layout
        // params and the tab host adds it itself.
        View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        indicator.setTag(tag);
        ((TextView) indicator.findViewById(R.id.tabText)).setText(tabData.optString("TabText"));
        // Shared with the More list, which is why setTabIcon is static and takes a context.
        setTabIcon(this, (ImageView) indicator.findViewById(R.id.tabIcon), tabData);
        return indicator;
    }

    /**
     * The base64 TabIconImageData when given, else the drawable named by TabIcon without its
     * extension.
     */
    static void setTabIcon(Context context, ImageView icon, JSONObject tabData) {
        String imageData = tabData.optString("TabIconImageData");
        // optString gives "" for an absent key, so this length check covers both a missing and an
        // empty TabIconImageData.
        if (imageData.length() > 0) {
            icon.setImageBitmap(MoreTabsList.decodeBase64(imageData));
        } else {
            // Only the last extension is removed: "tab_more.png" becomes "tab_more", "a.b.png"
            // becomes "a.b", and a name without a dot is left unchanged.
            String name = tabData.optString("TabIcon").replaceAll("\\.[^.]*$", "");
            int resID = context.getResources().getIdentifier(name, Global.KEY_DRAWABLE, context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and then the icon keeps
            // whatever the layout gave it.
            if (resID != 0) {
                icon.setImageResource(resID);
            }
        }
    }

    /**
     * Records a view of a bar tab ("tab" + index) for the analytics the start sends.
     */
    private void recordTabView(String tag) {
        // The "more" tag does not start with "tab", so it is not recorded; for "tab5",
        // substring(3) yields index 5.
        if (tag.startsWith("tab")) {
            recordTabView(this, Integer.parseInt(tag.substring(3)));
        }
    }

    /**
     * The index must be within _appData, because the get() call is outside the try and a bad index
     * throws; tab JSON that fails to parse is only printed.
     */
    static void recordTabView(Context context, int tabIndex) {
        ApplicationDetail tab = Global.getInstance()._appData.get(tabIndex);
        try {
            AnalyticsGlobals.insertTabDataIntoJSONFile(tab.getTabType(), new JSONObject(tab.getTabData()).optString("TabText"), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
