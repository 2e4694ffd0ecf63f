/*
 * Android screen that lists one Eventbrite organizer's events, with a segmented control that
 * switches between upcoming and past events. onCreate reads the organizer id and the screen title
 * from the app's tab data, builds the views, and then starts GetEvents. GetEvents loads the events
 * on a background thread, reusing a helper cached per organizer in
 * EventBriteGlobal.EventBriteUserMaps, and binds the list when it finishes. Refresh drops the
 * cache entry and loads again. Tapping a row opens EventBriteDetailActivity with that row's index
 * in the list being shown.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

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

public class EventBriteListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Assigned in GetEvents, either as a new helper or as the cached one; filterUserEvents and
     * onItemClick read its two lists.
     */
    EventBriteHelper objEventBriteHelper;
    /**
     * The parent activity when this screen is hosted inside another one, otherwise this activity.
     * It is used as the context for the dialog, the adapters and the intents.
     */
    Activity thisCurrentActivity;
    private Button btnBack;
    private ImageButton refreshImageView;
    private String _screenTitle = "";
    private ProgressDialog prgDialog = null;
    private ListView lvFbEvents;
    private EventBriteListAdapter adapter = null;
    /**
     * Holds OrganizerId and is also the cache key. It stays "" when the tab data has no usable id.
     */
    private String UserID = "";
    View header;
    SegmentedRadioGroup segmentedTextControl;
    RadioButton radio_upcoming_events, radio_past_events;
    /**
     * This field is static, so the last chosen segment carries over to later instances and
     * prepareViews restores it. Any value other than "radio2", including the initial "", selects
     * upcoming events.
     */
    public static String radioChecked = "";
    View mainLayoutView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_brite_list_view);
        btnBack = (Button) findViewById(R.eventbrite.btnBack);

        if (getParent() != null) {
            thisCurrentActivity = getParent();
            // When the screen is shown inside the main tab host, the back button is hidden.
            if (getParent().getClass().equals(AppMainTabActivity.class)) {
                btnBack.setVisibility(View.GONE);
            }
        } else {
            thisCurrentActivity = this;
        }

        // Outside the "tabview" application type, the back button uses the home drawable.
        if (!getResources().getString(R.string.application_type).equals("tabview")) {
            btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
        }

        // Order matters here: UserID must be read before GetEvents starts, and the views must
        // exist before listeners are attached to them.
        getIntentData();
        initComponents();
        setActionListeners();
        new GetEvents().execute();

    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "tabIndex" extra must be a numeric string. parseInt throws otherwise, and only
            // JSONException is caught below.
            int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
            if (tabIndex >= 0) {
                try {
                    JSONObject jsonObject = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
                    // An empty OrganizerId leaves UserID at "".
                    if (jsonObject.has("OrganizerId") && jsonObject.getString("OrganizerId").length() > 0) {
                        UserID = jsonObject.getString("OrganizerId");
                    }
                    // A missing TabScreenTitle throws and skips setting the title, but UserID has
                    // already been set.
                    _screenTitle = jsonObject.getString("TabScreenTitle");
                    TextView screenTitle = (TextView) findViewById(R.eventbrite.screenTitle);
                    screenTitle.setText(_screenTitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void initComponents() {
        mainLayoutView = findViewById(R.eventbrite.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

        refreshImageView = (ImageButton) findViewById(R.eventbrite.refreshImageView);
        lvFbEvents = (ListView) findViewById(R.eventbrite.facebook_event_list);
        header = getLayoutInflater().inflate(R.layout.event_brite_header_view, null);
        // The header takes list position 0, so every event row's position is one higher than its
        // index in the list; onItemClick subtracts 1 for this.
        lvFbEvents.addHeaderView(header);

        segmentedTextControl = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        radio_upcoming_events = (RadioButton) segmentedTextControl.findViewById(R.id.radio1);
        radio_past_events = (RadioButton) segmentedTextControl.findViewById(R.id.radio2);
        // Upcoming is the default; prepareViews may later switch to past based on radioChecked.
        radio_upcoming_events.setChecked(true);

        segmentedTextControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // By the time this runs the group already reflects the new choice, so
                // filterUserEvents binds the matching list. radioChecked saves the choice for
                // later instances.
                if (group == segmentedTextControl) {
                    switch (checkedId) {
                        case R.id.radio1:
                            // Upcoming events selected
                            filterUserEvents();
                            radioChecked = "radio1";
                            break;

                        case R.id.radio2:
                            // Past events selected
                            filterUserEvents();
                            radioChecked = "radio2";
                            break;

                    }
                }
            }
        });
    }

    /* Filter past and future events   */
    private void filterUserEvents() {
        // Each switch builds a new adapter over the helper's list for the checked segment.
        if (radio_upcoming_events.isChecked()) {
            adapter = new EventBriteListAdapter(thisCurrentActivity, objEventBriteHelper.arrFutureEvents);
            adapter.notifyDataSetChanged();
            lvFbEvents.setAdapter(adapter);
        } else {
            adapter = new EventBriteListAdapter(thisCurrentActivity, objEventBriteHelper.arrPastEvents);
            adapter.notifyDataSetChanged();
            lvFbEvents.setAdapter(adapter);
        }

    }

    private void prepareViews() {
        // Binds upcoming events first, but only when there are any; filterUserEvents below
        // replaces the adapter either way.
        ArrayList<EventBrite> events = objEventBriteHelper.arrFutureEvents;
        if (events != null && events.size() > 0) {
            adapter = new EventBriteListAdapter(thisCurrentActivity, events);
            lvFbEvents.setAdapter(adapter);
        }

        // setChecked triggers the group listener only when the checked button changes, so the
        // explicit filterUserEvents call binds the list even when the button was already checked.
        if (!radioChecked.equalsIgnoreCase("radio2")) {
            radio_upcoming_events.setChecked(true);
            filterUserEvents();
        } else {
            radio_past_events.setChecked(true);
            filterUserEvents();
        }
    }

    private void setActionListeners() {
        btnBack.setOnClickListener(this);
        refreshImageView.setOnClickListener(this);
        lvFbEvents.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.eventbrite.btnBack: {
                finish();
            }
            break;
            case R.eventbrite.refreshImageView: {
                // A fresh helper starts with empty lists, since fetching only appends. Dropping
                // the cache entry makes GetEvents fetch instead of reusing the old result.
                objEventBriteHelper = new EventBriteHelper(UserID);
                //Remove  User events from maps
                if (EventBriteGlobal.EventBriteUserMaps.containsKey(UserID)) {
                    EventBriteGlobal.EventBriteUserMaps.remove(UserID);
                }
                new GetEvents().execute();
            }
            break;
            default: {

            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            try {
                Intent previewFeed = new Intent(thisCurrentActivity, EventBriteDetailActivity.class);
                // The index is shifted back by one for the header. A tap on the header gives -1,
                // get(-1) throws in both blocks, and the outer catch ignores it, so nothing opens.
                previewFeed.putExtra("index", (position - 1));
                previewFeed.putExtra("username", UserID);
                previewFeed.putExtra("isPastEvent", radio_past_events.isChecked());
                if (radio_upcoming_events.isChecked()) {
                    previewFeed.putExtra("EventTitle", objEventBriteHelper.arrFutureEvents.get(position - 1).event_title);
                } else {
                    previewFeed.putExtra("EventTitle", objEventBriteHelper.arrPastEvents.get(position - 1).event_title);
                }
                previewFeed.putExtra("isPastEvent", radio_past_events.isChecked());
                startActivity(previewFeed);
            } catch (Exception e) {
                // Fallback launch with request code 1; the result is only logged in
                // onActivityResult.
                Intent previewFeed = new Intent(thisCurrentActivity, EventBriteDetailActivity.class);
                previewFeed.putExtra("index", (position - 1));
                previewFeed.putExtra("username", UserID);
                previewFeed.putExtra("isPastEvent", radio_past_events.isChecked());
                if (radio_upcoming_events.isChecked()) {
                    previewFeed.putExtra("EventTitle", objEventBriteHelper.arrFutureEvents.get(position - 1).event_title);
                } else {
                    previewFeed.putExtra("EventTitle", objEventBriteHelper.arrPastEvents.get(position - 1).event_title);
                }
                startActivityForResult(previewFeed, 1);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows a blocking progress dialog, fills or reuses the helper off the UI thread, then binds
     * the list on the UI thread.
     */
    private class GetEvents extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            prgDialog = new ProgressDialog(thisCurrentActivity);
            prgDialog.setMessage("Please wait..");
            prgDialog.setIndeterminate(true);
            // Not cancelable, so the screen waits until loading finishes.
            prgDialog.setCancelable(false);
            prgDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            if (objEventBriteHelper == null) {
                objEventBriteHelper = new EventBriteHelper(UserID);
            }
            // On a cache hit, the stored helper and its lists are reused without any network
            // request.
            if (EventBriteGlobal.EventBriteUserMaps.containsKey(UserID)) {
                objEventBriteHelper = (EventBriteHelper) EventBriteGlobal.EventBriteUserMaps.get(UserID);
            } else {
                // Runs the network requests on the background thread. If they fail, the lists come
                // back empty and that result is cached too, so only refresh tries again.
                objEventBriteHelper.fetchAndparseEvents();
                // Update user event data into maps
                if (EventBriteGlobal.EventBriteUserMaps.containsKey(UserID)) {
                    EventBriteGlobal.EventBriteUserMaps.remove(UserID);
                }
                EventBriteGlobal.EventBriteUserMaps.put(UserID, objEventBriteHelper);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses the dialog before binding, and only if it is still showing.
            if (prgDialog != null && prgDialog.isShowing()) {
                prgDialog.dismiss();
            }
            prepareViews();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("On Activity Result");
    }
}
