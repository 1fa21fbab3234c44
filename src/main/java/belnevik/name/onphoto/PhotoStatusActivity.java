/*
 * Runs a square photo editor. A background image fills sub1, its opacity is set by a seek bar, and
 * stickers and styled text are stacked on it by the ps_view layer view. The whole main1 area can
 * be saved as a PNG in a DCIM folder or shared through MediaStore. A gallery pick goes from a
 * permission check to ACTION_PICK, then onActivityResult copies the image to a temp file,
 * getBitmap downsamples it, the crop dialog trims or rotates it, and asyn_thread installs it.
 * Several click handlers set ad_id and a shared counter, and show an interstitial when one is
 * loaded; the ad's close callback then runs the action that ad_id names. State is also shared
 * through static Global fields such as screenWidth, tmpbitmap2 and main.
 */
package belnevik.name.onphoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Editor state lives in fields shared by the many inner listeners, so each listener reads whatever
 * a previous tap left there, for example diag, shaderType and counter.
 */
@SuppressLint("WrongConstant")
public class PhotoStatusActivity extends Activity {

	private static final int PICK_REQUEST = 1;
	private static final int CAMERA_REQUEST = 2;
	private static final int DECODE_REQUEST = 3;
	private static final String VIEW_BITMAP_KEY = "viewbitmap";
	private static final String FILE_PREFIX = "IMG_";
	private static final String JPEG_EXTENSION = ".jpg";
	/**
	 * onActivityResult switches on these public codes; the private constants above hold the same
	 * three values.
	 */
	public static final int DECODE_REQUEST_CODE = 3;
	public static final int PICK_REQUEST_CODE = 1;
	public static final int CAMERA_REQUEST_CODE = 2;

	public static final String LOG_TAG = "Act_Camera_Gallary";
	/**
	 * Every gallery pick overwrites this one file, so only the latest picked image is kept on
	 * disk.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final String IMAGE_PATH_KEY = "image-path";

	/**
	 * Set by make_bitmap_file to the absolute path of the file it creates.
	 */
	private String imagePath;
	private File tempPhotoFile;
	private ContentResolver contentResolver;
	private String pendingImageName;

	// Action to resume after an interstitial closes: 1 opacity, 2 stickers, 3 text, 4 remove image
	private int ad_id;
	AlertDialog.Builder alear_diag;

	ImageView for_text, r_o_text, r_a_text, btn_save, btn_share, opacity,
			select_photo, emoji, nature;
	RelativeLayout sub2_text;
	ImageView sub1;
	private AlbumStorageDirFactory albumDirFactory = null;

	/**
	 * diag holds whichever sticker or background picker is open now; each close and item listener
	 * cancels the dialog held in the field at the moment of the tap.
	 */
	Dialog image_dialog, diag;

	ProgressDialog p_diag_box;
	RelativeLayout main1;
	SeekBar seek1;
	/**
	 * Target for the longest side used by getBitmap when it chooses a downsampling factor.
	 */
	final int maxImageSize = 1024;

	/**
	 * Drawing cache of main1 taken on save; it belongs to the view and is released when the cache
	 * is disabled.
	 */
	Bitmap cacheBitmap;
	/**
	 * A random UUID string set on each save; SaveImage builds the file name from this field.
	 */
	String str1;
	private InterstitialAd interstitialAd;

