/*
 * Holds one user's profile fields and the posts accumulated across pages, and fetches both from
 * the Google+ people and activities web services through Constants.HTTPSGet. The first
 * fetchGooglePlusUserDetails call has no strPeopleID, so it resolves the user name into a profile,
 * storing the ID, name, counts and image URL, and then loads the first page of public activities.
 * Later calls reuse strPeopleID and the nextPageToken left by the previous page to append the next
 * page to arrGooglePlusFeedContent. The fetch methods return true when no further page is expected
 * and make their requests in the calling thread, which is why the list screen runs them from a
 * background task.
 */
package com.pelsalin.zuzapp.ayreshotels.googleplus;

import com.pelsalin.zuzapp.ayreshotels.globals.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class GooglePlusHelper.
 */
public class GooglePlusHelper
{
    
    /** The Google Plus API key. */
    public static String GOOGLE_PLUS_APIKEY = "YOUR_GOOGLE_PLUS_API_KEY";
    
    /** The Google Plus web service url. */
    public static String GOOGLE_PLUS_WEBSERVICE_URL = "https://www.googleapis.com/plus/v1/people";
    
    /** The Google Plus public activities path. */
    public static String GOOGLE_PLUS_GET_ACTIVITIES = "/activities/public";
    
    /** The str user name. */
    public String strUserName="";
    
    /** The str tag line. */
    public String strTagLine="";
    
    /** The str plus one count. */
    public String strPlusOneCount="";
    
    /** The str follow count. */
    public String strFollowCount="";
    
    /** The str user profile. */
    public String strUserProfile="";
    
    /** The str page url. */
    public String strPageUrl="";
    
    /** The str people id. */
    public String strPeopleID="";
    
    /** The next page token. */
    public String nextPageToken="";
    
    /** The str about me. */
    public String strAboutMe="";
    
    /** The str display name. */
    public String strDisplayName="";
    
    /** The arr google plus feed content. */
    ArrayList<GooglePlusContent> arrGooglePlusFeedContent;
    
    /**
	 * Instantiates a new google plus helper.
	 * 
	 * @param userName
	 *            the user name
	 */
    public GooglePlusHelper(String userName) {
        strUserName=userName;
        strTagLine="";
        // Counts start as "0" and the display name as the user name, so a header drawn before or
        // without a successful profile fetch still shows values.
        strPlusOneCount="0";
        strFollowCount="0";
        strUserProfile="";
        strPageUrl="";
        strPeopleID="";
        nextPageToken="";
        strAboutMe="";
        arrGooglePlusFeedContent=new ArrayList<GooglePlusContent>();
        strDisplayName=userName;
    }
    
    /**
	 * Fetch google plus user details.
	 * 
	 * @return true, if successful
	 */
    public boolean fetchGooglePlusUserDetails()
    {
        // strPeopleID is empty until a profile lookup succeeds, so this branch covers the first
        // load and any retry after a failed lookup.
        if(strPeopleID == null || strPeopleID.length()==0)
        {
            return fetchGooglePlusFeedsWithUserName(strUserName);
        }
        else
        {
            // With the ID known but no stored page token, false is returned without making any
            // request.
            if(nextPageToken == null || nextPageToken.length()<=0)
            return false;
            else
            {
                return fetchGooglePlusFeedsWithUserName(strUserName,nextPageToken);
            }
        }
    }
    
    /**
	 * Fetch google plus feeds with user name.
	 * 
	 * @param userName
	 *            the user name
	 * @return true, if successful
	 */
    public boolean fetchGooglePlusFeedsWithUserName(String userName)
    {
        return fetchGooglePlusFeedsWithUserName(userName, "");
    }
    
