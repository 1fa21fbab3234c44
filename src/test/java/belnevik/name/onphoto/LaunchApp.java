package belnevik.name.onphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import adbackend.AdBackend;
import belnevik.name.onphoto.ads.belneVikSoft_Const;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The README's start: runs the app as Android does, under Robolectric, from the manifest's
 * launcher activity, against the ad backend stand-in, and prints each activity that it reaches.
 * The tests start the app through the same launch() and follow().
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		AdBackend backend = new AdBackend();
		// Must be set before launch, so the ad requests go to the local backend.
		belneVikSoft_Const.HOST_URL = backend.url();
		Activity activity = launch();
		// Ends when an activity starts nothing else within 3 s.
		while (activity != null) {
			System.out.println("Reached " + activity.getClass().getSimpleName());
			activity = follow(3000);
		}
		backend.stop();
	}

	/**
	 * Mounts external storage, as a phone has it, and starts the launcher activity that the
	 * package manager resolves from the manifest.
	 */
	public static Activity launch() {
		// Mounted first, because the screens read the storage state when they open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest's launcher entry, not named here.
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Lets the main looper, the AsyncTasks and the services that the app starts run, until the
	 * app starts an activity or timeoutMillis pass. Returns that activity, started, or null.
	 */
	public static Activity follow(long timeoutMillis) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// An array, so the anonymous Callable can hand the intent back.
		final Intent[] next = new Intent[1];
		runUntil(timeoutMillis, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Robolectric only records started services. Each one is built here and given one
				// start command, flags 0 and start id 1, so its work runs.
				Intent service = shadowOf(app).getNextStartedService();
				if (service != null) {
					Robolectric.buildService(loadClass(service).asSubclass(Service.class), service)
							.create().startCommand(0, 1);
				}
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0] == null ? null : start(next[0]);
	}

	/**
	 * Runs the main looper, 50 ms of its time a step, while the AsyncTasks run on their own
	 * threads, until done holds or timeoutMillis pass.
	 */
	public static void runUntil(long timeoutMillis, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			// idleFor moves the looper's clock 50 ms on and runs what falls due; the real sleep
			// gives the AsyncTask threads time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
	}

	public static Activity start(Intent intent) {
		// setup drives the activity through create, start and resume, as a real launch does.
		return Robolectric.buildActivity(loadClass(intent).asSubclass(Activity.class), intent)
				.setup().get();
	}

	static Class<?> loadClass(Intent intent) {
		try {
			// Only explicit intents, ones with a component, can be followed here.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("No class for " + intent, e);
		}
	}
}
