/*
 * Shows one square image button per entry in Global.Languagearray and, on a tap, stores the chosen
 * language name and code in Global and moves on to the next launcher screen. initComponents reads
 * the WebView user agent and the screen width before setCustomRadioButtons builds the buttons,
 * because those two values set text size and button size. Each button's id equals its index in
 * Global.Languagearray, and onClick relies on that to read Global.Languagearray and
 * Global.LanguageCodearray. The remember checkbox mirrors Global.isRmbLang, and the choice is
 * written to the my_pref SharedPreferences only when that flag is set.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;

/**
 * One listener serves the remember checkbox and every language button, and onClick tells them
 * apart by comparing the view with chkRmbLanguage.
 */
public class LanguageSelectActivity extends Activity implements View.OnClickListener {
    AlertDialog.Builder builder;

    RelativeLayout RootLayout;
    LinearLayout mainLay;
    LinearLayout.LayoutParams params;

    ScrollView scrollview;
    DisplayMetrics displaymetrics;

    int laywidth;

    int marginval;
    int tagvalue = 100;
    /**
     * onClick uses only the size of this list, as the count of button ids to walk through.
     */
    ArrayList<String> list;
    /**
     * A user agent containing Mobile gives a text size of 10; any other gives 18.
     */
    String ua;
    String SelectLanguageName;
    int selectLanguageId = 0;
    int id;
    CheckBox chkRmbLanguage;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity);

        initComponents();
    }

    @SuppressLint("NewApi")
    public void initComponents() {

        WebView mWebview;
        mWebview = new WebView(this);
        // ua must be set before setCustomRadioButtons runs, since that method calls ua.contains
        // and would throw on null.
        ua = mWebview.getSettings().getUserAgentString();
        builder = new AlertDialog.Builder(this);

        chkRmbLanguage = (CheckBox) findViewById(R.id.chkRmbLang);
        chkRmbLanguage.setOnClickListener(this);
        // Restores the tick from the global flag; nothing here clears it when the flag is false.
        if (Global.isRmbLang) {
            chkRmbLanguage.setChecked(true);
        }

        scrollview = (ScrollView) findViewById(R.id.scrollView);
        RootLayout = (RelativeLayout) findViewById(R.id.RootLayout);
        mainLay = (LinearLayout) findViewById(R.id.lnrBtn);

        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        laywidth = displaymetrics.widthPixels;

        // Buttons are sized from the full screen width in pixels, not from the width of mainLay.
        setCustomRadioButtons(laywidth);

        Bitmap bgr = BitmapFactory.decodeResource(getResources(), R.drawable.sp_480x800);
        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bgr);
        // An alpha of 80 out of 255 draws the background image at about 31% opacity.
        bmpDrawable.setAlpha(80);
        RootLayout.setBackground(bmpDrawable);

    }

    @SuppressLint("NewApi")
    public void setCustomRadioButtons(int laywidth) {

        int btnMarging = 10;
        int horiLayoutMarging = 2;
        int numOfButtonsinRow = 1;
        int totalbuttons = 1;
        // Quarter of the width left after taking off 80 px; on a 480 px wide screen this is (480 -
        // 80) / 4 = 100, so each button is 100 x 100 px with 10 px side margins.
        int rdbuttonHeightwidth = ((laywidth - 80) / 4);

        list = new ArrayList<String>();

        // The outer loop runs exactly once, so every button is built by the inner loop in a single
        // pass.
        for (int row = 0; row < 1; row++) {
            int size;
            // Both height branches give 10, so the height test does not change the result; only a
            // user agent without Mobile gives 18.
            if (ua.contains("Mobile")) {
                if (displaymetrics.heightPixels > 500) {
                    size = 10;
                    Log.e("Global.yPos", String.valueOf(Global.yPos));
                } else {
                    size = 10;
                    Log.e("Global.yPos", String.valueOf(Global.yPos));
                }
            } else {
                size = 18;
                Log.e("Global.yPos", String.valueOf(Global.yPos));
            }

            LinearLayout lnrhori = new LinearLayout(this);
            LinearLayout.LayoutParams lnrHoriZontalParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lnrHoriZontalParam.setMargins(0, 5, horiLayoutMarging, 0);
            lnrHoriZontalParam.gravity = Gravity.CENTER_HORIZONTAL;
            lnrhori.setLayoutParams(lnrHoriZontalParam);
            lnrhori.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < Global.Languagearray.length; i++) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rdbuttonHeightwidth, rdbuttonHeightwidth);

                params.setMargins(btnMarging, 20, btnMarging, 20);


                Button rdbtn;
                rdbtn = new Button(this);

                // The id equals the array index; onClick finds buttons with findViewById(i) and
                // reads the language arrays with getId(), so ids and indexes must stay in step.
                rdbtn.setId(i);
                rdbtn.setTag(i);
                // Only indexes 0 and 1 get an image here; any further language gets a button with
                // no background set by this code.
                if (i == 0) {
                    rdbtn.setBackgroundResource(R.drawable.logo_image_english);
                } else if (i == 1) {
                    rdbtn.setBackgroundResource(R.drawable.logo_image_french);
                }

                rdbtn.setGravity(Gravity.CENTER);

                rdbtn.setSingleLine(true);
                Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                rdbtn.setTypeface(boldTypeface);

                rdbtn.setLayoutParams(params);
                rdbtn.setTextSize(size);

                rdbtn.setOnClickListener(this);

                list.add(String.valueOf(rdbtn));// one entry per language button
                lnrhori.addView(rdbtn);

                // From the second button on, numOfButtonsinRow moves ahead to i + 1; for example,
                // with two languages at i = 1, val = 2 - 0 = 2, which is above 1, so
                // numOfButtonsinRow becomes 2.
                if (i > numOfButtonsinRow - 1) {
                    int val = Global.Languagearray.length - (i - 1);
                    if (val > totalbuttons) {
                        numOfButtonsinRow = totalbuttons + i;
                    } else {
                        numOfButtonsinRow = Global.Languagearray.length;

                        lnrhori.setGravity(Gravity.CENTER);
                        lnrhori.setLayoutParams(lnrHoriZontalParam);
                    }

                }

                // With more than one language, the current container is added to mainLay when i
                // reaches numOfButtonsinRow - 1 and a fresh one is started: at i = 0 the target is
                // 0, at i = 1 it is 2 - 1 = 1, so each button ends up in a container of its own.
                if (Global.Languagearray.length > totalbuttons) {
                    if (i == numOfButtonsinRow - 1) {
                        mainLay.addView(lnrhori);
                        lnrhori = new LinearLayout(this);
                        lnrhori.setOrientation(LinearLayout.VERTICAL);
                        lnrhori.setLayoutParams(lnrHoriZontalParam);
                    }
                } else {
                    // With a single language, its container is centred and added after that one
                    // button; with an empty array nothing is added.
                    if (i == Global.Languagearray.length - 1) {
                        lnrhori.setGravity(Gravity.CENTER);
                        mainLay.addView(lnrhori);
                        lnrhori = new LinearLayout(this);
                        lnrhori.setOrientation(LinearLayout.VERTICAL);
                        lnrhori.setLayoutParams(lnrHoriZontalParam);
                    }
                }
                tagvalue++;
            }

        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        // The checkbox only updates Global.isRmbLang; any other clicked view is handled as a
        // language button.
        if (view.equals(chkRmbLanguage)) {
            if (chkRmbLanguage.isChecked()) {
                Global.isRmbLang = true;
            } else {
                Global.isRmbLang = false;
            }
        } else {
            // Walks every button id from 0 up to the list size but changes only ids 0 and 1,
            // setting their btn_background drawables; this relies on the ids set in
            // setCustomRadioButtons.
            for (int i = 0; i < list.size(); i++) {
                Button radioButton = (Button) findViewById(i);
                if (i == 0) {
                    radioButton.setBackgroundResource(R.drawable.btn_background_english);
                } else if (i == 1) {
                    radioButton.setBackgroundResource(R.drawable.btn_background_french);
                }
            }
            // view.getId() is the index given in setCustomRadioButtons, so both arrays must be at
            // least as long as the number of buttons.
            Global.strLaguageSelected = Global.Languagearray[view.getId()];
            Global.strLaguageCode = Global.LanguageCodearray[view.getId()];

            // When the remember flag is on, the name, code and flag go into the private my_pref
            // file, and commit writes them synchronously before the next screen starts.
            if (Global.isRmbLang) {
                SharedPreferences preferences = getSharedPreferences("my_pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("LanguageName", Global.strLaguageSelected);
                editor.putString("LanguageCode", Global.strLaguageCode);
                editor.putBoolean("isRmbLang", Global.isRmbLang);
                editor.commit();
            }

            // A non-empty Global.strMultilocation skips location selection and opens a main screen
            // directly; the value must not be null, since length() is called on it.
            if (Global.strMultilocation.length() > 0) {
                Global.isFromBack = true;
                Intent mainIntent = null;
                // The application_type string resource, compared without case, picks the tab-based
                // main screen when it is tabview and the plain one otherwise.
                if(getResources().getString(R.string.application_type).equalsIgnoreCase("tabview"))
                {
                    mainIntent = new Intent(this, AppMainTabActivity.class);
                }
                else
                {
                    mainIntent = new Intent(this, AppMainActivity.class);
                }
                // Each push extra is forwarded only when present and non-empty, then removed from
                // this activity's intent so a later read of getIntent() no longer finds it.
                if (getIntent().getBooleanExtra("FromPushMessage", false)) {
                    mainIntent.putExtra("FromPushMessage", true);
                    getIntent().removeExtra("FromPushMessage");
                }

                if (getIntent().getStringExtra("PushExtraURL") != null && getIntent().getStringExtra("PushExtraURL").length() > 0) {
                    mainIntent.putExtra("PushExtraURL", getIntent().getStringExtra("PushExtraURL"));
                    getIntent().removeExtra("PushExtraURL");
                }

                if (getIntent().getStringExtra("PushTabType") != null && getIntent().getStringExtra("PushTabType").length() > 0) {
                    mainIntent.putExtra("PushTabType", getIntent().getStringExtra("PushTabType"));
                    getIntent().removeExtra("PushTabType");
                }

                if (getIntent().getStringExtra("PushTabIndex") != null && getIntent().getStringExtra("PushTabIndex").length() > 0) {
                    mainIntent.putExtra("PushTabIndex", getIntent().getStringExtra("PushTabIndex"));
                    getIntent().removeExtra("PushTabIndex");
                }

                // CLEAR_TOP closes any activities above an already running main screen, and
                // finish() takes this screen off the back stack.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finish();
            } else {
                // This branch copies every extra of the current intent without filtering, and
                // unlike the other branch it does not finish this activity.
                Intent mainIntent = new Intent(this, MultiLocationSelectActivity.class);
                // The hotel screen hands the push extras on to the main screen.
                mainIntent.putExtras(getIntent());
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
            }
        }
    }



}
