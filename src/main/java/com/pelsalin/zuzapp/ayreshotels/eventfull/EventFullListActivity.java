/*
 * Shows one user's events in a list with an upcoming/past segmented switch, where the user name
 * comes from the tab's JSON config. onCreate reads that config, builds the views, wires the
 * listeners and starts GetEvents. GetEvents either reuses the EventFullHelper cached under
 * UserName in the static EventFullGlobal.EventFullUserMaps or fetches and caches it. Its
 * onPostExecute shows or hides the "more" footer, then prepareViews binds the list to the segment
 * remembered in the static radioChecked. Refresh drops the cache entry and refetches, while the
 * footer button forces another fetch on the current helper. A row tap opens
 * EventFullDetailActivity.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;
import com.pelsalin.zuzapp.customviews.SegmentedRadioGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFullListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String _screenTitle = "";
	Activity thisCurrentActivity;
	private Button btnBack;
	private ImageButton refreshImageView;
	private ListView lvFbEvents;
	View header, footer;
	private ProgressDialog prgDialog = null;
	View mainLayoutView;
	/**
	 * Static, so the chosen segment outlives this instance. prepareViews treats any value other
	 * than "radio2", including the initial empty string, as upcoming events.
	 */
	public static String radioChecked = "";
	EventFullHelper objEventFullHelper;
	private EventFullListAdapter adapter = null;
	private String UserName = "";
	RadioButton radio_upcoming_events, radio_past_events;
	Button btnGetMoreFeeds;
	SegmentedRadioGroup segmentedTextControl;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_full_list_view);
		// get widget and controls
		btnBack = (Button) findViewById(R.eventfull.btnBack);
		// Inside a parent activity such as a tab host, the parent becomes the context for dialogs,
		// adapters and intents. The back button is hidden only when that parent is
		// AppMainTabActivity.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}
		if (!getResources().getString(R.string.application_type)
				.equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(
					R.drawable.btn_home));
		}
		// This order matters: UserName must be set before GetEvents runs because it is the cache
		// key. The listeners need the views that initComponents finds.
		getIntentData();
		initComponents();
		setActionListeners();
		new GetEvents().execute(false);
	}

	/**
	 * Getting intent data
	 * */
	private void getIntentData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// tabIndex arrives as a string extra and selects the _appData entry whose tab data is
			// parsed as JSON.
			int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
			if (tabIndex >= 0) {
				try {
					JSONObject objData = new JSONObject(Global.getInstance()
							._appData.get(tabIndex).getTabData());

					// UserName stays "" unless the key exists and is non-empty, and "" then serves
					// as the cache key.
					if (objData.has("UserName")
							&& objData.getString("UserName").length() > 0) {
						UserName = objData.getString("UserName");
					}
					// If TabScreenTitle is missing, getString throws and the catch leaves the
					// title empty. Any UserName already read is kept.
					_screenTitle = objData.getString("TabScreenTitle");
					((TextView) findViewById(R.eventfull.screenTitle))
							.setText(_screenTitle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Initialize all layout component
	 * */
	private void initComponents() {
		mainLayoutView = findViewById(R.eventfull.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);
		refreshImageView = (ImageButton) findViewById(R.eventfull.refreshImageView);
		lvFbEvents = (ListView) findViewById(R.eventfull.facebook_event_list);
		header = getLayoutInflater().inflate(R.layout.event_brite_header_view,
				null);
		// The header takes list position 0, so every data row sits one position later than its
		// index in the event list.
		lvFbEvents.addHeaderView(header);

		footer = getLayoutInflater().inflate(R.layout.event_full_footer_view,
				null);
		lvFbEvents.addFooterView(footer);
		btnGetMoreFeeds = (Button) footer.findViewById(R.id.btnGetMoreFeeds);

		segmentedTextControl = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		radio_upcoming_events = (RadioButton) segmentedTextControl
				.findViewById(R.id.radio1);
		radio_past_events = (RadioButton) segmentedTextControl
				.findViewById(R.id.radio2);
		// This is checked before the listener is attached, so it does not call filterUserEvents
		// while objEventFullHelper is still null.
		radio_upcoming_events.setChecked(true);
		segmentedTextControl
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// When this fires, radio_upcoming_events.isChecked() already reflects the
						// new choice. radioChecked is stored afterwards so that prepareViews can
						// restore the segment.
						if (group == segmentedTextControl) {
							if (checkedId == R.id.radio1) {
								filterUserEvents();
								radioChecked = "radio1";
							} else if (checkedId == R.id.radio2) {
								filterUserEvents();
								radioChecked = "radio2";
							}
						}
					}
				});

	}

	/**
	 * Builds a new adapter over the helper's future or past list, depending on radio1.
	 * objEventFullHelper must be non-null, which only holds after GetEvents has run.
	 */
	private void filterUserEvents() {
		if (radio_upcoming_events.isChecked()) {
			adapter = new EventFullListAdapter(thisCurrentActivity,
					objEventFullHelper.arrFutureEvents);
			adapter.notifyDataSetChanged();
			lvFbEvents.setAdapter(adapter);
		} else {
			adapter = new EventFullListAdapter(thisCurrentActivity,
					objEventFullHelper.arrPastEvents);
			adapter.notifyDataSetChanged();
			lvFbEvents.setAdapter(adapter);
		}

		scrollMyListViewToBottom();
	}

	private void scrollMyListViewToBottom() {
		lvFbEvents.post(new Runnable() {
			@Override
			public void run() {
				// Jump to a row near the end of the list
				lvFbEvents.setSelection(lvFbEvents.getCount() - EventFullGlobal.EVENT_FULL_API_PAGE_SIZE);
			}
		});
	}

	/**
	 * Prepare views using objects
	 * */

	private void prepareViews() {
		ArrayList<EventFull> objEvents;
		// Future events are bound here only when there are some. Otherwise the previous adapter
		// stays until filterUserEvents rebinds below.
		objEvents = objEventFullHelper.arrFutureEvents;

		if (objEvents != null && objEvents.size() > 0) {

			adapter = new EventFullListAdapter(thisCurrentActivity, objEvents);
			lvFbEvents.setAdapter(adapter);
		}
		// Checking a button that is not already checked fires the change listener, which filters
		// and updates radioChecked. The direct filterUserEvents call rebinds even when nothing
		// flips, as after a refresh on the current segment.
		if (!radioChecked.equalsIgnoreCase("radio2")) {
			radio_upcoming_events.setChecked(true);
			radio_past_events.setChecked(false);
			filterUserEvents();
			radio_upcoming_events.setChecked(true);
			radio_past_events.setChecked(false);
		} else {
			radio_past_events.setChecked(true);
			radio_upcoming_events.setChecked(false);
			filterUserEvents();
			radio_past_events.setChecked(true);
			radio_upcoming_events.setChecked(false);
		}
	}

	/**
	 * Set action listener on views
	 * */
	private void setActionListeners() {

		btnBack.setOnClickListener(this);
		refreshImageView.setOnClickListener(this);
		lvFbEvents.setOnItemClickListener(this);
		btnGetMoreFeeds.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.eventfull.btnBack:
			finish();
			break;
		case R.id.btnGetMoreFeeds:

			// Passing true skips the cache, so the existing helper fetches again and replaces the
			// cache entry.
			new GetEvents().execute(true);
			break;
		case R.eventfull.refreshImageView:
			// A fresh helper plus a removed cache entry makes the false flag fall through to a
			// full fetch.
			objEventFullHelper = new EventFullHelper(UserName);
			if (EventFullGlobal.EventFullUserMaps.containsKey(UserName)) {
				EventFullGlobal.EventFullUserMaps.remove(UserName);
			}
			new GetEvents().execute(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			try {
				Intent previewFeed = new Intent(thisCurrentActivity,
						EventFullDetailActivity.class);

				// position - 1 turns the list position into a data index. A tap on the header
				// gives -1 and one on the footer gives the list size. Either way get throws in
				// both branches, the outer catch absorbs it and nothing opens.
				previewFeed.putExtra("index", position - 1);
				previewFeed.putExtra("username", UserName);
				previewFeed.putExtra("isPastEvent", radio_past_events.isChecked());
				if (radio_upcoming_events.isChecked()) {
					previewFeed.putExtra("EventTitle",
							objEventFullHelper.arrFutureEvents.get(position - 1).eventfull_title);
				} else {
					previewFeed.putExtra("EventTitle",
							objEventFullHelper.arrPastEvents.get(position - 1).eventfull_title);
				}
				previewFeed.putExtra("isPastEvent", radio_past_events.isChecked());
				
				startActivity(previewFeed);
			} catch (Exception exp) {
				Intent previewFeed = new Intent(thisCurrentActivity,
						EventFullDetailActivity.class);
				previewFeed.putExtra("index", position - 1);
				previewFeed.putExtra("username", UserName);
				previewFeed.putExtra("isPastEvent", radio_past_events.isChecked());
				if (radio_upcoming_events.isChecked()) {
					previewFeed.putExtra("EventTitle",
							objEventFullHelper.arrFutureEvents.get(position - 1).eventfull_title);
				} else {
					previewFeed.putExtra("EventTitle",
							objEventFullHelper.arrPastEvents.get(position - 1).eventfull_title);
				}
				startActivityForResult(previewFeed, 1);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("On Activity Result");
	}

	/**
	 * params[0] true forces a fetch; false takes the cached helper for UserName when present.
	 * The result is whether the fetch found more events, null when the cache was taken.
	 */
	private class GetEvents extends AsyncTask<Boolean, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// Using thisCurrentActivity attaches the dialog to the parent's window when hosted in
			// a tab. Since it is not cancelable, it blocks input until onPostExecute dismisses it.
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			prgDialog.show();

		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			Boolean hasMoreEvents = null;
			// The helper is created lazily on the first run and may be swapped below for the
			// cached one.
			if (objEventFullHelper == null) {
				objEventFullHelper = new EventFullHelper(UserName);
			}
			if (EventFullGlobal.EventFullUserMaps.containsKey(UserName)
					&& !params[0]) {
				objEventFullHelper = (EventFullHelper) EventFullGlobal.EventFullUserMaps
						.get(UserName);
			} else {
				// This runs on the background thread. Because the map is static, the helper stored
				// here is shared by later instances for the same user name.
				hasMoreEvents = objEventFullHelper
						.fetchEventFullEvents();
				if (EventFullGlobal.EventFullUserMaps.containsKey(UserName)) {
					EventFullGlobal.EventFullUserMaps.remove(UserName);
				}
				EventFullGlobal.EventFullUserMaps.put(UserName,
						objEventFullHelper);
			}
			return hasMoreEvents;
		}

		@Override
		protected void onPostExecute(Boolean hasMoreEvents) {
			// A null result means the cache was used, so the footer keeps its current visibility.
			if (hasMoreEvents != null)
			{
				if(!hasMoreEvents)
				{
					footer.setVisibility(View.GONE);
				}
				else
				{
					footer.setVisibility(View.VISIBLE);
				}
			}
			if (prgDialog != null && prgDialog.isShowing()) {
				prgDialog.dismiss();
			}
			// This runs on the UI thread after the dialog closes, so binding the list here is
			// allowed.
			prepareViews();
		}
	}

}
