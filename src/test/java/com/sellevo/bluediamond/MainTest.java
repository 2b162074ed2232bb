/*
 * Robolectric tests that drive Main and its game view through touches, menu items and dialog
 * buttons. They check the view's fields, read by reflection, and pixels of frames that the game's
 * own thread drew into the host holder's bitmap. They also check sounds played through the
 * shadowed SoundPool, started intents and stored preferences. Each test starts the game with
 * Start.launch, and most then pass the splash before acting. The score tests point the "scoreurl"
 * preference at a loopback server before the game starts.
 */
package com.sellevo.bluediamond;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Random;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import scores.ScoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	/**
	 * Expected screen colours, compared only through near, so small drawing differences still
	 * match.
	 */
	private static final int LOGO = 0xffe0218a;
	private static final int MARKER = 0xff00e5ff;
	private static final int PAYTABLE = 0xfff4e4c1;

	/**
	 * Set by start; holder stays null until then, which stop relies on.
	 */
	private ActivityController<Main> controller;
	private Main main;
	private MainView view;
	private HostSurfaceView.Holder holder;

	private void start() {
		controller = Start.launch();
		main = controller.get();
		view = main.findViewById(R.id.lunar);
		holder = HostSurfaceView.holderOf(view);
	}

	private void startPastSplash() throws Exception {
		start();
		// Advancing the main looper's clock 200 ms lets the splash pass. Waiting for a frame after
		// that makes later pixel checks see the game screen rather than the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		holder.awaitFrame();
	}

	@After
	public void stop() {
		// A test that failed before start has no surface to destroy.
		if (holder != null) {
			holder.destroy();
		}
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Buttons are a twelfth of the width and sit one button above the bottom edge. On a 480-wide
	 * view the lines button is at x 40, the bet button at 120, the scores button at 360 and the
	 * star button at 440.
	 */
	private int button() {
		return view.getWidth() / 12;
	}

	private void touch(float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void touchButtonRow(float x) {
		touch(x, view.getHeight() - button());
	}

	/**
	 * The unchecked cast lets callers assign to any type; a wrong one fails with
	 * ClassCastException where the value is used.
	 */
	private <T> T field(String name) {
		return ReflectionHelpers.getField(view, name);
	}

	private ShadowSoundPool sounds() {
		// Reaches through the sound manager to its SoundPool so the shadow can say which resources
		// were played.
		return shadowOf((SoundPool) ReflectionHelpers.getField(field("mSoundManager"), "mSoundPool"));
	}

	private static void assertColor(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), near(expected, actual));
	}

	/**
	 * Alpha is ignored and each colour channel may differ by up to 11. For example, MARKER against
	 * 0xff05dff8 differs by 5, 6 and 7, so it counts as near.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
	}

	/** Idles the main looper until a dialog other than the given one shows, as AsyncTask results arrive there. */
	private AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
		// Up to 500 rounds of 20 ms: sleeping lets background work finish, and idling runs the
		// results it posted. On timeout the unchanged dialog is returned and the caller's
		// assertion fails.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == previous; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private AlertDialog enterName(String name) throws InterruptedException {
		// Passing null waits for the first dialog. The returned name dialog is then what the next
		// awaitDialog waits to see replaced.
		AlertDialog dialog = awaitDialog(null);
		assertEquals("Highscore Name", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	private void answer(int menuId, int which) {
		shadowOf(main).clickMenuItem(menuId);
		// Idling afterwards runs whatever the button click posted to the main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheSplashThenThreeWheelsAndTheChips() throws Exception {
		start();
		assertTrue(main.findViewById(R.id.adview) instanceof MoPubView);
		int logoX = view.getWidth() / 2;
		int logoY = view.getHeight() / 2 - 50;
		// This frame is taken before the looper is idled, so the splash logo still covers a point
		// 50 pixels above the centre.
		assertColor(LOGO, holder.awaitFrame().getPixel(logoX, logoY));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Bitmap frame = holder.awaitFrame();
		assertEquals(3, ((Vector<?>) field("vWheels")).size());
		assertFalse(near(LOGO, frame.getPixel(logoX, logoY)));
		assertEquals(5000L, (long) field("lngChipTotal"));
	}

	@Test
	public void linesButtonCyclesLinesWithAMarkerPairEach() throws Exception {
		startPastSplash();
		touchButtonRow(button());
		// One press moves from one line to two, and two more presses wrap back to one, so the
		// cycle has three steps.
		assertEquals(2, view.intBetLines);
		assertTrue(sounds().wasResourcePlayed(R.raw.bet));
		int w = view.getWidth();
		int top = view.getHeight() / 4;
		int row = view.getHeight() / 2 / 3;
		Bitmap frame = holder.awaitFrame();
		for (int line : new int[] { 0, 1 }) {
			assertColor(MARKER, frame.getPixel(2, top + row / 2 + line * row));
			assertColor(MARKER, frame.getPixel(w - 3, top + row / 2 + line * row));
		}
		assertFalse(near(MARKER, frame.getPixel(2, top + row / 2 + 2 * row)));

		touchButtonRow(button());
		touchButtonRow(button());
		assertEquals(1, view.intBetLines);
	}

	@Test
	public void betButtonCyclesTheBetPerLine() throws Exception {
		startPastSplash();
		// Five presses step the bet through 2 to 5 and wrap back to 1.
		for (int bet : new int[] { 2, 3, 4, 5, 1 }) {
			touchButtonRow(3 * button());
			assertEquals(bet, view.intBetBets);
		}
		assertTrue(sounds().wasResourcePlayed(R.raw.bet));
	}

	@Test
	public void spinTakesTheBetAndPaysTheActiveLinesShown() throws Exception {
		startPastSplash();
		touchButtonRow(button());
		// Positions 3, 3, 18: the top and bottom rows hold three equal symbols, the middle row doesn't.
		ReflectionHelpers.setField(view, "mRandom", new Random(184));
		touchButtonRow(view.getWidth() / 2);
		// Two lines at a bet of one take 2 chips from 5000.
		assertEquals(4998L, (long) field("lngChipTotal"));
		assertTrue(sounds().wasResourcePlayed(R.raw.wheelspin));

		Vector<Wheel> wheels = field("vWheels");
		// Waits up to about 10 s until the spin button is enabled again and every wheel has
		// stopped.
		for (int i = 0; i < 500 && !(view.blnButSpin && wheels.stream().allMatch(w -> w.mSpeed == 0)); i++) {
			Thread.sleep(20);
		}
		int spriteHeight = field("spriteHeight");
		int[] positions = { field("intNewWheel0Position"), field("intNewWheel1Position"), field("intNewWheel2Position") };
		assertArrayEquals(new int[] { 3, 3, 18 }, positions);
		for (Wheel wheel : wheels) {
			// A wheel resting on position p shows symbol offset (p - 1) sprite heights; position 3
			// gives 2 * spriteHeight.
			assertEquals((positions[wheel.mWheelNbr] - 1) * spriteHeight, wheel.mSymbolIndex);
		}
		// Two lines played: the top row pays 4 x 100 x 1; the bottom row isn't played.
		assertEquals(400, (int) field("intWinTotal"));
		// 4998 plus the 400 won.
		assertEquals(5398L, (long) field("lngChipTotal"));
		assertTrue(view.blnWin2);
		assertFalse(view.blnWin1 || view.blnWin3);
		assertTrue(sounds().wasResourcePlayed(R.raw.win));
	}

	@Test
	public void starButtonShowsThePayTableUntilTheNextTouch() throws Exception {
		startPastSplash();
		touchButtonRow(view.getWidth() - button());
		// The pay table covers the top-left corner; any next touch hides it.
		assertColor(PAYTABLE, holder.awaitFrame().getPixel(5, 5));
		touch(view.getWidth() / 2, view.getHeight() / 3);
		assertFalse(near(PAYTABLE, holder.awaitFrame().getPixel(5, 5)));
	}

	@Test
	public void scoresAreAskedANameThenPostedAndRanked() throws Exception {
		HttpServer server = ScoreServer.start(0);
		try {
			prefs().edit().putString("scoreurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/bluediamond.php").commit();
			startPastSplash();
			touchButtonRow(view.getWidth() - 3 * button());
			// The scores button first asks a name, then shows the ranked list the server returned.
			AlertDialog scores = awaitDialog(enterName("Ann"));
			assertEquals("Top Scores", shadowOf(scores).getTitle());
			assertArrayEquals(new CharSequence[] { "#1  5,000  Ann" }, shadowOf(scores).getItems());

			// A positive review answer raises the chips to 10000, so Bob's post outranks Ann's,
			// which the server still keeps.
			answer(3, DialogInterface.BUTTON_POSITIVE);
			shadowOf(main).clickMenuItem(2);
			scores = awaitDialog(enterName("Bob"));
			assertArrayEquals(new CharSequence[] { "#1  10,000  Bob", "#2  5,000  Ann" }, shadowOf(scores).getItems());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void scoresWithNoServerShowAToast() throws Exception {
		int port;
		// The socket is closed on leaving the block, so the chosen port has no listener and the
		// connection should be refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		// A stored name is set alongside the address, before the game starts.
		prefs().edit().putString("scoreurl", "http://127.0.0.1:" + port + "/bluediamond.php").putString("name", "Ann").commit();
		startPastSplash();
		shadowOf(main).clickMenuItem(6);
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("No Scores Found...Please try again later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareButtonPostsTheChipTotal() throws Exception {
		startPastSplash();
		// The share button is in the top-right corner.
		touch(view.getWidth() - 5, 5);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("twitter://post?message="));
		assertTrue(intent.getData().getQueryParameter("message").startsWith("I scored 5000 points"));
	}

	@Test
	public void muteSilencesTheGameUntilChosenAgain() throws Exception {
		startPastSplash();
		shadowOf(main).clickMenuItem(1);
		touchButtonRow(button());
		assertFalse(sounds().wasResourcePlayed(R.raw.bet));
		((SoundManager) field("mSoundManager")).playLoopedSound(3);
		assertFalse(sounds().wasResourcePlayed(R.raw.win));
		shadowOf(main).clickMenuItem(1);
		touchButtonRow(button());
		assertTrue(sounds().wasResourcePlayed(R.raw.bet));
	}

	@Test
	public void infoOpensTheWebsite() throws Exception {
		startPastSplash();
		// The neutral button of the info dialog opens the website.
		answer(0, DialogInterface.BUTTON_NEUTRAL);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.quarnet.example", intent.getDataString());
	}

	@Test
	public void reviewAnswersAreKept() throws Exception {
		startPastSplash();
		answer(3, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.sellevo.bluediamond", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(10000L, (long) field("lngChipTotal"));
		assertEquals(1, view.intRated);
		// Each answer overwrites the rating: positive 1, negative 2, neutral 0.
		answer(3, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, view.intRated);
		answer(3, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, view.intRated);
	}

	@Test
	public void helpShowsUntilItsImageIsTapped() throws Exception {
		startPastSplash();
		shadowOf(main).clickMenuItem(4);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals("Player Help", shadowOf(help).getTitle());
		assertTrue(((TextView) help.findViewById(R.id.text)).getText().length() > 0);
		help.findViewById(R.id.image).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void pauseSavesTheGameAndTheNextStartRestoresIt() throws Exception {
		startPastSplash();
		answer(3, DialogInterface.BUTTON_POSITIVE);
		// Pausing sets the mode to 0 and stores chips and rating in the default preferences.
		controller.pause();
		assertEquals(0, (int) field("mMode"));
		assertEquals(10000L, prefs().getLong("chips", 0));
		assertEquals(1, prefs().getInt("rated", 0));
		controller.resume();
		assertNotNull(holder.awaitFrame());
		// Losing focus sets the mode to 0, and regaining it makes the game ready again.
		view.onWindowFocusChanged(false);
		assertEquals(0, (int) field("mMode"));
		view.onWindowFocusChanged(true);
		assertEquals(MainView.STATE_READY, (int) field("mMode"));

		holder.destroy();
		// A new activity reads back the stored chips and rating.
		start();
		assertEquals(10000L, (long) field("lngChipTotal"));
		assertEquals(1, view.intRated);
	}

	@Test
	public void homeKeyIsHandledAsBack() {
		start();
		KeyEvent home = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_HOME, home));
		// The flag is set by KeyEvent.startTracking, as key handling does for back.
		assertTrue((home.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0);
	}

	@Test
	public void adViewGetsItsUnitAndKeywordsAndIsAskedToLoad() {
		start();
		MoPubView ad = main.findViewById(R.id.adview);
		assertEquals("YOUR_AD_UNIT_ID", ReflectionHelpers.getField(ad, "mAdUnitId"));
		assertTrue(((String) ReflectionHelpers.getField(ad, "mKeywords")).contains("casino"));
		// The stub notes loadAd until destroy is called, so true means an ad was asked for and not
		// yet torn down.
		assertTrue((boolean) ReflectionHelpers.getField(ad, "mAdRequested"));
	}
}
