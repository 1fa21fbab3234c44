/*
 * Starts the app from its splash screen against an AdBackend HTTP server on the loopback address
 * and checks what the ads package does with the answers. Ad ids land in belneVikSoft_Const, the
 * splash leads to AdActivityFirst or HomeActivity, a download count is posted once, and
 * MyLocalAdsService fills the exit list that AdActivityFirst shows. setUp makes a new server per
 * test, points HOST_URL at it and resets the static fields that the splash and the service write,
 * since they persist between tests; tearDown stops the server. Background work is awaited with
 * LaunchApp.runUntil or by draining AsyncTask.SERIAL_EXECUTOR before asserting.
 */
package belnevik.name.onphoto.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import adbackend.AdBackend;
import belnevik.name.onphoto.HomeActivity;
import belnevik.name.onphoto.LaunchApp;
import belnevik.name.onphoto.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The ads package from the app's start, against the ad backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * AdBackend keys settings, apps and download counts by this name, so the app's posted
	 * packagename must equal it for any page to answer success 1.
	 */
	static final String PACKAGE = "belnevik.name.onphoto";
	/**
	 * There are twelve ad_data keys, and each gets the value id + "-value", so a result such as
	 * "g_banner_ad_id-value" in ADMOB_APP_ID shows which key fed which field.
	 */
	static final String[] AD_IDS = { "f_native_ad_id1", "f_native_ad_id2", "f_interstial_ad_id1",
			"f_interstial_ad_id2", "f_banner_ad_id", "g_reward_ad_id", "g_native_ad_id1",
			"g_native_ad_id2", "g_interstial_ad_id1", "g_interstial_ad_id2", "g_banner_ad_id",
			"start_app_id" };

	AdBackend backend;

	@Before
	public void setUp() throws Exception {
		// The OS picks a free port for each new server, so url() differs from test to test.
		backend = new AdBackend();
		belneVikSoft_Const.HOST_URL = backend.url();
		belneVikSoft_Const.AD_SCREEN_VISIBLE = "";
		belneVikSoft_Const.isActive_adMob = false;
		MyLocalAdsService.AdData.setArrAdDataExit(new ArrayList<MyLocalAdsService.AdData>());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Without this call getalladswithadid.php answers success 0 for PACKAGE.
	 */
	void serveAdSettings(String isAdScreenActive) throws Exception {
		JSONObject adData = new JSONObject();
		for (String id : AD_IDS) {
			adData.put(id, id + "-value");
		}
		backend.setAdSettings(PACKAGE, isAdScreenActive, adData);
	}

	static Activity startApp() throws Exception {
		Activity splash = LaunchApp.launch();
		assertTrue(splash instanceof Ads_SplashActivity);
		return LaunchApp.follow(5000);
	}

	@Test
	public void splashStoresTheAdIdsAndOpensTheAdScreenWhenItIsOn() throws Exception {
		serveAdSettings("YES");
		assertTrue(startApp() instanceof AdActivityFirst);
		assertEquals("YES", belneVikSoft_Const.AD_SCREEN_VISIBLE);
		// With "YES" both AdMob being active and the ad screen being opened are expected.
		assertTrue(belneVikSoft_Const.isActive_adMob);
		assertEquals("f_interstial_ad_id2-value", belneVikSoft_Const.FB_INTRESTITIAL_AD_PUB_ID2);
		assertEquals("g_banner_ad_id-value", belneVikSoft_Const.ADMOB_APP_ID);
		assertEquals("g_reward_ad_id-value", belneVikSoft_Const.REWARD_VIDEO);
		assertEquals("start_app_id-value", belneVikSoft_Const.START_APP_ID);
	}

	@Test
	public void splashGoesHomeWhenTheAdScreenIsOff() throws Exception {
		serveAdSettings("NO");
		assertTrue(startApp() instanceof HomeActivity);
		assertEquals("NO", belneVikSoft_Const.AD_SCREEN_VISIBLE);
		assertFalse(belneVikSoft_Const.isActive_adMob);
		assertEquals("g_native_ad_id1-value", belneVikSoft_Const.ADMOB_NATIVE_PUB_ID1);
	}

	@Test
	public void splashGoesHomeWhenTheBackendSaysNoOrCannotBeReached() throws Exception {
		// No settings were served, so the backend answers success 0 and AD_SCREEN_VISIBLE keeps
		// its empty reset value; with the server stopped the request fails, and the splash must
		// still go home.
		assertTrue(startApp() instanceof HomeActivity);
		assertEquals("", belneVikSoft_Const.AD_SCREEN_VISIBLE);

		backend.stop();
		assertTrue(startApp() instanceof HomeActivity);
	}

	@Test
	public void downloadCountIsPostedOnTheFirstLaunchOnly() throws Exception {
		serveAdSettings("NO");
		startApp();
		// The count is posted in the background, so the test polls the backend for up to 5000
		// before asserting.
		LaunchApp.runUntil(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.downloadCount(PACKAGE) > 0;
			}
		});
		assertEquals(1, backend.downloadCount(PACKAGE));
		startApp();
		// A wait of 500 gives any second post time to arrive before the count is checked again.
		LaunchApp.follow(500);
		assertEquals(1, backend.downloadCount(PACKAGE));
	}

	@Test
	public void serviceFillsTheExitListAndTheAdScreenShowsIt() throws Exception {
		serveAdSettings("YES");
		// Apps keep the order they were added in, so index 1 is the Jokes entry.
		backend.addApp(PACKAGE, "Quotes", "example.quotes", "http://127.0.0.1/quotes.png");
		backend.addApp(PACKAGE, "Jokes", "example.jokes", "http://127.0.0.1/jokes.png");
		startApp();
		LaunchApp.runUntil(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyLocalAdsService.AdData.getArrAdDataExit().size() == 2;
			}
		});
		ArrayList<MyLocalAdsService.AdData> apps = MyLocalAdsService.AdData.getArrAdDataExit();
		assertEquals(2, apps.size());
		assertEquals("example.jokes", apps.get(1).getPackage_name());
		assertEquals("http://127.0.0.1/jokes.png", apps.get(1).getApp_icon());

		Activity adScreen = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), AdActivityFirst.class));
		ListView list = (ListView) adScreen.findViewById(R.id.ad_apps);
		assertEquals("Jokes", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		// Two starts of one service, as two launches in one process, leave each app once.
		MyLocalAdsService service = Robolectric.buildService(MyLocalAdsService.class).create().get();
		// Start ids 1 and 2 act as two launches, and the expected size afterwards is 2, not 4.
		service.onStartCommand(null, 0, 1);
		service.onStartCommand(null, 0, 2);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after every
		// task queued on it earlier has run.
		final CountDownLatch fetched = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				fetched.countDown();
			}
		});
		assertTrue(fetched.await(5, TimeUnit.SECONDS));
		assertEquals(2, service.arrAdDataExit.size());
	}

	@Test
	public void adScreenOpensStorePagesAndGoesHome() throws Exception {
		// The exit list is filled by hand here, with no backend answer involved.
		MyLocalAdsService.AdData app = new MyLocalAdsService.AdData();
		app.setApp_name("Quotes");
		app.setPackage_name("example.quotes");
		MyLocalAdsService.AdData.getArrAdDataExit().add(app);
		Activity adScreen = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), AdActivityFirst.class));
		ListView list = (ListView) adScreen.findViewById(R.id.ad_apps);

		// Tapping a row is expected to open the market details page for that app's package.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent store = shadowOf(adScreen).getNextStartedActivity();
		assertEquals("market://details?id=example.quotes", store.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNull(shadowOf(adScreen).getNextStartedActivity());
		assertEquals("You don't have Google Play installed OR Internet connection",
				ShadowToast.getTextOfLatestToast());

		// The home button must start HomeActivity and finish the ad screen.
		adScreen.findViewById(R.id.btn_home).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(adScreen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(adScreen.isFinishing());
	}
}
