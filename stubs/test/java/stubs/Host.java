package stubs;

import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Puts the stand-ins in place for a test or the start: the weather service on the port that
 * heweather.url names, empty contacts and media stores, and a background executor that runs the
 * app's AsyncTasks when run() is called.
 */
public class Host {
	private static HttpServer weather;
	private static PausedExecutorService background;

	public static void install() throws IOException {
		if (weather == null) {
			weather = WeatherServer.start(URI.create(System.getProperty("heweather.url")).getPort());
		}
		Robolectric.setupContentProvider(PhoneStore.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneStore.class, MediaStore.AUTHORITY);
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/**
	 * Takes the weather service down, as when the phone is offline; the next install() brings it
	 * back.
	 */
	public static void offline() {
		weather.stop(0);
		weather = null;
	}

	/**
	 * Finishes the app's waiting background work, then lets the main looper and the clock run.
	 */
	public static void run(long millis) {
		background.runAll();
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}
}
