/*
 * Shows one pin full size with the poster's name, avatar, description and a count, all taken from
 * the extras of the intent that started it. onCreate runs four steps in a fixed order: extras are
 * copied into fields, views are looked up, the views are filled from those fields, then the back
 * button is wired. prepareViews needs both earlier steps, since it reads the fields and the view
 * references they set. Images load through the shared ImageLoader singleton, which this screen
 * uses without initialising it.
 */
package com.pelsalin.zuzapp.ayreshotels.pinterest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.text.DecimalFormat;

public class PinterestImageDetailActivity extends Activity implements
		View.OnClickListener {

	public String _username = "";
	private ProgressDialog pDialog;

	// UI Components
	private TextView screenTitle, tvUserName, tvUserComment, tvTimeAgo,
			tvInstaLikesCount, tvInstaLikesLabel, tvInstaCommentsCount,
			tvInstaCommentsLabel;
	private Button btnBack;

	private ImageView ivProfileThumb, imgDetailPhoto;

	private ImageLoader newImageLoader;
	private DisplayImageOptions options;

	/**
	 * The fields below hold the received extras; each keeps its initial value when its extra is
	 * absent.
	 */
	private int Index;
	private String strUserId = "";
	private String strUserName = "";
	private String profile_picture = "";
	private String follows = "";
	private String followed_by = "";
	private String image = "";
	private String time = "";
	private String caption = "";
	private String likes = "";
	private int comments = 0;

	Activity thisCurrentActivity;

	View footer;
	View mainLayoutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinterest_photo_detail_screen);

		// When this screen runs inside a parent activity, the parent is the context handed to the
		// background helper.
		if (getParent() != null)
			thisCurrentActivity = getParent();
		else
			thisCurrentActivity = this;

		// Step Two := Intent Data
		getIntentData();

		// Step Three := Init Components
		initComponents();

		// Step Fourth := prepare Views
		prepareViews();

		// Step Fifth := Action Listeners
		setActionListeners();

	}

	private void getIntentData() {

		if (getIntent().hasExtra("Index"))
			Index = getIntent().getIntExtra("Index", 0);

		// This extra is copied only when present and non-null; the other string extras are copied
		// whenever present, so a null value replaces the empty default.
		if (getIntent().hasExtra("userid")
				&& getIntent().getStringExtra("userid") != null)
			strUserId = getIntent().getStringExtra("userid");

		if (getIntent().hasExtra("username"))
			strUserName = getIntent().getStringExtra("username");

		if (getIntent().hasExtra("profile_picture"))
			profile_picture = getIntent().getStringExtra("profile_picture");

		if (getIntent().hasExtra("follows"))
			follows = getIntent().getStringExtra("follows");

		if (getIntent().hasExtra("followed_by"))
			followed_by = getIntent().getStringExtra("followed_by");

		if (getIntent().hasExtra("image"))
			image = getIntent().getStringExtra("image");

		if (getIntent().hasExtra("likes"))
			likes = getIntent().getStringExtra("likes");

		if (getIntent().hasExtra("time"))
			time = getIntent().getStringExtra("time");

		if (getIntent().hasExtra("caption"))
			caption = getIntent().getStringExtra("caption");

		// The list screen sends the pin's repinCount under this key, so this count is the repin
		// count.
		if (getIntent().hasExtra("comments"))
			comments = getIntent().getIntExtra("comments", 0);
	}

	// onCreate() STEP Three := Init Components
	private void initComponents() {

		mainLayoutView = findViewById(R.pinterest.mainLayoutView);
		// Get Background Image from Utils Class
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		// Declarations Here
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// =====================================================
		// Header Bar Layout
		// =====================================================
		btnBack = (Button) findViewById(R.pinterest.btnBack);
		screenTitle = (TextView) findViewById(R.pinterest.screenTitle);

		// =====================================================
		// Body Layout Components
		// =====================================================

		tvUserName = (TextView) findViewById(R.pinterest.tvUserName);
		tvUserComment = (TextView) findViewById(R.pinterest.tvUserComment);
		tvTimeAgo = (TextView) findViewById(R.pinterest.tvTimeAgo);
		tvInstaLikesCount = (TextView) findViewById(R.pinterest.tvInstaLikesCount);
		tvInstaLikesLabel = (TextView) findViewById(R.pinterest.tvInstaLikesLabel);
		tvInstaCommentsCount = (TextView) findViewById(R.pinterest.tvInstaCommentsCount);
		tvInstaCommentsLabel = (TextView) findViewById(R.pinterest.tvInstaCommentsLabel);

		ivProfileThumb = (ImageView) findViewById(R.pinterest.ivProfileThumb);
		imgDetailPhoto = (ImageView) findViewById(R.pinterest.imgDetailPhoto);
	}

	// onCreate() STEP Fifth := All Action Listeners
	private void setActionListeners() {

		// Only the back button gets a listener, so onClick handles just that id.
		btnBack.setOnClickListener(this);
	}

	// OnClick Handlers
	public void onClick(View v) {

		switch (v.getId()) {
		case R.pinterest.btnBack:
			// Closes this screen and returns to whatever started it.
			finish();
			break;
		}
	}

	// onCreate() STEP fourth := Prepare Views
	private void prepareViews() {

		tvUserName.setText(strUserName);
		screenTitle.setText(strUserName);

		// The loader must already be initialised; the list screen calls init on this singleton
		// before it can open this screen.
		newImageLoader = ImageLoader.getInstance();
		if (newImageLoader != null) {
			final ProgressBar spinner = (ProgressBar) findViewById(R.pinterest.loading);
			// The spinner shows while the pin image loads and hides on completion or failure.
			newImageLoader.displayImage(image, imgDetailPhoto, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// A fail type outside these five leaves message null.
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
							Toast.makeText(PinterestImageDetailActivity.this,
									message, Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}
					});

			// The avatar loads with the same options but no listener, so the spinner tracks only
			// the main image.
			newImageLoader.displayImage(profile_picture, ivProfileThumb,
					options);
		}

		DecimalFormat formatter = new DecimalFormat("#,###");

		// Shows the count as plain digits, so 1234 appears as "1234".
		tvInstaCommentsCount.setText("" + comments);
		// Pin description; an absent caption extra leaves the text empty.
		tvUserComment.setText(caption);
	}

}
