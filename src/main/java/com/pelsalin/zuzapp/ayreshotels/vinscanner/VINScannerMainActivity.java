/*
 * Takes one vehicle from a scanned VIN to an e-mail. onCreate clears the shared VIN_Global state
 * and the static ImageUri list. onClick starts a sub-activity under its own request code, and
 * onActivityResult routes each result by that code: a scanned VIN is shown and passed to the
 * DecodeVIN task, camera and gallery photos go through addPhoto, and a finished e-mail moves on to
 * the thank-you screen. DecodeVIN runs the lookup on a background thread and leaves its text in
 * strVehicleDetails, which the e-mail button later puts under the VIN line.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Scans a VIN, shows the decoded vehicle, attaches photos from the camera or the gallery and
 * e-mails the details; ThankYouActivity follows the e-mail. ThankYouActivity also opens it again
 * with no extras.
 */
public class VINScannerMainActivity extends Activity implements View.OnClickListener {

	/**
	 * The photos to attach; EmailTransparentActivity sends them as EXTRA_STREAM.
	 */
	public static ArrayList<Uri> ImageUri = new ArrayList<Uri>();

	/**
	 * The activity that owns the window: the parent when this screen runs inside another activity,
	 * otherwise this one; the progress dialog, the toasts and Back's finish all go through it.
	 */
	Activity thisCurrentActivity;
	private Button btnBack, btnScanVin, btnTakePhoto, btnChoosePhoto, btnEmailDetails;
	private TextView tvVinNumber, tvVehicleDetails;
	private LinearLayout lnrPhotos;
	/**
	 * Decoded vehicle text for the e-mail body; empty until a decode succeeds, and set back to
	 * empty when a decode finds nothing.
	 */
	private String strVehicleDetails = "";
	/**
	 * Where the camera is told to write its photo; set just before the capture intent and read
	 * again when that request returns OK, because the camera branch does not use the result
	 * intent.
	 */
	private Uri fileUri;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vinscanner_main);

		btnBack = (Button) findViewById(R.id.btnBack);
		// Inside a parent, Back finishes the parent; under AppMainTabActivity the button is hidden
		// altogether.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}
		// Any application_type other than "tabview" only swaps the drawable to a home button; the
		// click still finishes thisCurrentActivity.
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}
		Utils.getTransparantBackgroundImage(thisCurrentActivity, findViewById(R.id.mainLayoutView));

		// tabIndex arrives as a String extra and indexes Global._appData, whose TabData JSON gives
		// the title; a missing or bad index or key is caught and printed, and the layout's own
		// title stays.
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				JSONObject jsonObject = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
				((TextView) findViewById(R.id.screenTitle)).setText(jsonObject.getString("TabScreenTitle"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each visit starts a new vehicle.
		VIN_Global.VIN_NUMBER = "";
		VIN_Global.PhotoBitmaps.clear();
		// ImageUri is static, so without this the photos from an earlier visit would be attached
		// again.
		ImageUri.clear();

		tvVinNumber = (TextView) findViewById(R.id.tvVinNumber);
		tvVehicleDetails = (TextView) findViewById(R.id.tvVehicleDetails);
		lnrPhotos = (LinearLayout) findViewById(R.id.lnrPhotos);
		btnScanVin = (Button) findViewById(R.id.btnScanVin);
		btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
		btnChoosePhoto = (Button) findViewById(R.id.btnChoosePhoto);
		btnEmailDetails = (Button) findViewById(R.id.btnEmailDetails);

		btnBack.setOnClickListener(this);
		btnScanVin.setOnClickListener(this);
		btnTakePhoto.setOnClickListener(this);
		btnChoosePhoto.setOnClickListener(this);
		btnEmailDetails.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity, and each launch uses its own request code, which
		// onActivityResult matches on.
		if (v.equals(btnBack)) {
			thisCurrentActivity.finish();
		} else if (v.equals(btnScanVin)) {
			startActivityForResult(new Intent(this, CameraTransparentActivity.class), VIN_Global.VIN_SCAN_REQ_CODE);
		} else if (v.equals(btnTakePhoto)) {
			fileUri = getOutputMediaFileUri(VIN_Global.MEDIA_TYPE_IMAGE);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(intent, VIN_Global.CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		} else if (v.equals(btnChoosePhoto)) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, VIN_Global.RESULT_LOAD_IMAGE);
		} else if (v.equals(btnEmailDetails)) {
			Intent intent = new Intent(this, EmailTransparentActivity.class);
			// The body is the VIN line followed by the details, e.g. VIN ABC123 gives "VIN :
			// ABC123\nYear : ..."; before any decode the details part is empty.
			intent.putExtra(Intent.EXTRA_TEXT, "VIN : " + VIN_Global.VIN_NUMBER + "\n" + strVehicleDetails);
			startActivityForResult(intent, VIN_Global.EMAIL_INTENT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed scan, capture or pick matches no branch, so the earlier VIN and
		// photos stay.
		if (requestCode == VIN_Global.VIN_SCAN_REQ_CODE && resultCode == RESULT_OK && data != null) {
			VIN_Global.VIN_NUMBER = data.getStringExtra("scanned_code");
			tvVinNumber.setText(VIN_Global.VIN_NUMBER);
			new DecodeVIN().execute(VIN_Global.VIN_NUMBER);
		} else if (requestCode == VIN_Global.CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
			addPhoto(fileUri);
		} else if (requestCode == VIN_Global.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			VIN_Global.selectedImage = data.getData();
			addPhoto(VIN_Global.selectedImage);
		} else if (requestCode == VIN_Global.EMAIL_INTENT && VIN_Global.FromEmailIntent) {
			VIN_Global.FromEmailIntent = false;
			startActivity(new Intent(this, ThankYouActivity.class));
			finish();
		}
	}

	/**
	 * A file for the camera's photo in this app's Pictures folder, shared through the FileProvider.
	 */
	private Uri getOutputMediaFileUri(int type) {
		// The name is IMG_ plus the local time to the second; getUriForFile needs a provider with
		// the authority package name + ".fileprovider" whose paths cover this Pictures folder.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + timeStamp + ".jpg");
		return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
	}

	/**
	 * Adds the photo to the attachments and shows a small copy of it.
	 */
	private void addPhoto(Uri uri) {
		// The URI is added before decoding, so a photo that cannot be decoded is still attached
		// but gets no thumbnail.
		ImageUri.add(uri);
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 keeps every eighth pixel each way, e.g. a 4000x3000 photo decodes
			// to 500x375, 1/64 of the memory.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			if (bitmap != null) {
				VIN_Global.PhotoBitmaps.add(bitmap);
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
				// The thumbnail is an 80dp square; at density 2.0 that is 160 px per side.
				int size = (int) (80 * getResources().getDisplayMetrics().density);
				lnrPhotos.addView(imageView, new LinearLayout.LayoutParams(size, size));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the decoding service for the vehicle of a VIN and shows it.
	 */
	private class DecodeVIN extends AsyncTask<String, Void, VinDataClass> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the lookup; since the dialog can't be cancelled, the
			// screen waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(thisCurrentActivity);
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected VinDataClass doInBackground(String... vin) {
			// parseVINData reads the static VinDecoderAppConfig.VinApi, so the URL for this VIN
			// (BaseUrl + VIN + BakeUrl) must be stored there just before the call.
			VinDecoderAppConfig.VinApi = VinDecoderAppConfig.BaseUrl + vin[0] + VinDecoderAppConfig.BakeUrl;
			return VinDataParsingClass.parseVINData();
		}

		@Override
		protected void onPostExecute(VinDataClass vinData) {
			pDialog.dismiss();
			// No result or a blank make counts as not found; the details are cleared so the e-mail
			// carries no earlier vehicle.
			if (vinData == null || TextUtils.isEmpty(vinData.getMakeName())) {
				strVehicleDetails = "";
				VIN_Global.showToast(thisCurrentActivity, "No vehicle details found for this VIN.");
			} else {
				strVehicleDetails = "Year : " + vinData.getYear() + "\nMake : " + vinData.getMakeName()
						+ "\nModel : " + vinData.getModelName() + "\nBody : " + vinData.getBodyClass()
						+ "\nEngine : " + vinData.getEngineType() + "\nTransmission : " + vinData.getTransmissionType();
			}
			tvVehicleDetails.setText(strVehicleDetails);
		}
	}
}
