package com.sellevo.bluediamond;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import scores.ScoreServer;

/**
 * The game's start, with Robolectric as its host: mvn -q test -Dtest=Start
 * It runs the score server stand-in on loopback and points the game at it, starts Main as Android
 * does, hands the game view its surface, lets the splash pass and writes the frame that the game's
 * own thread drew to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		HttpServer scores = ScoreServer.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("scoreurl", "http://127.0.0.1:" + scores.getAddress().getPort() + "/bluediamond.php").commit();
		MainView view = launch().get().findViewById(R.id.lunar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Bitmap frame = HostSurfaceView.holderOf(view).awaitFrame();
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The game's screen is in target/screen.png");
		HostSurfaceView.holderOf(view).destroy();
		scores.stop(0);
	}

	/** Main through create, start and resume, then its game view's surface created at the view's size. */
	static ActivityController<Main> launch() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		MainView view = controller.get().findViewById(R.id.lunar);
		HostSurfaceView.holderOf(view).create(view.getWidth(), view.getHeight());
		return controller;
	}
}
