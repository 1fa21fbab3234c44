/*
 * Robolectric tests of PhotoStatusActivity in native graphics mode, so that backgrounds, textures
 * and saved files are really drawn and their pixels can be compared with expected colours. Most
 * tests open the editor the way the home screen's photo button does, then act through clicks, the
 * newest dialog from ShadowDialog, hand-built MotionEvents and activity results. The app and the
 * tests share state through Global and belneVikSoft_Const, so setUp resets it before each test.
 * Saved files land in the folder that creationsFolder() names, which CreationsTest uses too.
 */
package belnevik.name.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The photo editor as the home screen opens it, drawn for real so that the pixels can be read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		belneVikSoft_Const.START_APP_ID = "";
		// Cleared because a set Global.main makes the editor open the text dialog at once, which
		// only the test that sets it expects.
		Global.main = null;
	}

	/**
	 * Goes through HomeActivity so the editor starts with the flag and Global.main values that the
	 * photo button sets; follow waits up to 1000 ms for the started activity.
	 */
	static PhotoStatusActivity openEditor() throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_photo).performClick();
		return (PhotoStatusActivity) LaunchApp.follow(1000);
	}

	/**
	 * Tests grant this just before an action that writes to storage; without it the editor asks
	 * for the permission instead.
	 */
	static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Draws sub1's background into a fresh 320 x 320 bitmap and reads one pixel. This works the
	 * same whether the background is a plain colour or a bitmap.
	 */
	static int backgroundPixel(PhotoStatusActivity editor, int x, int y) {
		Drawable background = editor.sub1.getBackground();
		Bitmap drawn = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		background.setBounds(0, 0, 320, 320);
		background.draw(new Canvas(drawn));
		return drawn.getPixel(x, y);
	}

	static File creationsFolder() {
		// The folder under external storage that the editor saves into and that My creations
		// lists.
		return new File(Environment.getExternalStorageDirectory(), "DCIM/Shayari On Photo");
	}

	static void addSticker(PhotoStatusActivity editor, int position) {
		// Taken first so the helper also works when stickers are already on the canvas: exactly
		// one must be added by the tap.
		int before = editor.ps_view.stickers.size();
		editor.findViewById(R.id.emoji).performClick();
		AdapterView<?> stickers = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gv_for_sticker);
		assertEquals(Global.sticker.length, stickers.getCount());
		tap(stickers, position);
		assertEquals(before + 1, editor.ps_view.stickers.size());
	}

	static MotionEvent touch(int action, float... xy) {
		// One pointer per (x, y) pair, with ids 0, 1 and so on; touch(ACTION_MOVE, 1, 2, 3, 4)
		// gives two pointers, at (1, 2) and (3, 4).
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Zero times and the default flags are enough, because Gesture reads only the action, its
		// pointer index, the pointer count and the coordinates.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A drag by (dx, dy) from (x, y), then a pinch there that doubles the fingers' spacing. */
	static void dragThenPinch(View view, float x, float y, float dx, float dy) {
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		// Traced through Gesture, this single-finger MOVE gives dx, dy relative to the DOWN, and
		// the UP ends the drag.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + dx, y + dy));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + dx, y + dy));
		// The pinch starts where the drag ended, so on the sticker canvas it still lands on the
		// sticker that just moved.
		x += dx;
		y += dy;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		// POINTER_DOWN with pointer index 1 shifted into the action records a spacing of 10 and
		// does not scale; the MOVE to spacing 20 then gives scale 20 / 10 = 2.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 10, y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y, x + 20, y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
	}

	/** The colour that the text's shader paints, the texture's own, as the textures are one colour each. */
	static int shaderColour(TextView text) {
		// Only the shader is copied into a new paint, so the text's own colour cannot change the
		// pixel read back.
		Paint paint = new Paint();
		paint.setShader(text.getPaint().getShader());
		Bitmap drawn = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		new Canvas(drawn).drawPaint(paint);
		return drawn.getPixel(0, 0);
	}

	static void tap(AdapterView<?> grid, int position) {
		ShayariTest.tap(grid, position);
	}

	static File pickedFile(PhotoStatusActivity editor, byte[] content) throws Exception {
		grantStorage();
		editor.findViewById(R.id.select_photo).performClick();
		Intent pick = ShayariTest.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		File file = new File(editor.getCacheDir(), "picked");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	@Test
	public void backgroundGridSetsTheChosenBackground() throws Exception {
		PhotoStatusActivity editor = openEditor();
		// The colour the test expects before any background is chosen.
		assertEquals(0xff37474f, backgroundPixel(editor, 160, 160));

		editor.findViewById(R.id.nature).performClick();
		Dialog grid = ShadowDialog.getLatestDialog();
		AdapterView<?> thumbnails = (AdapterView<?>) grid.findViewById(R.id.gv_for_sticker);
		assertEquals(Global.nani.length, thumbnails.getCount());
		// Tapping thumbnail 2 must set the background that goes with it and close the grid dialog.
		tap(thumbnails, 2);
		assertEquals(0xffad1457, backgroundPixel(editor, 160, 160));
		assertFalse(grid.isShowing());
	}

	@Test
	public void ownPhotoIsPannedZoomedRotatedAndSetAsTheBackground() throws Exception {
		final PhotoStatusActivity editor = openEditor();
		// 40 x 20, red on the left and blue on the right.
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Canvas left = new Canvas(photo);
		left.clipRect(0, 0, 20, 20);
		left.drawColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		pickedFile(editor, png.toByteArray());

		Dialog crop = ShadowDialog.getLatestDialog();
		TouchImageView image = (TouchImageView) crop.findViewById(R.id.crop);
		// Rotating swaps the photo's sides, 40 x 20 to 20 x 40.
		crop.findViewById(R.id.rotate).performClick();
		assertEquals(20, Global.tmpbitmap2.getWidth());
		assertEquals(40, Global.tmpbitmap2.getHeight());
		// Rotated, the red half is on top; the 320 px square shows the middle of it, zoomed 16x.
		float[] matrix = new float[9];
		image.getImageMatrix().getValues(matrix);
		// fillView takes the larger of 320 / 20 = 16 and 320 / 40 = 8, so the rotated photo covers
		// the square at 16x.
		assertEquals(16f, matrix[Matrix.MSCALE_X], 0.01f);

		// The drag adds 100 down; the pinch doubles the scale around the view's centre, 16 x 2 =
		// 32.
		dragThenPinch(image, 160, 160, 0, 100);
		image.getImageMatrix().getValues(matrix);
		assertEquals(32f, matrix[Matrix.MSCALE_X], 0.01f);

		crop.findViewById(R.id.done).performClick();
		// The crop result is set after the click, so the test polls for up to 3000 ms until sub1's
		// background holds Global.tmpbitmap2.
		LaunchApp.runUntil(3000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((BitmapDrawable) editor.sub1.getBackground()).getBitmap() == Global.tmpbitmap2;
			}
		});
		assertFalse(crop.isShowing());
		// The crop is written out as the full 320 x 320 square.
		assertEquals(320, Global.tmpbitmap2.getWidth());
		assertEquals(320, Global.tmpbitmap2.getHeight());
		// Dragged down and zoomed 2x around the centre, red now reaches below y 300.
		assertEquals(Color.RED, backgroundPixel(editor, 160, 300));
	}

	@Test
	public void aPickedFileThatIsNotAnImageSaysSo() throws Exception {
		PhotoStatusActivity editor = openEditor();
		// Bytes that do not decode as an image must give a toast and leave image_dialog null, so
		// no crop dialog opens.
		pickedFile(editor, "not an image".getBytes());
		assertEquals("Somthing wrong", ShadowToast.getTextOfLatestToast());
		assertNull(editor.image_dialog);
	}

	@Test
	public void stickersAreAddedDraggedScaledAndRemoved() throws Exception {
		PhotoStatusActivity editor = openEditor();
		addSticker(editor, 0);
		StickerAdpater.Sticker sticker = editor.ps_view.stickers.get(0);
		// A new sticker starts at half the canvas size, which is (160, 160) on the 320 px canvas.
		assertEquals(160f, sticker.x, 0.01f);
		assertEquals(160f, sticker.y, 0.01f);
		// The touch at (150, 150) falls inside the new sticker. The drag moves it by (40, -20) to
		// (200, 140), and the pinch doubles its scale to 2.
		dragThenPinch(editor.ps_view, 150, 150, 40, -20);
		assertEquals(200f, sticker.x, 0.01f);
		assertEquals(140f, sticker.y, 0.01f);
		assertEquals(2f, sticker.scale, 0.01f);
		// A touch beside every sticker moves none.
		dragThenPinch(editor.ps_view, 20, 300, 10, 10);
		assertEquals(200f, sticker.x, 0.01f);

		addSticker(editor, 1);
		addSticker(editor, 2);
		// r_o_text removes only the last sticker added, so the first stays at index 0; r_a_text
		// then removes all of them.
		editor.findViewById(R.id.r_o_text).performClick();
		assertEquals(2, editor.ps_view.stickers.size());
		assertSame(sticker, editor.ps_view.stickers.get(0));
		editor.findViewById(R.id.r_a_text).performClick();
		assertEquals(0, editor.ps_view.stickers.size());
	}

	@Test
	public void textFromTheShayariOpensTheDialogAndIsSizedByItsLength() throws Exception {
		// Set before the editor is created, so the text dialog is open and filled as soon as setup
		// returns.
		Global.main = "पाँच";
		PhotoStatusActivity editor = Robolectric.buildActivity(PhotoStatusActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText edit = (EditText) dialog.findViewById(R.id.edittext1);
		TextView text = (TextView) dialog.findViewById(R.id.textview1);
		assertEquals("पाँच", text.getText().toString());
		// Each pair is a text length and the size the test expects, checking both sides of each
		// threshold: 20 gives 30 and 21 gives 20, 499 gives 20 and 500 gives 10, 1000 gives 10 and
		// 1001 gives 9.
		int[][] sizes = { { 20, 30 }, { 21, 20 }, { 499, 20 }, { 500, 10 }, { 1000, 10 }, { 1001, 9 } };
		for (int[] size : sizes) {
			// Builds size[0] copies of one character by replacing the NUL chars of a new array.
			edit.setText(new String(new char[size[0]]).replace('\0', 'क'));
			assertEquals(size[1], text.getTextSize(), 0.01f);
		}
		// The preview must show exactly what the edit field holds.
		assertEquals(edit.getText().toString(), text.getText().toString());
	}

	@Test
	public void textIsStyledAndPutOnTheCanvas() throws Exception {
		PhotoStatusActivity editor = openEditor();
		editor.findViewById(R.id.for_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(R.id.textview1);
		((EditText) dialog.findViewById(R.id.edittext1)).setText("दोस्ती");

		// The font button must show a list of 10 white entries, and tapping entry 4 must change
		// the preview's typeface.
		dialog.findViewById(R.id.btn_font).performClick();
		AdapterView<?> fonts = (AdapterView<?>) dialog.findViewById(R.id.listview1);
		assertEquals(View.VISIBLE, fonts.getVisibility());
		assertEquals(10, fonts.getCount());
		assertEquals(Color.WHITE, ((TextView) fonts.getAdapter().getView(0, null, fonts)).getCurrentTextColor());
		// Idles the looper so layout runs before the colour button's line count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((TextView) dialog.findViewById(R.id.btn_color)).getLineCount());
		Typeface before = text.getTypeface();
		tap(fonts, 4);
		assertNotSame(before, text.getTypeface());

		// The shade button must show the texture panel and hide the font list.
		dialog.findViewById(R.id.btn_shade).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.for_shader).getVisibility());
		assertEquals(View.GONE, fonts.getVisibility());
		// The metal and texture buttons switch the grid's drawables; texture 0 is one flat colour,
		// which shaderColour reads back.
		dialog.findViewById(R.id.btn_metal).performClick();
		AdapterView<?> textures = (AdapterView<?>) dialog.findViewById(R.id.gv_shader);
		assertEquals(Global.img_metal.length, textures.getCount());
		tap(textures, 1);
		assertNotNull(text.getPaint().getShader());
		dialog.findViewById(R.id.btn_text).performClick();
		tap(textures, 0);
		assertEquals(0xffa5d6a7, shaderColour(text));

		dialog.findViewById(R.id.btn_color).performClick();
		AdapterView<?> colours = (AdapterView<?>) dialog.findViewById(R.id.gridview1);
		assertEquals(View.VISIBLE, colours.getVisibility());
		assertEquals(9, colours.getCount());
		// Picking a swatch must drop any shader, so the plain text colour shows.
		tap(colours, 1);
		assertNull(text.getPaint().getShader());
		assertEquals(0xffe91d62, text.getCurrentTextColor());
		// Swatch 8 opens a colour dialog, and its yes gives the colour the test expects.
		tap(colours, 8);
		ShayariTest.answerYes();
		assertEquals(0xff00ff00, text.getCurrentTextColor());

		// The main colour button also asks through a dialog, and yes sets main_rel's background
		// colour.
		dialog.findViewById(R.id.btn_color_main).performClick();
		ShayariTest.answerYes();
		ColorDrawable background = (ColorDrawable) dialog.findViewById(R.id.main_rel).getBackground();
		assertEquals(0xffffff00, background.getColor());

		// Save must close the dialog and add the text to ps_view as one sticker.
		dialog.findViewById(R.id.btn_save).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, editor.ps_view.stickers.size());

		// A new dialog shows the candy swatches, and a pick gives the candy texture.
		editor.findViewById(R.id.for_text).performClick();
		// Views are fetched again from the newest dialog, since the old references belong to the
		// closed one.
		dialog = ShadowDialog.getLatestDialog();
		text = (TextView) dialog.findViewById(R.id.textview1);
		dialog.findViewById(R.id.btn_shade).performClick();
		tap((AdapterView<?>) dialog.findViewById(R.id.gv_shader), 0);
		assertEquals(0xfff48fb1, shaderColour(text));
	}

	@Test
	public void opacityBarSetsTheBackgroundAlpha() throws Exception {
		PhotoStatusActivity editor = openEditor();
		SeekBar bar = (SeekBar) editor.findViewById(R.id.seekbar1);
		// The opacity button toggles the bar, which starts hidden.
		assertEquals(View.GONE, bar.getVisibility());
		editor.findViewById(R.id.opacity).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		bar.setProgress(0);
		assertEquals(1f, editor.sub1.getAlpha(), 0.001f);
		bar.setProgress(3);
		// Progress 3 gives alpha 0.3, one tenth per step. Progress 0 is expected to keep the last
		// alpha rather than hide the background.
		assertEquals(0.3f, editor.sub1.getAlpha(), 0.001f);
		bar.setProgress(0);
		assertEquals(0.3f, editor.sub1.getAlpha(), 0.001f);

		editor.findViewById(R.id.opacity).performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void saveWritesTheSquareWithItsStickersAndOpensMyCreations() throws Exception {
		PhotoStatusActivity editor = openEditor();
		addSticker(editor, 1);
		grantStorage();
		// With a sticker on the canvas and the permission granted, save must write exactly one
		// PNG.
		editor.findViewById(R.id.btn_save).performClick();

		File[] saved = creationsFolder().listFiles();
		assertEquals(1, saved.length);
		// 36 characters of hex digits and dashes, the length of a UUID's text form, followed by
		// .png.
		assertTrue(saved[0].getName().matches("[0-9a-f-]{36}\\.png"));
		Bitmap square = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(320, square.getWidth());
		assertEquals(320, square.getHeight());
		// The centre pixel comes from the sticker and the corner from the default background, so
		// the sticker is drawn into the saved square.
		assertEquals(0xffff1744, square.getPixel(160, 160));
		assertEquals(0xff37474f, square.getPixel(5, 5));
		// After saving, the editor opens My creations and finishes.
		ShayariTest.assertOpens(MyCreationActivity.class, ShayariTest.nextStarted());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void saveWithThePermissionRefusedOffersTheSettings() throws Exception {
		PhotoStatusActivity editor = openEditor();
		// Without the permission, save must write nothing and request WRITE_EXTERNAL_STORAGE
		// instead.
		editor.findViewById(R.id.btn_save).performClick();
		assertFalse(creationsFolder().exists());
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);

		// Delivers a denial for request code 1. The dialog that follows must open this package's
		// details settings when its button is clicked.
		editor.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_letdothis).performClick();
		Intent settings = ShayariTest.nextStarted();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:belnevik.name.onphoto", settings.getDataString());
	}

	@Test
	public void shareSendsTheSquareAsJpeg() throws Exception {
		PhotoStatusActivity editor = openEditor();
		editor.findViewById(R.id.btn_share).performClick();
		Intent chooser = ShayariTest.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		// A media store that takes no image: insertImage gives null, and the share says so.
		Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
		editor.findViewById(R.id.btn_share).performClick();
		assertNull(ShayariTest.nextStarted());
		assertEquals("Somthing wrong", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A media store whose insert returns a row URI but whose openFile always throws. Writing the
	 * image data then fails after the row is made.
	 */
	public static class FullMediaStore extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			throw new FileNotFoundException("no space left");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 1;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void backGoesHomeFromHomeAndToTheShayariOtherwise() throws Exception {
		PhotoStatusActivity editor = openEditor();
		// Back from an editor opened by home must go home and reset belneVikSoft_Const.flag to 0.
		editor.onBackPressed();
		ShayariTest.assertOpens(HomeActivity.class, ShayariTest.nextStarted());
		assertEquals(0, belneVikSoft_Const.flag);

		// Leaving through Save resets the flag too.
		editor = openEditor();
		grantStorage();
		// Leaving through Save also resets the flag, so the next editor starts as a shayari opened
		// it.
		editor.findViewById(R.id.btn_save).performClick();
		ShayariTest.assertOpens(MyCreationActivity.class, ShayariTest.nextStarted());

		// Back from an editor that a shayari opened reopens that entry, and the list under its title.
		Activity display = ShayariTest.openEntry();
		display.findViewById(R.id.next).performClick();
		String entry = ((TextView) display.findViewById(R.id.final_tv)).getText().toString();
		display.findViewById(R.id.make_photo).performClick();
		// follow returns the editor that make_photo started; its Back must reopen the display
		// screen on the same entry.
		LaunchApp.follow(1000).onBackPressed();
		display = LaunchApp.follow(1000);
		assertTrue(display instanceof ShayriDisplayActivity);
		assertEquals(entry, ((TextView) display.findViewById(R.id.final_tv)).getText().toString());
		// Back from the display screen then goes to the list, whose title field must show the
		// entry's category.
		display.onBackPressed();
		Activity list = LaunchApp.follow(1000);
		assertEquals("दोस्ती शायरी", ((TextView) list.findViewById(R.id.editText1)).getText().toString());
	}
}
