/*
 * Shows the bitmap held in Global.bmp full screen and lets the user share or delete it. onCreate
 * lists the app's DCIM folder into parallel path and name arrays, wires the two buttons and
 * prepares an AdMob and a Facebook interstitial. A share first shows whichever interstitial is
 * loaded and resumes in that ad's close callback, keyed by ad_id; with neither loaded it shares at
 * once. A delete asks for confirmation, removes the file at FilePathStrings[Global.position] and
 * returns to MyCreationActivity.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareActivity extends Activity {

	/**
	 * The folder entries from listFiles; FilePathStrings and FileNameStrings are filled from it at
	 * the same indexes.
	 */
	private File[] listFile;
	File file;
	ImageView share, delete;
	private String[] FilePathStrings;
	private String[] FileNameStrings;
	ImageView imageview;
	GridAdapter adapter;
	/**
	 * Set by the click listeners just before an ad may be shown and read by both close callbacks,
	 * which is how a pending share outlasts the ad.
	 */
	private int ad_id;
	private AdView mAdView;
	private InterstitialAd interstitialAd;
	/**
	 * Built in every onCreate, even with AdMob turned off, so ShareClickListener can always call
	 * isLoaded(); with the flag off nothing loads it, so isLoaded() returns false and the tap
	 * falls through.
	 */
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	int counter = 0;

	/**
	 * Called once in onCreate and again after each close, so a later tap can find an ad already
	 * loaded.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.share_activity);

		// Creation Path Folder
		String extr = Environment.getExternalStorageState();
		if (extr.equals(Environment.MEDIA_MOUNTED)) {
			// The separator plus the leading slash of /DCIM/ give a doubled slash, which File
			// collapses; mkdirs creates each missing level and just returns false when the folder
			// exists.
			file = new File(Environment.getExternalStorageDirectory()
					+ File.separator
					+ "/DCIM/"
					+ getApplicationContext().getResources().getString(
							R.string.app_name) + "/");
			// Create Folder If not Exist
			file.mkdirs();
		} else
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
					.show();

		// file is still null when storage is not mounted, and then both arrays stay null.
		// listFiles promises no order, so index i means the i-th entry of this listing.
		if (file != null && file.isDirectory()) {
			listFile = file.listFiles();
			FilePathStrings = new String[listFile.length];
			FileNameStrings = new String[listFile.length];

			for (int i = 0; i < listFile.length; i++) {
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				FileNameStrings[i] = listFile[i].getName();
			}
		}

		delete = (ImageView) findViewById(R.id.delete);
		share = (ImageView) findViewById(R.id.share);
		imageview = (ImageView) findViewById(R.id.img1);
		// The picture shown is Global.bmp, not a file from the listing; onRestart sets it again.
		imageview.setImageBitmap(Global.bmp);

		delete.setOnClickListener(new DeleteClickListener());
		share.setOnClickListener(new ShareClickListener());

		List<String> list = new ArrayList<String>();
		list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID1);
		list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID2);

		// nextInt(2) yields 0 or 1 with equal chance, so a launch uses one of the two unit IDs,
		// for example 1 picks ID2; the AdMob pair below is chosen the same way.
		Random rand = new Random();
		String random_FB_INTRESTITIAL = list.get(rand.nextInt(list.size()));

		List<String> list1 = new ArrayList<String>();
		list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
		list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);

		Random rand1 = new Random();
		String random_ADMOB_INTRESTITIAL = list1.get(rand1.nextInt(list1
				.size()));

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

		if (belneVikSoft_Const.isActive_adMob) {
			try {
				mInterstitialAd.setAdUnitId(random_ADMOB_INTRESTITIAL);
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {

						// ad_id records which action opened the ad: 1 share, 2 delete. Only a share
						// resumes when the ad closes.
						if (ad_id == 1) {

							try {
								Intent sharingIntent = new Intent(
										Intent.ACTION_SEND);
								sharingIntent.setType("image/jpeg");
								sharingIntent
										.putExtra(
												Intent.EXTRA_STREAM,
												getImageUri(
														getApplicationContext(),
														Global.bmp));
								startActivity(Intent.createChooser(
										sharingIntent, "Share image using"));
							} catch (Exception e) {
								Toast.makeText(ShareActivity.this, "Somthing wrong", Toast.LENGTH_LONG).show();
							}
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

		// Built unconditionally but loaded only under the same isActive_adMob flag; every caller
		// checks isAdLoaded() before show().
		interstitialAd = new InterstitialAd(this, random_FB_INTRESTITIAL);

		if (belneVikSoft_Const.isActive_adMob) {
			interstitialAd.loadAd();
			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onInterstitialDismissed(com.facebook.ads.Ad arg0) {
						// Mirrors the AdMob close handler: only ad_id 1 resumes the share, and the
						// ad is loaded again for the next tap.
						if (ad_id == 1) {
							try {
								Intent sharingIntent = new Intent(
										Intent.ACTION_SEND);
								sharingIntent.setType("image/jpeg");
								sharingIntent
										.putExtra(
												Intent.EXTRA_STREAM,
												getImageUri(
														getApplicationContext(),
														Global.bmp));
								startActivity(Intent.createChooser(
										sharingIntent, "Share image using"));
							} catch (Exception e) {
								Toast.makeText(ShareActivity.this, "Somthing wrong", Toast.LENGTH_LONG).show();
							}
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
	 * Inserts the bitmap into MediaStore as a new gallery entry titled "Title" and returns its URI
	 * for EXTRA_STREAM. If insertImage returns null, Uri.parse throws; every caller catches this,
	 * drops the share and says so.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Each cell shows the image decoded from the path objlist[position]; getCount is the array
	 * length, and getItem and getItemId return fixed null and 0.
	 */
	public class GridAdapter extends BaseAdapter {

		private Context context;
		String[] objlist;

		public GridAdapter(Context context, String[] array_two) {
			this.context = context;
			this.objlist = array_two;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated and the whole file decoded on every call; convertView is
			// ignored.
			View gridView = inflater.inflate(R.layout.my_creation_raw, null);
			ImageView imageView = (ImageView) gridView.findViewById(R.id.imgview2);
			Bitmap bm = BitmapFactory.decodeFile(objlist[position]);
			imageView.setImageBitmap(bm);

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
			return 0;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the stopped activity comes back, so the view shows whatever bitmap Global.bmp
		// holds now.
		imageview.setImageBitmap(Global.bmp);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; CLEAR_TOP then brings an existing
		// MyCreationActivity forward and clears the activities above it.
		super.onBackPressed();

		Intent i = new Intent(this, MyCreationActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	class DeleteClickListener implements android.view.View.OnClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View arg0) {
			// With ad_id 2 both close callbacks do nothing, so closing the ad just uncovers the
			// confirmation dialog.
			ad_id = 2;
			try {
				AlertDialog alertDialog = new AlertDialog.Builder(
						ShareActivity.this, AlertDialog.THEME_HOLO_LIGHT)
						.create();

				alertDialog.setTitle("Delete Alert");
				alertDialog.setMessage("Do you really want to delete this Photo?");
				alertDialog.setCancelable(false);
				alertDialog.setButton("Yes", new ConfirmDeleteListener());
				alertDialog.setButton2("No", new CancelDeleteListener());
				alertDialog.show();

			} catch (Exception e) {
			}
			// Only the Facebook interstitial is tried here, and it opens after the dialog,
			// covering it.
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
			
		}

		class CancelDeleteListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog,
					int id) {
				dialog.cancel();
			}
		}

		class ConfirmDeleteListener implements DialogInterface.OnClickListener {
			@Override
			@SuppressLint("WrongConstant")
			public void onClick(DialogInterface dialog,
					int id) {

				// Global.position must be a valid index into FilePathStrings from onCreate.
				// Whatever delete returns, MyCreationActivity starts with CLEAR_TOP and this
				// activity finishes.
				File file = new File(FilePathStrings[Global.position]);
				file.delete();

				Intent i = new Intent(ShareActivity.this,
						MyCreationActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				finish();
			}
		}
	}

	class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// Preference is a loaded AdMob ad, then a loaded Facebook ad, then an immediate share;
			// in both ad cases the share runs from the close callback because ad_id is 1.
			ad_id = 1;
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			} else {
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/jpeg");
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							getImageUri(getApplicationContext(), Global.bmp));
					startActivity(Intent.createChooser(sharingIntent,
							"Share image using"));
				} catch (Exception e) {
					Toast.makeText(ShareActivity.this, "Somthing wrong", Toast.LENGTH_LONG).show();
				}
				
				 // A StartApp ad follows only on the no-interstitial path and only with a
				 // non-empty START_APP_ID, after the chooser has been started.
				 if(!belneVikSoft_Const.START_APP_ID.equalsIgnoreCase("")){
				StartAppAd.showAd(ShareActivity.this);}
				
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
