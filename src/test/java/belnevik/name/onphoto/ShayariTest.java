/*
 * Drives the shayari screens under Robolectric, from HomeActivity through the StatusActivity
 * category list and the StatusListActivity rows to ShayriDisplayActivity, and checks each screen's
 * views and the intents it starts. The small helpers tap list rows, take the next started intent
 * from the application's shadow, and click alert dialog buttons. openEntry chains those helpers
 * with LaunchApp.follow to reach one entry by clicks alone. Extras pass between screens under the
 * keys "mytext", "position" and "catogary", spelled as the tests expect the screens to send them.
 */
package belnevik.name.onphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.util.HashSet;

/**
 * Reading shayari, from the home screen through the categories and the list to one entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ShayariTest {

	@Before
	public void setUp() {
		// Static fields outlive a single test in one JVM, so they are set back here;
		// homeOpensCategoriesEditorAndCreations expects flag to go from 0 to exactly 1 and
		// Global.main to end up null.
		belneVikSoft_Const.flag = 0;
		belneVikSoft_Const.START_APP_ID = "";
		Global.main = null;
	}

	/**
	 * The row view is built fresh from the adapter, and the position is passed as both position
	 * and id, so the list's item click listener runs as it would for a real tap on that row.
	 */
	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Each call consumes one recorded intent; null means nothing more was started, which the
	 * no-store case relies on.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Only the target class name is compared, so an intent with no component makes getComponent()
	 * return null and the call throw.
	 */
	static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/**
	 * The main looper is idled after the click so that any work the click handler posts has run
	 * before the test looks for a started activity or a toast.
	 */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void answerYes() {
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Home, the categories, and entry 2 of category 3 (दोस्ती, column 4 of the database). */
	static Activity openEntry() throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_shayari).performClick();
		// Each follow call takes the screen that the click before it started, so these steps must
		// keep this order; row 3 is the category that
		// listShowsTheCategoryColumnAndTapOpensTheEntry opens directly.
		Activity categories = LaunchApp.follow(1000);
		tap((ListView) categories.findViewById(R.id.first_sc_lv), 3);
		Activity list = LaunchApp.follow(1000);
		tap((ListView) list.findViewById(R.id.first_sc_lv), 2);
		return LaunchApp.follow(1000);
	}

	@Test
	public void homeOpensCategoriesEditorAndCreations() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_shayari).performClick();
		assertOpens(StatusActivity.class, nextStarted());
		home.findViewById(R.id.btn_creation).performClick();
		assertOpens(MyCreationActivity.class, nextStarted());
		// Global.main is filled first so that the assertion below shows the photo button clearing
		// it, unlike make_photo on the display screen, which fills it.
		Global.main = "left over";
		home.findViewById(R.id.btn_photo).performClick();
		assertOpens(PhotoStatusActivity.class, nextStarted());
		assertEquals(1, belneVikSoft_Const.flag);
		assertNull(Global.main);
	}

	@Test
	public void categoriesListElevenTitlesAndTapOpensThatCategory() {
		Activity categories = Robolectric.buildActivity(StatusActivity.class).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.first_sc_lv);
		// Eleven categories means positions 0 to 10; tapping the last row checks that the row's
		// title and its position both travel as extras.
		assertEquals(11, list.getAdapter().getCount());
		tap(list, 10);
		Intent intent = nextStarted();
		assertOpens(StatusListActivity.class, intent);
		assertEquals("अन्य शायरी", intent.getStringExtra("mytext"));
		assertEquals(10, intent.getIntExtra("position", -1));

		// Back is expected to start HomeActivity explicitly and also finish this screen.
		categories.onBackPressed();
		assertOpens(HomeActivity.class, nextStarted());
		assertTrue(categories.isFinishing());
	}

	@Test
	public void listShowsTheCategoryColumnAndTapOpensTheEntry() {
		Intent intent = new Intent().putExtra("mytext", "दोस्ती शायरी").putExtra("position", 3);
		Activity list = Robolectric.buildActivity(StatusListActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.first_sc_lv);
		// Category 3 gives 14 rows, indexes 0 to 13; the thirteen next clicks in
		// displayStopsAtBothEndsAndBackGoesToTheList rely on that count.
		assertEquals(14, rows.getAdapter().getCount());
		TextView first = (TextView) rows.getAdapter().getView(0, null, rows);
		assertEquals("दोस्त वो है जो बिन कहे दिल की बात समझ ले।", first.getText().toString());
		assertEquals("दोस्ती शायरी", ((TextView) list.findViewById(R.id.editText1)).getText().toString());
		// The list hides more_apps, while the categories screen shows it.
		assertEquals(View.GONE, list.findViewById(R.id.more_apps).getVisibility());

		tap(rows, 5);
		Intent entry = nextStarted();
		assertOpens(ShayriDisplayActivity.class, entry);
		assertEquals(5, entry.getIntExtra("position", -1));
		assertEquals(3, entry.getIntExtra("catogary", -1));
		assertEquals("दोस्ती शायरी", entry.getStringExtra("mytext"));

		list.onBackPressed();
		assertOpens(StatusActivity.class, nextStarted());
	}

	@Test
	public void everyCategoryReadsItsOwnColumn() {
		// Row 13 of each category goes into a set, so 11 distinct strings show that no two
		// categories read the same column; one repeated column would leave the size at 10.
		HashSet<String> lastRows = new HashSet<String>();
		for (int category = 0; category < 11; category++) {
			// No "mytext" extra is given, so the rows must come from "position" alone.
			Intent intent = new Intent().putExtra("position", category);
			Activity list = Robolectric.buildActivity(StatusListActivity.class, intent).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.first_sc_lv);
			lastRows.add(((TextView) rows.getAdapter().getView(13, null, rows)).getText().toString());
		}
		assertEquals(11, lastRows.size());
		assertTrue(lastRows.contains("ज़िंदगी एक सफ़र है, हर दिन का मज़ा लो।"));
	}

	@Test
	public void displayStepsCopiesSharesAndMakesAPhoto() throws Exception {
		Activity display = openEntry();
		TextView text = (TextView) display.findViewById(R.id.final_tv);
		// openEntry tapped row 2 of category 3, so this is the text of that row.
		assertEquals("मुश्किल घड़ी में जो साथ खड़ा रहे, वही सच्चा यार है।", text.getText().toString());

		// One next moves from row 2 to row 3 and two backs then reach row 1, showing that each
		// click moves exactly one row.
		display.findViewById(R.id.next).performClick();
		assertEquals("दोस्ती में हिसाब नहीं, सिर्फ़ भरोसा होता है।", text.getText().toString());
		display.findViewById(R.id.back).performClick();
		display.findViewById(R.id.back).performClick();
		assertEquals("तेरी दोस्ती मेरी सबसे बड़ी दौलत है।", text.getText().toString());

		display.findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) display.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copy Successfully", ShadowToast.getTextOfLatestToast());

		// The share button is expected to start a chooser, and the wrapped intent read from
		// EXTRA_INTENT carries the shown text as text/plain.
		display.findViewById(R.id.share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals(text.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));

		display.findViewById(R.id.make_photo).performClick();
		assertOpens(PhotoStatusActivity.class, nextStarted());
		assertEquals(text.getText().toString(), Global.main);
	}

	@Test
	public void displayStopsAtBothEndsAndBackGoesToTheList() {
		// Row 0 of category 9 puts the screen at the first end of the list.
		Intent intent = new Intent().putExtra("position", 0).putExtra("catogary", 9)
				.putExtra("mytext", "सुप्रभात शायरी");
		Activity display = Robolectric.buildActivity(ShayriDisplayActivity.class, intent).setup().get();
		TextView text = (TextView) display.findViewById(R.id.final_tv);
		String first = text.getText().toString();
		// At row 0, back leaves the text unchanged.
		display.findViewById(R.id.back).performClick();
		assertEquals(first, text.getText().toString());
		display.findViewById(R.id.next).performClick();
		assertTrue(!first.equals(text.getText().toString()));
		display.findViewById(R.id.back).performClick();
		assertEquals(first, text.getText().toString());

		// Thirteen next clicks from row 0 reach row 13, the last of the 14 rows; one more next
		// stays there, and one back reaches row 12.
		for (int i = 0; i < 13; i++) {
			display.findViewById(R.id.next).performClick();
		}
		String last = text.getText().toString();
		assertEquals("रोशनी भरा दिन मुबारक हो, सुप्रभात।", last);
		display.findViewById(R.id.next).performClick();
		assertEquals(last, text.getText().toString());
		display.findViewById(R.id.back).performClick();
		assertEquals("सपने रात के, मेहनत दिन की, सुप्रभात।", text.getText().toString());

		// Back is expected to reopen the list for the same category with its title, and row 13 of
		// that list must match the last entry shown.
		display.onBackPressed();
		Activity list = LaunchApp.start(nextStarted());
		assertTrue(list instanceof StatusListActivity);
		assertEquals("सुप्रभात शायरी", ((TextView) list.findViewById(R.id.editText1)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.first_sc_lv);
		assertEquals(last, ((TextView) rows.getAdapter().getView(13, null, rows)).getText().toString());
	}

	@Test
	public void moreAppsOpensTheStorePageOrSaysThereIsNoStore() {
		Activity categories = Robolectric.buildActivity(StatusActivity.class).setup().get();
		assertEquals(View.VISIBLE, categories.findViewById(R.id.more_apps).getVisibility());
		categories.findViewById(R.id.more_apps).performClick();
		answerYes();
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Global.one_link, store.getDataString());

		// With checkActivities(true), Robolectric throws ActivityNotFoundException when no
		// activity matches an intent, as on a device with no store app; the screen must then start
		// nothing and show the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		categories.findViewById(R.id.more_apps).performClick();
		answerYes();
		assertNull(nextStarted());
		assertEquals("You don't have Google Play installed OR Internet connection",
				ShadowToast.getTextOfLatestToast());
	}
}
