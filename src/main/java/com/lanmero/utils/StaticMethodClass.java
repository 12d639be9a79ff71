/*
 * Ad loading starts at loadbanner or loadadswithoutbanner, which initialize the ads SDK and then,
 * by the type string, request an interstitial or a native ad. Both ad loaders record success under
 * adstatus in the gio24AdsRecord preferences. Interstitials pass through one static field shared
 * by all callers, guarded by a progress dialog that showDialogCenter closes after a countdown. The
 * remaining helpers convert images to and from Base64, read a URL's text and build Retrofit
 * clients for UrlRequest.
 */
package com.lanmero.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanmero.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static helpers for ads, progress dialogs, image encoding, plain GETs and Retrofit clients.
 * Methods that cast context need an Activity context.
 */
public class StaticMethodClass {

    /**
     * Holds the last loaded interstitial until the delayed check in loadinterstitial shows and
     * clears it; it is shared across all calls and screens.
     */
    private static InterstitialAd mInterstitialAd;

    public static void loadbanner(final Context context, final String type) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView1 = new AdView(context);
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId(context.getString(R.string.banner_admob));

        // The banner goes into the adView element of the calling Activity's layout, so context
        // must be an Activity whose layout has that id.
        AdView mAdView = ((Activity) context).findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Type "1" adds an interstitial and "2" a native ad; any other value, such as "0", loads
        // only the banner. A null type throws.
        if (type.equals("1")) loadinterstitial(context);
        if (type.equals("2")) loadnative(context);
    }

    /**
     * Same as loadbanner without the banner, for screens whose layout has no adView.
     */
    public static void loadadswithoutbanner(final Context context, final String type) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        if (type.equals("1")) loadinterstitial(context);
        if (type.equals("2")) loadnative(context);
    }

    public static void loadnative(final Context context) {
        // The native ad is only requested here. The template view is looked up when the ad
        // arrives, so the Activity's layout must contain my_template by then.
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_admob))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativead) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = ((Activity) context).findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativead);
                        template.setVisibility(View.VISIBLE);
                        // adstatus "1" marks that an ad loaded; loadinterstitial writes the same
                        // flag on success.
                        SharedPreferences prefsog = context.getSharedPreferences("gio24AdsRecord", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorog = prefsog.edit();
                        editorog.putString("adstatus", "1");
                        editorog.apply();
                    }
                })
                .build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    public static void loadinterstitial(final Context context) {

        // The dialog blocks the screen for up to 7 seconds while the ad loads, and is hidden
        // earlier once loading succeeds or fails.
        ProgressDialog mDialog = new ProgressDialog(context);
        showDialogCenter(mDialog, 7, true);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,context.getString(R.string.interstitial_admob), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        hideProgress(mDialog);
                        SharedPreferences prefsog = context.getSharedPreferences("gio24AdsRecord", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorog = prefsog.edit();
                        editorog.putString("adstatus", "1");
                        editorog.apply();
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        hideProgress(mDialog);
                        mInterstitialAd = null;
                    }
                });
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread. After 4000 ms the ad is shown only if it has already
        // loaded; one that loads later stays in mInterstitialAd and may be shown by a later call's
        // check.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) context);
                    // Cleared after showing, so the same ad object is not shown twice.
                    mInterstitialAd = null;
                }
            }
        }, 4000);
    }

    /**
     * Does nothing if the dialog is null or already showing, so a second call cannot start a
     * second countdown.
     */
    public static void showDialogCenter(ProgressDialog mDialog, int waitTimeSec, final boolean viewCount) {
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.setIndeterminate(false);
                mDialog.setMessage("Loading...");
                mDialog.show();
                mDialog.setCancelable(false);
                mDialog.getWindow().setGravity(Gravity.CENTER);

                // Counts down waitTimeSec seconds in 1-second ticks: with 7, the message shows
                // about 7, 6 and so on, and the dialog is hidden after 7 seconds. hideProgress
                // checks isShowing, so an earlier close elsewhere is harmless.
                new CountDownTimer(waitTimeSec * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // When viewCount is true, the remaining seconds are shown in two
                        // languages; otherwise the text stays Loading....
                        if (viewCount)
                            mDialog.setMessage("Wait for max " + (millisUntilFinished / 1000) + " sec\n\nअधिकतम " + (millisUntilFinished / 1000) + " सेकंड के लिए प्रतीक्षा करें");
                        else mDialog.setMessage("Loading...");
                    }

                    public void onFinish() {
                        hideProgress(mDialog);
                    }
                }.start();
            }
        }
    }


    /**
     * Unlike showDialogCenter, this sets a title rather than a message and has no timeout, so the
     * caller must hide it with hideProgress.
     */
    public static void showProgress(ProgressDialog mDialog) {
        if (mDialog != null) if (!mDialog.isShowing()) {
            mDialog.setTitle("Loading..");
            mDialog.show();
        }
    }

    public static void hideProgress(ProgressDialog mDialog) {
        if (mDialog != null) if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Encodes the image at uri, scaled to 500x500, as PNG, then as Base64 with line breaks (DEFAULT).
     * Returns an empty string if the uri cannot be opened or read as an image.
     */
    public static String ConvertBitmapToString(Context context, Uri uri) {
        String encodedImage = "";
        try {
            InputStream image_stream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
            image_stream.close();
            // A null bitmap means the stream held no decodable image; the empty string returned
            // then is the same as the failure result.
            if (bitmap == null) return encodedImage;
            int width = 500, height = 500;
            // Scaling ignores the aspect ratio: a 1000x500 image becomes 500x500, squeezed
            // horizontally.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byte_arr = byteArrayOutputStream.toByteArray();
            encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);

        } catch (IOException e) {
            return encodedImage;
        }
        return encodedImage;
    }

    public static Bitmap StringToBitMap(String encodedString) {
        try {
            // Reverses ConvertBitmapToString, and DEFAULT decoding accepts its line breaks.
            // Invalid Base64 is caught and yields null, and valid Base64 that is not an image also
            // gives null from decodeByteArray.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * GETs url and returns the answer's lines, each ending in a line break. Call it off the main
     * thread, as the screens' AsyncTasks do.
     */
    public static String getText(URL url) throws IOException {
        // HttpURLConnection defaults to GET. An error status such as 404 makes getInputStream
        // throw an IOException, which reaches the caller after finally closes the connection.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine drops each line terminator and a \n is appended in its place, so a last
            // line without a terminator still ends in \n.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Chooses the base URL by type: "1" selects the second host, while an empty string, "0" and
     * any other value select the first. A null type throws. A new Retrofit instance is built on
     * every call.
     */
    public static Retrofit getClient(String type) {
        final String URL;
        if(type.isEmpty()) URL = "https://app-one.example/RemoteCommand.asmx/";
        else if(type.equals("0")) URL = "https://app-one.example/RemoteCommand.asmx/";
        else if(type.equals("1")) URL = "https://app-two.example/api_LA.asmx/";
        else URL = "https://app-one.example/RemoteCommand.asmx/";

        // Lenient parsing lets Gson accept slightly malformed JSON, such as unquoted names,
        // instead of failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


}
