/*
 * Shows a full-screen splash that fetches ad ids from the backend while MyLocalAdsService starts
 * its own fetch, and reports the download to the backend on the first launch only. AdIDExitFetch
 * copies the returned ids into the static fields of belneVikSoft_Const and initializes the
 * StartApp SDK, then its onPostExecute calls nextActivity, which waits 700 ms and opens either
 * AdActivityFirst or HomeActivity. Network and JSON errors are caught and dropped, so navigation
 * still happens, using whatever values the constants already held.
 */
package belnevik.name.onphoto.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import belnevik.name.onphoto.HomeActivity;
import belnevik.name.onphoto.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads_SplashActivity extends AppCompatActivity {

    private Ads_SplashActivity mContext;
    private int theme;
    /**
     * SharedPreferences key whose stored boolean marks that the app has already been launched
     * once.
     */
    private static String INSTALL_PREF = "install_pref_infius";
    private SharedPreferences sharedPreferences;
    private int success = 0;
    public static final String HOST_URL = "http://ads-backend.example/prank_adservice/";
    String result = "";

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = Ads_SplashActivity.this;
        // Called before any StartApp init so the SDK does not show its own splash over this one.
        StartAppAd.disableSplash();
        new AdIDExitFetch().execute();
        startService(new Intent(this, MyLocalAdsService.class));

        // checkNewInstall returns false only on the very first launch, so the download counter is
        // posted once per install.
        if (!checkNewInstall()) {
            new UpdateDownloadCounter().execute();
        }
    }

    /**
     * Reads the flag and sets it to true, so it returns false on the first call and true on every
     * later call; commit writes synchronously on the main thread before onCreate continues.
     */
    private boolean checkNewInstall() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref) {
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return install_pref;
    }

    public void nextActivity() {

        // The Handler is bound to the looper of the calling thread; it is called from
        // onPostExecute, so the Runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // This comparison is case-sensitive, while the StartApp branch in doInBackground
                // ignores case; a value of "yes" sets isActive_adMob to true yet still routes here
                // to HomeActivity.
                if (belneVikSoft_Const.AD_SCREEN_VISIBLE.equals("YES")) {
                    Intent i = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                    startActivity(i);
                    // finish removes the splash from the back stack, so Back from the next screen
                    // does not return to it.
                    finish();
                } else {
                    Intent i = new Intent(Ads_SplashActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, 700);
    }

    /**
     * Blocking HTTP POST, so it must run off the UI thread; UpdateDownloadCounter calls it from
     * doInBackground.
     */
    private void updateDownloadCounter() {

        String adurl = belneVikSoft_Const.HOST_URL + "updatedownloadcount.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));

            // Add your data
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            // The response body is kept in the result field; any network failure leaves the field
            // unchanged.
            result = EntityUtils.toString(response.getEntity());

            Log.i("updateDownloadCounter: ", "" + getPackageName());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Async task for fetching the ad ids from web service
     */
    public class AdIDExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on a worker thread and touches no views; it only writes static fields and returns
         * null.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            String adurl = belneVikSoft_Const.HOST_URL + "getalladswithadid.php";

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(adurl);

            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

                nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));

                // Add your data
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);

                String result = EntityUtils.toString(response.getEntity());

                Log.i("getAdDataExit:", "" + mContext.getPackageName());
                Log.i("Response AdPopup: ", "" + result);
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws JSONException if the key is missing or not numeric, which skips
                // every assignment below.
                success = jsonObject.getInt("success");

                // if success=1 then read the ad ids.
                if (success == 1) {

                    // Each getString throws on a missing key, so fields assigned before that key
                    // keep their new values and later ones keep their old values.
                    JSONObject ad_id = jsonObject.getJSONObject("ad_data");
                    belneVikSoft_Const.AD_SCREEN_VISIBLE = jsonObject.getString("is_ad_screen_active");
                    belneVikSoft_Const.FB_NATIVE_PUB_ID1 = ad_id.getString("f_native_ad_id1");
                    belneVikSoft_Const.FB_NATIVE_PUB_ID2 = ad_id.getString("f_native_ad_id2");
                    belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID1 = ad_id.getString("f_interstial_ad_id1");
                    belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID2 = ad_id.getString("f_interstial_ad_id2");
                    belneVikSoft_Const.FB_BANNER_AD_PUB_ID = ad_id.getString("f_banner_ad_id");

                    belneVikSoft_Const.REWARD_VIDEO = ad_id.getString("g_reward_ad_id");
                    belneVikSoft_Const.ADMOB_NATIVE_PUB_ID1 = ad_id.getString("g_native_ad_id1");
                    belneVikSoft_Const.ADMOB_NATIVE_PUB_ID2 = ad_id.getString("g_native_ad_id2");
                    belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1 = ad_id.getString("g_interstial_ad_id1");
                    belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2 = ad_id.getString("g_interstial_ad_id2");
                    belneVikSoft_Const.ADMOB_APP_ID = ad_id.getString("g_banner_ad_id");
                    belneVikSoft_Const.START_APP_ID=ad_id.getString("start_app_id");

                    if (jsonObject.getString("is_ad_screen_active").equalsIgnoreCase("YES")) {
                        belneVikSoft_Const.isActive_adMob = true;
                        StartAppSDK.init(Ads_SplashActivity.this, belneVikSoft_Const.START_APP_ID, true);
                    } else {
                        belneVikSoft_Const.isActive_adMob = false;
                        StartAppSDK.init(Ads_SplashActivity.this, belneVikSoft_Const.START_APP_ID, false);
                    }

                }
            } catch (ClientProtocolException e) {
            } catch (IOException | JSONException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground, whether or not the fetch succeeded,
            // because every exception was caught there.
            nextActivity();

        }
    }

    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... input) {
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