	StickerAdpater.belneVikSoft6 ps_view;
	Context activityContext;
	Boolean firstSave = true;

	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	/**
	 * Called once at setup and again after every close, so a later tap can find a loaded ad.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photo_status_activity);

		// Screen size is stored globally; its width sizes the square canvas here and in the crop
		// dialog.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		Global.screenWidth = size.x;
		Global.screenHeight = size.y;

		contentResolver = this.getContentResolver();
		// The temp image goes to external storage when it is mounted, otherwise to the app's
		// private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			this.tempPhotoFile = new File(
					Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		else
			this.tempPhotoFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

		albumDirFactory = new BaseAlbumDirFactory();
		// Picks the album directory strategy by API level; from_gallery_directory uses it later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			albumDirFactory = new FroyoAlbumDirFactory();
		} else {
			albumDirFactory = new BaseAlbumDirFactory();
		}

		activityContext = this;

		for_text = (ImageView) findViewById(R.id.for_text);
		r_o_text = (ImageView) findViewById(R.id.r_o_text);
		r_a_text = (ImageView) findViewById(R.id.r_a_text);
		btn_save = (ImageView) findViewById(R.id.btn_save);
		btn_share = (ImageView) findViewById(R.id.btn_share);
		opacity = (ImageView) findViewById(R.id.opacity);
		select_photo = (ImageView) findViewById(R.id.select_photo);
		emoji = (ImageView) findViewById(R.id.emoji);
		nature = (ImageView) findViewById(R.id.nature);

		main1 = (RelativeLayout) findViewById(R.id.main1);
		sub1 = (ImageView) findViewById(R.id.sub1);
		sub2_text = (RelativeLayout) findViewById(R.id.sub2_text);

		// Makes the editing area square, with both sides equal to the screen width, for example
		// 1080 by 1080 on a 1080-pixel-wide screen.
		main1.getLayoutParams().width = Global.screenWidth;
		main1.getLayoutParams().height = Global.screenWidth;
		sub1.getLayoutParams().height = Global.screenWidth;
		sub1.getLayoutParams().height = Global.screenWidth;
		sub2_text.getLayoutParams().height = Global.screenWidth;
		sub2_text.getLayoutParams().height = Global.screenWidth;

		// Default background before the user picks one: entry 8 of the same Global.moti array that
		// the nature picker indexes.
		sub1.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
				getResources(), Global.moti[8])));

		// The opacity bar starts hidden and at its maximum, which matches the full alpha set on
		// sub1 just after.
		seek1 = (SeekBar) findViewById(R.id.seekbar1);
		seek1.setVisibility(View.GONE);
		opacity.setOnClickListener(new OpacityToggleClickListener());
		seek1.setProgress(seek1.getMax());
		sub1.setAlpha(1.0f);
		seek1.setOnSeekBarChangeListener(new OpacitySeekListener());

		select_photo.setOnClickListener(new GalleryClickListener());
		emoji.setOnClickListener(new StickerClickListener());
		nature.setOnClickListener(new NatureClickListener());
		for_text.setOnClickListener(new TextDialogClickListener());

		// ps_view is the only child of sub2_text and receives every sticker and text bitmap as a
		// new layer.
		ps_view = new StickerAdpater.belneVikSoft6(this, null);
		sub2_text.removeAllViews();
		sub2_text.addView(ps_view);

		r_o_text.setOnClickListener(new RemoveImageClickListener());

		r_a_text.setOnClickListener(new RemoveAllImagesClickListener());

		// Saves only when storage permission is already granted; otherwise the check starts a
		// request and returns false, so the user must tap again after granting.
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isStoragePermissionGranted_save()) {
					seek1.setVisibility(View.GONE);
					RelativeLayout child_rel = (RelativeLayout) findViewById(R.id.main1);
					// The cache covers all of main1, so the saved image includes the background,
					// its alpha and every layer.
					child_rel.setDrawingCacheEnabled(true);
					cacheBitmap = child_rel.getDrawingCache();

					str1 = UUID.randomUUID().toString();

					// On success SaveImage opens MyCreationActivity and finishes this activity; on
					// an I/O error it only shows a toast.
					SaveImage(str1, 50, cacheBitmap);

					child_rel.setDrawingCacheEnabled(false);
					// Clearing the pending text stops a later onCreate from opening the text
					// dialog again.
					Global.main = null;
					Toast.makeText(getApplicationContext(),
							"Please waiting your image saving....",
							Toast.LENGTH_SHORT).show();

					if (firstSave) {
						firstSave = false;
					}
				}
			}
		});

		// Share captures the same main1 area as save, but sends it through a MediaStore URI and a
		// chooser instead of a file in DCIM.
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seek1.setVisibility(View.GONE);
				RelativeLayout child_rel1 = (RelativeLayout) findViewById(R.id.main1);
				child_rel1.setDrawingCacheEnabled(true);
				Bitmap share_bmp = child_rel1.getDrawingCache();

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				// Any exception while building the URI or starting the chooser ends in the toast,
				// and the cache is still disabled after it.
				try {
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							bitmap_uri(getApplicationContext(), share_bmp));
					startActivity(Intent.createChooser(sharingIntent,
							"Share image using"));
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Somthing wrong", Toast.LENGTH_LONG).show();
				}
				child_rel1.setDrawingCacheEnabled(false);
			}
		});

		// Text left in Global.main opens the text dialog at once, with that text filled in.
		if (Global.main != null && Global.main.length() > 0) {
			OpenTextDialog();
		}

		// rand.nextInt(2) returns 0 or 1, so each creation of the activity picks one of the two
		// Facebook placements.
		List<String> list = new ArrayList<String>();
		list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID1);
		list.add(belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID2);
		Random rand = new Random();
		String random_FB_INTRESTITIAL = list.get(rand.nextInt(list.size()));

		// The same random choice picks one of two AdMob units.
		List<String> list1 = new ArrayList<String>();
		list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
		list1.add(belneVikSoft_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);
		Random rand1 = new Random();
		String random_ADMOB_INTRESTITIAL = list1.get(rand1.nextInt(list1.size()));

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

		// The Google interstitial is set up only when this flag is on; with it off isLoaded stays
		// false, and click handlers fall back to doing their action at once.
		if (belneVikSoft_Const.isActive_adMob) {
			try {
				mInterstitialAd
						.setAdUnitId(random_ADMOB_INTRESTITIAL);
				mInterstitialAd.setAdListener(new AdListener() {

					// Runs the tap that the ad held back, chosen by ad_id; any other value only
					// triggers the reload at the end.
					@Override
					public void onAdClosed() {
						if (ad_id == 1) {
							if (seek1.getVisibility() == View.GONE) {
								seek1.setVisibility(View.VISIBLE);
							} else {
								seek1.setVisibility(View.GONE);
							}
						} else if (ad_id == 2) {
							// Builds a new sticker picker, the same one StickerClickListener shows
							// without an ad.
							diag = new Dialog(
									PhotoStatusActivity.this);
							diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
							diag.setContentView(R.layout.sticker);

							GridView gv_for_sticker = (GridView) diag
									.findViewById(R.id.gv_for_sticker);

							Button btn_d_close = (Button) diag
									.findViewById(R.id.btn_d_close);

							gv_for_sticker.setAdapter(new StickerAdpater(
									getApplicationContext(), Global.sticker));

							btn_d_close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									diag.cancel();
								}
							});

							gv_for_sticker
									.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											ps_view.bapu_ni_moj(
													getApplicationContext(),
													new BitmapDrawable(getResources(),
															BitmapFactory.decodeResource(getResources(),
															Global.sticker[position])));
											diag.cancel();
										}
									});
							diag.show();
						} else if (ad_id == 3) {
							OpenTextDialog();
						} else if (ad_id == 4) {
							seek1.setVisibility(View.GONE);
							ps_view.removeImage();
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

				// First load, so an ad may be ready by the first gated tap.
				requestNewInterstitial();
			} catch (Exception e) {
			}
		}

		// The Facebook interstitial object always exists, but it loads only under the same flag,
		// so isAdLoaded stays false when the flag is off.
		interstitialAd = new InterstitialAd(this, random_FB_INTRESTITIAL);

		if (belneVikSoft_Const.isActive_adMob) {
			interstitialAd.loadAd();
			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onInterstitialDisplayed(Ad ad) {
					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						if (ad_id == 1) {
							if (seek1.getVisibility() == View.GONE) {
								seek1.setVisibility(View.VISIBLE);
							} else {
								seek1.setVisibility(View.GONE);
							}
						} else if (ad_id == 2) {
							diag = new Dialog(
									PhotoStatusActivity.this);
							diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
							diag.setContentView(R.layout.sticker);

							GridView gv_for_sticker = (GridView) diag
									.findViewById(R.id.gv_for_sticker);

							Button btn_d_close = (Button) diag
									.findViewById(R.id.btn_d_close);

							gv_for_sticker.setAdapter(new StickerAdpater(
									getApplicationContext(), Global.sticker));

							btn_d_close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									diag.cancel();
								}
							});

							gv_for_sticker
									.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											ps_view.bapu_ni_moj(
													getApplicationContext(),
													new BitmapDrawable(getResources(),
															BitmapFactory.decodeResource(
																	getResources(),
																	Global.sticker[position])));
											diag.cancel();
										}
									});
							diag.show();
						} else if (ad_id == 3) {
							OpenTextDialog();
						} else if (ad_id == 4) {
							seek1.setVisibility(View.GONE);
							ps_view.removeImage();
						}
						interstitialAd.loadAd();
					}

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
					public void onLoggingImpression(Ad ad) {
					}
				});
			} catch (Exception e) {
			}
		}
	}

    /**
     * Views of the text dialog; OpenTextDialog binds them again each time it opens, and the
     * listeners read them from these fields.
     */
    RelativeLayout main_rel;
	Button btn_font, btn_shade, btn_color, btn_candy, btn_metal, btn_text;
	ListView listview1;
	GridView gridview1, gv_shader;
	LinearLayout for_shader;
	InputMethodManager inputMethodManager;
	EditText edittext1;
	TextView textview1;
	ImageView btn_save1, btn_color_main;
	/**
	 * Starting colour offered by the dialog background picker.
	 */
	int textColor = Color.YELLOW;

