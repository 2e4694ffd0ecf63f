package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.pelsalin.zuzapp.ayreshotels.AnalyticsGlobals;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ServerUtilities;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: loads the app definition from the app's server, restores the remembered language
 * and hotel, sends the stored analytics, then goes on to the language screen, the hotel screen or
 * the main screen. Push extras travel on to that screen.
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        restoreChoices();
        new AnalyticsGlobals(this).new SendHTTPPOSTExecute().execute(this);
        new LoadApplicationTask().execute();
    }

    /**
     * Reads back what the language and hotel screens saved in "my_pref".
     */
    private void restoreChoices() {
        SharedPreferences pref = getSharedPreferences("my_pref", MODE_PRIVATE);
        Global.isRmbLang = pref.getBoolean("isRmbLang", false);
        Global.strLaguageSelected = pref.getString("LanguageName", "");
        Global.strLaguageCode = pref.getString("LanguageCode", "");
        Global.isRmcLoca = pref.getBoolean("isRmcLoca", false);
        Global.strMultilocation = pref.getString("LocationName", "");
        Global.selectedLocationIndex = Math.max(0, Arrays.asList(Global.MultiLocationarray).indexOf(Global.strMultilocation));
    }

    /**
     * Asks the app's server for the app definition and fills Global._appData with its tabs, in
     * server order; saves the banner and logo it names. Blocks, so it runs off the main thread.
     * Without an answer the tabs stay as they were.
     */
    public static void loadApplicationData(Context context) {
        JSONObject json = Constants.HTTPSPostForDevice(
                ServerUtilities.getRequestBody(context, Global.strLaguageCode, "application"), context);
        JSONArray tabs = json.optJSONArray("Tabs");
        if (tabs == null) {
            return;
        }
        Global.getInstance()._appData.clear();
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.optJSONObject(i);
            ApplicationDetail detail = new ApplicationDetail();
            detail.setTabID(tab.optString("TabID"));
            detail.setTabType(tab.optString("TabType"));
            detail.setTabData(tab.toString());
            Global.getInstance()._appData.add(detail);
        }
        Utils.saveBannerImage(json.optString("BannerImageName"), json.optString("BannerImageURL"), context);
        Utils.saveLOGOImage(json.optString("LogoImageName"), json.optString("LogoImageURL"), context);
    }

    private class LoadApplicationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            loadApplicationData(SplashActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent next;
            if (Global.strLaguageSelected.length() == 0) {
                next = new Intent(SplashActivity.this, LanguageSelectActivity.class);
            } else if (Global.strMultilocation.length() == 0) {
                next = new Intent(SplashActivity.this, MultiLocationSelectActivity.class);
            } else {
                Global.isFromBack = true;
                next = new Intent(SplashActivity.this, getResources().getString(R.string.application_type)
                        .equalsIgnoreCase("tabview") ? AppMainTabActivity.class : AppMainActivity.class);
            }
            if (getIntent().getExtras() != null) {
                next.putExtras(getIntent().getExtras());
            }
            startActivity(next);
            finish();
        }
    }
}
