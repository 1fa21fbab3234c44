/*
 * Lists the apps that MyLocalAdsService.AdData.getArrAdDataExit() returns, showing each by its app
 * name. A tapped row opens the market details page for that app's package. The home button and
 * Back both leave for HomeActivity. The apps field and the adapter's names list are built from one
 * list in one order, so a row's position is also that app's index in apps.
 */
package belnevik.name.onphoto.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import belnevik.name.onphoto.HomeActivity;
import belnevik.name.onphoto.R;

import java.util.ArrayList;

/**
 * The house-ad screen: the apps that MyLocalAdsService fetched, by name. A tap opens the app's
 * store page; the button and Back go home.
 */
public class AdActivityFirst extends Activity {

    /**
     * Kept after onCreate so that onItemClick can turn a row's position back into the package name
     * of the app shown in that row.
     */
    ArrayList<MyLocalAdsService.AdData> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_first);

        // Read once at creation, so entries that arrive later are not shown until the screen is
        // created again.
        apps = MyLocalAdsService.AdData.getArrAdDataExit();
        ArrayList<String> names = new ArrayList<String>();
        for (MyLocalAdsService.AdData app : apps) {
            names.add(app.getApp_name());
        }
        ListView listView = (ListView) findViewById(R.id.ad_apps);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.lv_item, R.id.first_sc_text, names));
        listView.setOnItemClickListener(new AppClickListener());
        findViewById(R.id.btn_home).setOnClickListener(new HomeClickListener());
    }

    class AppClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // When no installed activity handles the market URI, startActivity throws
                // ActivityNotFoundException, and the toast reports it instead of letting the
                // screen crash.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + apps.get(position).getPackage_name())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(AdActivityFirst.this,
                        "You don't have Google Play installed OR Internet connection",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    class HomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity and finishes this screen instead of returning to whatever activity
        // sits below it.
        startActivity(new Intent(AdActivityFirst.this, HomeActivity.class));
        finish();
    }
}
