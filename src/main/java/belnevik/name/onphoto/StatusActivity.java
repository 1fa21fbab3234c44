/*
 * Shows a fixed list of eleven category labels and sends the chosen one on to StatusListActivity.
 * A tap stores the row index in s_arg and sets ad_id to 1. It then shows a loaded AdMob
 * interstitial, or failing that a loaded Facebook one, or opens the list screen at once. When an
 * ad closes, its listener does the same navigation from the stored index and starts loading a
 * fresh ad. A More apps button opens an external link after a confirmation dialog, and Back
 * returns to HomeActivity.
 */
package belnevik.name.onphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import belnevik.dbhelper.ExternalDbOpenHelper;
import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StatusActivity extends Activity {

	ListView listView;
	TextView txt;
	ImageView img1;
	int position;
	/**
	 * Each label's array index is sent as the "position" extra, and StatusListActivity turns it
	 * into a table column, so the order here must match the database column order.
	 */
	String[] string_arr ={"इश्क शायरी","बेवफ़ाई शायरी","दर्द शायरी","दोस्ती शायरी","हास्य शायरी","गिला शिकवा शायरी","ग़ज़ल शायरी",

			"शुभकामनाएं शायरी","शुभ रात्रि शायरी","सुप्रभात शायरी","अन्य शायरी"
	};
	int counter = 0;

	ExternalDbOpenHelper dbOpenHelper;
	Cursor cursor;
	SQLiteDatabase sldb;
	private static final String DB_NAME = "HindiShayari.sqlite";

	AlertDialog.Builder adbgs;
	AlertDialog.Builder ads;

	// Google Interstitial Ad
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	// Facebook Interstitial Ad
	private com.facebook.ads.InterstitialAd interstitialAd;
	/**
	 * Set by the item click listener and read later by the ad close callbacks. ad_id 1 means a
	 * list tap is waiting for an ad to close, and s_arg is the tapped row index.
	 */
	private int ad_id,s_arg;

	/**
	 * Used at startup and after every AdMob close, so an ad can be ready for the next tap.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_activity);


		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
		sldb = dbOpenHelper.openDataBase();
		// Nothing on this screen reads the database, so it is closed at once.
		sldb.close();

		listView= (ListView) findViewById(R.id.first_sc_lv);
		// The adapter only reads the array. It does not keep a copy, so it draws whatever
		// string_arr holds.
		listView.setAdapter(new listview_adpater(StatusActivity.this,string_arr));
		// This hidden-or-visible text view is filled with the chosen label just before navigation,
		// and its text is read back as the "mytext" extra.
		txt = (TextView) findViewById(R.id.editText1);

		listView.setOnItemClickListener(new ItemClickListener());
		findViewById(R.id.more_apps).setOnClickListener(new MoreAppsClickListener());

		// select Facebook's Interstitial Ad randomly
		List<String> interstitial_list = new ArrayList<String>();
		interstitial_list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID1);
		interstitial_list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID2);

		Random rand = new Random();
		// nextInt(2) returns 0 or 1, so each of the two Facebook placement IDs is picked about
		// half the time.
		String random_FB_INTRESTITIAL = interstitial_list.get(rand.nextInt(interstitial_list.size()));

		// select AdMob's Interstitial Ad randomly
		List<String> interstitial_list1 = new ArrayList<String>();
		interstitial_list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
		interstitial_list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);

		Random rand1 = new Random();
		String random_ADMOB_INTRESTITIAL = interstitial_list1.get(rand1.nextInt(interstitial_list1.size()));

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(
				StatusActivity.this);
		// The AdMob object is always created, even when this flag is off. The item click listener
		// calls isLoaded on it, so it must not be null.
		if (belneVikSoft_Const.isActive_adMob)
		{
			try
			{
				mInterstitialAd.setAdUnitId(random_ADMOB_INTRESTITIAL);
// On close listener for interstital Ad
				mInterstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						// Finishes the navigation that the tap handed to the ad. With s_arg 3, it
						// sends label string_arr[3] and position 3, then closes this screen.
						if(ad_id == 1)
						{
							txt.setText(string_arr[s_arg]);
							String mytxt = txt.getText().toString();
							Intent intent = new Intent(StatusActivity.this, StatusListActivity.class);
							intent.putExtra("mytext" , mytxt);
							intent.putExtra("position" , s_arg);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
						else if(ad_id == 2)
						{

						}
						else if(ad_id == 3)
						{

						}
						// Runs after any close, so the next tap can show an ad again.
						requestNewInterstitial();
					}

					@Override
					public void onAdLoaded() {

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}
				});
				requestNewInterstitial();
			} catch (Exception e)
			{

			}
		}

//FB Inter code start from here

		interstitialAd = new com.facebook.ads.InterstitialAd(StatusActivity.this, random_FB_INTRESTITIAL);
		// The Facebook block is switched by the same isActive_adMob flag as the AdMob block.
		if (belneVikSoft_Const.isActive_adMob)
		{
			// Loading starts before the listener is attached.
			interstitialAd.loadAd();
			try
			{

				interstitialAd.setAdListener(new InterstitialAdListener() {

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}
					@Override
					public void onInterstitialDismissed(Ad ad) {

						// Mirrors the AdMob close handler, so either ad leads to the same next
						// screen.
						if(ad_id == 1)
						{
							txt.setText(string_arr[s_arg]);
							String mytxt = txt.getText().toString();
							Intent intent = new Intent(StatusActivity.this, StatusListActivity.class);
							intent.putExtra("mytext" , mytxt);
							intent.putExtra("position" , s_arg);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
						else if(ad_id == 2)
						{

						}
						else if(ad_id == 3)
						{

						}
						// Reloads after dismissal so the same ad object can be shown on a later
						// tap.
						interstitialAd.loadAd();
					}

					@Override
					public void onError(Ad arg0, AdError arg1) {

					}

					@Override
					public void onAdLoaded(Ad ad) {

					}
					@Override
					public void onAdClicked(Ad ad) {
					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}
				});
			}
			catch (Exception e)
			{

			}

		}

	}


	/**
	 * Turns a string array into list rows for this screen.
	 */
	public class listview_adpater extends BaseAdapter{

		Context context = null;
		String[] items = null;

		public listview_adpater(){}

		public listview_adpater(Context ctx, String[] itms){
			this.context = ctx ;
			this.items = itms;

		}



		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int arg0) {

			// Returns no item. Rows are found by position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.lv_item, parent , false);
			TextView text = (TextView) row.findViewById(R.id.first_sc_text);
			text.setText(items[position]);
			return row;

		}


	}
	class  ItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// Stored before any ad is shown, because the ad close callbacks read s_arg and ad_id
			// later.
			s_arg = position;
			ad_id =1;
			// highest priority for show Google Interstitial Ad
			if (mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
			}
			else if (interstitialAd != null && interstitialAd.isAdLoaded())
			{
				interstitialAd.show();
			}
			else
			{
				txt.setText(string_arr[position]);
				String mytxt = txt.getText().toString();
				Intent intent = new Intent(StatusActivity.this, StatusListActivity.class);
				intent.putExtra("mytext" , mytxt);
				intent.putExtra("position" , position);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// After finish, a StartApp interstitial is shown only if START_APP_ID is not
				// empty.
				finish();
				// startapp for interstitial Ad
				if(!belneVikSoft_Const.START_APP_ID.equalsIgnoreCase(""))
				{
					StartAppAd.showAd(StatusActivity.this);  
				}
			}
		}


	}


	class MoreAppsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A new builder is made on each click and kept in the field adbgs.
			adbgs = new AlertDialog.Builder(StatusActivity.this);
			adbgs.setMessage("More apps by Sample Studio : Want to go ?");
			adbgs.setCancelable(true);
			adbgs.setPositiveButton("Yes", new YesClickListener());
			adbgs.setNegativeButton("No", new NoClickListener());
			adbgs.create().show();

		}

		class NoClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Only closes the dialog and does nothing else.
				dialog.cancel();

			}
		}

		class YesClickListener implements DialogInterface.OnClickListener {
			@SuppressLint({ "InlinedApi", "WrongConstant" })
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// A device with nothing that can open the link throws ActivityNotFoundException,
				// which shows a toast. Any other exception is ignored.
				try {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(Global.one_link)));
					} catch (ActivityNotFoundException e) {
						Toast.makeText(
								StatusActivity.this,
								"You don't have Google Play installed OR Internet connection",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {

				}
			}
		}

	}

	private LinearLayout adView;

	@Override
	public void onBackPressed() {
		// CLEAR_TOP plus finish returns to an existing HomeActivity instead of stacking another
		// one above this screen.
		Intent i=new Intent(StatusActivity.this, HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

}