    /**
	 * Fetch google plus feeds with user name.
	 * 
	 * @param userName
	 *            the user name
	 * @param strPageToken
	 *            the str page token
	 * @return true, if successful
	 */
    public boolean fetchGooglePlusFeedsWithUserName(String userName, String strPageToken)
    {
        // Worked case: the first call resolves the ID, and the first page brings 20 posts and a
        // nextPageToken, so the list holds 20 and the result is false; the next call with that
        // token brings 5 posts and no token, so the list holds 25, nextPageToken is cleared and
        // the result is true.
        boolean blReturnZeroCount=false;
        
        if(strPeopleID !=null && strPeopleID.length()>0){
            // An empty token with a known ID makes no request and reports that no further page is
            // expected.
            if(strPageToken==null || strPageToken.length() == 0){
                blReturnZeroCount=true;
            }
            else
            {
                // The page is appended to the posts already held, and the result then depends on
                // nextPageToken as that request left it.
                arrGooglePlusFeedContent.addAll(fetchUserActivitiesWithUserID(strPeopleID, strPageToken));
                if(nextPageToken!=null && nextPageToken.length()>0){
                    blReturnZeroCount=false;
                }
                else
                    blReturnZeroCount=true;
            }
            
        }
        else{
            // userName is used as the user ID in the people request; it matters only on this
            // branch, since later pages go by strPeopleID.
            fetchGooglePlusUserDetailsWithUserID(userName);
            if(strPeopleID !=null && strPeopleID.length()>0)
            {
                // The first page is fetched with the passed token, which is empty when called
                // through the one-argument overload.
                arrGooglePlusFeedContent.addAll(fetchUserActivitiesWithUserID(strPeopleID, strPageToken));
                if(nextPageToken!=null && nextPageToken.length()>0){
                    blReturnZeroCount=false;
                }
                else
                    blReturnZeroCount=true;
            }
            else
                blReturnZeroCount=true;
                
        }
        
        return blReturnZeroCount;
    }
    
    /**
	 * Fetch google plus user details with user id.
	 * 
	 * @param userID
	 *            the user id
	 */
    public void fetchGooglePlusUserDetailsWithUserID(String userID)
    {
        String strURL=GOOGLE_PLUS_WEBSERVICE_URL+"/"+userID+"?key="+GOOGLE_PLUS_APIKEY;
        // A null response leaves every field unchanged, so strPeopleID stays empty and the caller
        // returns true without requesting activities.
        JSONObject dicResponse=Constants.HTTPSGet(strURL);
        if (dicResponse != null)
        {
            try {
                // Fields are read only when the response carries an id; each optional key that is
                // absent keeps its earlier value.
                if (dicResponse.has("id"))
                {
                    strPeopleID = dicResponse.getString("id");
                    
                    if (dicResponse.has("displayName")) {
                        strDisplayName = dicResponse.getString("displayName");
                    }
                    
                    if (dicResponse.has("url")) {
                        strPageUrl = dicResponse.getString("url");
                    }
                    
                    if (dicResponse.has("image")
                            && dicResponse.getJSONObject("image").has("url")) {
                        strUserProfile = dicResponse.getJSONObject("image")
                                .getString("url");
                    }
                    if (dicResponse.has("tagline")) {
                        strTagLine = dicResponse.getString("tagline");
                    }
                    
                    if (dicResponse.has("aboutMe")) {
                        strAboutMe = dicResponse.getString("aboutMe");
                    }
                    
                    // Counts arrive as integers and are stored as text, e.g. a circledByCount of
                    // 1200 becomes "1200", ready to be set on a TextView.
                    if (dicResponse.has("circledByCount")) {
                        strFollowCount = ""+dicResponse.getInt("circledByCount");
                    }
                    
                    if (dicResponse.has("plusOneCount")) {
                        strPlusOneCount = ""+dicResponse.getInt("plusOneCount");
                    }
                    
                }
            } catch (JSONException e) {
                // A JSONException stops reading at the failing key; fields assigned before it,
                // including strPeopleID, keep their new values.
                e.printStackTrace();
            }
        }
    }
    