	/**
	 * Opens a full-screen dialog where textview1 previews the typed text. The font list, colour
	 * grid and texture grid restyle that preview, and save turns it into a bitmap layer on
	 * ps_view.
	 */
	protected void OpenTextDialog() {
		seek1.setVisibility(View.GONE);

		// The full-screen theme makes the dialog cover the editor, so its preview has the screen's
		// width.
		final Dialog dialog1 = new Dialog(PhotoStatusActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog1.setContentView(R.layout.addtext_dialogbox);
		dialog1.setCancelable(true);

		dialog1.setTitle(" Edit Your Name : ");
		inputMethodManager = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		edittext1 = (EditText) dialog1.findViewById(R.id.edittext1);
		textview1 = (TextView) dialog1.findViewById(R.id.textview1);
		listview1 = (ListView) dialog1.findViewById(R.id.listview1);
		for_shader = (LinearLayout) dialog1.findViewById(R.id.for_shader);
		gridview1 = (GridView) dialog1.findViewById(R.id.gridview1);
		btn_font = (Button) dialog1.findViewById(R.id.btn_font);
		btn_shade = (Button) dialog1.findViewById(R.id.btn_shade);
		btn_color = (Button) dialog1.findViewById(R.id.btn_color);
		btn_candy = (Button) dialog1.findViewById(R.id.btn_candy);
		btn_metal = (Button) dialog1.findViewById(R.id.btn_metal);
		btn_text = (Button) dialog1.findViewById(R.id.btn_text);
		btn_save1 = (ImageView) dialog1.findViewById(R.id.btn_save);
		main_rel = (RelativeLayout) dialog1.findViewById(R.id.main_rel);
		btn_color_main = (ImageView) dialog1.findViewById(R.id.btn_color_main);

		btn_color_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The colour chosen here goes to the background of main_rel, not to the text
				// colour.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(PhotoStatusActivity.this,
						textColor, true, new BackgroundColorListener());
				dialog.show();
			}

