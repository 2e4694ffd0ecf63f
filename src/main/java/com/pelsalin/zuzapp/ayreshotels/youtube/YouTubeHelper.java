/*
 * Wraps calls to the YouTube web APIs and turns their JSON replies into the app's model objects.
 * Every request goes through getResponseFromYoutubeByURL, which does a GET and parses the body,
 * returning null on any failure. The callers check for null and for an "error" key before they
 * read any fields. The channel, playlist and playlist-item lookups each return a fresh holder, and
 * the playlist holders carry a next-page token that the caller passes back to get the following
 * page. The feed path keeps its state on the instance instead: fetchYouTubeData reads the page at
 * currentIndex, appends it to listOfVideos and advances the offset, while getYoutubeFeed refreshes
 * totalItems.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeHelper {
    /**
     * Milliseconds, applied only as the connect timeout in getResponseFromYoutubeByURL.
     */
    private static final int CONNECTION_TIMEOUT = 15000000;
    /**
     * Author name that fetchYouTubeData passes to every feed request.
     */
    public String strUsername = "";
    /**
     * Grows by one page on each fetchYouTubeData call that returns items; nothing in this class
     * clears it.
     */
    public List<YouTubeContent> listOfVideos;
    /**
     * Zero-based offset of the next feed page; getYoutubeFeed adds one to it because the feed's
     * start-index is 1-based.
     */
    public int currentIndex;
    /**
     * Total reported by the last feed reply, capped at 500; it stays 0 until a reply carries
     * totalItems.
     */
    public int totalItems;

    public YouTubeHelper(String username) {
        strUsername = username;
        listOfVideos = new ArrayList<>();
        currentIndex = 0;
        totalItems = 0;
    }

    /**
     * Get channel id from user name
     *
     * @param strUserName username as query parameter
     */
    YouTubeUserInfo getChannelInfoFromUserName(String strUserName) {
        String strKey = "YOUR_API_KEY";
        int maxResults = 40;
        //to handle dynamic content left blank. put token id here
        String pageToken = "";
        YouTubeUserInfo tubeUserInfo = new YouTubeUserInfo();
        // Searches channels by name, but only the first returned item is examined below.
        String strURL = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=" +
                strUserName + "&type=channel&key=" + strKey + "&maxResults=" + maxResults + "&pageToken=" + pageToken;
        JSONObject objYouTube = getResponseFromYoutubeByURL(strURL);
        if (objYouTube != null && !objYouTube.has("error")) {
            if (objYouTube.has("items")) {
                JSONObject itemObj = null;
                try {
                    // An empty items array makes getJSONObject(0) throw; the catch then returns
                    // the info object with no channel id set.
                    itemObj = objYouTube.getJSONArray("items").getJSONObject(0);
                    if (itemObj != null) {
                        if (itemObj.has("snippet")) {
                            JSONObject snippetObj = itemObj.getJSONObject("snippet");
                            if (snippetObj.has("channelTitle")) {
                                String channelTitle = snippetObj.getString("channelTitle");
                                // The id is taken only when the first hit's title matches the
                                // requested name ignoring case, so "MyChannel" matches
                                // "mychannel"; on any mismatch callers get an info object without
                                // a channel id.
                                if (channelTitle.equalsIgnoreCase(strUserName)) {
                                    if (!snippetObj.getString("channelId").isEmpty()) {
                                        tubeUserInfo.setChannelId(snippetObj.getString("channelId"));
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return tubeUserInfo;
    }

    /**
     * method to get play lists from channelId.
     */
    @SuppressLint("LongLogTag")
    YouTubePlayListDataHolder getYouTubePlayListListsFromChannelId(String strChannelId, String nextPageToken) {
        YouTubePlayListDataHolder dataHolder = new YouTubePlayListDataHolder();
        List<YouTubePlayListContent> lstYouTubePlayListContents;
        lstYouTubePlayListContents = new ArrayList<>();
        String strKey = "YOUR_API_KEY";
        int maxResults = 40;
        // Requests one page of up to 40 playlists; the nextPageToken from a previous holder
        // selects the page that follows it.
        String strURL = "https://www.googleapis.com/youtube/v3/playlists?channelId=" + strChannelId + "&part=snippet&key=" + strKey + "&maxResults=" + maxResults + "&safeSearch=strict" + "&pageToken=" + nextPageToken;
        // The key is replaced with *** before the URL is logged.
        Log.e("getYouTubePlayListListsFromChannelId URL", strURL.replace(strKey, "***"));
        JSONObject objYouTube;
        JSONArray pArray;
        JSONObject itemObj;
        try {

            objYouTube = getResponseFromYoutubeByURL(strURL);
            if (objYouTube != null && !objYouTube.has("error")) {
                // The token is stored only when it is present and non-empty, so on the last page
                // the holder keeps its "" default and callers can stop paging when it is empty.
                if (objYouTube.has("nextPageToken")) {
                    if (!objYouTube.getString("nextPageToken").isEmpty()) {
                        dataHolder.setNextPageToken(objYouTube.getString("nextPageToken"));
                    }

                }
                if (objYouTube.has("items")) {
                    pArray = objYouTube.getJSONArray("items");
                    if (pArray != null && pArray.length() > 0) {
                        for (int i = 0; i < pArray.length(); i++) {
                            itemObj = pArray.getJSONObject(i);
                            YouTubePlayListContent playListObj = new YouTubePlayListContent();
                            if (itemObj.has("id")) {
                                playListObj.setId(itemObj.getString("id"));
                            }
                            // Items without a snippet are dropped, because the add sits inside
                            // this branch; items that have one are kept even when their id is
                            // missing.
                            if (itemObj.has("snippet")) {
                                JSONObject snippetObj = itemObj.getJSONObject("snippet");
                                if (snippetObj.has("publishedAt")) {
                                    playListObj.setPublishedAt(snippetObj.getString("publishedAt"));
                                }
                                if (snippetObj.has("title")) {
                                    playListObj.setTitle(snippetObj.getString("title"));
                                }
                                if (snippetObj.has("description")) {
                                    playListObj.setDescription(snippetObj.getString("description"));
                                }
                                if (snippetObj.has("thumbnails")) {
                                    JSONObject thumbnailObj = snippetObj.getJSONObject("thumbnails");
                                    if (thumbnailObj != null && thumbnailObj.has("medium")) {
                                        playListObj.setThumbnailURL(thumbnailObj.getJSONObject("medium").getString("url"));
                                    }
                                }
                                lstYouTubePlayListContents.add(playListObj);
                            }
                        }
                        // Replaces the holder's list only for a non-empty page; otherwise the
                        // holder's default empty list stays.
                        dataHolder.setLstYouTubePlayLists(lstYouTubePlayListContents);
                    }
                }
            }
        } catch (Exception exx) {
        }

        // Any exception is swallowed, so a failure partway through the loop returns the default
        // list, possibly together with a token that was already set.
        return dataHolder;
    }

    /**
     * method to get video list from play list id.
     */
    @SuppressLint("LongLogTag")
    public YouTubeVideoItemsDataHolder getYouTubePlayListVideosFromPlayListId(String strPlayListId, String nextPageToken) {

        YouTubeVideoItemsDataHolder dataHolder = new YouTubeVideoItemsDataHolder();
        List<YouTubeVideoItem> lstVideoItems = new ArrayList<>();
        String strKey = "YOUR_API_KEY";
        // Uses the same paging scheme as the playlist call: up to 40 items per page, continued
        // through nextPageToken.
        String strURL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=" + strPlayListId + "&key=" + strKey + "&maxResults=" + 40 + "&pageToken=" + nextPageToken;

        try {
            JSONObject objYouTube = getResponseFromYoutubeByURL(strURL);
            if (objYouTube != null && !objYouTube.has("error")) {
                if (objYouTube.has("nextPageToken")) {
                    if (!objYouTube.getString("nextPageToken").isEmpty()) {
                        dataHolder.setNextPageToken(objYouTube.getString("nextPageToken"));
                    }
                }
                if (objYouTube.has("items")) {
                    JSONArray itemsArray = objYouTube.getJSONArray("items");
                    if (itemsArray != null && itemsArray.length() > 0) {
                        for (int i = 0; i < itemsArray.length(); i++) {
                            JSONObject dictItem = itemsArray.getJSONObject(i);
                            if (dictItem != null) {
                                YouTubeVideoItem tubeVideoItem = new YouTubeVideoItem();
                                if (dictItem.has("snippet")) {
                                    JSONObject snippetObj = dictItem.getJSONObject("snippet");
                                    if (snippetObj != null) {
                                        if (snippetObj.has("publishedAt")) {
                                            tubeVideoItem.setPublishedAt(snippetObj.getString("publishedAt"));
                                        }
                                        if (snippetObj.has("title")) {
                                            tubeVideoItem.setTitle(snippetObj.getString("title"));
                                        }
                                        if (snippetObj.has("description")) {
                                            tubeVideoItem.setDescription(snippetObj.getString("description"));
                                        }

                                        // The medium thumbnail is preferred. When medium is
                                        // absent, getJSONObject("default") throws if default is
                                        // absent as well, which jumps to the catch and skips
                                        // setLstVideoItems for the whole page.
                                        if (snippetObj.has("thumbnails")) {
                                            JSONObject thumbnailObj = snippetObj.getJSONObject("thumbnails");
                                            if (thumbnailObj != null) {
                                                if (thumbnailObj.has("medium")) {
                                                    JSONObject medObjj = thumbnailObj.getJSONObject("medium");
                                                    if (medObjj != null) {
                                                        if (medObjj.has("url")) {
                                                            tubeVideoItem.setThumbnailUrl(medObjj.getString("url"));
                                                        }
                                                    }
                                                } else {
                                                    JSONObject defObj = thumbnailObj.getJSONObject("default");
                                                    if (defObj != null) {
                                                        if (defObj.has("url")) {
                                                            tubeVideoItem.setThumbnailUrl(defObj.getString("url"));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The video id is read from snippet.resourceId.
                                        if (snippetObj.has("resourceId")) {
                                            JSONObject resourceObj = snippetObj.getJSONObject("resourceId");
                                            if (resourceObj != null) {
                                                if (resourceObj.has("videoId")) {
                                                    tubeVideoItem.setVideoId(resourceObj.getString("videoId"));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Unlike the playlist parser, this adds every non-null item,
                                // including one with no snippet, so entries may have no video id
                                // or title.
                                lstVideoItems.add(tubeVideoItem);
                            }
                        }
                    }
                    // Called whenever items is present, including when the array is empty.
                    dataHolder.setLstVideoItems(lstVideoItems);
                }
            }
        } catch (Exception exx) {
            Log.e("getYouTubePlayListVideosFromPlayListId", "" + exx.getMessage().toString());

        }
        // On an exception the error is logged and the holder is returned with whatever was set
        // before the failure.
        return dataHolder;
    }

    /**
     * Reads one page of the author's videos from the JSON-C feed and updates the shared totalItems
     * field as a side effect.
     */
    private List<YouTubeContent> getYoutubeFeed(String userName, int offset) {
        // Spaces become +, so a name such as "My Hotel" is sent as My+Hotel.
        String strAuthor = userName.replace(" ", "+");
        List<YouTubeContent> arrListOfFeeds;
        arrListOfFeeds = new ArrayList<>();

        // start-index is 1-based, so offset 0 requests from item 1 and offset 25 requests from
        // item 26.
        String strURL = "https://gdata.youtube.com/feeds/api/videos?v=2&author=" + strAuthor + "&orderby=updated&alt=jsonc" + "&start-index=" + (offset + 1) + "&max-results=" + YouTubeGlobal.YOUTUBE_VIDEO_PER_PAGE;
        JSONObject objYouTube = getResponseFromYoutubeByURL(strURL);
        try {
            if (objYouTube != null && !objYouTube.has("error")) {
                if (objYouTube.has("data")) {
                    JSONObject objYouTubeData = objYouTube.getJSONObject("data");
                    if (objYouTubeData.has("totalItems")) {
                        totalItems = Integer.parseInt(objYouTubeData.getString("totalItems").toString());
                    }

                    // The 500 cap bounds how far paging in fetchYouTubeData can run.
                    if (totalItems > 500) {
                        totalItems = 500;
                    }
                    if (objYouTubeData.has("items")) {
                        JSONArray arrayItems = objYouTubeData.getJSONArray("items");
                        for (int i = 0; i < arrayItems.length(); i++) {
                            YouTubeContent objContent = new YouTubeContent();
                            JSONObject dicItem = arrayItems.getJSONObject(i);
                            // getString throws when any of these fields is missing; the loop then
                            // ends through the catch and returns only the items parsed before that
                            // entry.
                            objContent.setStrTubeId(dicItem.getString("id").toString());
                            objContent.setStrTubeUploaded(dicItem.getString("uploaded").toString());
                            objContent.setStrTubeUpdated(dicItem.getString("updated").toString());
                            objContent.setStrTubeCategory(dicItem.getString("category").toString());
                            objContent.setStrTitle(dicItem.getString("title").toString());
                            objContent.setStrTubeDescription(dicItem.getString("description").toString());
                            objContent.setStrTubeDuration(dicItem.getString("duration").toString());
                            if (dicItem.has("thumbnail")) {
                                JSONObject dicThumbnail = dicItem.getJSONObject("thumbnail");
                                // sqDefault is preferred over hqDefault; when neither key exists,
                                // the thumbnail is left unset.
                                if (dicThumbnail.has("sqDefault")) {
                                    objContent.setStrTubeThumbnail(dicThumbnail.getString("sqDefault").toString());
                                } else if (dicThumbnail.has("hqDefault")) {
                                    objContent.setStrTubeThumbnail(dicThumbnail.getString("hqDefault").toString());
                                }
                            } else {
                                objContent.setStrTubeThumbnail("");
                            }
                            if (dicItem.has("content")) {
                                JSONObject dicContent = dicItem.getJSONObject("content");
                                // The playable URL is taken from the entry keyed "1" in content.
                                if (dicContent.has("1")) {
                                    objContent.setStrTubeContentURL(dicContent.getString("1"));
                                }
                            } else {
                                objContent.setStrTubeContentURL("");
                            }
                            // Only entries with a non-empty content URL are returned, so a page
                            // can hold fewer items than requested.
                            if (objContent.strTubeContentURL.length() > 0) {
                                arrListOfFeeds.add(objContent);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return arrListOfFeeds;
    }

    /**
     * The single GET helper behind every request. It returns the parsed body, or null when the URL
     * is malformed, the connection or read fails, or the body is empty or not a JSON object.
     */
    private JSONObject getResponseFromYoutubeByURL(String APIURL) {
        URL url;
        JSONObject jsonObject = null;
        try {
            url = new URL(APIURL);
            // the API key is masked before printing
            System.out.println("URL to be called is : " + APIURL.replaceAll("key=[^&]*", "key=***"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            // HttpURLConnection throws from getInputStream on an error status code, so an API
            // error reply arrives as null here rather than as an object with an error key.
            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            String response = IOUtils.toString(in, "UTF-8");
            if (response != null && response.length() > 0)
                jsonObject = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the stream as text in the platform charset and appends a newline after every line, so
     * "a\nb" comes back as "a\nb\n". It closes the stream itself, and a read error returns the
     * text read so far.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Loads the next feed page into listOfVideos and reports whether the end of the feed has been
     * reached.
     */
    public boolean fetchYouTubeData() {
        List<YouTubeContent> arrList;
        arrList = getYoutubeFeed(strUsername, currentIndex);
        // Evaluated after the fetch has refreshed totalItems but before currentIndex advances.
        // With a page size of 25, totalItems 60 and currentIndex 50, 60 - 25 = 35 < 50 gives true;
        // with currentIndex 25 it gives false.
        boolean hideBottomView = totalItems - YouTubeGlobal.YOUTUBE_VIDEO_PER_PAGE < currentIndex;
        if (arrList.size() > 0) {
            listOfVideos.addAll(arrList);
            // The offset moves only when the page had items, so an empty or failed page is
            // requested again from the same offset on the next call.
            currentIndex += YouTubeGlobal.YOUTUBE_VIDEO_PER_PAGE;
        }
        return hideBottomView;
    }

}
