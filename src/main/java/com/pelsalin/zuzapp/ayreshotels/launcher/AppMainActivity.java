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