			class BackgroundColorListener implements OnAmbilWarnaListener {

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {

				}

				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					main_rel.setBackgroundColor(color);
				}
			}
		});

		gv_shader = (GridView) dialog1.findViewById(R.id.gv_shader);

		edittext1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Text size follows length: 0 to 20 characters gives 30, 21 to 499 gives 20, 500
				// to 1000 gives 10, and 1001 or more gives 9; a 120-character text is drawn at
				// size 20.
				if (s.toString().length() <= 20) {
					textview1.setTextSize(30);
				} else if (s.toString().length() < 500) {
					textview1.setTextSize(20);
				} else if (s.toString().length() >= 500
						&& s.toString().length() <= 1000) {
					textview1.setTextSize(10);
				} else if (s.toString().length() >= 1001) {
					textview1.setTextSize(9);
				}
				textview1.setText(edittext1.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Hides the keyboard when the field loses focus; the texture grid calls clearFocus to
		// trigger this.
		edittext1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		// setText fires onTextChanged, so the preview is filled and sized at once; a null
		// Global.main leaves the field empty.
		edittext1.setText(Global.main);

		// The list shows one row per font file name, each row drawn in its own font.
		listview1.setAdapter(new adpter_font(this, for_font_array));

		listview1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {

				// Positions 0 to 9 load the same asset names, in the same order, as
				// for_font_array; the typeface is read from assets again on each tap.
				if (position == 0) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus1.otf"));
				} else if (position == 1) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus2.ttf"));
				} else if (position == 2) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus3.ttf"));
				} else if (position == 3) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus4.ttf"));
				} else if (position == 4) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus5.otf"));
				} else if (position == 5) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus6.otf"));
				} else if (position == 6) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus7.otf"));
				} else if (position == 7) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus8.ttf"));
				} else if (position == 8) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus9.otf"));
				} else if (position == 9) {
					textview1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fontstatus10.ttf"));
				}
			}
		});

		// Binds the colour grid before any tab is chosen.
		for_color();

		// The three tabs show one of the font list, texture panel or colour grid, hide the other
		// two, and close the keyboard.
		btn_font.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listview1.setVisibility(View.VISIBLE);
				for_shader.setVisibility(View.GONE);
				gridview1.setVisibility(View.GONE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		btn_shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listview1.setVisibility(View.GONE);
				for_shader.setVisibility(View.VISIBLE);
				gridview1.setVisibility(View.GONE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		btn_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listview1.setVisibility(View.GONE);
				for_shader.setVisibility(View.GONE);
				gridview1.setVisibility(View.VISIBLE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		// Each opening of the dialog starts on the candy textures, so shaderType and the adapter
		// agree.
		shaderType = 0;
		shader_adapter = new ShaderAdapter(getApplicationContext(),
				Global.img_candy);

		gv_shader.setAdapter(shader_adapter);

		btn_candy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shaderType = 0;
				shader_adapter = new ShaderAdapter(getApplicationContext(),
						Global.img_candy);

				gv_shader.setAdapter(shader_adapter);
			}
		});

		btn_metal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shaderType = 1;
				shader_adapter = new ShaderAdapter(getApplicationContext(),
						Global.img_metal);
				gv_shader.setAdapter(shader_adapter);
			}
		});

		btn_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shaderType = 2;
				shader_adapter = new ShaderAdapter(getApplicationContext(),
						Global.img_text);
				gv_shader.setAdapter(shader_adapter);
			}
		});

		gv_shader.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// shaderType chooses which array the grid position indexes: candy when the dialog
				// opens, then the one of the last candy, metal or text tap.
				if (shaderType == 0) {
					shaderBitmap = BitmapFactory.decodeResource(getResources(),
							Global.img_candy[position]);
				} else if (shaderType == 1) {
					shaderBitmap = BitmapFactory.decodeResource(getResources(),
							Global.img_metal[position]);
				} else if (shaderType == 2) {
					shaderBitmap = BitmapFactory.decodeResource(getResources(),
							Global.img_text[position]);
				}
				// MIRROR tiling repeats the texture, flipped, across text larger than the texture
				// bitmap.
				BitmapShader bs1 = new BitmapShader(shaderBitmap,
						Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
				edittext1.clearFocus();
				textview1.getPaint().setShader(bs1);
				textview1.invalidate();
			}
		});

		// Only non-blank text is turned into a layer. Any exception while capturing it shows the
		// toast, and the dialog closes either way.
		btn_save1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (textview1.getText() != null
							&& textview1.getText().toString().trim().length() > 0) {
						textview1.buildDrawingCache();

						Bitmap bis = textview1.getDrawingCache();

						ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value 70 has no effect on the bytes.
						bis.compress(Bitmap.CompressFormat.PNG, 70, bos2);

						// Decoding the PNG bytes gives a bitmap that does not depend on the view's
						// drawing cache, which is turned off a few steps later.
						shaderBitmap = BitmapFactory
								.decodeStream(new ByteArrayInputStream(bos2.toByteArray()));

						ps_view.bapu_ni_moj(getApplicationContext(), new BitmapDrawable(
								getResources(), shaderBitmap));

						textview1.setDrawingCacheEnabled(false);
						shaderBitmap = null;
						// Clears the text that onCreate checks, so the dialog is not reopened on
						// the next start.
						Global.main = null;
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Do not enter more text !!!",
							Toast.LENGTH_SHORT).show();
				}
				dialog1.cancel();
			}
		});
		dialog1.show();
	}

	/**
	 * Eight colour values, one for each of grid positions 0 to 7 in for_color_show.
	 */
	int[] for_color_hide = { Color.parseColor("#f44236"),
			Color.parseColor("#e91d62"), Color.parseColor("#9b27b0"),
			Color.parseColor("#3e50b4"), Color.parseColor("#2095f2"),
			Color.parseColor("#019587"), Color.parseColor("#4baf4f"),
			Color.parseColor("#fdc006") };

	/**
	 * Nine grid drawables; positions 0 to 7 match for_color_hide, and position 8 is the entry that
	 * opens the free picker.
	 */
	int[] for_color_show = { R.drawable.col1, R.drawable.col2, R.drawable.col3,
			R.drawable.col4, R.drawable.col5, R.drawable.col6, R.drawable.col7,
			R.drawable.col8, R.drawable.button20 };

	/**
	 * Font assets in list order; the font list click handler maps positions to the same names.
	 */
	String for_font_array[] = { "fontstatus1.otf", "fontstatus2.ttf",
			"fontstatus3.ttf", "fontstatus4.ttf", "fontstatus5.otf",
			"fontstatus6.otf", "fontstatus7.otf", "fontstatus8.ttf",
			"fontstatus9.otf", "fontstatus10.ttf" };

	/**
	 * Fills the colour grid and handles its taps.
	 */
	protected void for_color() {
		gridview1.setAdapter(new ColorAdapter(getApplicationContext(),
				for_color_show));
		gridview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// The last grid entry opens a free colour picker
				if (position == 8) {
					AmbilWarnaDialog dialog = new AmbilWarnaDialog(PhotoStatusActivity.this,
							Color.GREEN, true, new TextColorListener());
					dialog.show();
				} else {
					// The paint shader is removed first, because a shader on the paint would be
					// drawn instead of the solid colour.
					textview1.getPaint().setShader(null);
					textview1.setTextColor(for_color_hide[position]);
				}
			}

			class TextColorListener implements OnAmbilWarnaListener {

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {

				}

				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					textview1.getPaint().setShader(null);
					textview1.setTextColor(color);
				}
			}
		});
	}

	/**
	 * Font list adapter: each row is inflated fresh, without reusing convertView, and shows a
	 * fixed caption in the font named at its position.
	 */
	public class adpter_font extends BaseAdapter {
		Context fontContext = null;
		String fontNames[] = null;

		public adpter_font() {
		}

		public adpter_font(Context context, String[] names) {
			fontContext = context;
			fontNames = names;
		}

		@Override
		public int getCount() {
			// Needs the two-argument constructor; with the no-argument one fontNames stays null.
			return fontNames.length;
		}

		@Override
		public Object getItem(int position) {
			// Callers use the position, not an item object.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = getLayoutInflater().inflate(R.layout.color, parent, false);

			TextView label = (TextView) v.findViewById(R.id.text1_font);
			label.setText(fontNames[position]);

			Typeface face = Typeface.createFromAsset(fontContext.getAssets(),
					fontNames[position]);
			label.setTypeface(face);
			label.setText("Text Font");
			return v;
		}
	}

	/**
	 * Inserts the bitmap into the shared MediaStore images with a fixed title and returns the
	 * content URI, so each share adds a new entry to the gallery.
	 */
	public Uri bitmap_uri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		// insertImage can return null on failure, and Uri.parse then throws to the share click.
		return Uri.parse(path);
	}

	@SuppressLint("InlinedApi")
	private void SaveImage(String fileName, int quality, Bitmap bitmap) {

		String SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory()
				.toString() + "/DCIM/"
				+ getApplicationContext().getResources().getString(R.string.app_name)
				+ "/";

		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main1);

		// Takes its own capture of main1 into Global.bmp, the bitmap that is written below.
		mainLayout.setDrawingCacheEnabled(true);
		Global.bmp = mainLayout.getDrawingCache();
		File sddir = new File(SCREENSHOTS_LOCATIONS);
		if (!sddir.exists())
			sddir.mkdirs();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		FileOutputStream fo;

		File file = new File(SCREENSHOTS_LOCATIONS, str1 + ".png");

		try {
			file.createNewFile();
			// The UUID name makes the file new, so opening it in append mode starts with an empty
			// file.
			fo = new FileOutputStream(file, true);
			Global.bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}
			// The scan broadcast is sent once the file is written, so the scanner finds it whole.
			mediaScanIntent.setData(Uri.fromFile(file));
			sendBroadcast(mediaScanIntent);

			Toast.makeText(getApplicationContext(), "Image saved",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent(PhotoStatusActivity.this,
					MyCreationActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			// Resets the shared flag that onBackPressed reads.
			belneVikSoft_Const.flag = 0;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
		}
	}

	// Counts taps between interstitial attempts
	int counter = 0;

	/**
	 * Every tap tries an ad first, preferring the Google one; the toggle then runs in its close
	 * callback. When neither ad is loaded, it toggles at once and may show a StartApp ad.
	 */
	class OpacityToggleClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			ad_id = 1;

			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			} else {

				if (seek1.getVisibility() == View.GONE) {
					seek1.setVisibility(View.VISIBLE);
				} else {
					seek1.setVisibility(View.GONE);
				}

				if (!belneVikSoft_Const.START_APP_ID.equalsIgnoreCase("")) {
					StartAppAd.showAd(PhotoStatusActivity.this);
				}
			}
		}
	}

	/**
	 * Last applied background alpha, kept boxed; onProgressChanged reuses it when the progress has
	 * no mapping.
	 */
	Double alphaValue = 1.0;

	class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		Boolean firstSeek = true;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (firstSeek) {
				firstSeek = false;
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {

			// Progress values 1 to 10 map to alpha 0.1 to 1.0. Any other value leaves alphaValue
			// as it was, starting from the full alpha that onCreate sets.
			if (progress == 10) {
				alphaValue = 1.0;
			} else if (progress == 9) {
				alphaValue = 0.9;
			} else if (progress == 8) {
				alphaValue = 0.8;
			} else if (progress == 7) {
				alphaValue = 0.7;
			} else if (progress == 6) {
				alphaValue = 0.6;
			} else if (progress == 5) {
				alphaValue = 0.5;
			} else if (progress == 4) {
				alphaValue = 0.4;
			} else if (progress == 3) {
				alphaValue = 0.3;
			} else if (progress == 2) {
				alphaValue = 0.2;
			} else if (progress == 1) {
				alphaValue = 0.1;
			}

			// Only the background view sub1 fades; layers in ps_view keep their own alpha. Moving
			// from 3 to 0 keeps alpha 0.3.
			sub1.setAlpha(alphaValue.floatValue());

		}

	}

	/**
	 * Set to 1 once asyn_thread has installed a picked background.
	 */
	int for_opacity = 0;

	/**
	 * Without permission the check starts a request; a denial then brings up the settings dialog
	 * through onRequestPermissionsResult.
	 */
	class GalleryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isStoragePermissionGranted_gallery()) {
				from_album();
			}
		}
	}

	/**
	 * Counts sticker taps in the counter it shares with the text and remove handlers; a tap that
	 * finds counter at 3 tries an ad and resets it to 0. Two text taps leave counter at 2, so a
	 * sticker tap then raises it to 3 and opens the picker, and the next sticker tap goes to the
	 * ad branch.
	 */
	class StickerClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			ad_id = 2;

			if (counter == 3) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else {
					diag = new Dialog(PhotoStatusActivity.this);
					diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
					diag.setContentView(R.layout.sticker);

					GridView gv_for_sticker = (GridView) diag
							.findViewById(R.id.gv_for_sticker);

					Button btn_d_close = (Button) diag
							.findViewById(R.id.btn_d_close);

					gv_for_sticker.setAdapter(new StickerAdpater(
							getApplicationContext(), Global.sticker));

					btn_d_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							diag.cancel();
						}
					});

					gv_for_sticker
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									ps_view.bapu_ni_moj(getApplicationContext(),
											new BitmapDrawable(getResources(),
													BitmapFactory.decodeResource(getResources(),
															Global.sticker[position])));
									diag.cancel();
								}
							});
					diag.show();
				}
				counter = 0;
			} else {
				counter++;
				diag = new Dialog(PhotoStatusActivity.this);
				diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
				diag.setContentView(R.layout.sticker);

				GridView gv_for_sticker = (GridView) diag
						.findViewById(R.id.gv_for_sticker);

				Button btn_d_close = (Button) diag
						.findViewById(R.id.btn_d_close);

				gv_for_sticker.setAdapter(new StickerAdpater(
						getApplicationContext(), Global.sticker));

				btn_d_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						diag.cancel();
					}
				});

				gv_for_sticker
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								ps_view.bapu_ni_moj(getApplicationContext(),
										new BitmapDrawable(getResources(),
												BitmapFactory.decodeResource(getResources(),
														Global.sticker[position])));
								diag.cancel();
							}
						});
				diag.show();
			}
		}

		/**
		 * Adds the sticker at the tapped position of Global.sticker to ps_view as a new layer and
		 * closes the current diag.
		 */
		class StickerItemClickListener implements OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
									long id) {
				ps_view.bapu_ni_moj(getApplicationContext(),
						new BitmapDrawable(getResources(),
								BitmapFactory.decodeResource(getResources(), Global.sticker[position])));
				diag.cancel();
			}
		}

		class StickerCloseClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				diag.cancel();
			}
		}
	}

	/**
	 * Background picker with no ad gating, which leaves counter and ad_id unchanged.
	 */
	class NatureClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {

			diag = new Dialog(PhotoStatusActivity.this);
			diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
			diag.setContentView(R.layout.sticker);

			GridView gv_for_sticker = (GridView) diag
					.findViewById(R.id.gv_for_sticker);

			Button btn_d_close = (Button) diag
					.findViewById(R.id.btn_d_close);

			// The grid shows Global.nani entries, while a tap installs the Global.moti entry at
			// the same position, so the two arrays must stay parallel.
			gv_for_sticker.setAdapter(new NatureAdpater(
					getApplicationContext(), Global.nani));

			btn_d_close.setOnClickListener(new NatureCloseClickListener());

			gv_for_sticker.setOnItemClickListener(new NatureItemClickListener());

			diag.show();
		}

		class NatureItemClickListener implements OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The new background keeps the alpha already set on sub1.
				sub1.setBackgroundDrawable(new BitmapDrawable(getResources(),
						BitmapFactory.decodeResource(getResources(), Global.moti[position])));
				diag.cancel();
			}
		}

		class NatureCloseClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				diag.cancel();
			}
		}
	}

	/**
	 * Gated at counter 2 instead of 3, and it tries the Facebook ad before the Google one, the
	 * reverse of the opacity and sticker handlers.
	 */
	class TextDialogClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			ad_id = 3;

			if(counter == 2) {
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else if(mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}  else{
					OpenTextDialog();

					if (!belneVikSoft_Const.START_APP_ID.equalsIgnoreCase("")) {
						StartAppAd.showAd(PhotoStatusActivity.this);
					}
				}
				counter = 0;
			} else {
				counter++;
				OpenTextDialog();
			}
		}
	}

	/**
	 * Same counter and ad pattern as the text handler; which layer removeImage drops is decided
	 * inside ps_view.
	 */
	class RemoveImageClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			ad_id = 4;

			if(counter == 2) {
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else if(mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
				} else {
					seek1.setVisibility(View.GONE);
					ps_view.removeImage();

					if (!belneVikSoft_Const.START_APP_ID.equalsIgnoreCase("")) {
						StartAppAd.showAd(PhotoStatusActivity.this);
					}
				}
				counter = 0;
			} else {
				counter++;
				seek1.setVisibility(View.GONE);
				ps_view.removeImage();
			}
		}
	}

	/**
	 * Clears every layer at once, with no ad gating, and leaves counter unchanged.
	 */
	class RemoveAllImagesClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			seek1.setVisibility(View.GONE);
			ps_view.removeAllImages();
		}
	}

	/**
	 * The picked image returns to onActivityResult under PICK_REQUEST_CODE.
	 */
	private void from_album() {
		Intent pintent = new Intent(Intent.ACTION_PICK);
		pintent.setType("image/*");
		this.startActivityForResult(pintent, PICK_REQUEST_CODE);
	}

	private String from_gallery_name() {
		return getString(R.string.app_name);
	}

	/**
	 * mkdirs returns false for a folder that already exists, so the exists check tells that case
	 * from a failure. The result is null on a failure, and also when storage is not mounted,
	 * because storageDir stays null.
	 */
	private File from_gallery_directory() {

		File storageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = albumDirFactory.getAlbumStorageDir(from_gallery_name());
			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}
		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}
		return storageDir;
	}

	@SuppressLint("SimpleDateFormat")
	private File make_bitmap() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = FILE_PREFIX + timeStamp + "_";
		File albumF = from_gallery_directory();
		return File.createTempFile(imageFileName, JPEG_EXTENSION, albumF);
	}

	/**
	 * Creates the file and records its absolute path in imagePath.
	 */
	private File make_bitmap_file() throws IOException {
		File file = make_bitmap();
		imagePath = file.getAbsolutePath();
		return file;
	}

	@Override
	public void onBackPressed() {
		// A flag value of 1 sends Back to the home screen and resets the flag. Any other value
		// returns to the quote display, on the entry that the editor was opened from.
		if (belneVikSoft_Const.flag == 1) {
			Intent i = new Intent(getApplicationContext(), HomeActivity.class);
			// CLEAR_TOP reuses an existing HomeActivity in the task and closes the activities
			// above it.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			belneVikSoft_Const.flag = 0;
		} else {
			Intent i = new Intent(getApplicationContext(),
					ShayriDisplayActivity.class);
			i.putExtras(getIntent());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}

	@SuppressLint("NewApi")
	public void select_dialog_option() {
		image_dialog = new Dialog(this, R.style.FullHeightDialog);
		image_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		image_dialog.setContentView(R.layout.crop_box);
		final RelativeLayout crop = (RelativeLayout) image_dialog
				.findViewById(R.id.main1);
		final TouchImageView rotate = (TouchImageView) image_dialog
				.findViewById(R.id.crop);

		// The square frame has the same side as the editing area, so the crop matches the canvas
		// shape.
		crop.getLayoutParams().width = Global.screenWidth;
		crop.getLayoutParams().height = Global.screenWidth;

		rotate.setImageBitmap(Global.tmpbitmap2);

		rotate.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
			@Override
			public void onMove() {

			}
		});

		Button done = (Button) image_dialog.findViewById(R.id.done);
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-null capture replaces tmpbitmap2 and starts the task that installs
				// it.
				Bitmap bitmap = image_from_view(crop);

				if (bitmap != null) {
					Global.tmpbitmap2 = bitmap;
					asyn_thread as = new asyn_thread(1);
					as.execute();
					image_dialog.dismiss();
				}
			}
		});

		Button rotateBtn = (Button) image_dialog.findViewById(R.id.rotate);
		rotateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					// A 90-degree turn swaps the sides, so an 800 by 600 image becomes 600 by 800;
					// each tap adds another quarter turn.
					Global.tmpbitmap2 = Bitmap.createBitmap(Global.tmpbitmap2, 0, 0,
							Global.tmpbitmap2.getWidth(), Global.tmpbitmap2.getHeight(),
							matrix, true);
					rotate.setImageBitmap(Global.tmpbitmap2);
				} catch (Exception e) {
				}
			}
		});
		image_dialog.show();
	}

	/**
	 * A view not yet measured is measured and laid out at the origin before drawing; otherwise it
	 * is drawn at its current size. ARGB_8888 uses 4 bytes per pixel, so a 1080-pixel square takes
	 * 4,665,600 bytes.
	 */
	public static Bitmap image_from_view(View v) {
		Bitmap bitmap;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
		} else {
			bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped before data is read.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case PICK_REQUEST_CODE:

				try {
					// The picked content is copied into tempPhotoFile so getBitmap can open it
					// twice through a file URI.
					InputStream is = contentResolver.openInputStream(data.getData());
					FileOutputStream fos = new FileOutputStream(tempPhotoFile);
					try {
						paste_bit(is, fos);
					} finally {
						fos.close();
						is.close();
					}

					Global.tmpbitmap2 = getBitmap(tempPhotoFile.getPath());

					if (Global.tmpbitmap2 == null) {
						Toast.makeText(this, "Somthing wrong", Toast.LENGTH_LONG).show();
					} else {
						select_dialog_option();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "Error while creating temp file", e);
				}

				break;
			case CAMERA_REQUEST_CODE:

				// Reads the image from tempPhotoFile, the same way as after a gallery pick.
				Global.tmpbitmap2 = getBitmap(tempPhotoFile.getPath());
				if (Global.tmpbitmap2 == null) {
					Toast.makeText(this, "Somthing wrong", Toast.LENGTH_LONG).show();
				} else {
					select_dialog_option();
				}

				break;

			case DECODE_REQUEST_CODE:

				BitmapFactory.decodeFile(tempPhotoFile.getPath());

				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, so 2500 bytes go as 1024, 1024 and 452.
	 * The caller closes both streams.
	 */
	public static void paste_bit(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) != -1)
			output.write(buffer, 0, count);
	}

	/**
	 * Decodes twice because the bounds pass uses up the stream, so it is reopened for the real
	 * decode. Returns null on a file error, and it can also return null when the data cannot be
	 * decoded, which onActivityResult checks.
	 */
	private Bitmap getBitmap(String path) {

		Uri uri = from_uri1(path);
		InputStream in = null;
		try {
			final int IMAGE_MAX_SIZE = maxImageSize;
			in = contentResolver.openInputStream(uri);

			// First pass reads only the bounds to pick a power-of-two sample size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// The scale is 2 raised to round(log2(longest side / 1024)). A 3000-pixel side gives
			// 1.55, rounded to 2, so scale is 4 and about 750 pixels remain; a 1500-pixel side
			// gives scale 2. Images no larger than 1024 on both sides decode at full size.
			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = contentResolver.openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return bmp;
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "file " + path + " not found");
			return null;
		} catch (IOException e) {
			Log.e(LOG_TAG, "file " + path + " not found");
			return null;
		}
	}

	/**
	 * A file URI lets contentResolver open the temp file like any picked content.
	 */
	private Uri from_uri1(String path) {

		File file = new File(path);
		return Uri.fromFile(file);
	}

	/**
	 * A full-screen dialog that ignores outside taps; its confirm button opens this app's system
	 * details page, where the permission can be granted.
	 */
	private void permission_Dialog() {
		final Dialog permission_Dialog = new Dialog(
				PhotoStatusActivity.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		permission_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		permission_Dialog.setContentView(R.layout.permission_dialog);
		permission_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		permission_Dialog.setCanceledOnTouchOutside(false);

		Button btn_letdothis = (Button) permission_Dialog.findViewById(R.id.btn_letdothis);
		Button btn_later = (Button) permission_Dialog.findViewById(R.id.btn_later);

		btn_later.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				permission_Dialog.dismiss();
			}
		});

		btn_letdothis.setOnClickListener(new OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				permission_Dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				Toast.makeText(getApplicationContext(),
						"Please Give Permission StatusActivity !!!",
						Toast.LENGTH_SHORT).show();
			}
		});
		permission_Dialog.show();
	}

	/**
	 * Only the first result is checked, and any denial brings up the settings dialog. A grant does
	 * nothing more, so the user repeats the tap; an empty result array is ignored.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			permission_Dialog();
		}
	}

	/**
	 * Below Android M the permission is granted at install, so the check returns true. From M on
	 * it returns false while a request is pending, with request code 1.
	 */
	@SuppressLint("NewApi")
	public boolean isStoragePermissionGranted_gallery() {
		boolean b = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				b = true;
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1);
				b = false;
			}
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Same check as the gallery version, used by the save button.
	 */
	@SuppressLint({ "NewApi", "WrongConstant" })
	public boolean isStoragePermissionGranted_save() {
		boolean b = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				b = true;
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1);
				b = false;
			}
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Texture state shared by the texture grid listeners; shaderType selects candy 0, metal 1 or
	 * text 2.
	 */
	ShaderAdapter shader_adapter;
	Bitmap shaderBitmap;
	int shaderType = 0;

	/**
	 * Wraps Global.tmpbitmap2 in a drawable on a worker thread, then installs it as the background
	 * on the main thread while a non-cancelable progress dialog is shown.
	 */
	public class asyn_thread extends AsyncTask<Void, Void, Void> {
		int mode;
		BitmapDrawable drawable;

		public asyn_thread(int i) {
			mode = i;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onPostExecute can dismiss it after the background is set.
			p_diag_box = new ProgressDialog(PhotoStatusActivity.this);
			p_diag_box.setMessage("\tLoading Effect...");
			p_diag_box.setIndeterminate(true);
			p_diag_box.setCancelable(false);
			p_diag_box.show();
		}

		@SuppressLint({ "ClickableViewAccessibility", "CutPasteId" })
		@Override
		protected Void doInBackground(Void... params) {
			drawable = new BitmapDrawable(getResources(), Global.tmpbitmap2);
			return null;
		}

		@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// Replaces any earlier background; the alpha already set on sub1 still applies.
				sub1.setBackgroundDrawable(drawable);
				for_opacity = 1;
				if (p_diag_box != null || p_diag_box.isShowing()) {
					p_diag_box.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}
}
