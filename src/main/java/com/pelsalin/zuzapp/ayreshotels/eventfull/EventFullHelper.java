/*
 * Calls a remote JSON events API over HTTP and turns its answers into EventFull objects kept on
 * this helper. fetchUserIDFromUserName searches performers and copies the first case-insensitive
 * name match into the public fields. fetchEventFullEvents asks for one page of events from
 * yesterday to today, keyed by strEventUsername. It loads each event's details through
 * getEventDetailFromEventID and files them into the future or past list by start time. It also
 * advances currentIndex, so repeated calls walk the pages until it returns false; every request
 * goes through getResponseFromEventFullByURL, whose null result means no data.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventFullHelper {

	/**
	 * In milliseconds, as setConnectTimeout takes them; 15000000 ms is 15000 seconds.
	 */
	private static final int CONNECTION_TIMEOUT = 15000000;
    /**
     * Both lists only grow: each fetchEventFullEvents call appends to them and nothing in this
     * class clears them.
     */
    public ArrayList<EventFull> arrFutureEvents;
    public ArrayList<EventFull> arrPastEvents;
    /**
     * Filled, along with creator, image, short_bio and url, by fetchUserIDFromUserName; they keep
     * their earlier values when no performer matches.
     */
    public String userID = "";
    public String strEventUsername = "";
    public String creator = "";
    public String image = "";
    public String short_bio = "";
    public String url = "";
    /**
     * Page number sent on the next events request, advanced once per parsed page.
     */
    int currentIndex;
    /**
     * Last total_items reported by the API; it is left as is when a response omits it.
     */
    int totalItems;

    public EventFullHelper(String strUsername) {
        strEventUsername = strUsername;
        arrFutureEvents = new ArrayList<EventFull>();
        arrPastEvents = new ArrayList<EventFull>();
        // Paging starts at 1. The request sends currentIndex as page_number and compares it with
        // page_count, so the last page is the one where it reaches page_count (0 without results).
        currentIndex = EventFullGlobal.EVENT_FULL_API_PAGE_NUMBER;
        totalItems = 0;
    }

    public void fetchUserIDFromUserName(String strUserName) {
        // Spaces become '+', the query-string form of a space; other characters go into the URL
        // unescaped.
        String strName = strUserName.replace(" ", "+");
        String strURL = EventFullGlobal.EVENT_FULL_API_URL + EventFullGlobal.EVENT_FULL_API_USER_SEARCH + "?" + EventFullGlobal.EVENT_FULL_API_KEY + "&" + EventFullGlobal.EVENT_FULL_API_SEARCH_KEYWORD + "=" + strName;
        JSONObject dicResponse = getResponseFromEventFullByURL(strURL);

        if (dicResponse != null) {
            if (dicResponse.has("performers")) {
                try {
                    JSONObject dicPerformers = dicResponse.getJSONObject("performers");
                    if (dicPerformers != null && dicPerformers.has("performer")) {
                        // The API gives "performer" as an array for several results and as a
                        // single object otherwise, so both branches copy the same fields.
                        if (dicPerformers.get("performer") instanceof JSONArray) {
                            JSONArray arrPerformers = dicPerformers.getJSONArray("performer");
                            for (int i = 0; i < arrPerformers.length(); i++) {
                                JSONObject dicPerformer = arrPerformers.getJSONObject(i);
                                if (dicPerformer.has("name")) {
                                    String strAPIUserName = dicPerformer.getString("name");
                                    // Exact case-insensitive match, so "jazz band" matches "Jazz
                                    // Band" but not "Jazz Band Live". The break stops at the first
                                    // match. A missing id, creator, short_bio or url makes
                                    // getString throw, and the catch below ends the lookup; fields
                                    // set before that point keep their new values.
                                    if (strAPIUserName.equalsIgnoreCase(strUserName)) {
                                        userID = dicPerformer.getString("id");
                                        creator = dicPerformer.getString("creator");
                                        short_bio = dicPerformer.getString("short_bio");
                                        if (dicPerformer.has("image")) {
                                            JSONObject dicImages = dicPerformer.getJSONObject("image");
                                            // Image preference is medium, then thumb, then small;
                                            // with none of them, image keeps its previous value.
                                            if (dicImages.has("medium")) {
                                                image = dicImages.getJSONObject("medium").getString("url");
                                            } else if (dicImages.has("thumb")) {
                                                image = dicImages.getJSONObject("thumb").getString("url");
                                            } else if (dicImages.has("small")) {
                                                image = dicImages.getJSONObject("small").getString("url");
                                            }
                                        }

                                        url = dicPerformer.getString("url");

                                        break;
                                    }
                                }
                            }
                        } else {
                            JSONObject dicPerformer = dicPerformers.getJSONObject("performer");
                            if (dicPerformer.has("name")) {
                                String strAPIUserName = dicPerformer.getString("name");
                                if (strAPIUserName.equalsIgnoreCase(strUserName)) {
                                    userID = dicPerformer.getString("id");
                                    creator = dicPerformer.getString("creator");
                                    short_bio = dicPerformer.getString("short_bio");
                                    if (dicPerformer.has("image")) {
                                        JSONObject dicImages = dicPerformer.getJSONObject("image");
                                        if (dicImages.has("medium")) {
                                            image = dicImages.getJSONObject("medium").getString("url");
                                        } else if (dicImages.has("thumb")) {
                                            image = dicImages.getJSONObject("thumb").getString("url");
                                        } else if (dicImages.has("small")) {
                                            image = dicImages.getJSONObject("small").getString("url");
                                        }
                                    }
                                    url = dicPerformer.getString("url");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
	public boolean fetchEventFullEvents() {
        // Stays true when the response is null, so currentIndex is not advanced and the next call
        // asks for the same page again.
        boolean hasMoreEvents = true;
        userID = "k";
        // userID is assigned just above, so this branch runs on every call; the request itself is
        // keyed by strEventUsername, not userID.
        if (userID != null && userID.length() > 0) {

            // Start Date: yesterday
            Calendar calendar = Calendar.getInstance();
            // Calendar.add carries across month and year ends, so the first day of a month yields
            // the last day of the previous one.
            calendar.add(Calendar.DAY_OF_YEAR, -1);

            Date startDate = calendar.getTime();

            // Each bound is eight date digits followed by "00", and the two bounds are sent joined
            // as start-end.
            SimpleDateFormat informat = new SimpleDateFormat("yyyyMMdd");

            String strStartDate = null;
            try {
                strStartDate = informat.format(startDate) + "00";
                Log.e("START DATE", startDate + "");
            } catch (Exception e) {
            }

            Date endDate = Calendar.getInstance().getTime();
            String strEndDate = null;
            try {
                strEndDate = informat.format(endDate) + "00";
                Log.e("START DATE", strEndDate + "");
            } catch (Exception e) {
            }

            String newUserName = strEventUsername.replace(" ", "+");
            // The username is sent as the location value. Results are sorted by date, newest
            // first, and page_size and page_number come from the global constant and currentIndex.
            String strURL = EventFullGlobal.EVENT_FULL_API_URL + EventFullGlobal.EVENT_FULL_EVENTS_SEARCH_API + "?" + EventFullGlobal.EVENT_FULL_API_KEY + "&" + EventFullGlobal.EVENT_FULL_API_LOCATION + newUserName + "&" + "page_size=" + EventFullGlobal.EVENT_FULL_API_PAGE_SIZE + "&" + "page_number=" + currentIndex + "&" + "sort_order=date&sort_direction=descending&" + "date=" + strStartDate + "-" + strEndDate;

            try {
                JSONObject dicResponse = getResponseFromEventFullByURL(strURL);
                if (dicResponse != null) {
                    // An error response ends paging at once without touching currentIndex or
                    // totalItems.
                    if (dicResponse.has("error")) {
                        hasMoreEvents = false;
                    } else {

                        if (dicResponse.has("total_items")) {
                            totalItems = dicResponse.getInt("total_items");
                        }
                        // getInt throws when page_count is missing. The catch below then skips the
                        // increment and the event parsing, and the method returns true.
                        int page_count = dicResponse.getInt("page_count");
                        // With page_count 3, pages 1 and 2 return true and page 3 returns false;
                        // with page_count 0, the first call returns false.
                        if (currentIndex >= page_count) {
                            hasMoreEvents = false;
                        }
                        // The increment comes before the events are read, so a JSON failure later
                        // on this page still moves paging forward.
                        currentIndex++;
                        if (dicResponse.has("events")) {
                            JSONObject eventsObj = dicResponse.getJSONObject("events");
                            if (eventsObj != null) {
                                if (eventsObj.has("event")) {
                                    // A page of one event gives "event" as a single object.
                                    JSONArray arrEvents = eventsObj.optJSONArray("event");
                                    if (arrEvents == null) {
                                        arrEvents = new JSONArray().put(eventsObj.getJSONObject("event"));
                                    }
                                    for (int i = 0; i < arrEvents.length(); i++) {
                                        JSONObject dicEvent = arrEvents.getJSONObject(i);
                                        // Costs one extra request per event. A null result (failed
                                        // request or error response) drops the event from both
                                        // lists.
                                        EventFull objEventFull = this.getEventDetailFromEventID(dicEvent.getString("id"));
                                        if (objEventFull != null) {

                                            // Parsed in the device's default time zone.
                                            SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                            // If parsing throws ParseException, this Date, created
                                            // just before the comparison, stays in place. The time
                                            // difference is then zero or positive and the event
                                            // goes to the past list.
                                            Date eventStartDate = new Date();
                                            try {
                                                eventStartDate = startTimeFormat.parse(objEventFull.eventfull_start_time);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // Negative means the start lies after now: a start one
                                            // hour ahead gives −3600000 ms and lands in the future
                                            // list.
                                            if (GetFeedTimeDifference(eventStartDate) < 0) { // FUTURE
                                                arrFutureEvents.add(objEventFull);
                                            } else { // PAST
                                                arrPastEvents.add(objEventFull);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hasMoreEvents;
    }

    /**
     * Returns null when the request fails or the response has an "error" key. Otherwise only keys
     * that are present and non-null are copied. A JSONException part-way through still returns the
     * object, with the fields read before it.
     */
    public EventFull getEventDetailFromEventID(String strEventID) {
        EventFull objEvent = null;
        String strURL = EventFullGlobal.EVENT_FULL_API_URL + EventFullGlobal.EVENT_FULL_API_USER_EVENT_Detail + "?" + EventFullGlobal.EVENT_FULL_API_KEY + "&id=" + strEventID;
        JSONObject dicResponse = getResponseFromEventFullByURL(strURL);

        if (dicResponse != null) {
            try {
                if (!dicResponse.has("error")) {
                    objEvent = new EventFull();
                    if (dicResponse.has("address")) {
                        if (!dicResponse.isNull("address")) {
                            objEvent.eventfull_address = dicResponse.getString("address");
                        }
                    }

                    if (dicResponse.has("city")) {
                        if (!dicResponse.isNull("city")) {
                            objEvent.eventfull_city = dicResponse.getString("city");
                        }
                    }

                    if (dicResponse.has("country")) {
                        if (!dicResponse.isNull("country")) {
                            objEvent.eventfull_country = dicResponse.getString("country");
                        }
                    }

                    if (dicResponse.has("country_abbr")) {
                        if (!dicResponse.isNull("country_abbr")) {
                            objEvent.eventfull_country_abbr = dicResponse.getString("country_abbr");
                        }
                    }

                    if (dicResponse.has("description")) {
                        if (!dicResponse.isNull("description")) {
                            objEvent.eventfull_description = dicResponse.getString("description");
                        }
                    }

                    if (dicResponse.has("id")) {
                        if (!dicResponse.isNull("id")) {
                            objEvent.eventfull_id = dicResponse.getString("id");
                        }
                    }

                    if (dicResponse.has("latitude")) {
                        if (!dicResponse.isNull("latitude")) {
                            objEvent.eventfull_latitude = dicResponse.getString("latitude");
                        }
                    }

                    if (dicResponse.has("longitude")) {
                        if (!dicResponse.isNull("longitude")) {
                            objEvent.eventfull_longitude = dicResponse.getString("longitude");
                        }
                    }

                    if (dicResponse.has("postal_code")) {
                        if (!dicResponse.isNull("postal_code")) {
                            objEvent.eventfull_postal_code = dicResponse.getString("postal_code");
                        }
                    }

                    if (dicResponse.has("price")) {
                        if (!dicResponse.isNull("price")) {
                            objEvent.eventfull_price = dicResponse.getString("price");
                        }
                    }

                    if (dicResponse.has("region")) {
                        if (!dicResponse.isNull("region")) {
                            objEvent.eventfull_region = dicResponse.getString("region");
                        }
                    }

                    if (dicResponse.has("start_time")) {
                        if (!dicResponse.isNull("start_time")) {
                            objEvent.eventfull_start_time = dicResponse.getString("start_time");
                        }
                    }

                    if (dicResponse.has("title")) {
                        if (!dicResponse.isNull("title")) {
                            objEvent.eventfull_title = dicResponse.getString("title");
                        }
                    }

                    if (dicResponse.has("url")) {
                        if (!dicResponse.isNull("url")) {
                            objEvent.eventfull_url = dicResponse.getString("url");
                        }
                    }

                    if (dicResponse.has("venue_name")) {
                        if (!dicResponse.isNull("venue_name")) {
                            objEvent.eventfull_venue_name = dicResponse.getString("venue_name");
                        }
                    }

                    if (dicResponse.has("venue_type")) {
                        if (!dicResponse.isNull("venue_type")) {
                            objEvent.eventfull_venue_type = dicResponse.getString("venue_type");
                        }
                    }

                    // Only the images block is parsed as nested objects; the fields above are all
                    // read as strings.
                    if (dicResponse.has("images")) {
                        if (!dicResponse.isNull("images")) {
                            JSONObject dicImages = dicResponse.getJSONObject("images");
                            if (dicImages.has("image")) {
                                JSONObject dicImage;
                                // "image" is an array when the event has several pictures, and
                                // only the first one is used; a single picture comes as an object.
                                if (dicImages.optJSONArray("image") != null) {
                                    dicImage = dicImages.getJSONArray("image").getJSONObject(0);
                                } else {
                                    dicImage = dicImages.getJSONObject("image");
                                }
                                // Same medium, thumb, small preference as the performer image.
                                // With none of them, eventfull_image stays unset.
                                if (dicImage.has("medium")) {
                                    objEvent.eventfull_image = dicImage.getJSONObject("medium").getString("url");
                                } else if (dicImage.has("thumb")) {
                                    objEvent.eventfull_image = dicImage.getJSONObject("thumb").getString("url");
                                } else if (dicImage.has("small")) {
                                    objEvent.eventfull_image = dicImage.getJSONObject("small").getString("url");
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return objEvent;
    }

    /**
     * Now minus feedDate in milliseconds: positive for past dates, and zero, meaning exactly now,
     * also counts as past for the caller.
     */
    private long GetFeedTimeDifference(Date feedDate) {
        Date currentDate = new Date();
        long difference = currentDate.getTime() - feedDate.getTime();
        return difference;
    }

    /**
     * Any failure, such as a bad URL, a connect timeout, an HTTP error status (getInputStream
     * throws for those) or a body that is not a JSON object, is printed and gives null. An empty
     * body also gives null.
     */
    private JSONObject getResponseFromEventFullByURL(String apiURL) {
        JSONObject jsonObject = null;
        try {
            URL urlObj = new URL(apiURL);
            // Query string carries the API key, so only host and path are printed
            System.out.println("URL to be called is : " + urlObj.getHost() + urlObj.getPath());
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestMethod("GET");
            // Only limits setting up the connection; reading the body uses the connection's
            // default read timeout.
            conn.setConnectTimeout(CONNECTION_TIMEOUT);

            String response = IOUtils.toString(new BufferedInputStream(conn.getInputStream()),
                    "UTF-8");

            if (response != null && response.length() > 0) {
                jsonObject = new JSONObject(response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Appends "\n" after every line, so "\r\n" endings come out as "\n" and non-empty output
     * always ends with a newline. Bytes are decoded with the platform default charset. The stream
     * is closed in finally, and on a read error the text read so far is returned.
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

}
