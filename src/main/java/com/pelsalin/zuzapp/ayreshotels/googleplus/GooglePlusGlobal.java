package com.pelsalin.zuzapp.ayreshotels.googleplus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The Class GooglePlusGlobal.
 */
public class GooglePlusGlobal {
    
    /** The google plus main dictionary. */
    public static HashMap<String, GooglePlusHelper> googlePlusMainDictionary = new HashMap<String, GooglePlusHelper>();
    
    /**
	 * Gets the created time based on interval.
	 * 
	 * @param startDateString
	 *            the start date string
	 * @return the created time
	 */
    public static String getCreatedTime(String startDateString) {
        // This parses UTC timestamps with milliseconds and a trailing literal Z. If parsing fails,
        // the original string is returned unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startDate = null;
        try {
            startDate = formatter.parse(startDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null)
            return startDateString;
        else {
            Date endDate = new Date();

            // These are whole elapsed minutes, truncated. Each larger unit is derived from the one
            // before it.
            int minutes = (int) ((endDate.getTime() - startDate.getTime()) / 1000 / 60);
            if (minutes < 60) {
                if (minutes == 1)
                    return "1 minute ago";
                else
                    return minutes + " minutes ago";
            }
            // For example, 150 minutes gives 2 hours, which prints "2 hours ago".
            int hours = minutes / 60;
            if (hours < 24) {
                if (hours == 1)
                    return "1 hour ago";
                else
                    return hours + " hours ago";
            }
            int days = hours / 24;
            if (days < 30) {
                if (days == 1)
                    return "1 day ago";
                else
                    return days + " days ago";
            }
            // A month counts as 30 days and a year as 12 such months. So 45 days gives "1 month
            // ago", and 400 days (13 months) gives "1 year ago".
            int months = days / 30;
            if (months < 12) {
                if (months == 1)
                    return "1 month ago";
                else
                    return months + " months ago";
            }
            int years = months / 12;
            if (years == 1)
                return "1 year ago";
            else
                return years + " years ago";

        }
    }
}
