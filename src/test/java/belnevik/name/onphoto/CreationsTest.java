/*
 * Robolectric tests of MyCreationActivity and ShareActivity over real PNG files. Each test writes
 * its creations into the folder that PhotoEditorTest.creationsFolder() names, then drives the
 * screens. Results are read from started intents, toasts, alert dialogs and the shared Global
 * fields. Helpers from ShayariTest tap grid rows, take the next started intent and answer dialogs,
 * while LaunchApp builds the activity that an intent names. Native graphics mode lets the tests
 * decode the saved files and compare real pixels.
 */
package belnevik.name.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * My creations and the share screen, over files that the test writes into the creations folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

	@Before
	public void setUp() {
		// Each test starts with storage mounted; the no-storage test switches it off itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Writes an 8 x 8 PNG of one colour, so any pixel of the decoded bitmap, such as (4, 4), gives
	 * that colour back.
	 */
	static File writeCreation(String name, int color) throws Exception {
		File folder = PhotoEditorTest.creationsFolder();
		folder.mkdirs();
		Bitmap square = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		square.eraseColor(color);
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		square.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static int count(Activity creations) {
		// The adapter's count is the number of files the screen listed.
		return ((GridView) creations.findViewById(R.id.gv_for_save)).getAdapter().getCount();
	}

	/** Opens the share screen for the creation at position, as a tap on it does. */
	static ShareActivity share(MyCreationActivity creations, int position) {
		// The tap must start ShareActivity; that intent is then built into a live activity so its
		// buttons can be clicked.
		ShayariTest.tap((GridView) creations.findViewById(R.id.gv_for_save), position);
		Intent intent = ShayariTest.nextStarted();
		ShayariTest.assertOpens(ShareActivity.class, intent);
		return (ShareActivity) LaunchApp.start(intent);
	}

	@Test
	public void listsEveryCreationAndTapOpensItOnTheShareScreen() throws Exception {
		writeCreation("a.png", 0xff2e7d32);
		writeCreation("b.png", 0xffad1457);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_creation).performClick();
		// follow runs the looper until the click starts an activity, giving up after 1000 ms.
		MyCreationActivity creations = (MyCreationActivity) LaunchApp.follow(1000);
		assertEquals(2, count(creations));

		GridView grid = (GridView) creations.findViewById(R.id.gv_for_save);
		// Builds row 1's view directly; its image loads in the background, so the test polls for
		// up to 5000 ms until a drawable is set.
		final ImageView row = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgvieww1);
		LaunchApp.runUntil(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row.getDrawable() != null;
			}
		});
		assertNotNull(row.getDrawable());

		ShareActivity share = share(creations, 1);
		assertTrue(creations.isFinishing());
		assertEquals(1, Global.position);
		// The test does not fix the order of the two files, so the expected colour depends on
		// which name sits at index 1 of imageUrls.
		int expected = creations.imageUrls[1].endsWith("a.png") ? 0xff2e7d32 : 0xffad1457;
		assertEquals(expected, Global.bmp.getPixel(4, 4));
		assertTrue(((ImageView) share.findViewById(R.id.img1)).getDrawable() != null);
	}

	@Test
	public void anEmptyFolderListsNothing() {
		Activity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
		assertEquals(0, count(creations));
		assertTrue(PhotoEditorTest.creationsFolder().isDirectory());
	}

	@Test
	public void withoutStorageBothScreensOpenAndSaySo() {
		// With storage removed, both screens must still open: the creations screen toasts and
		// lists nothing, and the share screen still shows Global.bmp.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityController<MyCreationActivity> creations =
				Robolectric.buildActivity(MyCreationActivity.class).setup();
		assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(creations.get()));
		// Runs the lifecycle through restart and resume to check that relisting without storage
		// also gives zero entries and no crash.
		creations.pause().stop().restart().resume();
		assertEquals(0, count(creations.get()));

		Global.bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertNotNull(((ImageView) share.findViewById(R.id.img1)).getDrawable());
	}

	@Test
	public void backAsksBeforeGoingHome() {
		Activity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
		creations.onBackPressed();
		assertEquals("Are you sure want to go home ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No must leave the screen open with nothing started; only yes goes home and finishes it.
		ShayariTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(ShayariTest.nextStarted());
		assertFalse(creations.isFinishing());

		creations.onBackPressed();
		ShayariTest.answerYes();
		ShayariTest.assertOpens(HomeActivity.class, ShayariTest.nextStarted());
		assertTrue(creations.isFinishing());
	}

	@Test
	public void theFolderIsListedAgainAfterASave() throws Exception {
		writeCreation("a.png", 0xff2e7d32);
		ActivityController<MyCreationActivity> creations =
				Robolectric.buildActivity(MyCreationActivity.class).setup();
		assertEquals(1, count(creations.get()));
		// Stopping here lets restart().resume() show whether the screen relists the folder on
		// return, now with the editor's file added.
		creations.pause().stop();

		PhotoStatusActivity editor = Robolectric.buildActivity(PhotoStatusActivity.class).setup().get();
		// The editor writes only with this permission granted; without it the click would request
		// the permission instead.
		PhotoEditorTest.grantStorage();
		editor.findViewById(R.id.btn_save).performClick();

		creations.restart().resume();
		assertEquals(2, count(creations.get()));
	}

	@Test
	public void shareScreenSharesTheCreation() throws Exception {
		writeCreation("a.png", 0xff2e7d32);
		MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
		ShareActivity share = share(creations, 0);
		share.findViewById(R.id.share).performClick();
		Intent chooser = ShayariTest.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share goes through a chooser, so the JPEG send intent with its stream is the
		// chooser's EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Back from the share screen returns to the creations list.
		share.onBackPressed();
		ShayariTest.assertOpens(MyCreationActivity.class, ShayariTest.nextStarted());
	}

	@Test
	public void deleteAsksAndDeletesOnlyOnYes() throws Exception {
		File file = writeCreation("a.png", 0xff2e7d32);
		MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
		ShareActivity share = share(creations, 0);
		View delete = share.findViewById(R.id.delete);

		delete.performClick();
		assertEquals("Do you really want to delete this Photo?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No must keep the file and start nothing; yes then deletes it, reopens the list and
		// finishes the share screen.
		ShayariTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(file.exists());
		assertNull(ShayariTest.nextStarted());

		delete.performClick();
		ShayariTest.answerYes();
		assertFalse(file.exists());
		ShayariTest.assertOpens(MyCreationActivity.class, ShayariTest.nextStarted());
		assertTrue(share.isFinishing());
	}
}
