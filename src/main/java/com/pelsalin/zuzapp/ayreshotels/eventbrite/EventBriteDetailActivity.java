/*
 * Shows one event, chosen by index from a user's past or future list, and offers a map, a calendar
 * entry and the event's web page. onCreate reads the intent extras first. initComponents then
 * binds the views and looks the event up in the shared per-user map, and prepareViews fills the
 * screen, so each step depends on state the one before it set. The chosen event, held in objEvent,
 * is read again by the click handler and by the calendar builder. The logo loads asynchronously
 * through the image loader, with a spinner shown until it finishes or fails.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Handles clicks itself for all four buttons; listeners are attached in initComponents and
 * setActionListeners.
 */
public class EventBriteDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * The parent activity when this screen runs embedded in one, else this activity; used as the
	 * context for the image loader, the background and the map launch.
	 */
	Activity 		thisCurrentActivity;
	
	private Button 			btnBack;
	Button 			btnShowMap, btnCalendar, btnRegister;
	private TextView 		screenTitle;
	
	private TextView _tv_event_detail_date;
	private TextView _tv_event_detail_time;
	private TextView _tv_event_detail_title;
	private TextView _tv_event_detail_description;
	private TextView _tv_event_detail_location;
	
	private ImageView imgEventPic;	
	private ImageButton refreshImageView;
	private ProgressBar loading;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader = null;
	
	/**
	 * Defaults kept when an extra is absent: position 0, an empty user key and title, and the
	 * future list.
	 */
	private int index = 0;
	private String username = "";
	private String EventTitle = "";
	boolean isPastEvent = false;
	View mainLayoutView;
	/**
	 * Set once in initComponents; prepareViews, onClick and addEventIntoCalendar all read it
	 * without fetching it again.
	 */
	EventBrite objEvent;
	
	/*****************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_brite_detail_view);
		
		if(getParent() != null)
		{
			thisCurrentActivity =  getParent();
		}
		else
		{
			thisCurrentActivity =  this;
		}
		
		// Order matters: the lookup in initComponents needs the extras, and prepareViews needs
		// both the views and the objEvent that initComponents sets.
		getIntentData();
		initComponents();
		prepareViews();
		setActionListeners();
	}
	/*****************************************************************************************************/

	private void getIntentData() {
		
		// Each extra is read only when present, so a missing one leaves its field at the default.
		if (getIntent().hasExtra("index")) {
			index = getIntent().getIntExtra("index", 0);

		}

		if (getIntent().hasExtra("username") && getIntent().getStringExtra("username") != null) {
			username = getIntent().getStringExtra("username");
		}
		// The title only replaces the empty default when it has at least one character.
		if (getIntent().hasExtra("EventTitle") && getIntent().getStringExtra("EventTitle").length() > 0) {
			EventTitle = getIntent().getStringExtra("EventTitle");
		}

		if (getIntent().hasExtra("isPastEvent")) {
			// Selects which of the user's two lists the index refers to.
			isPastEvent = getIntent().getBooleanExtra("isPastEvent", false);
		}
		
	}

	/*****************************************************************************************************/
	private void initComponents() {

		mainLayoutView = findViewById(R.eventbrite.mainLayoutView);

		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		// Initialize it here
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared singleton loader with the library's default configuration before any
		// displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));

		// Create Display Image Options
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock) // resource on empty uri
				.showImageOnFail(android.R.drawable.stat_notify_error) // resource on fail
				.cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		screenTitle = (TextView) findViewById(R.eventbrite.screenTitle);
		
		_tv_event_detail_date = (TextView) findViewById(R.eventbrite._tv_event_detail_date);
		_tv_event_detail_time = (TextView) findViewById(R.eventbrite._tv_event_detail_time);
		_tv_event_detail_title = (TextView) findViewById(R.eventbrite._tv_event_detail_title);
		_tv_event_detail_description = (TextView) findViewById(R.eventbrite._tv_event_detail_description);
		_tv_event_detail_location = (TextView) findViewById(R.eventbrite._tv_event_detail_location);
		imgEventPic = (ImageView) findViewById(R.eventbrite.imgEventPic);
		
		refreshImageView = (ImageButton) findViewById(R.eventbrite.refreshImageView);
		loading = (ProgressBar) findViewById(R.eventbrite.loading);
		
		btnBack = (Button) findViewById(R.eventbrite.btnBack);
		btnShowMap = (Button) findViewById(R.eventbrite.btnShowMap);
		btnCalendar = (Button) findViewById(R.eventbrite.btnCalendar);
		btnRegister = (Button) findViewById(R.eventbrite.btnRegister);

		// Pick the event from the user's past or future list
		if (isPastEvent) {
			// The map value for username must be an EventBriteHelper, and index must lie within
			// the chosen list, or get throws IndexOutOfBoundsException.
			EventBriteHelper objEvents = (EventBriteHelper) EventBriteGlobal.EventBriteUserMaps.get(username);
			 objEvent = objEvents.arrPastEvents.get(index);
		} else {
			EventBriteHelper objEvents = (EventBriteHelper) EventBriteGlobal.EventBriteUserMaps.get(username);
			 objEvent = objEvents.arrFutureEvents.get(index);
		}
		
		// The map button gets a listener only when a venue exists, so the map branch of onClick,
		// which reads the venue, runs only then; otherwise taps on it do nothing.
		if (objEvent.event_venue != null) {
			btnShowMap.setOnClickListener(this);
		}

		// Calendar and register are wired for every event; back is wired later in
		// setActionListeners.
		btnCalendar.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	/*****************************************************************************************************/

	private void prepareViews() {
		
		screenTitle.setText(EventTitle);
		
		// The refresh button stays hidden; only the progress bar reports loading.
		refreshImageView.setVisibility(View.INVISIBLE);
		
		// An empty logo string makes the loader show the b_lock drawable; with the cache options,
		// a repeated logo can be served from memory or disk.
		imageLoader.displayImage(objEvent.event_logo, imgEventPic, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				loading.setVisibility(View.GONE);
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Maps the failure type to a short message for the toast; the spinner is hidden
				// after it in every case.
				String message = null;
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case DECODING_ERROR:
					message = "Image can't be decoded";
					break;
				case NETWORK_DENIED:
					message = "Downloads are denied";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				Toast.makeText(EventBriteDetailActivity.this, message, Toast.LENGTH_SHORT).show();

				loading.setVisibility(View.GONE);
			}
		});

		// Date and time lines both come from event_start_date, formatted with different output
		// patterns; the time line reads the whole start, as the list rows do.
		_tv_event_detail_date.setText(Global.getFormattedDateAndTime(objEvent.event_start_date, "yyyy-MM-dd",
				"EEEE, MMMM dd, yyyy"));
		
		// The output uses hh with an AM/PM marker, so hour 18 and minute 30 print as 06:30 PM.
		_tv_event_detail_time.setText(Global.getFormattedDateAndTime(objEvent.event_start_date, "yyyy-MM-dd'T'HH:mm:ss'Z'",
				"hh:mm a"));
		// Html.fromHtml drops the markup, so the view holds plain text; addEventIntoCalendar later
		// copies this text as the calendar description.
		_tv_event_detail_description.setText(Html.fromHtml(objEvent.event_description).toString());
		
		// Without a venue the location view keeps its layout text.
		if (objEvent.event_venue != null) {
			_tv_event_detail_location.setText(objEvent.event_venue.getFullAddressString());
		}
		_tv_event_detail_title.setText(objEvent.event_title);

		
	}

	/*****************************************************************************************************/
	private void setActionListeners() {

		btnBack.setOnClickListener(this);
		
	}

	/*****************************************************************************************************/
	@Override
	public void onClick(View v) {

		// Dispatches by view id; ids not listed fall to default and are ignored.
		switch (v.getId()) {

		case R.eventbrite.btnBack:
			// Closes only this screen, returning to whatever launched it.
			this.finish();
			break;

		case R.eventbrite.btnShowMap:
			// Started from the host activity so the map opens in its context; it receives the full
			// address, the venue coordinates and the screen title.
			Intent mapIntent = new Intent(thisCurrentActivity, NewEventBriteMapActivity.class);
			mapIntent.putExtra("LocationAddress", objEvent.event_venue.getFullAddressString());
			mapIntent.putExtra("Latitude", objEvent.event_venue.venue_latitude);
			mapIntent.putExtra("Longitude", objEvent.event_venue.venue_longitude);
			mapIntent.putExtra("strTitle", EventTitle);
			thisCurrentActivity.startActivity(mapIntent);
			break;

		case R.eventbrite.btnCalendar:
			addEventIntoCalendar();
			break;

		case R.eventbrite.btnRegister:
			// Opens the event's page in whichever app handles the parsed URL.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(objEvent.event_url));
			startActivity(browserIntent);
			break;

		default:

			break;
		}

	}

	/*****************************************************************************************************/
	private void addEventIntoCalendar() {
		// Each date part is produced as a string by its own pattern and then parsed back to an int
		// for Calendar.set.
		String calStartDate = null, calEndDate = null;
		String calStartYear = null, calEndYear = null;
		String calStartMonth = null, calEndMonth = null;

		String calStartHour = null, calEndHour = null;
		String calStartMinitue = null, calEndMinitue = null;
		String calStartSecond = null, calEndSecond = null;

		String dateTimeToParse = objEvent.event_start_date.trim();

		// Expects text like yyyy-MM-ddTHH:mm:ssZ; the Z is matched as a literal and the value is
		// read as UTC, then split into fields in the device's time zone.
		DateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		inputDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat outputDate = new SimpleDateFormat("dd-MM-yyyy");
		Date date;
		try {

			date = inputDate.parse(dateTimeToParse);
			// Formatters created here use the device's default zone, so a UTC hour of 18 reads as
			// 20 on a device two hours ahead.
			outputDate = new SimpleDateFormat("dd");
			calStartDate = outputDate.format(date);
			outputDate = new SimpleDateFormat("MM");
			calStartMonth = outputDate.format(date);

			outputDate = new SimpleDateFormat("yyyy");
			calStartYear = outputDate.format(date);

			outputDate = new SimpleDateFormat("HH");
			calStartHour = outputDate.format(date);

			outputDate = new SimpleDateFormat("mm");
			calStartMinitue = outputDate.format(date);

			outputDate = new SimpleDateFormat("ss");
			calStartSecond = outputDate.format(date);

		} catch (ParseException e) {
			// Without a start there is nothing to put in the calendar.
			e.printStackTrace();
			return;
		}
		// Calendar.getInstance also uses the device zone, so rebuilding from the local fields
		// lands on the same instant that was parsed.
		Calendar beginTime = Calendar.getInstance();
		// Calendar months count from zero, so a formatted month of 05 is set as 4.
		beginTime.set(Integer.parseInt(calStartYear), Integer.parseInt(calStartMonth) - 1,
				Integer.parseInt(calStartDate), Integer.parseInt(calStartHour), Integer.parseInt(calStartMinitue),
				Integer.parseInt(calStartSecond));
		long startMillis = beginTime.getTimeInMillis();

		// The end goes through the same steps; if it fails to parse, the method returns and no
		// calendar screen opens, even though the start parsed.
		dateTimeToParse = objEvent.event_end_date.trim();

		inputDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		inputDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		outputDate = new SimpleDateFormat("dd-MM-yyyy");
		date = null;
		try {

			date = inputDate.parse(dateTimeToParse);
			outputDate = new SimpleDateFormat("dd");
			calEndDate = outputDate.format(date);
			outputDate = new SimpleDateFormat("MM");
			calEndMonth = outputDate.format(date);

			outputDate = new SimpleDateFormat("yyyy");
			calEndYear = outputDate.format(date);

			outputDate = new SimpleDateFormat("HH");
			calEndHour = outputDate.format(date);

			outputDate = new SimpleDateFormat("mm");
			calEndMinitue = outputDate.format(date);

			outputDate = new SimpleDateFormat("ss");
			calEndSecond = outputDate.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		Calendar endTime = Calendar.getInstance();
		endTime.set(Integer.parseInt(calEndYear), Integer.parseInt(calEndMonth) - 1, Integer.parseInt(calEndDate),
				Integer.parseInt(calEndHour), Integer.parseInt(calEndMinitue), Integer.parseInt(calEndSecond));
		long endMillis = endTime.getTimeInMillis();
		// ACTION_EDIT with the event item type asks a calendar app to open an event editor filled
		// from these extras.
		Intent l_intent = new Intent(Intent.ACTION_EDIT);
		l_intent.setType("vnd.android.cursor.item/event");
		l_intent.putExtra("title", EventTitle);
		// Reuses the already stripped description text rather than the raw HTML.
		l_intent.putExtra("description", _tv_event_detail_description.getText().toString());

		// eventLocation is left out entirely when the event has no venue.
		if (objEvent.event_venue != null) {
			l_intent.putExtra("eventLocation", objEvent.event_venue.getFullAddressString());
		}

		// Both times are epoch milliseconds built from the parsed start and end.
		l_intent.putExtra("beginTime", startMillis);
		l_intent.putExtra("endTime", endMillis);
		// allDay 0 makes it a timed event spanning beginTime to endTime rather than whole days.
		l_intent.putExtra("allDay", 0);
		l_intent.putExtra("eventStatus", CalendarContract.Events.STATUS_CONFIRMED);
		l_intent.putExtra("visibility", 0);
		l_intent.putExtra("transparency", 0);
		l_intent.putExtra("hasAlarm", 1);
		// Any exception from startActivity, such as no app handling this intent, is turned into a
		// long toast instead of propagating.
		try {
			startActivity(l_intent);
		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), "Sorry, no compatible calendar is found!", Toast.LENGTH_LONG)
					.show();
		}

	}

}
