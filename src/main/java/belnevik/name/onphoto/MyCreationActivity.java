/*
 * Screen that lists every entry in the folder named after the app under DCIM on external storage
 * and shows them as a grid of images loaded by Picasso. onCreate and onRestart both rescan that
 * folder into FilePathStrings, point imageUrls at the same array and attach a new ImageAdapter, so
 * grid positions match array indexes. A tap first shows a loaded AdMob interstitial, else a loaded
 * Facebook one, and only when neither is ready decodes the tapped file into Global.bmp, stores its
 * index in Global.position and opens ShareActivity. Back press, while Global.temp is true, asks
 * before going home.
 */
package belnevik.name.onphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyCreationActivity extends Activity {

	public static final int INDEX = 1;
	private static final String KEY_TRANSITION_EFFECT = "transition_effect";
	File file;
	private File[] listFile;
	/**
	 * Starts as an empty array, so with no storage or folder the grid gets zero cells; each rescan
	 * replaces it with a new array.
	 */
	private String[] FilePathStrings = new String[0], FileNameStrings;
	private GridView gv_for_save;
	GridAdapter adapter;
	int counter = 0;
	/**
	 * Set to 1 by the grid click listener before an ad is shown and read by both interstitial
	 * close handlers.
	 */
	private int ad_id;

	/**
	 * AdMob interstitial; the object always exists after onCreate, but it is only given a unit ID
	 * and loaded when isActive_adMob is true.
	 */
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	private InterstitialAd interstitialAd;

	/**
	 * Loads the next AdMob interstitial; called once at setup and again after each close, so one
	 * can be ready for a later tap.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(
						"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.my_creation_activity);

		// Global.temp is what lets onBackPressed show the go-home dialog.
		Global.temp = true;

		file = null;
		/********** get images from library ***************/
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// Path is external storage root, separator, /DCIM/, the app_name string and a trailing
			// slash; mkdirs creates the folder on first run and simply returns false when it
			// already exists.
			file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "/DCIM/"
					+ getApplicationContext().getResources().getString(R.string.app_name)
					+ "/");
			// create directory if not exist
			file.mkdirs();
		} else
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
					.show();

		// Without storage or a folder, the arrays keep their earlier values, at first empty.
		if (file != null && file.isDirectory()) {
			// listFiles returns every entry, not only images, in no set order; index i ties
			// listFile[i], FilePathStrings[i] and FileNameStrings[i] together, so a folder with 3
			// files gives arrays of length 3 and a 3-cell grid.
			listFile = null;
			FilePathStrings = null;
			FileNameStrings = null;
			listFile = file.listFiles();

			// Create a String array for FilePathStrings
			FilePathStrings = new String[listFile.length];

			// Create a String array for FileNameStrings
			FileNameStrings = new String[listFile.length];

			for (int i = 0; i < listFile.length; i++) {
				// Get the path of the image file
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				// Get the name image file
				FileNameStrings[i] = listFile[i].getName();

			}
		}
		// imageUrls shares the array object with FilePathStrings, so the position ImageAdapter
		// draws is the index the click listener decodes.
		imageUrls = null;
		imageUrls = FilePathStrings;

		/** get image from storage */

		gv_for_save = (GridView) findViewById(R.id.gv_for_save);

		adapter = null;
		adapter = new GridAdapter(MyCreationActivity.this, FilePathStrings);
		// The grid draws through ImageAdapter, which reads imageUrls; taps go to
		// GridItemClickListener.
		gv_for_save.setAdapter(new ImageAdapter());
		gv_for_save.setOnItemClickListener(new GridItemClickListener());

		// One of two Facebook placement IDs is picked per launch; nextInt(2) gives 0 or 1, so each
		// has an equal chance.
		List<String> ads1 = new ArrayList<String>();
		ads1.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID1);
		ads1.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID2);

		Random rand = new Random();
		String random_FB_INTRESTITIAL = ads1.get(rand.nextInt(ads1.size()));

		// The AdMob unit ID is picked the same way from its own two-entry list.
		List<String> ads2 = new ArrayList<String>();
		ads2.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
		ads2.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);

		Random rand2 = new Random();
		String random_ADMOB_INTRESTITIAL = ads2
				.get(rand2.nextInt(ads2.size()));

		// Created before the isActive_adMob check so the click listener always has a non-null
		// object to query.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		if (belneVikSoft_Const.isActive_adMob){
		// Any exception while setting the unit ID or listener is swallowed, and the first load is
		// then skipped.
		try {
			mInterstitialAd.setAdUnitId(random_ADMOB_INTRESTITIAL);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					switch (ad_id) {
					case 1:
						break;
					case 2:
						break;
					case 3: {
						break;
					}
					default:
						break;
					}
					// The tap that showed the ad does not open the share screen; after closing it
					// the user taps again, and a new ad is requested here.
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
		// Built outside the flag check, so the click listener's null check passes once onCreate
		// has run.
		interstitialAd = new InterstitialAd(this, random_FB_INTRESTITIAL);

		// The Facebook load is gated by the same isActive_adMob flag as AdMob, and loadAd runs
		// before the listener is attached.
		if (belneVikSoft_Const.isActive_adMob) {
			interstitialAd.loadAd();
			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {

					}

					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						switch (ad_id) {
						case 1:
							break;
						case 2:
							break;
						case 3: {
							break;
						}
						default:
							break;
						}
						// Reloads after dismissal so a later tap can show another Facebook
						// interstitial.
						interstitialAd.loadAd();
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}
				});
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Adapter over imageUrls that reuses cells through ViewHolder and hands each file to Picasso
	 * to load into the cell's image view.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater
				.from(MyCreationActivity.this);

		ImageAdapter() {
		}

		@Override
		public int getCount() {
			// Reads the activity's imageUrls field on each call; with no storage this is the empty
			// array and the grid stays empty.
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;
			// A reused view carries its ViewHolder in the tag, so findViewById runs only when a
			// cell is first inflated.
			if (view == null) {
				view = inflater.inflate(R.layout.save1_sub2, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view
						.findViewById(R.id.imgvieww1);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.pb);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Picasso loads the file for this position into the holder's view, replacing whatever
			// a reused cell showed before.
			Picasso.with(MyCreationActivity.this).load(new File(imageUrls[position]))
					.into(holder.imageView);

			return view;
		}
	}

	/**
	 * Chooses per tap between an ad and the share screen, in the order AdMob, Facebook, share.
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {

		public GridItemClickListener() {
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {

			ad_id = 1;
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else {
					/* call_share_activity */
					try {
						Global.bmp = BitmapFactory
								.decodeFile(FilePathStrings[position]);
						Global.position = position;
						// The decoded full-size bitmap and index are handed over through Global;
						// finish closes this screen, and CLEAR_TOP removes any activities above an
						// existing ShareActivity in the task.
						Intent intent = new Intent(MyCreationActivity.this,
								ShareActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} catch (Exception e) {

					}
					/* call_startapp_ad */
					if (!belneVikSoft_Const.START_APP_ID.equalsIgnoreCase(""))
						StartAppAd.showAd(MyCreationActivity.this);
				}
			}

		}// end of click event
	}

	/**
	 * Inserts the bitmap into the shared image store through MediaStore.insertImage under the
	 * title Title and parses the returned string as a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Holds a cell's views in its tag so reused grid cells skip the lookup.
	 */
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
	}

	/**
	 * Adapter that inflates a my_creation_raw cell with no parent and decodes the whole file at
	 * each position, with no view reuse.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;
		String[] objlist;

		public GridAdapter(Context c, String[] obj) {
			context = c;
			objlist = obj;

		}

		@Override
		@SuppressLint({ "ViewHolder", "InflateParams" })
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater infl = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View gridView = infl.inflate(R.layout.my_creation_raw, null);

			ImageView imgView = (ImageView) gridView.findViewById(R.id.imgview2);

			imgView.setImageBitmap(BitmapFactory.decodeFile(objlist[position]));

			return gridView;
		}

		@Override
		public int getCount() {
			return objlist.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every item reports ID 0, unlike ImageAdapter, which returns the position.
			return 0;
		}
	}

	/**
	 * Repeats the onCreate scan each time the stopped activity comes back, so files saved
	 * meanwhile appear; super.onRestart runs last, after the new adapter is attached.
	 */
	@Override
	protected void onRestart() {
		/********** get images from library ***************/

		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			file = null;
			file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "/DCIM/"
					+ getApplicationContext().getResources().getString(R.string.app_name)
					+ "/");
			// create directory if not exist
			file.mkdirs();
		} else
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
					.show();

		// If storage is now unmounted, file still holds the folder from the earlier scan, so
		// isDirectory alone decides whether the arrays are refreshed.
		if (file != null && file.isDirectory()) {
			listFile = null;
			FilePathStrings = null;
			FileNameStrings = null;
			listFile = file.listFiles();

			// Create a String array for FilePathStrings
			FilePathStrings = new String[listFile.length];

			// Create a String array for FileNameStrings
			FileNameStrings = new String[listFile.length];

			for (int i = 0; i < listFile.length; i++) {
				// Get the path of the image file
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				// Get the name image file
				FileNameStrings[i] = listFile[i].getName();

			}
		}
		imageUrls = null;
		imageUrls = FilePathStrings;
		gv_for_save = (GridView) findViewById(R.id.gv_for_save);

		adapter = null;
		adapter = new GridAdapter(MyCreationActivity.this, FilePathStrings);
		gv_for_save.setAdapter(new ImageAdapter());
		super.onRestart();
	}

	/**
	 * The array the grid reads; after a scan it is the same object as FilePathStrings.
	 */
	String[] imageUrls;

	@Override
	public void onBackPressed() {
		// While Global.temp is false the press does nothing, since super.onBackPressed is never
		// called.
		if (Global.temp) {
			gotobackpressed();
		}

	}

	/**
	 * Yes button of the go-home dialog, which opens HomeActivity.
	 */
	class GoHomeListener implements DialogInterface.OnClickListener {
		@Override
		@SuppressLint("InlinedApi")
		public void onClick(DialogInterface dialog, int id) {

			try {
				// Replaces all intent flags with a new, cleared task, then closes this screen.
				Intent intent = new Intent(MyCreationActivity.this,
						HomeActivity.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * No button; cancel closes the dialog and leaves this screen as it was.
	 */
	class CancelDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {

			dialog.cancel();
		}
	}

	/**
	 * The dialog is cancelable, so tapping outside it or pressing back again also closes it
	 * without going home.
	 */
	private void gotobackpressed() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Are you sure want to go home ?");
		builder1.setCancelable(true);
		builder1.setPositiveButton("Yes", new GoHomeListener());

		builder1.setNegativeButton("No", new CancelDialogListener());
		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

}
