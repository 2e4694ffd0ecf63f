package com.pelsalin.zuzapp.ayreshotels.tellafriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import org.json.JSONObject;

/**
 * Offers this tab's "Message" through the share chooser, titled with "TabScreenTitle", and closes.
 * Started with startActivity rather than inside the tab group, so it has no screen of its own.
 */
public class TellAFriendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			int tabIndex = Integer.parseInt(getIntent().getExtras().getString("tabIndex"));
			JSONObject objTabContent = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, objTabContent.getString("Message"));
			startActivity(Intent.createChooser(shareIntent, objTabContent.getString("TabScreenTitle")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finish();
	}
}
