/*
 * Turns each incoming Firebase data message into a system notification that reopens the app at a
 * given tab. onMessageReceived reads the optional TabData JSON into a tab type, a tab id and an
 * extra query fragment. It picks AppMainActivity or SplashActivity from the application_type
 * resource and passes all three as extras through a PendingIntent. The body text comes from the
 * "alert" data field. getBitmapfromUrl separately downloads an image as a Bitmap.
 */
package com.pelsalin.zuzapp.ayreshotels;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainActivity;
import com.pelsalin.zuzapp.ayreshotels.launcher.SplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONObject;

public class ZuzappFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * At 30 characters the tag exceeds the 23-character limit the LongLogTag lint check enforces,
     * hence the suppressions.
     */
    private static final String TAG = "ZuzappFirebaseMessagingService";
    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA = "imageUrl";

    private NotificationManager notificationManager;

    @Override
    @SuppressLint("LongLogTag")
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent toIntent = new Intent(this, AppMainActivity.class);
        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String strTabType = "", strExtraURL = "", strTabIndex = "";
        // Without TabData all three values stay "", and the target activity still receives them as
        // empty extras.
        if (remoteMessage.getData().get("TabData") != null) {
            String payload = remoteMessage.getData().get("TabData");
            Log.e("Payload Object: ", payload);
            if (payload != null) {
                try {
                    if (payload.length() > 0) {
                        JSONObject payloadObj = new JSONObject(payload);
                        // TabType must be present and non-empty before anything else is read; a
                        // TabID without it is ignored.
                        if (payloadObj.has("TabType") && !payloadObj.getString("TabType").isEmpty()) {
                            strTabType = payloadObj.getString("TabType");
                            if (payloadObj.has("TabID") && !payloadObj.getString("TabID").isEmpty()) {
                                strTabIndex = payloadObj.getString("TabID");
                            }
                            // Types match ignoring case. Store builds a chain in which SCID is
                            // added only with CID, ItemID only with both, and empty values are
                            // accepted. E.g. {"TabType":"Store","CID":"3","SCID":"7"} gives "&" +
                            // REFF_ID_4 string + "3" + "&" + REFF_ID_5 string + "7".
                            if (strTabType.equalsIgnoreCase("Store")) {
                                if (payloadObj.has("CID")) {
                                    strExtraURL = strExtraURL + "&" + Utils.getStringFromResources(R.string.REFF_ID_4, this) + payloadObj.getString("CID");
                                    if (payloadObj.has("SCID")) {
                                        strExtraURL = strExtraURL + "&" + Utils.getStringFromResources(R.string.REFF_ID_5, this) + payloadObj.getString("SCID");
                                        if (payloadObj.has("ItemID")) {
                                            strExtraURL = strExtraURL + "&" + Utils.getStringFromResources(R.string.REFF_ID_6, this) + payloadObj.getString("ItemID");
                                        }
                                    }
                                }
                            } else if (strTabType.equalsIgnoreCase("Coupons")) {
                                if (payloadObj.has("ItemID") && !payloadObj.getString("ItemID").isEmpty()) {
                                    strExtraURL = strExtraURL + "&" + Utils.getStringFromResources(R.string.REFF_ID_6, this) + payloadObj.getString("ItemID");
                                }
                            } else if (strTabType.equalsIgnoreCase("Loyalty")) {
                                if (payloadObj.has("ItemID") && !payloadObj.getString("ItemID").isEmpty()) {
                                    strExtraURL = strExtraURL + "&" + Utils.getStringFromResources(R.string.REFF_ID_6, this) + payloadObj.getString("ItemID");
                                }
                            } else if (strTabType.equalsIgnoreCase("Activities")) {
                                if (payloadObj.has("ItemID") && !payloadObj.getString("ItemID").isEmpty()) {
                                    strExtraURL = strExtraURL + "&" + Utils.getStringFromResources(R.string.REFF_ID_6, this) + payloadObj.getString("ItemID");
                                }
                            } else if (strTabType.equalsIgnoreCase("Chat")) {
                                if (payloadObj.has("ItemID") && !payloadObj.getString("ItemID").isEmpty()) {
                                    strExtraURL = strExtraURL + "&" + Utils.getStringFromResources(R.string.REFF_ID_6, this) + payloadObj.getString("ItemID");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage().toString());
                }
            }
        }
        Intent toGoIntent;
        // "tabview" opens AppMainActivity directly, marked with isFromPushNotification; any other
        // value goes through SplashActivity.
        if (getResources().getString(R.string.application_type).equalsIgnoreCase("tabview")) {
            toGoIntent = new Intent(this, AppMainActivity.class);
            toGoIntent.putExtra("isFromPushNotification", true);
        } else {
            toGoIntent = new Intent(this, SplashActivity.class);
        }
        toGoIntent.putExtra("FromPushMessage", true);
        toGoIntent.putExtra("PushExtraURL", strExtraURL);
        toGoIntent.putExtra("PushTabType", strTabType);
        toGoIntent.putExtra("PushTabIndex", strTabIndex);
        // CLEAR_TOP reuses a running instance of the target activity and finishes the activities
        // above it.
        toGoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Generate random notification id to prevent notifications getting
        // cancelled by each other
        int notificationId = new Random().nextInt(60000);

        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and an older one still delivers its own message's extras. Android 12 and
        // later refuse it without FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, toGoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel is created on every message; creating one whose id already exists keeps it,
        // updating only its name.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(ADMIN_CHANNEL_ID,
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The "alert" value fills both the one-line text and the expanded BigTextStyle, under the
        // app name as title.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(remoteMessage.getData().get("alert"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("alert")))
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This support library's builder takes no channel id: give it to the built notification.
            notification = Notification.Builder.recoverBuilder(this, notification).setChannelId(ADMIN_CHANNEL_ID).build();
        }
        // Ids range from 0 to 59999; a repeated id replaces the earlier notification with that id.
        notificationManager.notify(notificationId, notification);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onSendError(String s, Exception e) {
        // Called when an upstream message fails to send; s is that message's id.
        super.onSendError(s, e);
        Log.e(TAG, s + " :: " + e.getMessage().toString());
    }

    // get a Bitmap from the URL
    public Bitmap getBitmapfromUrl(String imageUrl) {
        // Returns null on any failure, such as a malformed URL or network error, and decodeStream
        // also gives null for undecodable data. The download blocks, so it must run off the main
        // thread.
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
