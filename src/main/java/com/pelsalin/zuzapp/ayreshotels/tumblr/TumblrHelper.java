/*
 * Fetches a Tumblr blog's posts of one type from the Tumblr API and keeps them cached per type.
 * getPostsFromType lower-cases the type, returns the cached list on a hit, and on a miss calls
 * fetchTumblrBlogDataFromType. That method builds the request URL from TumblrGlobal constants,
 * parses the JSON reply, fills the blog title, name and description, and turns each post into a
 * TumblrPosts. The finished list is stored in dicTumblrData under the type. The blog fields and
 * the map are shared state: every successful fetch rewrites the blog fields and that type's map
 * entry.
 */
package com.pelsalin.zuzapp.ayreshotels.tumblr;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TumblrHelper {
	/**
	 * Blog identifier placed in the API path between the API base and the posts segment.
	 */
	public String strTumblrBlogURL;
	
	public String strBlogTitle;
	public String strBlogName;
	public String strBlogDescription;
	
	/**
	 * Lists are keyed by the type string passed to the fetch. A key exists only after a reply that
	 * has meta.status 200 and a response.posts array.
	 */
	public HashMap<String, ArrayList<TumblrPosts>> dicTumblrData;
	
	public TumblrHelper(String strTumblrURL){
		strTumblrBlogURL = strTumblrURL;
		strBlogTitle = "";
		strBlogName = "";
		strBlogDescription = "";
		dicTumblrData = new HashMap<String, ArrayList<TumblrPosts>>();
	}
	
	/**
	 * Nothing is cached unless the reply is non-empty JSON with status 200 and posts. On a
	 * JSONException, earlier cache entries stay as they were, but blog fields read before the
	 * error remain set.
	 */
	public void fetchTumblrBlogDataFromType(String strType){
		
		// The URL takes the form base/blog/posts?keys&limit&type, with strType appended directly
		// after the TYPE constant. For example, "photo" becomes the last part of the query.
		String strURL = TumblrGlobal.TUMBLR_API_URL+"/"+strTumblrBlogURL
				+"/"+TumblrGlobal.TUMBLR_POSTS+"?"+TumblrGlobal.TUMBLR_API_KEYS
				+"&"+TumblrGlobal.TUMBLR_API_LIMIT
				+"&"+TumblrGlobal.TUMBLR_API_TYPE+strType ;
		
		StringBuffer strResponse = TumblrGlobal.getResponceForTumblr(strURL);
		// A null or empty response skips all parsing, so the cache gets no entry for this type.
		if(strResponse!=null && strResponse.length()>0){
			
			try {
				JSONObject dicResponse = new JSONObject(strResponse.toString());
				if (dicResponse.has("meta")) {
					JSONObject dicMeta = dicResponse.getJSONObject("meta");
					// Status defaults to 0 when meta has no status, so such replies are ignored
					// like any non-200 reply.
					int status = 0;
					if (dicMeta.has("status")) {
						status = dicMeta.getInt("status");
					}
					if (status == 200) {
						if (dicResponse.has("response")) {
							JSONObject dicTumbResponse = dicResponse.getJSONObject("response");
							if (dicTumbResponse.has("blog")) {
								JSONObject dicBlog = dicTumbResponse.getJSONObject("blog");
								if (dicBlog.has("title") && dicBlog.get("title")!=null) {
									strBlogTitle = dicBlog.getString("title");	
								}
								if (dicBlog.has("name") && dicBlog.get("name")!=null) {
									strBlogName = dicBlog.getString("name");	
								}
								if (dicBlog.has("description") && dicBlog.get("description")!=null) {
									strBlogDescription = dicBlog.getString("description");	
								}
							}
							if (dicTumbResponse.has("posts")) {
								ArrayList<TumblrPosts> arrayPosts = new ArrayList<TumblrPosts>();
								JSONArray arrPosts = dicTumbResponse.getJSONArray("posts");
								for (int i = 0; i < arrPosts.length(); i++) {
									JSONObject dicPost = arrPosts.getJSONObject(i);
									// Posts without an id are skipped entirely and never reach the
									// list.
									if (dicPost.has("id")) {
										
										TumblrPosts objPost = new TumblrPosts();
										// The numeric id is kept as its decimal string, for
										// example 123 becomes "123".
										objPost.tmbID = ""+dicPost.getLong("id");
										if (dicPost.has("blog_name") && dicPost.get("blog_name")!=null) {
											objPost.tmbBlogName =dicPost.getString("blog_name");
										}
										if (dicPost.has("type") && dicPost.get("type")!=null) {
											objPost.tmbType =dicPost.getString("type");
										}
										if (dicPost.has("timestamp") && dicPost.get("timestamp")!=null) {
											// Tumblr timestamps are in seconds, while Date expects
											// milliseconds. For example, 1500000000 becomes
											// 1500000000000.
											objPost.tmbDate =new Date(dicPost.getLong("timestamp") * 1000);
										}
										if (dicPost.has("slug") && dicPost.get("slug")!=null) {
											objPost.tmbSlug =dicPost.getString("slug");
										}
										if (dicPost.has("short_url") && dicPost.get("short_url")!=null) {
											objPost.tmbShortURL =dicPost.getString("short_url");
										}
										
										// Type-specific fields are picked by the requested
										// strType, not by the post's own type value. An
										// unrecognised type adds no posts, so an empty list is
										// cached for it.
										if (strType.equalsIgnoreCase("text")) {
											
											if (dicPost.has("title") && dicPost.get("title")!=null) {
												objPost.tmbTextTitle =dicPost.getString("title");
											}
											if (dicPost.has("body") && dicPost.get("body")!=null) {
												objPost.tmbTextBody =dicPost.getString("body");
											}
											
											// An untitled text post falls back to its slug, so the
											// list has something to show. The other types below do
											// the same with their own display field.
											if (objPost.tmbTextTitle==null || objPost.tmbTextTitle.length()==0) {
												objPost.tmbTextTitle =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										} else if (strType.equalsIgnoreCase("photo")) {
											
											// Only the first photo's original_size url is kept,
											// and the title is read only when a photos array is
											// present.
											if (dicPost.has("photos") && dicPost.get("photos")!=null) {
												JSONArray arrayPhotos =dicPost.getJSONArray("photos");
												if (arrayPhotos.length() > 0 ) {
													JSONObject dicPhoto = arrayPhotos.getJSONObject(0);
													if (dicPhoto.has("original_size") && dicPhoto.get("original_size")!=null) {
														objPost.tmbPhotoURL =dicPhoto.getJSONObject("original_size").getString("url");
													}
												}
												if (dicPost.has("title")) {
													objPost.tmbTextTitle =dicPost.getString("title");
												}
											}
											
											if (dicPost.has("caption") && dicPost.get("caption")!=null) {
												objPost.tmbPhotoCaption =dicPost.getString("caption");
											}
											
											if (objPost.tmbPhotoCaption==null || objPost.tmbPhotoCaption.length()==0) {
												objPost.tmbPhotoCaption =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										} else if (strType.equalsIgnoreCase("quote")) {
											
											if (dicPost.has("text") && dicPost.get("text")!=null) {
												objPost.tmbQuoteText =dicPost.getString("text");
											}
											if (dicPost.has("source") && dicPost.get("source")!=null) {
												objPost.tmbQuoteSource =dicPost.getString("source");
											}
											
											if (objPost.tmbQuoteSource==null || objPost.tmbQuoteSource.length()==0) {
												objPost.tmbQuoteSource =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										} else if (strType.equalsIgnoreCase("link")) {
 											
											if (dicPost.has("title") && dicPost.get("title")!=null) {
												objPost.tmbLinkTitle =dicPost.getString("title");
											}
											if (dicPost.has("url") && dicPost.get("url")!=null) {
												objPost.tmbLinkURL =dicPost.getString("url");
											}
											if (dicPost.has("description") && dicPost.get("description")!=null) {
												objPost.tmbLinkDescription =dicPost.getString("description");
											}
											
											if (objPost.tmbLinkTitle==null || objPost.tmbLinkTitle.length()==0) {
												objPost.tmbLinkTitle =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										} else if (strType.equalsIgnoreCase("audio")) {
 											
											
											if (dicPost.has("caption") && dicPost.get("caption")!=null) {
												objPost.tmbAudioCaption =dicPost.getString("caption");
											}
											if (dicPost.has("player") && dicPost.get("player")!=null) {
												objPost.tmbAudioPlayer =dicPost.getString("player");
											}
											if (dicPost.has("source_title") && dicPost.get("source_title")!=null) {
												objPost.tmbAudioTrackTitle =dicPost.getString("source_title");
											}
											if (dicPost.has("track_name") && dicPost.get("track_name")!=null) {
												objPost.tmbAudioTrackName =dicPost.getString("track_name");
											}
											
											if (objPost.tmbAudioTrackName==null || objPost.tmbAudioTrackName.length()==0) {
												objPost.tmbAudioTrackName =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										} else if (strType.equalsIgnoreCase("video")) {
 											
											if (dicPost.has("caption") && dicPost.get("caption")!=null) {
												objPost.tmbVideoCaption =dicPost.getString("caption");
											}
											if (dicPost.has("player") && dicPost.get("player")!=null) {
												objPost.tmbVideoPlayer =dicPost.getString("player");
											}
											if (dicPost.has("thumbnail_url") && dicPost.get("thumbnail_url")!=null) {
												objPost.tmbVideoImage =dicPost.getString("thumbnail_url");
											}
 											
											if (objPost.tmbVideoCaption==null || objPost.tmbVideoCaption.length()==0) {
												objPost.tmbVideoCaption =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										} else if (strType.equalsIgnoreCase("chat")) {
 											
											if (dicPost.has("title") && dicPost.get("title")!=null) {
												objPost.tmbChatTitle =dicPost.getString("title");
											}
											if (dicPost.has("body") && dicPost.get("body")!=null) {
												objPost.tmbChatBody =dicPost.getString("body");
											}
																						
											if (objPost.tmbChatTitle==null || objPost.tmbChatTitle.length()==0) {
												objPost.tmbChatTitle =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										} else if (strType.equalsIgnoreCase("answer")) {
 											
											if (dicPost.has("asking_name") && dicPost.get("asking_name")!=null) {
												objPost.tmbAnswerAskingName =dicPost.getString("asking_name");
											}
											if (dicPost.has("question") && dicPost.get("question")!=null) {
												objPost.tmbAnswerQuestion =dicPost.getString("question");
											}
											if (dicPost.has("answer") && dicPost.get("answer")!=null) {
												objPost.tmbAnswerAnswer =dicPost.getString("answer");
											}
											
											if (objPost.tmbAnswerQuestion==null || objPost.tmbAnswerQuestion.length()==0) {
												objPost.tmbAnswerQuestion =objPost.tmbSlug;
											}
											
											arrayPosts.add(objPost);
										}
										
									}
								}
								// Replaces any earlier list for this type. An empty list is cached
								// too, so later calls for that type do not fetch again.
								dicTumblrData.put(strType, arrayPosts);
							}
						}
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Lower-casing means "Text" and "text" share one entry. A fetch happens only on a miss. If the
	 * fetch stores nothing, a fresh empty list is returned and not cached, so the next call tries
	 * again. On a hit, the caller gets the cached list object itself.
	 */
	public ArrayList<TumblrPosts> getPostsFromType(String strType){
		ArrayList<TumblrPosts> arrData = new ArrayList<TumblrPosts>();
		String strTempType = strType.toLowerCase();
		if (dicTumblrData.containsKey(strTempType)) {
			arrData = dicTumblrData.get(strTempType);
		} else {
			fetchTumblrBlogDataFromType(strTempType);
			if (dicTumblrData.containsKey(strTempType)) {
				arrData = dicTumblrData.get(strTempType);
			}
		}
		return arrData;
	}
}
