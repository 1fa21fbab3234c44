/*
 * Runs once per start command: a background task posts APP_PACKAGE to getallads.php and turns each
 * entry of the returned "data" array into an AdData holding app name, package and icon. The parsed
 * entries go into the service's list, which the static AdData.arrAdDataExit then refers to as the
 * same object. When the task finishes it launches AdActivityFirst in a new task only if more than
 * 170 entries were parsed, then stops the service. START_NOT_STICKY means the system does not
 * restart the service after killing it.
 */
package belnevik.name.onphoto.ads;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocalAdsService extends Service {

    public static final String HOST_URL = "http://ads-backend.example/prank_adservice/";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    ArrayList<AdData> arrAdDataExit = new ArrayList<>();
    int success = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new AdDataExitFetch().execute();
        // Returning START_NOT_STICKY means no redelivery or restart after the process is killed;
        // only a new startService call runs the fetch again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Holds one promoted app's name, package and icon, plus static lists that other screens read.
     * The setters replace a whole list reference, so a caller still holding the old list does not
     * see later replacements.
     */
    public static class AdData {
        public static ArrayList<AdData> arrAdDataStart = new ArrayList<>();
        public static ArrayList<AdData> arrAdDataInterstitial = new ArrayList<>();
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<>();
        String app_name = "";
        String package_name = "";
        String app_icon = "";

        public static ArrayList<AdData> getArrAdDataInterstitial() {
            return arrAdDataInterstitial;
        }

        public static void setArrAdDataInterstitial(ArrayList<AdData> arrAdDataInterstitial) {
            AdData.arrAdDataInterstitial = arrAdDataInterstitial;
        }

        public static ArrayList<AdData> getArrAdDataStart() {
            return arrAdDataStart;
        }

        public static void setArrAdDataStart(ArrayList<AdData> arrAdDataStart) {
            AdData.arrAdDataStart = arrAdDataStart;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public static ArrayList<AdData> getArrAdDataExit() {

            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }
    }

    /**
     * Async task for fetching exit ad data from web service
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            getAdDataExit();

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            try {
                // Example: a response with 171 entries opens AdActivityFirst, while one with 170
                // or with a failed request does not.
                if (arrAdDataExit != null && arrAdDataExit.size() > 170) {
                    Intent adp = new Intent(MyLocalAdsService.this, AdActivityFirst.class);
                    // A Service has no task of its own, so starting an activity from it requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    adp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(adp);
                }
            } catch (Exception e) {
            }
            // Runs even when the launch throws, so the service never outlives one fetch.
            stopSelf();
        }
    }

    /**
     * Function for getting exit ad data  from web service
     */
    private void getAdDataExit() {

        // Cleared first so a repeated start does not append duplicates; after the first run this
        // is the same object as AdData.arrAdDataExit, so readers see it empty until parsing
        // refills it.
        arrAdDataExit.clear();
        String adurl = belneVikSoft_Const.HOST_URL + "getallads.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            // Sends the fixed APP_PACKAGE constant rather than getPackageName().
            nameValuePairs.add(new BasicNameValuePair("packagename", belneVikSoft_Const.APP_PACKAGE));

            // Add your data
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);
            JSONObject jsonObject = new JSONObject(result);
            success = jsonObject.getInt("success");

            // if success=1 then read and store the ad data.
            if (success == 1) {
                // A JSONException partway through the array stops the loop, keeping the entries
                // parsed before it.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject2.getString("app_name");
                    String package_name = jsonObject2.getString("package_name");
                    String app_icon = jsonObject2.getString("app_icon");

                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdDataExit.add(adData);
                    // Repeated on every iteration with the same list, so the static reference
                    // points at this list as soon as one entry is parsed.
                    AdData.setArrAdDataExit(arrAdDataExit);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        }


    }
}
