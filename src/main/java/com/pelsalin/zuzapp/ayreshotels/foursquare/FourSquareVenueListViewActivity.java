package com.pelsalin.zuzapp.ayreshotels.foursquare;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists Foursquare venues near the venue configured for one tab. A fetched FourSquareHelper is
 * cached in FourSquareGlobal.fourSquareMainDictionary under the venue name, so reopening the
 * screen for the same venue reuses it without a network call.
 */
public class FourSquareVenueListViewActivity extends Activity implements AdapterView.OnItemClickListener
{
	Button btnBack;

	ProgressDialog pDialog;

	View footer;
	Activity thisCurrentActivity;
	RelativeLayout mainLayoutView;

	public String strVenueName = "";
	public String strLattitude = "";
	public String strLongitude = "";
	String _screenTitle = "";

	ListView listFourSquareVenuesItems;
	View header;

	FourSquareHelper objFourSquareHelper;

	ImageLoader imageLoader;

	int currentIndex = 0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foursquare_venue_itemlist_layout);
		imageLoader = new ImageLoader(getApplicationContext());

		btnBack = (Button) findViewById(R.foursquare.btnBack);

		// When hosted inside another activity, the host becomes the context for the background,
		// progress dialog, list adapter and detail intent. Inside AppMainTabActivity the back
		// button is hidden.
		if (getParent() != null)
		{
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class))
			{
				btnBack.setVisibility(View.GONE);
			}
		}
		else
		{
			thisCurrentActivity = this;
		}

		// Any application_type other than "tabview" gives the back button the home drawable
		// instead.
		if (!getResources().getString(R.string.application_type).equals("tabview"))
		{
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}

		mainLayoutView = (RelativeLayout) findViewById(R.foursquare.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		// Created before initializeView, which may start the fetch task whose onPreExecute shows
		// this dialog.
		pDialog = new ProgressDialog(thisCurrentActivity);
		// Must run before initializeView: the venue name is the cache key and, with the
		// coordinates, the input to a new FourSquareHelper. Without extras the fields keep their
		// empty defaults.
		getIntentData();
		initializeView();
	}

	/**
	 * Reads the tab index from the "tabIndex" string extra and loads the venue settings from that
	 * tab's JSON. Only JSONException is caught here; parseInt throws NumberFormatException for a
	 * missing or non-numeric tabIndex.
	 */
	void getIntentData()
	{
		try
		{
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				int index = Integer.parseInt(bundle.getString("tabIndex"));
				// A negative index leaves all fields empty and the back button without a listener.
				if (index >= 0)
				{
					// All four keys must be present: the first missing one throws JSONException,
					// which skips the rest, including the title and the back-button listener.
					final JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(index).getTabData());

					strVenueName = tabData.getString("VenueName");
					strLattitude = tabData.getString("Latitude");
					strLongitude = tabData.getString("Longitude");
					_screenTitle = tabData.getString("TabScreenTitle");
					TextView _iTitleTextView = ((TextView) findViewById(R.foursquare.screenTitle));
					_iTitleTextView.setText(_screenTitle);

					btnBack.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							finish();

						}
					});
				}
			}
		}
		catch (JSONException e)
		{
		}
	}

	public void initializeView()
	{
		listFourSquareVenuesItems = (ListView) findViewById(R.foursquare.listFourSquareVenuesItems);

		// Inflate Header Footer.
		header = getLayoutInflater().inflate(R.layout.foursquare_blank_header_footer_layout, null);
		footer = getLayoutInflater().inflate(R.layout.foursquare_blank_header_footer_layout, null);

		// Header and footer take list positions 0 and size()+1, which onItemClick corrects for;
		// they are added before any adapter is set.
		listFourSquareVenuesItems.addHeaderView(header);
		listFourSquareVenuesItems.addFooterView(footer);

		listFourSquareVenuesItems.setOnItemClickListener(this);

		ImageButton _refreshButton = (ImageButton) findViewById(R.foursquare.refreshImageView);
		_refreshButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Refetches with the current helper, even when it came from the cache.
				new InitFourSquareVenueContent().execute();
			}
		});

		// Check whether data for current venue name is already present in main
		// dictionary or not.
		objFourSquareHelper = FourSquareGlobal.fourSquareMainDictionary.get(strVenueName);

		// Cache miss builds a helper from the intent data and fetches; a cache hit shows the
		// stored list at once.
		if (objFourSquareHelper == null)
		{
			// Create new FourSquareHelper Object and init the foursquere venues
			// of current venue
			// name, lattitude and longitude.
			objFourSquareHelper = new FourSquareHelper(strVenueName, strLattitude, strLongitude);
			new InitFourSquareVenueContent().execute();
		}
		else
		{
			// Fill data into layout if venue data is already present into
			// dictionary.
			fillDataInLayout();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
	{
		/* Minus one because of the header */
		position = position - 1;

		// Position was shifted by one for the header. The header then maps to -1 and the footer to
		// size(), and both are dropped by this check; a null list drops every click.
		if (objFourSquareHelper.listOfVenues != null && position >= 0 && objFourSquareHelper.listOfVenues.size() > position)
		{
			// Only the venue name and index travel in the intent, not the venue itself.
			Intent intent = new Intent();
			intent.putExtra("VenueName", strVenueName);
			intent.putExtra("selectedIndex", position);
			intent.setClass(thisCurrentActivity, FourSquareVenueDetailViewActivity.class);
			startActivity(intent);
		}
	}

	// Populating the data to listview from the venue list.
	public void fillDataInLayout()
	{
		// A new adapter is built on every call, so a refresh replaces the whole list.
		FourSquareVenueListAdapter adapterFourSquare = new FourSquareVenueListAdapter(thisCurrentActivity,
				objFourSquareHelper.listOfVenues);
		listFourSquareVenuesItems.setAdapter(adapterFourSquare);
	}

	// AsyncTask for FourSquare Venue List.
	private class InitFourSquareVenueContent extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Fetch runs off the main thread; the dialog is not cancelable, so the screen is blocked
		 * until onPostExecute runs.
		 */
		@Override
		protected void onPreExecute()
		{
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				// Any exception is swallowed so onPostExecute still dismisses the dialog and shows
				// whatever list the helper holds.
				objFourSquareHelper.fetchFourSquareVenues();
			}
			catch (Exception e)
			{
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// Dismissed first so the dialog goes away even if a later step throws.
				if (pDialog != null && pDialog.isShowing())
				{
					pDialog.dismiss();
				}

				// Store the helper in the global dictionary keyed by venue
				// name when venues were found.
				if (objFourSquareHelper.listOfVenues != null && objFourSquareHelper.listOfVenues.size() > 0)
				{
					// Only non-empty results are cached, so an empty or failed fetch is retried
					// the next time the screen opens.
					FourSquareGlobal.fourSquareMainDictionary.put(strVenueName, objFourSquareHelper);
				}

				// Fill data into layout after the venue list is fetched.
				fillDataInLayout();

			}

			catch (Exception e)
			{
			}
		}
	}
}
