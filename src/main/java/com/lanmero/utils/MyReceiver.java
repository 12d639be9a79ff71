/*
 * Polls a server for in-app notifications at most once per interval and shows each new one.
 * onReceive opens a private SQLite database and makes sure its table exists. showdata then checks
 * the newest stored row's time, and only when nothing is stored or enough minutes have passed does
 * SendDeviceDetails POST to the server. Its onPostExecute parses the JSON, stores each item with
 * insertdata and starts a sendNotification task, which downloads the logo and posts the
 * notification through MyService. The db handle is shared by these steps and is closed either in
 * onReceive or at the end of onPostExecute.
 */
package com.lanmero.utils;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    Context cont;
    Intent inten;
    Bitmap imgnoti;
    SQLiteDatabase db;
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * mydate and Time are captured once, when this object is created, so the interval check and
     * every row this instance inserts use that same moment.
     */
    String mydate = dateFormat.format(calendar.getTime());
    SimpleDateFormat TimeFormat = new SimpleDateFormat("HH:mm:ss");
    String Time = TimeFormat.format(calendar.getTime());

 /**
  * Minimum number of minutes between polls; showdata compares the elapsed whole minutes against
  * it.
  */
 int intervals=10;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is kept because it outlives this call and is used later by the
        // background notification task.
        cont = context.getApplicationContext();
        inten = intent;
        // Opened here and closed on both paths: directly below when no poll is due, otherwise
        // after the server answer has been handled.
        db = context.openOrCreateDatabase("rsgio.db", Context.MODE_PRIVATE, null);
        // datedd is the sixth column, index 5, which showdata reads by position, so the column
        // order must stay as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS InAppNotification (Message VARCHAR,Logo VARCHAR,Title VARCHAR,Link VARCHAR,timett VARCHAR ,datedd Datetime,ID  integer)");
        String result = showdata();
        // Polls when the table is empty or its time can't be parsed ("First"), or when the last
        // row is old enough ("Yes"); "No" skips the request.
        if (result.equals("First") || result.equals("Yes")) {
            new SendDeviceDetails().execute("https://app-one.example/RemoteCommand.asmx/sendnotification");
        } else db.close();
    }


    /**
     * Stores one notification stamped with this instance's date and time and the next ID. Returns
     * false when SQLite reports a failed insert (-1), which also stops the notification for that
     * item.
     */
    public boolean insertdata(String Message, String Title, String Link, String Logo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Message", Message);
        contentValues.put("Title", Title);
        contentValues.put("Link", Link);
        contentValues.put("Logo", Logo);
        contentValues.put("timett", Time);
        contentValues.put("ID", nextId("InAppNotification"));
        contentValues.put("datedd", mydate);
        return db.insert("InAppNotification", null, contentValues) != -1;
    }

    /**
     * The next ID is the table's row count plus one, found by reading all rows: 3 stored rows give
     * "4". showdata orders by this ID to find the newest entry.
     */
    public String nextId(String tableName) {
        Cursor allRows = db.rawQuery("SELECT * FROM " + tableName, null);
        int countid = allRows.getCount() + 1;
        allRows.close();
        return String.valueOf(countid);
    }


    // "First" when nothing stored yet, otherwise whether the last entry is at least `intervals` minutes old
    public String showdata() {
        String result = "First";
        String lastDate;
        // Only the highest-ID row is fetched, so the do-while runs at most once; an empty table
        // skips it and keeps "First".
        Cursor cursor = db.rawQuery("SELECT * FROM InAppNotification ORDER BY ID desc LIMIT 1", null);
        if (cursor.moveToFirst()) {
            do {
                // Column 5 is datedd, which insertdata fills in the same yyyy-MM-dd HH:mm:ss form
                // that dateFormat parses.
                lastDate = cursor.getString(5);
                try {
                    Date d = dateFormat.parse(lastDate);
                    Date e=dateFormat.parse(mydate);
                    // Date and time are compared. For example, a last entry at 10:05:00 and a
                    // current time of 10:20:00 the same day give 15 minutes, so the result is Yes.
                    long difference = e.getTime()-d.getTime();
                    // Integer division truncates: 9 minutes 59 seconds gives 9, which is below the
                    // limit of 10.
                    long minutes = difference/(1000*60);
                    // All elapsed minutes are compared: 65 minutes is Yes, and 5 is No. On a parse
                    // error the result stays "First".
                    if(minutes>=intervals)
                    {
                        result = "Yes";
                    }
                    else
                        result="No";
                } catch (ParseException e) {

                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Downloads the image at params[0] and posts a notification with title params[1], link
     * params[2] and text params[3]; an IOException during the download skips the notification
     * without a message.
     */
    private class sendNotification extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                InputStream in = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                imgnoti = bitmap;
                // The current time in milliseconds becomes the notification ID, so items posted at
                // different milliseconds get separate entries.
                new MyService().createNotification(Calendar.getInstance().getTimeInMillis(), imgnoti, params[1], params[2], params[3], cont);

            } catch (IOException e) {
            }
            return imgnoti;
        }

        @Override
        protected void onPostExecute(Bitmap response) {
            super.onPostExecute(response);

        }
    }

    /**
     * POSTs an empty body to the URL in params[0] and returns the response text, or whatever was
     * read before an exception, which may be empty.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                // Nothing is written; flushing and closing the output stream sends the empty POST
                // body before the response is read.
                wr.flush();
                wr.close();

                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);

                // Reads the response one char at a time until -1 marks its end.
                int inputStreamData = inputStreamReader.read();
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();
                    data += current;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // data starts as "", so response is never null here; an empty or non-JSON answer
            // throws JSONException, which is caught and ignored.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects an object with a sendNOTI array whose items each have title,
                    // content, link and logo. A missing key throws and stops the loop, and the
                    // earlier items stay stored and shown.
                    JSONArray jsonArray = jsonObject.getJSONArray("sendNOTI");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String Title = object.getString("title");
                        String Message = object.getString("content");
                        String Link = object.getString("link");
                        String Logo = object.getString("logo");


                        if (insertdata(Message,Title,Link,Logo)) {
                            // The argument order matches the params indexes that sendNotification
                            // reads: the logo URL first, then title, link and message text.
                            new sendNotification().execute(Logo, Title, Link,Message);
                        }
                    }
                } catch (JSONException ignored) {

                }
            }
            // Closed only after every insertdata call above, since they all use db; the
            // notification tasks started above do not touch it.
            db.close();
        }
    }

}
