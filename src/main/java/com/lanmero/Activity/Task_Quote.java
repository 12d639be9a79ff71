/*
 * Shows a quote text and image saved in shared preferences, lets the user share the image with a
 * referral link, and after a share has started lets them report the task as completed. onCreate
 * reads everything from preferences and returns early to MainActivity or GIO_1_initiate when the
 * serial or task key is missing. The share button runs DownloadFile, which saves the image to the
 * external cache directory, wraps it in a FileProvider content URI, opens the system chooser and
 * sets t_done to "1". The complete button reads t_done: "1" starts finalizeTask, and "0" shows a
 * pending dialog. finalizeTask sends the completion request and shows the result dialogs.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Task_Quote extends AppCompatActivity {

    private TextView quoteText;
    private ImageView quoteimage;
    private Button share_button;
    /**
     * Referral link from the "ref_link" preference, attached as EXTRA_TEXT when sharing.
     */
    String msg;
    private Button quoteBtn;
    ProgressDialog progress;
    String taskid;
    /**
     * ttype is mapped from taskkey below: "0" gives "s", "1" gives "c", and any other key leaves
     * it null.
     */
    String taskkey, ttype, taskno;


    public int loadercounter=12;



    /**
     * Only DownloadFile changes it, and nothing resets it. After one share has started, every
     * press of the complete button sends the completion request.
     */
    String t_done="0";// set to "1" once sharing has started
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__quote);
        progress=new ProgressDialog(this);

        StaticMethodClass.loadadswithoutbanner(Task_Quote.this,"2");



        quoteText=findViewById(R.id.quote_text);
        quoteimage=findViewById(R.id.quote_image);
        share_button=findViewById(R.id.share_button);
        quoteBtn=findViewById(R.id.quoteBtn);

        SharedPreferences settings = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        String user = settings.getString("sno", "");
        if (user.isEmpty()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }

        msg=settings.getString("ref_link","");

       quoteText.setText(settings.getString("quote",""));


        taskid=settings.getString("taskid","");




        taskkey=settings.getString("tskid","");

        taskno=settings.getString("taskno","");

        if(taskkey.isEmpty())
        {
            // The placeholder is set just before the activity finishes, so nothing later reads it.
            taskkey="notset";

            Intent intent=new Intent(Task_Quote.this,GIO_1_initiate.class);
            startActivity(intent);
            finish();
            return;
        }

        if(taskkey.equals("0"))
        {
            ttype="s";

        }

        if(taskkey.equals("1"))
        {
            ttype="c";
        }
        // Declared final so the share listener can capture it. It is empty if the preference is
        // missing.
        final String url=settings.getString("quoteimg","");

        Picasso.with(getApplicationContext())
                .load(url.replace("http://","https://"))
                .fit().centerInside()
                .into(quoteimage);
        quoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value DownloadFile leaves in t_done decides the branch: "1" sends
                // completion, and "0" shows the pending dialog.
                if(t_done=="1")
                {
                    new finalizeTask().execute();
                }


                if(t_done=="0")
                {

                    new SweetAlertDialog(Task_Quote.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Pending !")
                            .setContentText("Referral Not Done.")
                            .show();
                }

            }
        });

        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts a new download to the same file name, so a later download
                // overwrites the earlier copy.
                new DownloadFile().execute(url.replace("http://","https://"));
            }
        });

    }

    @Override
    public void onBackPressed() {

    }

    class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... f_url) {
            	try {

                    // Directory in the external cache named after the app_name string resource.
                    // mkdirs also creates missing parents.
                    String path = getExternalCacheDir()+ File.separator + getResources().getString(R.string.app_name);
                    File myDir = new File(path);
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }

                    String full_path = f_url[0];

                    // Takes the part after the last "/". For example, ".../img/q7.jpg" gives
                    // "q7.jpg", saved as "rsgio-q7.jpg". Without any "/", lastIndexOf returns -1
                    // and the whole string is kept.
                    String filename = full_path.substring(full_path.lastIndexOf("/")+1);

                    filename="rsgio-"+filename;

                    File file = new File(myDir, filename);
                    // createNewFile runs only when the file is absent. FileOutputStream truncates
                    // an existing file anyway.
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // The URL is opened twice: this connection supplies only the content length,
                    // and url.openStream below fetches the body.
                    URL url  = new URL(f_url[0]);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();
                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                    // input stream to read file
                    InputStream inputstream= new BufferedInputStream(url.openStream());
                    // Output stream to write file outputstream
                    FileOutputStream outputstream = new FileOutputStream(file);

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;
                    while ((count = inputstream.read(data)) != -1) {
                        total += count;
                        // Percent equals total*100/length, computed in long so the multiplication
                        // cannot overflow int. For example, 512 of 2048 bytes gives 25. The values
                        // are dropped because onProgressUpdate is empty.
                        publishProgress("" + (int)((total*100)/lenghtOfFile));
                        // writing data to file
                        outputstream.write(data, 0, count);
                    }


                    File imagePath = new File(path+"/"+filename);

                    // A FileProvider authority must match a provider declared in the app manifest,
                    // or getUriForFile throws and the catch skips the share.
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.lanmero.fileprovider", imagePath);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    share.putExtra(Intent.EXTRA_TEXT, msg);
                    // Set before the chooser opens, so it marks the share as started whether or
                    // not the user finishes sending.
                    t_done="1";
                    startActivityForResult(Intent.createChooser(share, "Share:"), 1);

                    // flushing output
                    outputstream.flush();
                    // closing streams
                    outputstream.close();
                    inputstream.close();


           	}
            catch (Exception e)
            {

            }

			// Always returns null, and onPostExecute ignores the value.
			return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
        }


    }



    /**
     * Sends the completion GET with taskid, ttype and taskno. Any exception becomes a null result.
     */
    class finalizeTask extends AsyncTask<Void, Void, String> {

        private Exception exception;

        protected void onPreExecute() {

            StaticMethodClass.showProgress(progress);


        } // onPreExecute ends

        protected String doInBackground(Void... urls) {

            try {
                // Parameters are concatenated without URL encoding.
                URL url = new URL("https://taskserver.example/RemoteCommand.asmx/setTaskAppComplete?keyofuser=" + taskid + "&ttype="+ttype+"&tskno="+taskno);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        } // doInBackground


        /**
         * null gives a network-error dialog. A "status" of "1" or "0" shows a dialog whose confirm
         * opens GIO_5_CompleteProcess. Other values only hide the progress dialog, and unparseable
         * JSON shows "Network Error".
         */
        protected void onPostExecute(String response) {

            if (response == null) {

                StaticMethodClass.hideProgress(progress);

                new SweetAlertDialog(Task_Quote.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Slow internet connection.")
                        .show();

            } else {

                StaticMethodClass.hideProgress(progress);


                try {
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("status");

                    if (success.equals("1")) {
                        new SweetAlertDialog(Task_Quote.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulations, Task Completed.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        // Opens the next screen without finishing this one.
                                        Intent intent = new Intent(getApplicationContext(), GIO_5_CompleteProcess.class);
                                        startActivity(intent);



                                    }

                                }).show();


                    }

                    if (success.equals("0")) {

                        new SweetAlertDialog(Task_Quote.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Task failed")
                                .setContentText("Oops, Something went wrong!, Please Retry The Task")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent = new Intent(getApplicationContext(), GIO_5_CompleteProcess.class);
                                        startActivity(intent);

                                    }

                                })
                                .show();

                    }

                } catch (JSONException e) {


                    new SweetAlertDialog(Task_Quote.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Kindly try again.")
                            .show();
                }


            }
        } // onPostExecute
    }




}
