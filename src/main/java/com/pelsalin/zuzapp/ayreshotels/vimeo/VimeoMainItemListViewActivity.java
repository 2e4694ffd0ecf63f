/*
 * Entry screen for a user's video feed: it shows a profile header with counts and a picture, then
 * lists the user's content types. getIntentData resolves the user name and title from the app's
 * tab configuration selected by the tabIndex extra. initializeView reuses a VimeoHelper cached in
 * VimeoGlobal.vimeoMainDictionary when one exists and fills the screen straight away; otherwise it
 * creates one and runs InitVimeoItemContent, which fetches the user info in the background, caches
 * the helper and fills the screen. The refresh button always reruns that task, and tapping a type
 * opens VimeoItemListViewActivity for it.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class VimeoMainItemListViewActivity extends Activity implements AdapterView.OnItemClickListener {

	Button btnBack;
	RelativeLayout mainLayoutView;
	ProgressDialog pDialog;
	Activity thisCurrentActivity;
	ListView listVimeoMainItems;
	View header, footer;
	ImageLoader imageLoader;
	VimeoHelper objVimeoHelper;
	
	public String strUserName="";
	String _screenTitle="";
	int currentIndex=0;
			
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vimeo_main_itemlist_layout);
		
		imageLoader=new ImageLoader(getApplicationContext());
		btnBack=(Button)findViewById(R.vimeo.btnBack);
		if(getParent()!=null){
			thisCurrentActivity=this.getParent();
			// The back button is hidden only when the parent is AppMainTabActivity.
			if(getParent().getClass().equals(AppMainTabActivity.class)){
				btnBack.setVisibility(RelativeLayout.GONE);
			}
		}else{
			thisCurrentActivity=this;
		}
		
		// Unless the application_type resource is "tabview", the back button shows the home
		// drawable.
		if(!getResources().getString(R.string.application_type).equals("tabview")){
			btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home));
    	}		
		
		mainLayoutView=(RelativeLayout)findViewById(R.vimeo.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,mainLayoutView);
		
		pDialog=new ProgressDialog(thisCurrentActivity);
		getIntentData();
		initializeView();
	}
	
	void getIntentData(){
		try {
			Bundle extra = getIntent().getExtras();
	        if (extra != null) {
	        	// tabIndex arrives as a string extra and indexes the tab list in Global; a
	        	// negative index skips setup and leaves the defaults.
	        	int intIndex=Integer.parseInt(extra.getString("tabIndex"));
	        	if(intIndex>=0){
	        		// The tab's data is a JSON string; a missing UserName or TabScreenTitle key
	        		// throws JSONException, which is caught below and leaves the remaining fields
	        		// at their defaults.
	        		JSONObject objJsonTab=new JSONObject(Global.getInstance()._appData.get(intIndex).getTabData());
	        		strUserName=objJsonTab.getString("UserName");
	        		_screenTitle=objJsonTab.getString("TabScreenTitle");
			     	TextView _titleTextView=(TextView) findViewById(R.vimeo.screenTitle);
			     	_titleTextView.setText(_screenTitle);
			     	
			     	
			     	btnBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						} 
					});
	        	}
	        }
		} catch (JSONException e) {
		}
	}
	
	public void initializeView(){
		listVimeoMainItems=(ListView)findViewById(R.vimeo.listVimeoMainItems);
		
		// Unlike the category screen, the header here is the profile layout that fillDataInLayout
		// fills in.
		header=getLayoutInflater().inflate(R.layout.vimeo_itemlist_header_layout, null);
		footer=getLayoutInflater().inflate(R.layout.vimeo_blank_header_footer_layout, null);
		listVimeoMainItems.addHeaderView(header);
		listVimeoMainItems.addFooterView(footer);
		listVimeoMainItems.setOnItemClickListener(this);
		
		ImageButton _refreshButton=(ImageButton)findViewById(R.vimeo.refreshImageView);
		_refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Refresh fetches again even when a cached helper exists, and onPostExecute then
				// overwrites the cache entry.
				new InitVimeoItemContent().execute();
			} 
		});
					
		// A cached helper means this user's data was loaded earlier, so no fetch or progress
		// dialog is needed.
		objVimeoHelper=VimeoGlobal.vimeoMainDictionary.get(strUserName);
		if(objVimeoHelper==null){
			objVimeoHelper=new VimeoHelper(strUserName);
			new InitVimeoItemContent().execute();
		}else{
			fillDataInLayout();	
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// skip the list header row
		position--;
		// After the header adjustment, -1 rejects the header row and the upper bound rejects the
		// footer row.
		if(objVimeoHelper.listOfVimeoType!=null && objVimeoHelper.listOfVimeoType.size()>0 && position!=-1
				&& position<objVimeoHelper.listOfVimeoType.size()){
			VimeoTypeData objVimeoType=objVimeoHelper.listOfVimeoType.get(position);
			Intent intent = new Intent();
			intent.putExtra("strUserName", strUserName);
			intent.putExtra("VimeoItem", objVimeoType.strTypeName);
			intent.putExtra("VimeoItemHasSubMenus", objVimeoType.hasSubMenus);
			// This is the zero-based type index, already corrected for the header.
			intent.putExtra("VimeoItemPosition", position);
			// An empty item id asks the child screen for the type's top-level entries.
			intent.putExtra("strItemID", "");
			intent.setClass(thisCurrentActivity, VimeoItemListViewActivity.class);
	        startActivity(intent);
		}
	}
	
	public void fillDataInLayout(){
		// Reads views from the inflated header, so it must run after initializeView has created
		// it.
		TextView tvUserName = (TextView)header.findViewById(R.vimeo.tvUserName);
		TextView tvLocation = (TextView)header.findViewById(R.vimeo.tvLocation);
		TextView tvUploaded = (TextView)header.findViewById(R.vimeo.tvUploaded);
		TextView tvAppears = (TextView)header.findViewById(R.vimeo.tvAppears);
		TextView tvAlbums = (TextView)header.findViewById(R.vimeo.tvAlbums);
		TextView tvChannels = (TextView)header.findViewById(R.vimeo.tvChannels);
		
		tvUserName.setText(objVimeoHelper.strVimeoUserName);
		tvLocation.setText(objVimeoHelper.strVimeoUserLocation);
		tvUploaded.setText(objVimeoHelper.strVimeoUserTotalVideoUploaded);
		tvAppears.setText(objVimeoHelper.strVimeoUserTotalVideoAppearsIn);
		tvAlbums.setText(objVimeoHelper.strVimeoUserTotalAlbums);
		tvChannels.setText(objVimeoHelper.strVimeoUserTotalChannels);
		
		ImageView userprofile_image = (ImageView)header.findViewById(R.vimeo.userprofile_image);
		imageLoader.DisplayImage(objVimeoHelper.strVimeoUserImageURL, userprofile_image);
		
		// The adapter is bound to the helper's own list of types, the same list onItemClick
		// indexes.
		VimeoMainItemListAdapter adapter=new VimeoMainItemListAdapter(thisCurrentActivity, objVimeoHelper.listOfVimeoType);
				
		listVimeoMainItems.setAdapter(adapter);
	}
	
	private class InitVimeoItemContent extends AsyncTask<Void, Void, Void> {
		@Override
	    protected void onPreExecute() {
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}
	
	    
		@Override
	    protected Void doInBackground(Void... unsued){
			try{
				// Fills the helper's profile fields and type list; any exception is ignored, so
				// onPostExecute still dismisses the dialog and binds whatever the helper holds.
				objVimeoHelper.fetchVimeoUserInfo();	
			}catch(Exception ex){
			}
			return null;
	    }
	
	    @Override
	    protected void onPostExecute(Void unused) {
	    	try{
	    		if (pDialog != null && pDialog.isShowing()){
	    			pDialog.dismiss();
	    		}
	    		// Caches the helper under the user name for later visits and for
	    		// VimeoItemListViewActivity.
	    		VimeoGlobal.vimeoMainDictionary.put(strUserName, objVimeoHelper);
	    		fillDataInLayout();
	    	}catch(Exception ex){}
	    }
	}

}