    /**
	 * Fetch user activities with user id.
	 * 
	 * @param userID
	 *            the user id
	 * @param strPageToken
	 *            the str page token
	 * @return the array list
	 */
    public ArrayList<GooglePlusContent> fetchUserActivitiesWithUserID(String userID, String strPageToken)
    {
        // nextPageToken is replaced on every non-null response and cleared when no token comes
        // back. A null response leaves it as it was.
        ArrayList<GooglePlusContent> listOfActivites=new ArrayList<GooglePlusContent>();
        String strURL = GOOGLE_PLUS_WEBSERVICE_URL + "/" + userID
                + GOOGLE_PLUS_GET_ACTIVITIES + "?key=" + GOOGLE_PLUS_APIKEY;
        // The pageToken parameter is added only for a non-empty token, so an empty token requests
        // the first page.
        if (strPageToken != null && strPageToken.length() > 0) {
            strURL += "&pageToken=" + strPageToken;
        }
        JSONObject dicResponse=Constants.HTTPSGet(strURL);
        if (dicResponse != null) {
            try
            {
                // nextPageToken is set before the items are parsed, so it is updated even if an
                // item later fails to parse.
                if(dicResponse.has("nextPageToken")){
                    nextPageToken=dicResponse.getString("nextPageToken");
                }
                else
                    nextPageToken="";
                if (dicResponse.has("items")) {
                    JSONArray arrItems = dicResponse.getJSONArray("items");
                    for (int i = 0; i < arrItems.length(); i++) {
                        GooglePlusContent objGooglePlusContent = new GooglePlusContent();

                        JSONObject dicItem = arrItems.getJSONObject(i);
                        // Items without an id are skipped entirely, so the returned list can be
                        // shorter than the items array.
                        if (dicItem.has("id")) {
                            objGooglePlusContent.strID = dicItem.getString("id");
                            if (dicItem.has("title")) {
                                objGooglePlusContent.strTitle = dicItem.getString("title");
                            }
                            if (dicItem.has("published")) {
                                objGooglePlusContent.strPublishedDate = dicItem.getString("published");
                            }
                            if (dicItem.has("url")) {
                                objGooglePlusContent.strPageURL = dicItem.getString("url");
                            }

                            if (dicItem.has("object")) {
                                JSONObject dicObject = dicItem.getJSONObject("object");
                                if (dicObject.has("objectType")) {
                                    objGooglePlusContent.strObjectType = dicObject.getString("objectType");
                                }
                                if (dicObject.has("content")) {
                                    objGooglePlusContent.strObjectContent = dicObject.getString("content");
                                }
                                if (dicObject.has("attachments")) {
                                    JSONArray arrAttachements = dicObject.getJSONArray("attachments");
                                    if(arrAttachements.length()>0) {
                                        // Only the first attachment is used: its image URL wins,
                                        // otherwise the first thumbnail's image URL; with neither,
                                        // strImageURL stays empty.
                                        JSONObject dicAttachment = arrAttachements.getJSONObject(0);
                                        if (dicAttachment.has("image") && dicAttachment.getJSONObject("image").has("url")) {
                                            objGooglePlusContent.strImageURL = dicAttachment.getJSONObject("image").getString("url");
                                        } else if (dicAttachment.has("thumbnails")) {
                                            JSONArray arrThumbnails = dicAttachment.getJSONArray("thumbnails");
                                            if (arrThumbnails.length() > 0) {
                                                JSONObject dicThumbnails = arrThumbnails.getJSONObject(0);
                                                if (dicThumbnails.has("image") && dicThumbnails.getJSONObject("image").has("url")) {
                                                    objGooglePlusContent.strImageURL = dicThumbnails.getJSONObject("image").getString("url");
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            // An item is added only after all its fields are read, so a
                            // JSONException drops that item and every later one while earlier
                            // items are still returned.
                            listOfActivites.add(objGooglePlusContent);
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listOfActivites;
    }

}
