/*
 * Shows the entries of one content category for a user and opens either a nested list or a detail
 * screen when a row is tapped. onCreate reads the intent extras, then initializeView finds the
 * helper cached in VimeoGlobal.vimeoMainDictionary under strUserName and starts
 * InitVimeoItemContent. That task fetches the entries off the UI thread into listOfVimeoItems,
 * then on the UI thread dismisses the progress dialog, writes the helper back to the map and binds
 * VimeoSimpleItemListAdapter. A category with sub-menus relaunches this same activity for the
 * tapped entry with VimeoItemHasSubMenus set to false, so the second level opens
 * VimeoItemDetailActivity instead of nesting again.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.util.ArrayList;

public class VimeoItemListViewActivity extends Activity implements AdapterView.OnItemClickListener {

	Button btnBack;
	RelativeLayout mainLayoutView;
	ProgressDialog pDialog;
	Activity thisCurrentActivity;
	ListView listVimeoMainItems;
	View header, footer;
	ImageLoader imageLoader;
	String VimeoItem,strItemID;
	VimeoHelper objVimeoHelper;
	ArrayList<VimeoContent> listOfVimeoItems;
	boolean VimeoItemHasSubMenus;
	int VimeoItemPosition;
	
	public String strUserName="";
	String _screenTitle="";
	int currentIndex=0;
			
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vimeo_main_itemlist_layout);

		imageLoader=new ImageLoader(getApplicationContext());
		btnBack=(Button)findViewById(R.vimeo.btnBack);
		
		// When this activity is hosted inside a parent activity, the parent becomes the context
		// for the dialog, the adapter and the launched intents.
		if(getParent()!=null){
			thisCurrentActivity=this.getParent();
		}else{
			thisCurrentActivity=this;
		}
		
		mainLayoutView=(RelativeLayout)findViewById(R.vimeo.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,mainLayoutView);
		
		// The dialog must exist before initializeView runs, because the task's onPreExecute shows
		// it.
		pDialog=new ProgressDialog(thisCurrentActivity);
		// getIntentData must run before initializeView, since the helper lookup uses strUserName
		// and the task reads VimeoItem and strItemID.
		getIntentData();
		initializeView();
	}
	
	void getIntentData(){
		try {
			Bundle extra = getIntent().getExtras();
	        if (extra != null) {
	        	// Without this extra, strUserName keeps its initial value, and that value is the
	        	// key for the helper lookup.
	        	if(extra.containsKey("strUserName")){
	        		strUserName = extra.getString("strUserName"); 
	        	}
	        	VimeoItem = extra.getString("VimeoItem");
	        	VimeoItemHasSubMenus = extra.getBoolean("VimeoItemHasSubMenus");
	        	VimeoItemPosition = extra.getInt("VimeoItemPosition");
	        	strItemID = extra.getString("strItemID");
	        	_screenTitle=VimeoItem;
	        	TextView _titleTextView=(TextView) findViewById(R.vimeo.screenTitle);
			     	_titleTextView.setText(_screenTitle);
			     	
		     	btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					} 
				});		        	
	        }
		} catch (Exception e) {
			// Any failure while reading the extras or wiring the title and back button closes the
			// screen.
			finish();
		}
	}
	
	public void initializeView(){
		listVimeoMainItems=(ListView)findViewById(R.vimeo.listVimeoMainItems);
		
		// Header and footer are blank spacer rows, but the header shifts every ListView position
		// up by one, which onItemClick undoes.
		header=getLayoutInflater().inflate(R.layout.vimeo_blank_header_footer_layout, null);
		footer=getLayoutInflater().inflate(R.layout.vimeo_blank_header_footer_layout, null);
		listVimeoMainItems.addHeaderView(header);
		listVimeoMainItems.addFooterView(footer);
		listVimeoMainItems.setOnItemClickListener(this);
		
		ImageButton _refreshButton=(ImageButton)findViewById(R.vimeo.refreshImageView);
		// This screen offers no refresh, so the shared layout's refresh button is hidden.
		_refreshButton.setVisibility(View.GONE);
		
		// The helper is shared through this map, where VimeoMainItemListViewActivity stores it
		// after loading the user's data.
		objVimeoHelper=VimeoGlobal.vimeoMainDictionary.get(strUserName);
		if(objVimeoHelper==null){
			finish();
		}
		new InitVimeoItemContent().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// skip the list header row
		position--;
		// After the decrement, the header row gives -1 and the footer gives size, and both fail
		// this check; with 3 entries the footer arrives as 4, becomes 3 and fails size()>3.
		if(listOfVimeoItems!=null && position>=0 && listOfVimeoItems.size()>position){
			if(VimeoItemHasSubMenus){
				VimeoContent objVimeoContent=listOfVimeoItems.get(position);
				Intent intent = new Intent();
				intent.putExtra("strUserName", strUserName);
				intent.putExtra("VimeoItem", VimeoItem);
				// Passing false makes the child screen open details on tap, so nesting stops at
				// two levels.
				intent.putExtra("VimeoItemHasSubMenus",false);
				intent.putExtra("VimeoItemPosition",VimeoItemPosition);
				// The child screen fetches the same category, narrowed to the tapped entry's
				// strID.
				intent.putExtra("strItemID",objVimeoContent.strID);
				intent.setClass(thisCurrentActivity, VimeoItemListViewActivity.class);
		        startActivity(intent);
			}else{
					Intent intent = new Intent();
					intent.putExtra("VimeoItemURL", listOfVimeoItems.get(position).strPostURL);
					intent.putExtra("ScreenTitle",listOfVimeoItems.get(position).strTitle);
					intent.setClass(thisCurrentActivity, VimeoItemDetailActivity.class);
			        startActivity(intent);
			}
		}
	}
		
	public void fillDataInLayout(){
		VimeoSimpleItemListAdapter adapter=new VimeoSimpleItemListAdapter(thisCurrentActivity, listOfVimeoItems);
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
				// The display name is normalised before the fetch, e.g. "My Videos" becomes
				// "my_videos".
				String strItem=VimeoItem.replace(" ", "_");
				strItem=strItem.toLowerCase();
				// Runs off the UI thread and assigns the field that onPostExecute reads back on
				// the UI thread.
				listOfVimeoItems=objVimeoHelper.fetchVimeoContentByType(strItem, strItemID);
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
	    		// Stores the helper again under the same user name so later screens find whatever
	    		// state this fetch left in it.
	    		VimeoGlobal.vimeoMainDictionary.put(strUserName, objVimeoHelper);
	    		fillDataInLayout();
	    	}catch(Exception ex){}
	    }
	}

}
