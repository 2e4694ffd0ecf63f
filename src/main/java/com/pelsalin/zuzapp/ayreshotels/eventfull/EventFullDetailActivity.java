/*
 * Shows one event taken from a per-user cache and offers map, calendar and registration actions
 * for it. onCreate runs its steps in a fixed order. Intent extras come first, because the event
 * lookup in initComponents needs the username, index and past/future flag. View lookup and event
 * selection follow, then filling the views, which reads the chosen event. Button clicks go through
 * onClick, which starts the map screen, builds a calendar intent from the start time, or opens the
 * event's link.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import android.annotation.SuppressLint;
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

/**
 * Covers the SimpleDateFormat instances built without a locale in addEventIntoCalendar.
 */
@SuppressLint("SimpleDateFormat")
public class EventFullDetailActivity extends Activity implements
		View.OnClickListener {

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;

	/**
	 * Position of the event in the chosen list; stays 0 when the intent has no index extra.
	 */
	private int index = 0;
	private String username = "";
	private String EventTitle = "";

	/**
	 * When true, initComponents reads from the past-event list instead of the future one.
	 */
	boolean isPastEvent = false;

	// Header
	private Button btnBack;
	private TextView screenTitle;
	private ImageButton refreshImageView;
	View mainLayoutView;

	// Main
	Activity thisCurrentActivity;

	private TextView _tv_event_detail_date;
	private TextView _tv_event_detail_time;
	private TextView _tv_event_detail_title;
	private TextView _tv_event_detail_description;
	private TextView _tv_event_detail_location;	
	private ProgressBar loading;
	private ImageView imgEventPic;

	Button btnShowMap;
	Button btnCalendar;
	Button btnRegister;

	EventFull objEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_full_detail_view);

		// When this screen is hosted inside a parent activity, the parent is the context used for
		// the background image, the image loader setup and starting the map screen.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
		} else {
			thisCurrentActivity = this;
		}

		getIntentData();
		initComponents();
		prepareViews();
		setActionListeners();
	}

	/**
	 * Each field keeps its default when its extra is absent: index 0, empty username and title,
	 * and not a past event.
	 */
	private void getIntentData() {
		if (getIntent().hasExtra("index")) {
			index = getIntent().getIntExtra("index", 0);
		}

		if (getIntent().hasExtra("username")
				&& getIntent().getStringExtra("username") != null) {
			username = getIntent().getStringExtra("username");
		}

		if (getIntent().hasExtra("EventTitle")
				&& getIntent().getStringExtra("EventTitle").length() > 0) {
			EventTitle = getIntent().getStringExtra("EventTitle");
		}

		if (getIntent().hasExtra("isPastEvent")) {
			isPastEvent = getIntent().getBooleanExtra("isPastEvent", false);
		}

	}

	private void initComponents() {

		mainLayoutView = findViewById(R.eventfull.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);

		// getInstance returns the library's shared loader, and init configures it with default
		// settings for this context.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));
		// Empty image URIs show the b_lock drawable and failed loads show the system error icon.
		// Images are cached in memory and on disk, downsampled by powers of two and decoded as
		// RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		screenTitle = (TextView) findViewById(R.eventfull.screenTitle);
		_tv_event_detail_date = (TextView) findViewById(R.eventfull._tv_event_detail_date);
		_tv_event_detail_time = (TextView) findViewById(R.eventfull._tv_event_detail_time);
		_tv_event_detail_title = (TextView) findViewById(R.eventfull._tv_event_detail_title);
		_tv_event_detail_description = (TextView) findViewById(R.eventfull._tv_event_detail_description);

		_tv_event_detail_location = (TextView) findViewById(R.eventfull._tv_event_detail_location);
		imgEventPic = (ImageView) findViewById(R.eventfull.imgEventPic);
		refreshImageView = (ImageButton) findViewById(R.eventfull.refreshImageView);
		loading = (ProgressBar) findViewById(R.eventfull.loading);

		btnBack = (Button) findViewById(R.eventfull.btnBack);
		btnShowMap = (Button) findViewById(R.eventfull.btnShowMap);
		btnCalendar = (Button) findViewById(R.eventfull.btnCalendar);
		btnRegister = (Button) findViewById(R.eventfull.btnRegister);

		if (isPastEvent) {

			// The map is keyed by username and its values are cast to EventFullHelper. It must
			// already hold an entry for this username whose list has more than index items, or the
			// lookup throws before any view is filled.
			EventFullHelper objEvents = (EventFullHelper) EventFullGlobal.EventFullUserMaps
					.get(username);

			objEvent = objEvents.arrPastEvents.get(index);

		} else {

			EventFullHelper objEvents = (EventFullHelper) EventFullGlobal.EventFullUserMaps
					.get(username);

			objEvent = objEvents.arrFutureEvents.get(index);
		}

		// The three action buttons share onClick; the back button is wired separately in
		// setActionListeners.
		btnShowMap.setOnClickListener(this);
		btnCalendar.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

	}

	private void prepareViews() {

		screenTitle.setText(EventTitle);

		// INVISIBLE hides the refresh button but, unlike GONE, keeps its layout space.
		refreshImageView.setVisibility(View.INVISIBLE);

		// The spinner shows while the image loads and is hidden on success or failure; a failure
		// also shows a toast with a message chosen by the failure type.
		imageLoader.displayImage(objEvent.eventfull_image, imgEventPic,
				options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

						loading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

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

						Toast.makeText(EventFullDetailActivity.this, message,
								Toast.LENGTH_SHORT).show();
						loading.setVisibility(View.GONE);

					}
				});

		// Read against a date-only input pattern and shown with the full weekday, month name,
		// two-digit day and year.
		_tv_event_detail_date.setText(Global.getFormattedDateAndTime(
				objEvent.eventfull_start_time, "yyyy-MM-dd",
				"EEEE, MMMM dd, yyyy"));

		// The time line reads the whole start, as the list rows do.
		_tv_event_detail_time.setText(Global.getFormattedDateAndTime(
				objEvent.eventfull_start_time, "yyyy-MM-dd HH:mm:ss", "hh:mm a"));

		// Markup is stripped here, and addEventIntoCalendar later reads this plain text back from
		// the view as the calendar description.
		_tv_event_detail_description.setText(Html.fromHtml(
				objEvent.eventfull_description).toString());

		_tv_event_detail_location.setText(objEvent.getFullAddressString());

		_tv_event_detail_title.setText(objEvent.eventfull_title);

	}

	private void setActionListeners() {

		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Clicks from all four buttons land here; any other id is ignored.
		switch (v.getId()) {

		case R.eventfull.btnBack:
			finish();
			break;

		case R.eventfull.btnShowMap:

			// The coordinates travel as the event's raw strings, alongside the joined address and
			// the screen title.
			Intent mapIntent = new Intent(thisCurrentActivity,
					NewEventFullMapActivity.class);
			mapIntent.putExtra("LocationAddress",
					objEvent.getFullAddressString());
			mapIntent.putExtra("Latitude", objEvent.eventfull_latitude);
			mapIntent.putExtra("Longitude", objEvent.eventfull_longitude);
			mapIntent.putExtra("strTitle", EventTitle);
			thisCurrentActivity.startActivity(mapIntent);

			break;

		case R.eventfull.btnCalendar:
			addEventIntoCalendar();
			break;

		case R.eventfull.btnRegister:

			// Opens the event's link in whatever app handles ACTION_VIEW for it; this is started
			// from the activity itself rather than from thisCurrentActivity.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(objEvent.eventfull_url));
			startActivity(browserIntent);

			break;

		default:
			break;
		}

	}

	/**
	 * Splits the start time into numeric fields, rebuilds it as a Calendar in the device's default
	 * time zone and hands the result to a calendar app's edit screen.
	 */
	private void addEventIntoCalendar() {

		String calStartDate = null;
		String calStartYear = null;
		String calStartMonth = null;
		String calStartHour = null;
		String calStartMinitue = null;
		String calStartSecond = null;

		// The trimmed start must begin with text in this pattern, such as "2014-05-17 19:30:00";
		// otherwise parsing fails and the method returns without opening anything.
		DateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date date = inputDate.parse(objEvent.eventfull_start_time.trim());

			DateFormat dayFormat = new SimpleDateFormat("dd");
			calStartDate = dayFormat.format(date);

			DateFormat monthFormat = new SimpleDateFormat("MM");
			calStartMonth = monthFormat.format(date);

			DateFormat yearFormat = new SimpleDateFormat("yyyy");
			calStartYear = yearFormat.format(date);

			DateFormat hourFormat = new SimpleDateFormat("HH");
			calStartHour = hourFormat.format(date);

			DateFormat minuteFormat = new SimpleDateFormat("mm");
			calStartMinitue = minuteFormat.format(date);

			DateFormat secondFormat = new SimpleDateFormat("ss");
			calStartSecond = secondFormat.format(date);			
		} catch (ParseException e) {
			// Without a start there is nothing to put in the calendar.
			e.printStackTrace();
			return;
		}

		Calendar beginTime = Calendar.getInstance();

		// For "2014-05-17 19:30:00" the fields are 2014, 05, 17, 19, 30 and 00. The month becomes
		// 4 here because Calendar months count from zero.
		beginTime.set(Integer.parseInt(calStartYear),
				Integer.parseInt(calStartMonth) - 1,
				Integer.parseInt(calStartDate),
				Integer.parseInt(calStartHour),
				Integer.parseInt(calStartMinitue),
				Integer.parseInt(calStartSecond));

		long startMillis = beginTime.getTimeInMillis();

		// Setting intent for android calender
		Intent l_intent = new Intent(Intent.ACTION_EDIT);

		// ACTION_EDIT with the event item MIME type asks a calendar app to open a prefilled new
		// event; only a begin time is passed, so the end is left to that app.
		l_intent.setType("vnd.android.cursor.item/event");
		l_intent.putExtra("title", EventTitle);
		l_intent.putExtra("description", _tv_event_detail_description.getText()
				.toString());
		l_intent.putExtra("eventLocation", objEvent.getFullAddressString());
		l_intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
		// These extras ask the calendar app for a timed, confirmed entry with an alarm rather than
		// an all-day one.
		l_intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, 0); 
		l_intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);							
		l_intent.putExtra("visibility", 0);						
		l_intent.putExtra("transparency", 0);					
		l_intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);

		// When no app handles the intent, startActivity throws, and the user sees a toast instead
		// of a crash.
		try {
			startActivity(l_intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Sorry, no compatible calendar is found!", Toast.LENGTH_LONG)
					.show();
		}

	}
}
