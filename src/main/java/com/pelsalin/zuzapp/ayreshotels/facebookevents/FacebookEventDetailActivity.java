/*
 * Shows the details of one Facebook event taken from the shared lists in Global, choosing the
 * user's upcoming or past events and the position from intent extras. onCreate runs four steps in
 * a fixed order: it reads the extras, looks up views and the event list, fills the views, then
 * wires the back button. That order matters because the list lookup needs the username and radio
 * choice read first, and filling the views needs both the views and the list. The event picture
 * loads in the background, with a spinner shown until it finishes or fails.
 */
package com.pelsalin.zuzapp.ayreshotels.facebookevents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import java.util.ArrayList;

public class FacebookEventDetailActivity extends Activity implements
		View.OnClickListener {

	private ProgressBar loading;
	private ImageView imgEventPic;
	private TextView _tv_event_detail_date;
	private TextView _tv_event_detail_time;
	private TextView _tv_event_detail_title;
	private TextView _tv_event_detail_description;
	private TextView _tv_event_detail_location;
	private TextView _tv_fb_event_detail_location_label;

	private ImageLoader imageLoader = null;
	private int index = 0;
	private DisplayImageOptions options;

	private String username = "";
	private String EventTitle = "";
	private String radioChecked = "";

	private TextView screenTitle;
	private Button btnBack;
	private ImageButton refreshImageView;

	private ArrayList<Event> arrEvents = new ArrayList<Event>();
	Activity thisCurrentActivity;
	View mainLayoutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_event_detail_screen);

		// When this screen is hosted inside a parent activity, the parent serves as the context
		// for the background image and the image loader configuration.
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
	 * Each value keeps its default when its extra is absent: index 0, and empty strings for the
	 * username, title and radio choice.
	 */
	private void getIntentData() {
		if (getIntent().hasExtra("index")) {
			// The index is a position in the list chosen in initComponents, so it must be within
			// that list's size or the get calls in prepareViews throw.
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

		// Only the exact value "radio2", ignoring case, selects past events; any other value,
		// including the empty default, selects upcoming events.
		if (getIntent().hasExtra("isChecked")
				&& getIntent().getStringExtra("isChecked").length() > 0) {
			radioChecked = getIntent().getStringExtra("isChecked");
		}
	}

	/**
	 * Initializing of all UI Components
	 */
	private void initComponents() {
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		// used for loading image
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));
		// An empty image URI shows the lock drawable and a failed load shows the system error
		// icon. Power-of-two downsampling and RGB_565 keep decoded bitmaps small.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Components
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		_tv_event_detail_date = (TextView) findViewById(R.id._tv_event_detail_date);
		_tv_event_detail_time = (TextView) findViewById(R.id._tv_event_detail_time);
		_tv_event_detail_title = (TextView) findViewById(R.id._tv_event_detail_title);
		_tv_event_detail_description = (TextView) findViewById(R.id._tv_event_detail_description);
		_tv_event_detail_location = (TextView) findViewById(R.id._tv_event_detail_location);
		_tv_fb_event_detail_location_label = (TextView) findViewById(R.id._tv_fb_event_detail_location_label);

		imgEventPic = (ImageView) findViewById(R.id.imgEventPic);
		refreshImageView = (ImageButton) findViewById(R.id.refreshImageView);
		loading = (ProgressBar) findViewById(R.id.loading);

		btnBack = (Button) findViewById(R.id.btnBack);
		// fill parent list here
		if (!radioChecked.equalsIgnoreCase("radio2")) {
			// Precondition: the global map must hold an entry for this username, otherwise get
			// returns null and this call throws. The list stored is the same one the
			// FacebookEvents object holds.
			arrEvents = Global.getInstance()._FacebookUserEvents.get(username)
					.getFbUpcomingEvents();
		} else {
			arrEvents = Global.getInstance()._FacebookUserEvents.get(username)
					.getFbPastEvents();
		}

	}

	/**
	 * Prepare all UI components and entry point for all viewable functions
	 */
	private void prepareViews() {

		screenTitle.setText(EventTitle);
		// The refresh button is shared with other screens and has no use here, so it is hidden.
		refreshImageView.setVisibility(View.INVISIBLE);
		// load the event picture
		imageLoader.displayImage(arrEvents.get(index).getEvent_picture(),
				imgEventPic, options, new SimpleImageLoadingListener() {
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
						// Each known failure type is turned into a short message for the toast.
						// The spinner is hidden afterwards so it does not stay visible after an
						// error.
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
						Toast.makeText(FacebookEventDetailActivity.this,
								message, Toast.LENGTH_SHORT).show();

						loading.setVisibility(View.GONE);
					}
				});

		// Date and time both come from the same start time: its day, parsed with "yyyy-MM-dd", as a
		// full date here, and its time of day as 12-hour time below.
		_tv_event_detail_date.setText(Global.getFormattedDateAndTime(
				arrEvents.get(index).getStart_time(), "yyyy-MM-dd",
				"EEEE, MMMM dd, yyyy"));
		_tv_event_detail_time.setText(Global.getFormattedDateAndTime(
				arrEvents.get(index).getStart_time(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a"));
		// Description, location and title all come from the same event at the chosen index, like
		// the date and time above.
		_tv_event_detail_description.setText(arrEvents.get(index)
				.getDescription());
		_tv_event_detail_location.setText(arrEvents.get(index).getLocation());
		_tv_event_detail_title.setText(arrEvents.get(index).getEventName());

	}

	/**
	 * Set click listener for all possible views
	 */
	private void setActionListeners() {
		// Only the back button gets a listener; the other views are display only.
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The back button closes this screen and returns to the list that opened it; any other id
		// is ignored.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

}
