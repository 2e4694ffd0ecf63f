/*
 * Shows the events an account created, fetched from the Graph API and split into upcoming and past
 * segments. onCreate reads the tab configuration (account name, id and the month spans Future and
 * Past), builds the views and starts GetEvents. GetEvents fills the shared cache
 * Global._FacebookUserEvents, keyed by account name, on a background thread, then calls
 * prepareViews on the UI thread. filterUserEvents splits the cached list by start day into
 * fbUpcomingEvents and fbPastEvents and shows the half the segmented control selects. The refresh
 * button clears the cache entry so the next fetch goes to the network again, and tapping a row
 * opens FacebookEventDetailActivity with the row index, account name and radioChecked.
 */
package com.pelsalin.zuzapp.ayreshotels.facebookevents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookEventsListActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private String FacebookUserName = "";
    private String _screenTitle = "";
    private Button btnBack;
    /**
     * The hosting parent when this screen is embedded in another activity, otherwise this activity
     * itself; it is the context for the progress dialog and every adapter.
     */
    Activity thisCurrentActivity;
    private ProgressDialog prgDialog = null;
    private FacebookEventsListAdapter adapter = null;
    private ListView lvFbEvents;
    private ImageButton refreshImageView;
    private String start_time_for_fql_query = "";
    /**
     * Rebuilt by each filterUserEvents call; onItemClick reads the event title from these lists
     * with position - 1, so they must match what the adapter shows.
     */
    ArrayList<Event> fbUpcomingEvents = new ArrayList<Event>();
    ArrayList<Event> fbPastEvents = new ArrayList<Event>();
    private String UserID = "";
    /**
     * Month counts kept as strings from the tab data; Future sets how far after today the query
     * reaches, Past how far before. They are parsed with Integer.parseInt when used.
     */
    private String Future = "";
    private String Past = "";
    private static final String EventsDetailsStr = "https://graph.facebook.com/";
    private static final String EventsTokenStr = "YOUR_APP_ID|YOUR_APP_SECRET";

    View header;
    View mainLayoutView;
    SegmentedRadioGroup segmentedTextControl;
    RadioButton radio_upcoming_events;
    RadioButton radio_past_events;
    /**
     * Static, so the choice outlives this instance and is reused on the next open. Empty or
     * "radio1" means upcoming and "radio2" means past; the value is also passed to the detail
     * screen.
     */
    public static String radioChecked = "";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_events_list_screen);
        btnBack = (Button) findViewById(R.id.btnBack);
        // Inside a parent (tab) activity the parent becomes the context, and under
        // AppMainTabActivity the back button is hidden because the tabs provide navigation.
        if (getParent() != null) {
            thisCurrentActivity = getParent();
            if (thisCurrentActivity.getClass().equals(AppMainTabActivity.class)) {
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

        // Order matters: getIntentData sets FacebookUserName, Future and Past before GetEvents
        // uses them, and initComponents creates the radio buttons and list that prepareViews later
        // reads.
        getIntentData();
        initComponents();
        setActionListeners();
        new GetEvents().execute();

    }

    /**
     * Parses a yyyy-MM-dd day as local midnight and returns Unix seconds by dividing the
     * milliseconds by 1000, so 1,500,000 ms gives 1500. Any parse failure returns 0.
     */
    private long getTimestampFromDate(String str_date) {
        long strTimestamp = 0;
        try {
            DateFormat formatter;
            Date date;
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            date = formatter.parse(str_date);
            System.out.println("Today is " + date.getTime());
            strTimestamp = date.getTime() / 1000;
        } catch (Exception ex) {
            System.out
                    .println("Error in parsing date into Timestamp " + ex.getMessage().toString());
        }

        return strTimestamp;
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // tabIndex must hold a decimal integer string; a NumberFormatException from this call
            // is not caught by the JSONException handler below.
            int tabIndex = Integer.parseInt(extras.getString("tabIndex"));

            if (tabIndex >= 0) {
                try {
                    // The tab's configuration is a JSON string stored in the global app data at
                    // this index.
                    JSONObject data = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
                    // Each optional key is copied only when present and non-empty, so a missing
                    // key leaves the field at "".
                    if (data.has("UserName") && data.getString("UserName").length() > 0)
                        FacebookUserName = data.getString("UserName");
                    if (data.has("UserID") && data.getString("UserID").length() > 0)
                        UserID = data.getString("UserID");
                    if (data.has("EventForward") && data.getString("EventForward").length() > 0)
                        Future = data.getString("EventForward");
                    if (data.has("EventBack") && data.getString("EventBack").length() > 0)
                        Past = data.getString("EventBack");
                    // TabScreenTitle is required: getString throws JSONException when it is
                    // absent, which also skips the two logging calls below.
                    _screenTitle = data.getString("TabScreenTitle");
                    TextView screenTitle = (TextView) findViewById(R.id.screenTitle);
                    screenTitle.setText(_screenTitle);

                    this.getStartTimePoint();
                    this.getEntTimePoint();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void initComponents() {
        mainLayoutView = findViewById(R.id.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
        refreshImageView = (ImageButton) findViewById(R.id.refreshImageView);
        lvFbEvents = (ListView) findViewById(R.id.facebook_event_list);
        // The header takes list position 0 and pushes every row down by one, which is why
        // onItemClick subtracts 1.
        header = getLayoutInflater().inflate(R.layout.facebook_events_header, null);
        lvFbEvents.addHeaderView(header);
        segmentedTextControl = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        radio_upcoming_events = (RadioButton) segmentedTextControl.findViewById(R.id.radio1);
        radio_past_events = (RadioButton) segmentedTextControl.findViewById(R.id.radio2);
        // Set before the listener is attached, so this first check does not trigger filtering.
        radio_upcoming_events.setChecked(true);
        segmentedTextControl
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // find which radio button is selected
                        if (group == segmentedTextControl) {
                            // filterUserEvents reads isChecked on the buttons, not radioChecked,
                            // so updating radioChecked after the call does not change which list
                            // is shown.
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
     * Splits the cached events by start day. Start times are parsed as yyyy-MM-dd, so they give
     * local midnight. An event starting today already has a non-negative difference and lands in the
     * past list. An unparseable start time yields the current moment, so it is also counted as
     * past. Both lists are rebuilt on every call and written back into the cache object.
     */
    private void filterUserEvents() {
        if (Global.getInstance()._FacebookUserEvents.get(FacebookUserName) != null) {
            fbUpcomingEvents = new ArrayList<Event>();
            fbPastEvents = new ArrayList<Event>();
            // Each iteration looks the cache entry up again by FacebookUserName; the entry must
            // not be replaced while this runs on the UI thread.
            for (int i = 0; i < Global.getInstance()._FacebookUserEvents.get(FacebookUserName).getFbEvents().size(); i++) {
                // Difference is now minus the start day's midnight, in ms. An event starting
                // tomorrow, seen at 15:00 today, gives about -9 hours, below zero, so it goes to
                // upcoming.
                if (GetFeedTimeDifference(getDateOfEvent(Global.getInstance()._FacebookUserEvents.get(FacebookUserName).getFbEvents().get(i).getStart_time(), "yyyy-MM-dd")) < 0) {
                    fbUpcomingEvents.add(Global.getInstance()._FacebookUserEvents.get(FacebookUserName).getFbEvents().get(i));
                    // The same list reference is stored on every add, so the cache ends up holding
                    // these lists. If no event falls into a half, its setter is never called and
                    // the cache keeps that half's previous list.
                    Global.getInstance()._FacebookUserEvents.get(FacebookUserName).setFbUpcomingEvents(fbUpcomingEvents);
                } else {
                    fbPastEvents.add(Global.getInstance()._FacebookUserEvents.get(FacebookUserName).getFbEvents().get(i));
                    Global.getInstance()._FacebookUserEvents.get(FacebookUserName).setFbPastEvents(fbPastEvents);
                }
            }
            // The adapter is rebuilt over the selected half, and its positions match the list
            // onItemClick indexes.
            if (radio_upcoming_events.isChecked()) {
                adapter = new FacebookEventsListAdapter(thisCurrentActivity, fbUpcomingEvents);
                adapter.notifyDataSetChanged();
                lvFbEvents.setAdapter(adapter);
            } else {
                adapter = new FacebookEventsListAdapter(thisCurrentActivity, fbPastEvents);
                adapter.notifyDataSetChanged();
                lvFbEvents.setAdapter(adapter);
            }
        }
    }

    /**
     * parse(String) reads only the leading pattern, so a start time like yyyy-MM-dd'T'HH:mm:ss
     * parsed as yyyy-MM-dd gives that day's local midnight. On ParseException the preset new
     * Date() is returned, meaning the current moment.
     */
    private Date getDateOfEvent(String strDate, String fromFormat) {
        SimpleDateFormat informat = new SimpleDateFormat(fromFormat);
        Date d = new Date();
        try {
            d = informat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Runs on the GetEvents background thread and reaches the network only when the cache has no
     * entry for FacebookUserName. Any exception ends the work in the catch at the bottom without
     * caching anything.
     */
    private void getUserEventsData() {
        try {
            FacebookEvents facebookEvents = Global.getInstance()._FacebookUserEvents
                    .get(FacebookUserName);

            if (facebookEvents == null) {
                facebookEvents = new FacebookEvents();
                // When no UserID was configured, it is looked up by requesting the account name
                // and reading "id" from the reply.
                if (UserID.length() == 0) {
                    String partialURL = FacebookUserName + "/?access_token=" + EventsTokenStr;

                    JSONObject userIdResponse = FacebookEventsAPICalls
                            .CallFunction(EventsDetailsStr, partialURL);
                    if (userIdResponse != null && userIdResponse != JSONObject.NULL) {
                        if (userIdResponse.has("id") && userIdResponse.optString("id").length() > 0)
                            UserID = userIdResponse.getString("id");
                    }
                }

                // true gives today minus Past months, false gives today plus Future months, both
                // as yyyy-MM-dd. With Past "3" the start day is three months before today.
                String start_time_for_fql_query = calculateStartDateForFQLQuery(true);
                String future_time_for_fql_query = calculateStartDateForFQLQuery(false);
                Log.e("FB Events Start Time: ", start_time_for_fql_query);
                // Both days become Unix seconds at local midnight and are sent as the since and
                // until bounds of the query.
                long strTimestamp = getTimestampFromDate(start_time_for_fql_query);
                long strEndTimestamp = getTimestampFromDate(future_time_for_fql_query);

                String partialURL = "https://graph.facebook.com/v2.7/" + FacebookUserName + "/events?access_token="
                        + EventsTokenStr + "&fields=id,name,description,start_time,end_time,place,cover" +
                        "&desc=end_time&since="
                        + strTimestamp + "&until=" + strEndTimestamp + "&type=created";

                // Fetch data from URL
                JSONObject response = FacebookEventsAPICalls.CallFunction(partialURL,
                        "");

                // optJSONArray returns null when "data" is missing, so length() throws and the
                // outer catch skips the cache put. An empty array instead caches an entry with no
                // events set, and later opens use it until refresh.
                if (response != null && response.optJSONArray("data").length() > 0) {
                    if (response.has("paging")
                            && response.get("paging") != JSONObject.NULL) {
                        JSONObject paging = response.getJSONObject("paging");

                        // The before and after cursors are kept as the previous and next paging
                        // links.
                        if (paging != null && paging.has("cursors")) {
                            JSONObject jsonCursors = paging.getJSONObject("cursors");
                            HashMap<String, String> urls = new HashMap<String, String>();
                            urls.put("previous", jsonCursors.getString("before"));
                            urls.put("next", jsonCursors.getString("after"));
                            facebookEvents.setPreviousAndNextLinks(urls);
                        }
                    }

                    ArrayList<Event> arrEvents = new ArrayList<Event>();

                    if (response.has("data")
                            && response.get("data") != JSONObject.NULL) {
                        JSONArray data = response.getJSONArray("data");
                        for (int j = 0; j < data.length(); j++) {
                            Event eventBean = new Event();
                            JSONObject term = data.getJSONObject(j);
                            if (term != null) {
                                if (term.has("id")
                                        && term.get("id") != JSONObject.NULL)
                                    eventBean.setId(term.getString("id"));
                                if (term.has("name")
                                        && term.get("name") != JSONObject.NULL)
                                    eventBean.setEventName(term.getString("name"));
                                if (term.has("description")
                                        && term.get("description") != JSONObject.NULL)
                                    eventBean.setDescription(term.getString("description"));

                                // The raw start time is replaced by yyyy-MM-dd'T'HH:mm:ss in the
                                // device time zone, so 23:30+0000 becomes 01:30 the next day on a
                                // UTC+2 device. Filtering and the day shown parse its yyyy-MM-dd
                                // start; the time shown parses the whole string.
                                if (term.has("start_time")
                                        && term.get("start_time") != JSONObject.NULL) {
                                    eventBean.setStart_time(term.getString("start_time"));

                                    Log.e("Start Time : ", "" + convertTimeStampToDate(eventBean.getStart_time()));
                                    eventBean.setStart_time(convertTimeStampToDate(eventBean.getStart_time()));
                                }
                                if (term.has("end_time") && term.get("end_time") != JSONObject.NULL) {
                                    eventBean.setEnd_time(term.getString("end_time"));
                                }

                                // A place must have a name, because getString throws otherwise and
                                // aborts the whole parse in the outer catch. Address parts are
                                // appended one per line in city, street, state, zip order, so a
                                // place "Hall" in city "Lisbon" reads "Hall\nLisbon".
                                if (term.has("place") && term.get("place") != JSONObject.NULL) {
                                    JSONObject jsonPlaceObj = term.getJSONObject("place");

                                    String location = jsonPlaceObj.getString("name");
                                    if (jsonPlaceObj.has("location") && jsonPlaceObj.get("location") != JSONObject.NULL) {
                                        JSONObject jsonLocationObj = jsonPlaceObj.getJSONObject("location");

                                        if (jsonLocationObj.has("city")) {
                                            location = location + "\n"
                                                    + jsonLocationObj.getString("city");
                                        }
                                        if (jsonLocationObj.has("street")) {
                                            location = location + "\n"
                                                    + jsonLocationObj.getString("street");
                                        }
                                        if (jsonLocationObj.has("state")) {
                                            location = location + "\n"
                                                    + jsonLocationObj.getString("state");
                                        }
                                        if (jsonLocationObj.has("zip")) {
                                            location = location + "\n"
                                                    + jsonLocationObj.getString("zip");
                                        }
                                    }
                                    eventBean.setLocation(location);
                                }
                                if (term.has("update_time") && term.get("update_time") != JSONObject.NULL)
                                    eventBean.setUpdated_time(term.getString("update_time"));
                                if (term.has("pic_big") && term.get("pic_big") != JSONObject.NULL)
                                    eventBean.setEvent_picture(term.getString("pic_big"));
                                // A cover source overwrites any pic_big value set above, so the
                                // cover image wins when both are present.
                                if (term.has("cover") &&
                                        term.get("cover") != JSONObject.NULL) {
                                    JSONObject jsonCoverObj = term.getJSONObject("cover");
                                    if (jsonCoverObj.has("source") && jsonCoverObj.get("source") != JSONObject.NULL)
                                        eventBean.setEvent_picture(jsonCoverObj.getString("source"));
                                }
                                arrEvents.add(eventBean);
                            }
                        }
                    }
                    facebookEvents.setFbEvents(arrEvents);
                }
                // Stored even when the response held no events, and this entry is what stops later
                // calls from fetching again.
                Global.getInstance()._FacebookUserEvents.put(FacebookUserName,
                        facebookEvents);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after the fetch. The full list is shown first, then filterUserEvents
     * replaces it with the selected half. When radioChecked is still empty, the upcoming segment
     * is selected. setChecked may fire the listener, so filtering can run twice.
     */
    private void prepareViews() {
        ArrayList<Event> events = new ArrayList<Event>();
        if (Global.getInstance()._FacebookUserEvents.get(FacebookUserName) != null)
            events = Global.getInstance()._FacebookUserEvents.get(FacebookUserName).getFbEvents();
        if (events != null && events.size() > 0) {
            adapter = new FacebookEventsListAdapter(thisCurrentActivity, events);
            lvFbEvents.setAdapter(adapter);
        }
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

    /**
     * The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it and
     * fills the list.
     */
    private class GetEvents extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            prgDialog = new ProgressDialog(thisCurrentActivity);
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait..");
            prgDialog.setIndeterminate(true);
            prgDialog.setCancelable(false);
            // Show Progress Dialog
            prgDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            getUserEventsData();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (prgDialog != null && prgDialog.isShowing()) {
                // Close Progress Dialog
                prgDialog.dismiss();
            }
            prepareViews();
        }
    }

    /**
     * Formatting now and parsing it back truncates the time to local midnight before months are
     * added. A Past of 0 or below leaves the start at today, while Future is added as given. An
     * empty or non-numeric value makes parseInt throw, and the catch returns today's day.
     */
    private String calculateStartDateForFQLQuery(boolean isPast) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = GregorianCalendar.getInstance();
        String start_time_for_fql_query = df.format(new Date());
        try {
            Date date = df.parse(start_time_for_fql_query);

            cal.setTime(date);
            if (isPast) {
                int iPAST = 0;
                if (Integer.parseInt(Past) > 0)
                    iPAST = Integer.parseInt(Past) * (-1);
                cal.add(Calendar.MONTH, iPAST);
            } else {
                cal.add(Calendar.MONTH, Integer.parseInt(Future));
            }
            start_time_for_fql_query = df.format(cal.getTime());
            System.out.println("Backward Date Result: "
                    + start_time_for_fql_query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return start_time_for_fql_query;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnBack:
                finish();
                break;
            case R.id.refreshImageView:
                try {
                    // Clearing the entry makes the facebookEvents == null check in
                    // getUserEventsData pass, so the next GetEvents fetches again.
                    Global.getInstance()._FacebookUserEvents.put(FacebookUserName, null);
                } catch (Exception e) {

                }
                new GetEvents().execute();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent feedDetails;

            try {
                feedDetails = new Intent(thisCurrentActivity,
                        FacebookEventDetailActivity.class);
                // position - 1 undoes the header offset, and the adapter's id equals the row
                // position within the shown half. A tap on the header gives position 0, the
                // get(-1) below throws in both blocks, and the outer catch swallows it, so nothing
                // opens.
                feedDetails.putExtra("index", (int) adapter.getItemId(position - 1));
                feedDetails.putExtra("username", FacebookUserName);
                feedDetails.putExtra("isChecked", radioChecked);
                if (radio_upcoming_events.isChecked())
                    feedDetails.putExtra("EventTitle", fbUpcomingEvents.get(position - 1).getEventName());
                else
                    feedDetails.putExtra("EventTitle", fbPastEvents.get(position - 1).getEventName());
                startActivity(feedDetails);
            } catch (Exception e) {
                // When anything in the first block throws, the intent is rebuilt the same way and
                // started with request code 1, whose result only logs.
                feedDetails = new Intent(thisCurrentActivity,
                        FacebookEventDetailActivity.class);
                feedDetails.putExtra("index", (int) adapter.getItemId(position - 1));
                feedDetails.putExtra("username", FacebookUserName);
                feedDetails.putExtra("isChecked", radioChecked);
                if (radio_upcoming_events.isChecked())
                    feedDetails.putExtra("EventTitle", fbUpcomingEvents.get(position - 1).getEventName());
                else
                    feedDetails.putExtra("EventTitle", fbPastEvents.get(position - 1).getEventName());
                startActivityForResult(feedDetails, 1);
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
     * Parses a start time with a numeric offset, e.g. +0000, and reformats it in the device time
     * zone without the offset. A day-only value fails that parse and comes back as yyyy-MM-dd.
     * Empty input, or input neither pattern accepts, returns "".
     */
    private String convertTimeStampToDate(String time) {
        String s = "";
        try {
            Date date;
            if (time.length() > 0) {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                date = formatter.parse(time);

                formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                s = formatter.format(date);
            }
        } catch (ParseException e) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = formatter.parse(time);

                formatter = new SimpleDateFormat("yyyy-MM-dd");
                s = formatter.format(date);
                e.printStackTrace();
            } catch (ParseException pe) {

            }
        }

        return s;
    }

    /**
     * Logs the current 1-based month minus Past without wrapping, so month 2 with Past 3 logs -1.
     * An empty Past counts as 0. Always returns "".
     */
    private String getStartTimePoint() {
        String startTimePoint = "";

        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        // When non-empty, Past must be numeric: a NumberFormatException here propagates out of
        // getIntentData, whose handler catches only JSONException.
        int diff = currentMonth - (Past.length() > 0 ? Integer.parseInt(Past) : 0);

        Log.e("Start Time Diff : ", "" + diff);

        return startTimePoint;

    }

    /**
     * Logs the current 1-based month plus Future without wrapping; an empty Future counts as 0.
     * Always returns "".
     */
    private String getEntTimePoint() {
        String endTimePoint = "";

        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int diff = currentMonth + (Future.length() > 0 ? Integer.parseInt(Future) : 0);

        Log.e("Ent Time Diff : ", "" + diff);

        return endTimePoint;

    }

    /**
     * Returns now minus feedDate in milliseconds: positive when feedDate has passed, negative when
     * it is ahead. A date one hour ahead gives -3,600,000.
     */
    private long GetFeedTimeDifference(Date feedDate) {
        long difference = 0;
        Date now = new Date();

        difference = now.getTime() - feedDate.getTime();

        return difference;
    }

}
