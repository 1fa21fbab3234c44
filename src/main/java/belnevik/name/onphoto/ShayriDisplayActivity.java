/*
 * Shows one text entry from the bundled HindiShayari.sqlite table, taking the column from the
 * catogary extra and the row from the position extra. onCreate reads that whole column into
 * string_arr and closes the database, then Back and Forward step position through the array while
 * Copy and Share act on the text on screen. Make Photo hands the text to PhotoStatusActivity
 * through Global.main, first showing a loaded AdMob or Facebook interstitial whose close callback
 * finishes the hand-off. Every third Back or Forward tap may also show the Facebook ad.
 */
package belnevik.name.onphoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import belnevik.dbhelper.ExternalDbOpenHelper;
import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShayriDisplayActivity extends Activity {

	ImageView back, copy, share, forward, make_photo;
	TextView textview1;
	ExternalDbOpenHelper dbOpenHelper;
	SQLiteDatabase sldb;
	Cursor cursor;
	ArrayList<String> first;
	/**
	 * Stays 0 until Make Photo sets it to 1; the close callbacks act only on 1, so an ad shown by
	 * display_fads closes without leaving this screen.
	 */
	private int ad_id;
	String[] string_arr;
	int position, category;
	private static final String DB_NAME = "HindiShayari.sqlite";
	ArrayList<String> second;
	Intent intent;
	Boolean temp1 = true;
	private AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Static, so the tap count carries over between instances of this screen until an ad is
	 * actually shown.
	 */
	public static int f_ads = 0;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	/**
	 * Taps 1 and 2 only count; tap 3 shows the Facebook ad if loaded and resets to 0. With no ad
	 * loaded the count keeps rising, so the first later tap that finds one shows it.
	 */
	public void display_fads() {
		f_ads++;
		if (f_ads >= 3) {
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
				f_ads = 0;
			}
		}
	}

	/**
	 * Called after the unit and listener are set and again after each close, so a later Make Photo
	 * tap can find an ad ready.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shayri_display_activity);
		// fill_data must run while the database is open; nothing later reads sldb, so all
		// navigation works from string_arr.
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
		sldb = dbOpenHelper.openDataBase();

		intent = getIntent();
		// Both extras default to 0, meaning the first row of the first text column.
		position = intent.getIntExtra("position", 0);
		category = intent.getIntExtra("catogary", 0);

		fill_data();
		sldb.close();

		second = new ArrayList<String>();
		second.addAll(first);

		// position must fall within 0..size-1, or the lookup below throws during onCreate.
		string_arr = new String[second.size()];
		string_arr = second.toArray(string_arr);

		textview1 = (TextView) findViewById(R.id.final_tv);
		textview1.setText(string_arr[position]);

		back = (ImageView) findViewById(R.id.back);
		copy = (ImageView) findViewById(R.id.copy);
		share = (ImageView) findViewById(R.id.share);
		forward = (ImageView) findViewById(R.id.next);
		make_photo = (ImageView) findViewById(R.id.make_photo);

		back.setOnClickListener(new BackClickListener());
		copy.setOnClickListener(new CopyClickListener());
		share.setOnClickListener(new ShareTextClickListener());
		forward.setOnClickListener(new ForwardClickListener());
		make_photo.setOnClickListener(new MakePhotoClickListener());

		List<String> list = new ArrayList<String>();
		list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID1);
		list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID2);

		Random rand = new Random();
		String random_FB_INTRESTITIAL = list.get(rand.nextInt(list.size()));

		List<String> list1 = new ArrayList<String>();
		list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
		list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);

		Random rand1 = new Random();
		String random_ADMOB_INTRESTITIAL = list1.get(rand1.nextInt(list1
				.size()));

		// Built in every onCreate so MakePhotoClickListener can call isLoaded(); it is loaded only
		// when isActive_adMob is set.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

		if (belneVikSoft_Const.isActive_adMob) {
			try {

				mInterstitialAd.setAdUnitId(random_ADMOB_INTRESTITIAL);
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						// Same hand-off as the direct path in MakePhotoClickListener: the text
						// goes to Global.main, PhotoStatusActivity starts and this screen
						// finishes.
						if (ad_id == 1) {
							Global.main = textview1.getText().toString();
							Intent i = new Intent(ShayriDisplayActivity.this,
									PhotoStatusActivity.class);
							i.putExtra("catogary", category).putExtra("position", position)
									.putExtra("mytext", intent.getStringExtra("mytext"));
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						} else if (ad_id == 2) {

						} else if (ad_id == 3) {

						}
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
			} catch (Exception e) {
			}
		}

		interstitialAd = new InterstitialAd(this, random_FB_INTRESTITIAL);

		// Loaded under the same isActive_adMob flag; display_fads and Make Photo check
		// isAdLoaded() before showing it.
		if (belneVikSoft_Const.isActive_adMob) {
			interstitialAd.loadAd();
			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {

					@Override
					public void onInterstitialDismissed(com.facebook.ads.Ad arg0) {
						// Repeats the AdMob close hand-off, then loads the ad again for the next
						// display_fads or Make Photo.
						if (ad_id == 1) {
							Global.main = textview1.getText().toString();
							Intent i = new Intent(ShayriDisplayActivity.this,
									PhotoStatusActivity.class);
							i.putExtra("catogary", category).putExtra("position", position)
									.putExtra("mytext", intent.getStringExtra("mytext"));
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						} else if (ad_id == 2) {

						} else if (ad_id == 3) {

						}
						interstitialAd.loadAd();

					}

					@Override
					public void onInterstitialDisplayed(com.facebook.ads.Ad arg0) {

					}

					@Override
					public void onError(com.facebook.ads.Ad arg0, AdError arg1) {

					}

					@Override
					public void onAdLoaded(com.facebook.ads.Ad arg0) {

					}

					@Override
					public void onAdClicked(com.facebook.ads.Ad arg0) {

					}

					@Override
					public void onLoggingImpression(com.facebook.ads.Ad arg0) {
					}

				});
			} catch (Exception e) {
			}
		}

	}

	/**
	 * category selects column category+1, so column 0 is never read; for example, category 3 reads
	 * column 4. Values outside 0..10 fall back to column 1. Rows keep query order, and an empty
	 * table gives an empty list.
	 */
	private void fill_data() {

		first = new ArrayList<String>();
		// All columns come back in table order, so the indexes in the chain below depend on that
		// order.
		cursor = sldb.query("hindishayari", null, null, null, null, null, null);
		// On an empty result moveToFirst leaves the cursor after the last row, and the check skips
		// the loop.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				String f_name;
				if (category == 0) {
					f_name = cursor.getString(1);
				} else if (category == 1) {
					f_name = cursor.getString(2);
				} else if (category == 2) {
					f_name = cursor.getString(3);
				} else if (category == 3) {
					f_name = cursor.getString(4);
				} else if (category == 4) {
					f_name = cursor.getString(5);
				} else if (category == 5) {
					f_name = cursor.getString(6);
				} else if (category == 6) {
					f_name = cursor.getString(7);
				} else if (category == 7) {
					f_name = cursor.getString(8);
				} else if (category == 8) {
					f_name = cursor.getString(9);
				} else if (category == 9) {
					f_name = cursor.getString(10);
				} else if (category == 10) {
					f_name = cursor.getString(11);
				} else {
					f_name = cursor.getString(1);
				}
				first.add(f_name);
			} while (cursor.moveToNext());
		}
		cursor.close();

	}

	@Override
	public void onBackPressed() {
		// Back always goes to StatusListActivity with CLEAR_TOP, not to whichever screen opened
		// this one, and shows this entry's category under its title.
		Intent i = new Intent(ShayriDisplayActivity.this,
				StatusListActivity.class);
		i.putExtra("position", category).putExtra("mytext", intent.getStringExtra("mytext"));
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	class CopyClickListener implements View.OnClickListener {
		String copy_text;

		@Override
		public void onClick(View arg0) {
			copy_text = textview1.getText().toString();
			// Empty text is not copied and shows no toast. The cast works because the clipboard
			// service returns android.content.ClipboardManager, a subclass of this type.
			if (copy_text.length() != 0) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(copy_text);
				Toast.makeText(getApplicationContext(), "Copy Successfully",
						Toast.LENGTH_SHORT).show();
				if (temp1 == true)
					temp1 = false;
			}
		}
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			display_fads();
			try {
				// From index 0, position becomes -1 and the lookup throws. The catch restores 0,
				// so the first entry stays on screen.
				if (position == -1) {
					position = 0;
				}
				if (position >= 0) {
					position = position - 1;
					textview1.setText(string_arr[position]);
				}
			} catch (Exception e) {
				if (position == -1) {
					position = 0;
				}
			}
			if (Global.first == true) {
				Global.first = false;
			}
		}
	}

	class ForwardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			display_fads();
			try {
				// Stepping past the last entry throws, and the catch returns position to the last
				// index. With 5 entries at position 4, position becomes 5, the lookup throws and
				// position goes back to 4.
				if (position >= 0) {
					position = position + 1;
					textview1.setText(string_arr[position]);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (position == string_arr.length) {
					position = string_arr.length - 1;
				}
			}
			if (Global.second == true) {
				Global.second = false;
			}
		}
	}

	class MakePhotoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// ad_id 1 makes either close callback do the hand-off; with no ad loaded it happens at
			// once.
			ad_id = 1;
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			} else {
				Global.main = textview1.getText().toString();
				Intent i = new Intent(ShayriDisplayActivity.this,
						PhotoStatusActivity.class);
				// The editor's Back reopens this entry: its category, its row and the list's title.
				i.putExtra("catogary", category).putExtra("position", position)
						.putExtra("mytext", intent.getStringExtra("mytext"));
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				
				 // A StartApp ad follows only on the no-interstitial path and only with a
				 // non-empty START_APP_ID; it is requested after finish() was called.
				 if(!belneVikSoft_Const.START_APP_ID.equalsIgnoreCase("")){
				StartAppAd.showAd(ShayriDisplayActivity.this);}
				
			}

		}
	}

	class ShareTextClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Shares the text now on screen as plain text, with the app name as subject; no ad is
			// involved.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.app_name));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, textview1.getText()
					.toString());
			startActivity(Intent.createChooser(sharingIntent, "Share with"));
		}
	}

}
