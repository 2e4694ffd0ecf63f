package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import org.json.JSONObject;

/**
 * The home screen of apps without a tab bar: the banner with the logo, then a button per tab that
 * opens its feature screen.
 */
public class AppMainActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isFromPushNotification", false)) {
            // A push in a "tabview" app: on to the tab bar, through the splash when the push
            // started a fresh process and the app definition is not loaded yet.
            Intent next = new Intent(this, Global.getInstance()._appData.isEmpty() ? SplashActivity.class : AppMainTabActivity.class);
            next.putExtras(getIntent().getExtras());
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(next);
            finish();
            return;
        }
        setContentView(R.layout.app_main);
        RelativeLayout mainView = (RelativeLayout) findViewById(R.id.mainView);
        Utils.addBannerWithLogoInMainView(this, mainView, null);
        ((RelativeLayout.LayoutParams) findViewById(R.id.scrollTabs).getLayoutParams()).addRule(RelativeLayout.BELOW, 11112222);

        LinearLayout lnrTabs = (LinearLayout) findViewById(R.id.lnrTabs);
        for (int i = 0; i < Global.getInstance()._appData.size(); i++) {
            if (AppMainTabActivity.getTabActivityClass(Global.getInstance()._appData.get(i).getTabType()) == null) {
                continue;
            }
            Button btnTab = new Button(this);
            btnTab.setId(i);
            try {
                btnTab.setText(new JSONObject(Global.getInstance()._appData.get(i).getTabData()).optString("TabText"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            btnTab.setOnClickListener(this);
            lnrTabs.addView(btnTab);
        }

        int pushTabIndex = AppMainTabActivity.getPushTabIndex(getIntent());
        if (pushTabIndex >= 0) {
            AppMainTabActivity.recordTabView(this, pushTabIndex);
            startActivity(AppMainTabActivity.getPushTabIntent(this, getIntent(), pushTabIndex));
        }
    }

    /**
     * A button's id is its tab's index.
     */
    @Override
    public void onClick(View v) {
        int tabIndex = v.getId();
        Intent tabIntent = new Intent(this, AppMainTabActivity.getTabActivityClass(Global.getInstance()._appData.get(tabIndex).getTabType()));
        tabIntent.putExtra("tabIndex", Integer.toString(tabIndex));
        AppMainTabActivity.recordTabView(this, tabIndex);
        startActivity(tabIntent);
    }
}
