/*
 * Fetches one organizer's events from the Eventbrite API over HTTPS, turns the JSON into
 * EventBrite objects with their tickets and venue, and sorts them into the past and future lists
 * held on the instance. The two fetch methods read two response shapes: fetchEventBriteEvents
 * reads events wrapped in an "event" object, with tickets and the venue inline, while
 * fetchAndparseEvents reads flat event objects and makes one extra request per event for its
 * venue. Both get the event list through getResponseFromEventBriteByURL, which yields null on any
 * failure. Both only append, so calling a fetch twice on one instance adds the same events again.
 * The constructor must run first, because it creates the lists both methods fill.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBriteHelper {

    /**
     * Placed straight into the request path between EventBriteGlobal.EVENT_API and "/events/";
     * with the initial "" the path has no organizer segment.
     */
    public String userID = "";
    /**
     * Receives events whose status is "live", compared ignoring case, from either fetch method.
     */
    public ArrayList<EventBrite> arrFutureEvents;
    /**
     * Receives "completed" events, and also "started" and "ended" ones when fetchAndparseEvents
     * does the loading.
     */
    public ArrayList<EventBrite> arrPastEvents;

    public EventBriteHelper(String id) {
        this.userID = id;
        arrFutureEvents = new ArrayList<EventBrite>();
        arrPastEvents = new ArrayList<EventBrite>();
    }


    public void fetchEventBriteEvents() {
        // The URL is built from the API base, the user id, and the token in the query string.
        String apiURL = EventBriteGlobal.EVENT_API + userID + "/events/?token=" + EventBriteGlobal.EVENTBRITE_ANONYMOUS_TOKEN;
        try {
            JSONObject dicResponse = getResponseFromEventBriteByURL(apiURL);
            // A null result (request or parse failure), an "error" key, or no "events" key skips
            // all parsing and leaves both lists as they were.
            if (dicResponse != null && !dicResponse.has("error") && dicResponse.has("events")) {

                JSONArray arrEvents = dicResponse.getJSONArray("events");
                for (int i = 0; i < arrEvents.length(); i++) {
                    JSONObject dicEvents = arrEvents.getJSONObject(i);
                    // Array entries without an "event" wrapper are skipped.
                    if (dicEvents.has("event")) {
                        JSONObject dicEvent = dicEvents.getJSONObject("event");
                        EventBrite objEvent = new EventBrite();
                        // Events with any status other than Completed or Live are dropped. A
                        // missing key makes getString throw, which ends the whole loop at the
                        // catch below; events added before that stay in the lists.
                        if (dicEvent.getString("status").equalsIgnoreCase("Completed") || dicEvent.getString("status").equalsIgnoreCase("Live")) {
                            objEvent.event_capacity = dicEvent.getString("capacity");
                            objEvent.event_category = dicEvent.getString("category");
                            objEvent.event_description = dicEvent.getString("description");
                            objEvent.event_end_date = dicEvent.getString("end_date");
                            // The numeric id is read as a long and turned into text, so 123
                            // becomes "123".
                            objEvent.event_id = dicEvent.getLong("id") + "";
                            objEvent.event_logo = dicEvent.getString("logo");
                            objEvent.event_start_date = dicEvent.getString("start_date");
                            objEvent.event_status = dicEvent.getString("status");
                            objEvent.event_title = dicEvent.getString("title");
                            objEvent.event_url = dicEvent.getString("url");

                            // The ticket list is always created, so an event without "tickets" has
                            // an empty list rather than null.
                            objEvent.arrTickets = new ArrayList<EventTickets>();
                            if (dicEvent.has("tickets")) {
                                JSONArray arrTickets = dicEvent.getJSONArray("tickets");
                                for (int t = 0; t < arrTickets.length(); t++) {
                                    JSONObject dicTickets = arrTickets.getJSONObject(t);
                                    if (dicTickets.has("ticket")) {
                                        JSONObject dicTicket = dicTickets.getJSONObject("ticket");
                                        EventTickets objTicket = new EventTickets();
                                        objTicket.ticket_currency = dicTicket.getString("currency");
                                        objTicket.ticket_description = dicTicket.getString("description");
                                        objTicket.ticket_display_price = dicTicket.getString("display_price");
                                        objTicket.ticket_end_date = dicTicket.getString("end_date");
                                        objTicket.ticket_id = dicTicket.getLong("id") + "";
                                        objTicket.ticket_name = dicTicket.getString("name");
                                        objTicket.ticket_price = dicTicket.getString("price");
                                        objTicket.ticket_visible = dicTicket.getString("visible");
                                        objEvent.arrTickets.add(objTicket);
                                    }
                                }
                            }

                            // event_venue stays null when the response has no "venue", so readers
                            // must check it.
                            objEvent.event_venue = null;
                            if (dicEvent.has("venue")) {
                                objEvent.event_venue = new EventVenue();
                                JSONObject dicVenue = dicEvent.getJSONObject("venue");
                                objEvent.event_venue.venue_address = dicVenue.getString("address");
                                objEvent.event_venue.venue_address_2 = dicVenue.getString("address_2");
                                objEvent.event_venue.venue_city = dicVenue.getString("city");
                                objEvent.event_venue.venue_country = dicVenue.getString("country");
                                objEvent.event_venue.venue_country_code = dicVenue.getString("country_code");
                                objEvent.event_venue.venue_id = "" + dicVenue.getLong("id");
                                // Latitude and longitude are kept as the text of a double, so 51.5
                                // becomes "51.5".
                                objEvent.event_venue.venue_latitude = "" + dicVenue.getDouble("latitude");
                                objEvent.event_venue.venue_longitude = "" + dicVenue.getDouble("longitude");
                                objEvent.event_venue.venue_name = dicVenue.getString("name");
                                objEvent.event_venue.venue_postal_code = dicVenue.getString("postal_code");
                                objEvent.event_venue.venue_region = dicVenue.getString("region");
                            }
                            // Status is already known to be Completed or Live here, so each
                            // accepted event goes into exactly one list.
                            if (objEvent.event_status.equalsIgnoreCase("Completed")) {
                                arrPastEvents.add(objEvent);

                            } else if (objEvent.event_status.equalsIgnoreCase("Live")) {
                                arrFutureEvents.add(objEvent);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error stops the remaining events; the ones already added are kept.
            e.printStackTrace();
        }
    }

    /**
     * Uses the personal OAuth token and only_public=on, and reads the flat event format in which
     * name, description, start and end are nested objects.
     */
    public void fetchAndparseEvents() {
        String apiURL = EventBriteGlobal.EVENT_API + userID + "/events/?only_public=on&token=" + EventBriteGlobal.EVENTBRITE_PERSONAL_OAUTH_TOKEN;
        try {
            JSONObject dicResponse = getResponseFromEventBriteByURL(apiURL);
            if (dicResponse != null && !dicResponse.has("error") && dicResponse.has("events")) {

                JSONArray arrEvents = dicResponse.getJSONArray("events");
                for (int i = 0; i < arrEvents.length(); i++) {
                    JSONObject dicEvents = arrEvents.getJSONObject(i);
                    if (dicEvents != null) {
                        EventBrite objEvent = new EventBrite();
                        // Four statuses are kept, compared ignoring case; any other status drops
                        // the event.
                        if (dicEvents.getString("status").equalsIgnoreCase("completed") || dicEvents.getString("status").equalsIgnoreCase("live")
                                || dicEvents.getString("status").equalsIgnoreCase("started") || dicEvents.getString("status").equalsIgnoreCase("ended")) {
                            objEvent.event_capacity = dicEvents.getString("capacity");
                            // Each nested lookup throws if its object or key is missing, which
                            // ends the loop at the outer catch.
                            objEvent.event_description = dicEvents.getJSONObject("description").getString("text");
                            objEvent.event_end_date = dicEvents.getJSONObject("end").getString("utc");
                            objEvent.event_id = dicEvents.getString("id");
                            // optJSONObject returns null when "logo" is absent or not an object,
                            // so event_logo keeps its default in that case.
                            if (dicEvents.optJSONObject("logo") != null) {
                                objEvent.event_logo = dicEvents.getJSONObject("logo").getJSONObject("original").getString("url");
                            }
                            objEvent.event_start_date = dicEvents.getJSONObject("start").getString("utc");
                            objEvent.event_status = dicEvents.getString("status");
                            objEvent.event_title = dicEvents.getJSONObject("name").getString("text");
                            objEvent.event_url = dicEvents.getString("url");

                            // This inner try keeps a failed venue request from dropping the event:
                            // the event is still sorted into a list, at worst without a venue.
                            try {
                                // A venue_id whose text is "null" counts as absent, so venue_id
                                // becomes "" and event_venue stays unset.
                                if (dicEvents.has("venue_id") && !dicEvents.getString("venue_id").equalsIgnoreCase("null")) {
                                    objEvent.venue_id = dicEvents.getString("venue_id");

                                    String getVenueDetailsURL = EventBriteGlobal.GET_EVENT_VENUE_DETAILS + objEvent.venue_id + "/?token="
                                            + EventBriteGlobal.EVENTBRITE_PERSONAL_OAUTH_TOKEN;

                                    URL url = new URL(getVenueDetailsURL);
                                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                                    conn.setRequestMethod("GET");
                                    // getResponseCode sends the request. For an error status
                                    // getInputStream throws an IOException, which is handled by
                                    // the inner catch.
                                    int responseCode = conn.getResponseCode();
                                    System.out.println("EventBrite API Venue Details Response Code: " + responseCode);
                                    InputStream in = new BufferedInputStream(conn.getInputStream());
                                    String response = IOUtils.toString(in, "UTF-8");
                                    if (response != null && response.length() > 0) {

                                        JSONObject venueObject = new JSONObject(response);
                                        // The venue object is created before its fields are read,
                                        // so a missing field leaves a partly filled venue on the
                                        // event.
                                        objEvent.event_venue = new EventVenue();
                                        JSONObject address = venueObject.getJSONObject("address");
                                        objEvent.event_venue.venue_address = address.getString("address_1");
                                        objEvent.event_venue.venue_address_2 = address.getString("address_2");
                                        objEvent.event_venue.venue_city = address.getString("city");
                                        objEvent.event_venue.venue_country = address.getString("country");
                                        objEvent.event_venue.venue_id = venueObject.getString("id");
                                        objEvent.event_venue.venue_latitude = "" + address.getDouble("latitude");
                                        objEvent.event_venue.venue_longitude = "" + address.getDouble("longitude");
                                        objEvent.event_venue.venue_name = venueObject.getString("name");
                                        objEvent.event_venue.venue_postal_code = address.getString("postal_code");
                                        objEvent.event_venue.venue_region = address.getString("region");
                                    }
                                } else {
                                    objEvent.venue_id = "";
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Started, ended and completed all count as past; only live counts as
                            // upcoming.
                            if (objEvent.event_status.equalsIgnoreCase("completed") || objEvent.event_status.equalsIgnoreCase("started") || objEvent.event_status.equalsIgnoreCase("ended")) {
                                arrPastEvents.add(objEvent);

                            } else if (objEvent.event_status.equalsIgnoreCase("live")) {
                                arrFutureEvents.add(objEvent);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure here, including the events request, stops the remaining events; lists
            // keep whatever was added so far.
            ex.printStackTrace();
        }
    }

    /**
     * Sends a GET, reads the whole body as UTF-8 and parses it as one JSON object. Returns null
     * for an empty body or for any exception, such as a bad URL, an error status that makes
     * getInputStream throw, or JSON that is not an object.
     */
    private JSONObject getResponseFromEventBriteByURL(String apiURL) {
        JSONObject jsonObject = null;
        try {
            URL url = new URL(apiURL);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            System.out.println("EventBrite API Response Code: " + responseCode);
            InputStream in = new BufferedInputStream(conn.getInputStream());
            String response = IOUtils.toString(in, "UTF-8");
            if (response != null && response.length() > 0) {
                jsonObject = new JSONObject(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the stream line by line and appends "\n" after every line, the last one included, so
     * the lines "a" and "b" give "a\nb\n". It decodes with the platform default charset. It closes
     * the stream in finally, and on an IOException it returns the text read up to that point.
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
