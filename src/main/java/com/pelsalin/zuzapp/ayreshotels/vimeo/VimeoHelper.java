/*
 * Holds one Vimeo user's profile and caches the lists fetched for that user. The constructor
 * stores the user name, clears the profile fields and builds the content-type menu.
 * fetchVimeoUserInfo then fills the profile from the user's info JSON, and fetchVimeoContentByType
 * returns parsed lists, reusing the cached list for a type and ID once a fetch of it has parsed.
 * Both fetch methods make blocking calls through VimeoGlobal, so they must not run on the Android
 * UI thread.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VimeoHelper 
{
	/**
	 * Profile fields stay empty until fetchVimeoUserInfo finds an "id"; counts are kept as decimal
	 * text.
	 */
	public String strVimeoUserName = ""; 
	public String strVimeoUserId = ""; 
	public String strVimeoUserDisplayName = ""; 
	public String strVimeoUserCreatedOn = ""; 
	public String strVimeoUserLocation = ""; 
	public String strVimeoUserBio = ""; 
	public String strVimeoUserProfileURL = ""; 

	public String strVimeoUserTotalVideoUploaded = ""; 
	public String strVimeoUserTotalVideoAppearsIn = ""; 
	public String strVimeoUserTotalVideoLiked = ""; 
	public String strVimeoUserTotalContacts = ""; 
	public String strVimeoUserTotalAlbums = ""; 
	public String strVimeoUserTotalChannels = ""; 
	
	/**
	 * Portrait URL: the medium size if present, else large, else small.
	 */
	public String strVimeoUserImageURL = ""; 
	
	/**
	 * Menu entries in display order, rebuilt by initializeTypes.
	 */
	ArrayList<VimeoTypeData> listOfVimeoType;
	/**
	 * Parsed lists keyed by type, "_" and ID: "likes_" for the user's likes when the ID is empty,
	 * "albums_42" for album 42.
	 */
	HashMap<String, ArrayList<VimeoContent>> dicVimeoData;
	
	public VimeoHelper(String strUserName) 
	{
		strVimeoUserName = strUserName;
		strVimeoUserId = ""; 
		strVimeoUserDisplayName = ""; 
		strVimeoUserCreatedOn = ""; 
		strVimeoUserLocation = ""; 
		strVimeoUserBio = ""; 
		strVimeoUserProfileURL = ""; 

		strVimeoUserTotalVideoUploaded = ""; 
		strVimeoUserTotalVideoAppearsIn = ""; 
		strVimeoUserTotalVideoLiked = ""; 
		strVimeoUserTotalContacts = ""; 
		strVimeoUserTotalAlbums = ""; 
		strVimeoUserTotalChannels = ""; 
		
		// Each helper gets its own cache, so lists are never shared between users.
		dicVimeoData =	new HashMap<String, ArrayList<VimeoContent>>();
		
		initializeTypes();
		
	}
	
	/**
	 * Builds the fixed menu order. The first four entries are lists of videos, so hasSubMenus is
	 * false for them; Albums, Channels and Groups have it true and open a list of their videos.
	 * Calling this again replaces the list.
	 */
	public void initializeTypes() 
	{
		listOfVimeoType = new ArrayList<VimeoTypeData>();
		
		List<String> temp = new ArrayList<String>();
	    temp.add("Videos");
	    temp.add("Likes");
	    temp.add("Appears In");
	    temp.add("Subscriptions");
	    temp.add("Albums");
	    temp.add("Channels");
	    temp.add("Groups");
		
	    for (int i = 0; i < temp.size(); i++) 
	    {
	    	VimeoTypeData objVimeoTypeData = new VimeoTypeData();
	    	objVimeoTypeData.strTypeName = temp.get(i);
	    	if(i > 3)
	    		objVimeoTypeData.hasSubMenus = true;
	    	else
	    		objVimeoTypeData.hasSubMenus = false;
	    	
	    	listOfVimeoType.add(objVimeoTypeData);
		}
	}
		
	public void fetchVimeoUserInfo()
	{
		// For user "abc" this builds the base URL followed by "/abc/info.json".
		String strURL = VimeoGlobal.VIMEO_API_URL + "/" + strVimeoUserName + VimeoGlobal.VIMEO_GET_USER_INFO + VimeoGlobal.VIMEO_GET_RESPONSE_TYPE;
		StringBuffer objResponse = VimeoGlobal.getResponceForVimeo(strURL);
		// A null or empty body, which is what a failed request gives, leaves every field as it
		// was.
		if(objResponse != null && objResponse.length() > 0)
		{
			try 
			{
				JSONObject dicResponse = new JSONObject(objResponse.toString());
				// Without an "id" nothing is copied, not even the optional fields.
				if(dicResponse.has("id"))
				{
					int userID = dicResponse.getInt("id");
					strVimeoUserId = ""+userID;
					// Each optional key is copied only when present. An absent key keeps the
					// earlier value, so a repeat call overwrites only what the new response
					// contains.
					if(dicResponse.has("display_name")&& dicResponse.get("display_name") != null)
						strVimeoUserDisplayName = dicResponse.getString("display_name");
					
					if(dicResponse.has("created_on")&& dicResponse.get("created_on") != null)
						strVimeoUserCreatedOn = dicResponse.getString("created_on");
					
					if(dicResponse.has("location")&& dicResponse.get("location") != null)
						strVimeoUserLocation = dicResponse.getString("location");
					
					if(dicResponse.has("bio")&& dicResponse.get("bio") != null)
						strVimeoUserBio = dicResponse.getString("bio");
					
					if(dicResponse.has("profile_url")&& dicResponse.get("profile_url") != null)
						strVimeoUserProfileURL = dicResponse.getString("profile_url");

					// Counts are read with getInt and stored as text, so 12 becomes "12". A
					// non-numeric value throws JSONException, and every field after it in this
					// sequence is left unread.
					if(dicResponse.has("total_videos_uploaded")&& dicResponse.get("total_videos_uploaded") != null)
						strVimeoUserTotalVideoUploaded = ""+dicResponse.getInt("total_videos_uploaded");
					
					if(dicResponse.has("total_videos_appears_in")&& dicResponse.get("total_videos_appears_in") != null)
						strVimeoUserTotalVideoAppearsIn = ""+dicResponse.getInt("total_videos_appears_in");
					
					if(dicResponse.has("total_videos_liked")&& dicResponse.get("total_videos_liked") != null)
						strVimeoUserTotalVideoLiked = ""+dicResponse.getInt("total_videos_liked");
					
					if(dicResponse.has("total_contacts")&& dicResponse.get("total_contacts") != null)
						strVimeoUserTotalContacts = ""+dicResponse.getInt("total_contacts");
					
					if(dicResponse.has("total_albums")&& dicResponse.get("total_albums") != null)
						strVimeoUserTotalAlbums = ""+dicResponse.getInt("total_albums");
					
					if(dicResponse.has("total_channels")&& dicResponse.get("total_channels") != null)
						strVimeoUserTotalChannels = ""+dicResponse.getInt("total_channels");
					
					// Only one portrait URL is kept, chosen by the first size found in the order
					// medium, large, small.
					if(dicResponse.has("portrait_medium")&& dicResponse.get("portrait_medium") != null)
						strVimeoUserImageURL = dicResponse.getString("portrait_medium");
					else if(dicResponse.has("portrait_large")&& dicResponse.get("portrait_large") != null)
						strVimeoUserImageURL = dicResponse.getString("portrait_large");
					else if(dicResponse.has("portrait_small")&& dicResponse.get("portrait_small") != null)
						strVimeoUserImageURL = dicResponse.getString("portrait_small");
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Returns the cached list for this type and ID if there is one; otherwise it builds the URL,
	 * fetches, parses and caches. A cache hit returns the stored list object itself, so a caller's
	 * changes to it show up in later calls. A failed request gives an empty list, and a parse
	 * error part-way through gives the items read so far; neither is cached, so the next call
	 * tries again.
	 */
	public ArrayList<VimeoContent> fetchVimeoContentByType(String strContentType, String strID)
	{
		ArrayList<VimeoContent> arrContent = new ArrayList<VimeoContent>();
		// A null ID turns into the text "null" here but still counts as no ID in the URL check
		// below.
		String strTemp = strContentType+"_"+strID;
		if(dicVimeoData.containsKey(strTemp))
		{
			arrContent = dicVimeoData.get(strTemp);
		}
		else
		{
			String strURL = "";
			 // A non-empty ID fetches the videos of that album, channel or group, by the type:
			 // ".../album/123/videos.json". Otherwise the user's list is fetched, for example
			 // ".../name/likes.json".
			 if(strID != null && strID.length() > 0)
			 {
			 	// Only "channels" and "groups" get their own segment; every other type, "albums"
			 	// included, falls back to "album".
			 	String strDetails = strContentType.equals(VimeoGlobal.VIMEO_GET_CHANNELS) ? VimeoGlobal.VIMEO_GET_CHANNEL_DETAILS
			 			: strContentType.equals(VimeoGlobal.VIMEO_GET_GROUPS) ? VimeoGlobal.VIMEO_GET_GROUP_DETAILS : VimeoGlobal.VIMEO_GET_ALBUM_DETAILS;
			 	strURL = VimeoGlobal.VIMEO_API_URL + "/" +strDetails+ "/" + strID  + "/" + VimeoGlobal.VIMEO_GET_VIDEOS + VimeoGlobal.VIMEO_GET_RESPONSE_TYPE;
			 }
			 else
			 {
				strURL = VimeoGlobal.VIMEO_API_URL + "/" + strVimeoUserName + "/" + strContentType + VimeoGlobal.VIMEO_GET_RESPONSE_TYPE;
			 }
			StringBuffer objResponse = VimeoGlobal.getResponceForVimeo(strURL);
			if(objResponse != null && objResponse.length() > 0)
			{
				try
				{
					// List responses must be JSON arrays; any other body throws and is caught
					// below without caching.
					JSONArray arrResponse = new JSONArray(objResponse.toString());
					arrContent = new ArrayList<VimeoContent>();
					for(int i = 0; i < arrResponse.length(); i++)
					{
						JSONObject dicVimeoContent = arrResponse.getJSONObject(i);
						// Entries without "id" are skipped, so the result can be shorter than the
						// response array.
						if(dicVimeoContent.has("id"))
						{
							VimeoContent objVimeoContent = new VimeoContent();
							objVimeoContent.strID = ""+dicVimeoContent.getInt("id");
							
							// The title falls back to "name" when "title" is absent.
							if(dicVimeoContent.has("title")&& dicVimeoContent.get("title") != null)
								objVimeoContent.strTitle = dicVimeoContent.getString("title");
							else if(dicVimeoContent.has("name")&& dicVimeoContent.get("name") != null)
								objVimeoContent.strTitle = dicVimeoContent.getString("name");
							
							if(dicVimeoContent.has("description")&& dicVimeoContent.get("description") != null)
								objVimeoContent.strDescription = dicVimeoContent.getString("description");
							
							if(dicVimeoContent.has("url")&& dicVimeoContent.get("url") != null)
								objVimeoContent.strPostURL = dicVimeoContent.getString("url");
							
							// The thumbnail is the first key found in the order small, medium,
							// large, plain "thumbnail".
							if(dicVimeoContent.has("thumbnail_small")&& dicVimeoContent.get("thumbnail_small") != null)
								objVimeoContent.strThumbnail = dicVimeoContent.getString("thumbnail_small");
							else if(dicVimeoContent.has("thumbnail_medium")&& dicVimeoContent.get("thumbnail_medium") != null)
								objVimeoContent.strThumbnail = dicVimeoContent.getString("thumbnail_medium");
							else if(dicVimeoContent.has("thumbnail_large")&& dicVimeoContent.get("thumbnail_large") != null)
								objVimeoContent.strThumbnail = dicVimeoContent.getString("thumbnail_large");
							else if(dicVimeoContent.has("thumbnail")&& dicVimeoContent.get("thumbnail") != null)
								objVimeoContent.strThumbnail = dicVimeoContent.getString("thumbnail");
							
							arrContent.add(objVimeoContent);
						}
					}
					
					// Cached only after the whole array has parsed.
					dicVimeoData.put(strTemp, arrContent);
					
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
			
		return arrContent;
	}
}
