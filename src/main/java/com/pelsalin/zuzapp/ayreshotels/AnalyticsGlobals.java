/*
 * Stores tab-view analytics records as one JSON object in a private app file and uploads them to a
 * server. insertTabDataIntoJSONFile appends each record to the static mainObject and rewrites the
 * file. SendHTTPPOSTExecute reads the file on a background thread and posts it through
 * sendHTTPPostRequest. When the reply's MessageCode is "100", it deletes the file and resets
 * mainObject. mainObject is shared by every caller, and the task deletes through its enclosing
 * instance's context, so that instance must be built with a Context.
 */
package com.pelsalin.zuzapp.ayreshotels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsGlobals {
    /**
     * In-memory copy of the stored object, shaped {"data":[record, ...]}. It stays null until the
     * first insert loads it from the file, and becomes an empty object after a successful upload
     * deletes the file.
     */
    public static JSONObject mainObject;
    public static String FILENAME = "zuzapp_analytics.txt";
    /**
     * Every file method rebuilds its path from FOLDERNAME and FILENAME through getDir, which
     * creates the directory in the app's private storage when missing.
     */
    public static String FOLDERNAME = "Zuzapp";
    /**
     * Used only by the upload task's onPostExecute to delete the file; the Context given to
     * execute serves the reading and posting.
     */
    public Context context;

    public AnalyticsGlobals(Context context) {
        this.context = context;
    }

    /**
     * Both branches replace the whole file with dataToWrite, because FileOutputStream opens
     * without append; a missing file is just created first. Failures are printed and swallowed, so
     * callers cannot tell whether anything was written.
     */
    public static void CreateFileIfNotExists(Context context, String dataToWrite) {
        File mydir = context.getDir(FOLDERNAME, Context.MODE_PRIVATE);
        File fileWithinMyDir = new File(mydir, FILENAME);
        if (fileWithinMyDir.exists()) {
            try {
                FileOutputStream fOut = new FileOutputStream(fileWithinMyDir);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.write(dataToWrite);
                myOutWriter.close();
                fOut.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        } else {
            try {
                fileWithinMyDir.createNewFile();
                FileOutputStream fOut = new FileOutputStream(fileWithinMyDir);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.write(dataToWrite);
                myOutWriter.close();
                fOut.close();
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }
    /**
     * Returns the file text with "\n" after every line, so {"data":[]} stored without a newline
     * comes back with one added. A missing file is written with data and "" is returned, not data;
     * both callers pass "", leaving an empty file.
     */
    public static String readFileFromInternalStorage(Context context, String data) {
        File mydir = context.getDir(FOLDERNAME, Context.MODE_PRIVATE);
        BufferedReader input = null;
        String outputString = "";
        try {
            File fileWithinMyDir = new File(mydir, FILENAME);
            if (!fileWithinMyDir.exists()) {
                CreateFileIfNotExists(context, data);
                return outputString;
            }
            FileInputStream fileInput = new FileInputStream(fileWithinMyDir);
            input = new BufferedReader(new InputStreamReader(fileInput));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String line = input.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line + "\n");
            }
            outputString = buffer.toString();
            if (input == null) {
                return outputString;
            }
            try {
                input.close();
                return outputString;
            } catch (IOException e) {
                e.printStackTrace();
                return outputString;
            }
        } catch (Exception exx) {
            exx.printStackTrace();
        } catch (Throwable th) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputString;
    }

    /**
     * The pattern yyyy-MM-dd HH:mm:ss uses a 24-hour clock with no zone marker, so readers must
     * know the value is UTC; formatting failure returns "".
     */
    private static String getCurrentUTCDateTime() {
        String strDateTime = "";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            strDateTime = f.format(new Date());
        } catch (Exception e) {
            Log.e("Error UTC Time: ", e.getMessage().toString());
        }
        return strDateTime;
    }

    /**
     * Appends one record to mainObject's "data" array and rewrites the file with the whole object.
     * While mainObject is null, it starts from the records the file still holds, so unsent ones
     * are kept.
     */
    public static void insertTabDataIntoJSONFile(String strTabType, String strTabTitle, Context context) {
        try {
            JSONArray tabArray = new JSONArray();
            JSONObject tabObj = new JSONObject();
            tabObj.put("TabType", strTabType);
            tabObj.put("TabTitle", strTabTitle);
            tabObj.put("DateTime", getCurrentUTCDateTime());
            if (mainObject == null || mainObject.equals(null)) {
                String strStored = readFileFromInternalStorage(context, "");
                // Blank content, including the lone "\n" the reader adds to an empty file, starts
                // a fresh object; content that is not a JSON object throws here and the catch
                // drops this record.
                mainObject = strStored.trim().length() > 0 ? new JSONObject(strStored) : new JSONObject();
            }
            // Reusing the existing array keeps earlier records and appends the new one last, so
            // records stay in call order.
            if (mainObject.has("data")) {
                tabArray = mainObject.getJSONArray("data");
            }
            tabArray.put(tabObj);
            mainObject.put("data", tabArray);
            String strJSON = mainObject.toString();
            // The whole object is rewritten each time, e.g. after two calls the file holds
            // {"data":[first, second]}, each with TabType, TabTitle and DateTime.
            CreateFileIfNotExists(context, strJSON);
        } catch (Exception e) {
            Log.e("Error JSON: ", e.getMessage().toString());
        }
    }

    /**
     * Same effect as CreateFileIfNotExists: the file's content is replaced by strJSON, and
     * failures are only logged.
     */
    public static void writeToFile(Context context, String strJSON) {
        try {
            File mydir = context.getDir(FOLDERNAME, Context.MODE_PRIVATE);
            File fileWithinMyDir = new File(mydir, FILENAME);
            fileWithinMyDir.createNewFile();
            FileOutputStream fOut = new FileOutputStream(fileWithinMyDir);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(strJSON.toString());
            myOutWriter.close();
            fOut.close();
        } catch (Exception e) {
            Log.e("Globals : writeCSV : ", e.getMessage().toString());
        }
    }

    private String getDeviceId(Context context) {
        String deviceId = "";
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return deviceId;
        }
    }

    /**
     * Posts the stored analytics as one body of values joined by "&". Each value is preceded by a
     * REFF_ID_n resource string. Returns the response lines joined without separators, or "" when
     * the response is empty or any step fails. The records go URL-encoded.
     */
    @SuppressLint({"LongLogTag"})
    private String sendHTTPPostRequest(String strAnalyticsData, Context context) {
        StringBuilder sb = null;
        try {
            // Value order is application id, device id, "android", Global.strSCApplicationToken,
            // version code, the analytics JSON, then "analytics". Only the JSON is encoded, and
            // trimming drops the trailing "\n" the reader adds.
            String strRequest = Utils.getStringFromResources(R.string.REFF_ID_1, context) + context.getResources().getString(R.string.application_id) + "&" + Utils.getStringFromResources(R.string.REFF_ID_2, context) + getDeviceId(context) + "&" + Utils.getStringFromResources(R.string.REFF_ID_3, context) + "android" + "&" + Utils.getStringFromResources(R.string.REFF_ID_4, context) + Global.strSCApplicationToken + "&" + Utils.getStringFromResources(R.string.REFF_ID_5, context) + context.getResources().getString(R.string.application_version_code) + "&" + Utils.getStringFromResources(R.string.REFF_ID_6, context) + URLEncoder.encode(strAnalyticsData.trim(), "UTF-8") + "&" + Utils.getStringFromResources(R.string.REFF_ID_7, context) + "analytics";
            // The endpoint is two resource strings joined. An http URL yields a plain
            // HttpURLConnection, so the cast throws, the generic catch logs it and "" is returned.
            URL myurl = new URL(Utils.getStringFromResources(R.string.ZUZAPP_MOBILE_APP_URL, context) + Utils.getStringFromResources(R.string.MOBILE_API_MANAGER, context));
            HttpsURLConnection con = (HttpsURLConnection) myurl.openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            con.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
            wr.write(strRequest);
            wr.flush();
            // 120000 ms gives 120 seconds for reading the reply, set before getInputStream starts
            // that read.
            con.setReadTimeout(120000);
            InputStream ins = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(ins);
            BufferedReader in = new BufferedReader(isr);
            StringBuffer inputLine = new StringBuffer();
            while (true) {
                String strline = in.readLine();
                if (strline != null) {
                    inputLine.append(strline);
                } else {
                    in.close();
                    Log.e("RESPONSE:", inputLine.toString());
                    if (inputLine != null && inputLine.length() > 0) {
                        return inputLine.toString();
                    }
                    break;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("ERROR MALFORMED:", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ERROR IOException:", e.getMessage());
        } catch (Exception e) {
            Log.e("Error Send HTTPPostRequest:", e.getMessage().toString());
        }
        try {
            return !sb.equals("") ? sb.toString() : "";
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True only when the file existed and File.delete succeeded; a missing file gives false, so
     * onPostExecute leaves mainObject alone.
     */
    public boolean deleteFile(Context context) {
        boolean isFileDelted = false;
        try {
            File mydir = context.getDir(FOLDERNAME, Context.MODE_PRIVATE);
            File fileWithinMyDir = new File(mydir, FILENAME);
            if (fileWithinMyDir.exists()) {
                isFileDelted = fileWithinMyDir.delete();
            }
        } catch (Exception e) {
            Log.e("Unable to delete file: ", e.getMessage().toString());
        }
        return isFileDelted;
    }


    /**
     * As a non-static inner class it is created through an instance, e.g. analytics.new
     * SendHTTPPOSTExecute(); doInBackground runs on a worker thread and hands its status to
     * onPostExecute on the main thread.
     */
    public class SendHTTPPOSTExecute extends AsyncTask<Context, Void, String> {
        public SendHTTPPOSTExecute() {

        }

        /**
         * execute must receive at least one Context; only the first is used.
         */
        protected String doInBackground(Context... contexts) {
            String strAnalyticsData = AnalyticsGlobals.readFileFromInternalStorage(contexts[0], "");
            String strStatus;
            // An empty store skips the network and returns "", which onPostExecute treats as
            // failure, so nothing is deleted.
            if (strAnalyticsData == null || strAnalyticsData.trim().length() == 0) {
                strStatus = "";
            } else {
                String responseFromServer = sendHTTPPostRequest(strAnalyticsData, contexts[0]);
                strStatus = "";
                try {
                    // The status is the reply's MessageCode, returned whether or not it is "100";
                    // an empty reply keeps "", and a non-JSON reply lands in the catch with status
                    // still "".
                    if (!responseFromServer.equals("")) {
                        JSONObject obj = new JSONObject(responseFromServer);
                        if (!(obj == null || !obj.has("MessageCode"))) {
                            strStatus = obj.getString("MessageCode");
                            if (!(strStatus == null || strStatus.length() <= 0 || !strStatus.equalsIgnoreCase("100"))) {
                                Log.d("SUCCESS : ", "status : " + strStatus);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("Improper Json Format", e.getMessage().toString());
                }
            }
            return strStatus;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only "100", ignoring case, counts as success; any other result keeps the file for a
            // later upload.
            if (result == null || result.length() <= 0 || !result.equalsIgnoreCase("100")) {
                Log.e("DataPosted Failed", "Failure");
                return;
            }
            Log.d("DataPostedSuccessfully", "Success");
            boolean isFileDeleted = deleteFile(context);
            if (isFileDeleted) {
                // An empty object rather than null makes the next insert start fresh instead of
                // reloading from disk.
                mainObject = new JSONObject();
            }
        }
    }
}
