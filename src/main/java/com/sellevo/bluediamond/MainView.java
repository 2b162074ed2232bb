/*
 * Runs a three-reel slot machine drawn on a SurfaceView, with a 3x3 grid of symbols, up to three
 * paylines and a chip balance. The inner thread owns the frame loop: each pass takes the surface
 * holder lock, then draws background, buttons, reels, scores, line markers, an optional paytable
 * and a share icon. Touches arrive on the UI thread and are handled under that same lock, so
 * frames and touch handling never run at once. A Handler built on the constructing thread posts
 * dialogs and reel setup back to that thread. A background task sends the chip total for high
 * scores. Chips, player name and the review flag are loaded from default SharedPreferences at
 * construction and written back whenever window focus is lost.
 */
package com.sellevo.bluediamond;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every piece of game state lives in fields of this view, which the inner thread reads and writes.
 * The surface callbacks below create, start and stop that thread.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Combines the render loop with touch handling, spin and payout logic, and the dialogs.
     * Methods that change shared state synchronize on mSurfaceHolder, the same lock run() holds
     * while it draws.
     */
    class PopperThread extends Thread {

        /**
         * Volatile, so when setRunning(false) is called from the UI thread, run() sees the change
         * on its next loop check.
         */
        private volatile boolean mRun = false;


        /**
         * Called on the UI thread (from the view constructor and from surfaceCreated), so the
         * handler field below is bound to that thread's looper. The constructor also sets the
         * outer mContext, which surfaceCreated later passes to the next thread.
         */
        public PopperThread(SurfaceHolder surfaceHolder, Context context) {
            // get handles to some important objects
            mSurfaceHolder = surfaceHolder;
            mContext = context;

            Resources mRes = context.getResources();

            BitmapFactory.Options options = new BitmapFactory.Options();

            // RGB_565 uses two bytes per pixel and stores no alpha. mLegend is decoded without
            // these options, so it keeps the default config.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // cache handles to our key sprites & other drawables
            mBackground = BitmapFactory.decodeResource(mRes, R.drawable.background, options);
            mButtons = BitmapFactory.decodeResource(mRes, R.drawable.buttons, options);
            mLegend = BitmapFactory.decodeResource(mRes, R.drawable.paytable);
            bitWheelSymbols = BitmapFactory.decodeResource(getResources(), R.drawable.symbols23, options);

            mFace = Typeface.createFromAsset(getContext().getAssets(), "bauhs93.ttf");

            // Every decode after this line comes out at half width and half height. The markers
            // and mHeyZap are rescaled again in setSurfaceSize, but mSellevo is drawn at this
            // halved size.
            options.inSampleSize = 2;
            mBetMarker = BitmapFactory.decodeResource(mRes, R.drawable.betmarker, options);
            mBetMarkerRev = BitmapFactory.decodeResource(mRes, R.drawable.betmarkerrev, options);
            mSellevo = BitmapFactory.decodeResource(mRes, R.drawable.jaxilyr200, options);
            mHeyZap = BitmapFactory.decodeResource(mRes, R.drawable.twitter, options);

            vWheels = new Vector<Wheel>();

            // Sound ids are the keys passed to playSound elsewhere: 1 when a spin starts, 2 when a
            // bet setting changes, 3 on a win, 4 when a reel stops.
            mSoundManager = new SoundManager();
            mSoundManager.initSounds(getContext());
            mSoundManager.addSound(1, R.raw.wheelspin);
            mSoundManager.addSound(2, R.raw.bet);
            mSoundManager.addSound(3, R.raw.win);
            mSoundManager.addSound(4, R.raw.wheelstop);

        }

        public void doMute() {

            mSoundManager.setMute();

        }

        public void doStart() {
            synchronized (mSurfaceHolder) {
            }
        }

        /**
         * Places a reel in the column for its number, so with a 480-wide canvas the x values are
         * 0, 160 and 320. The y and x values are copied when the reel is made, so setSurfaceSize
         * must run before this, and later size changes do not move reels that already exist.
         */
        private void doCreateWheels(int intWheelNbr) {
            Wheel wheel = new Wheel();
            wheel.mWheelNbr = intWheelNbr;
            wheel.mDrawY = intWheelTop;
            wheel.mDrawX = mCanvasWidth / 3 * intWheelNbr;
            wheel.mSpeed = 0;
            vWheels.add(wheel);

        }

        /**
         * Saving preferences here means the chip total, name and rated flag are stored each time
         * the window loses focus (see onWindowFocusChanged).
         */
        public void pause() {
            synchronized (mSurfaceHolder) {
                setState(STATE_PAUSE);
                setPrefs();
            }
        }

        /**
         * Ignores the bundle and only leaves the game paused.
         */
        public synchronized void restoreState(Bundle savedState) {

            synchronized (mSurfaceHolder) {

                setState(STATE_PAUSE);
            }
        }

        @Override
        public void run() {

            // The loop ends when setRunning(false) is called or the surface becomes invalid. While
            // mMode is STATE_PAUSE it keeps looping but does not lock, draw or sleep.
            while (mSurfaceHolder.getSurface().isValid() && mRun) {
                if (mMode != STATE_PAUSE) {
                    Canvas c = null;

                    try {
                        // lockCanvas can return null. Both the draw and the unlock are skipped in
                        // that case.
                        c = mSurfaceHolder.lockCanvas();

                        synchronized (mSurfaceHolder) {

                            // Logic and drawing run inside the holder lock, which onTouchEvent
                            // also takes, so a touch is never handled partway through a frame.
                            doGameLogic();

                            // The 30 ms sleep happens while the lock is held, which limits the
                            // loop to about 33 frames per second and makes a touch wait until the
                            // frame is finished.
                            sleep(30);

                            if (c != null) {
                                doDraw(c);
                            }
                        }
                    } finally {
                        // do this in a finally so that if an exception is
                        // thrown
                        // during the above, we don't leave the Surface in an
                        // inconsistent state
                        if (c != null) {
                            mSurfaceHolder.unlockCanvasAndPost(c);
                        }
                    }
                }
            }
        }

        /**
         * Stores nothing and returns the bundle it was given.
         */
        public Bundle saveState(Bundle map) {

            synchronized (mSurfaceHolder) {
            }

            return map;
        }

        public void setRunning(boolean b) {
            mRun = b;

            // Logs only. The mMode value shown is whatever the last setState or touch left there.
            Log.i("Mode", "Mode is now ..." + mMode);
            Log.i("Run", "Run is now ..." + mRun);

        }

        public void setState(int mode) {
            synchronized (mSurfaceHolder) {
                mMode = mode;
            }
        }

        /**
         * The message argument is ignored; only the mode is changed.
         */
        public void setState(int mode, CharSequence message) {

            synchronized (mSurfaceHolder) {

                mMode = mode;

            }
        }

        /**
         * Callback invoked when the surface dimensions change.
         */
        public void setSurfaceSize(int width, int height) {

            // synchronized to make sure these all change atomically
            synchronized (mSurfaceHolder) {
                // Worked sizes for a 480x800 canvas: button unit 40, wheel top 200, each reel cell
                // shown at 160x133, bet markers 24x26, share icon 40x40.
                mCanvasWidth = width;
                mCanvasHeight = height;

                intButtonSize = mCanvasWidth / 12;

                // Each call scales the bitmap currently held, so every later size change scales an
                // image that was already scaled. The paytable is stretched over the whole canvas.
                mLegend = Bitmap.createScaledBitmap(mLegend, mCanvasWidth, mCanvasHeight, false);
                mBetMarker = Bitmap.createScaledBitmap(mBetMarker, mCanvasWidth / 20, mCanvasHeight / 30, false);
                mBetMarkerRev = Bitmap.createScaledBitmap(mBetMarkerRev, mCanvasWidth / 20, mCanvasHeight / 30, false);

                spriteWidth = bitWheelSymbols.getWidth();
                // The symbol strip holds intSymbolCount (23) cells stacked vertically, so one cell
                // is the strip height divided by 23.
                spriteHeight = bitWheelSymbols.getHeight() / intSymbolCount;

                // The button sheet is a grid of 4 columns by 7 rows. These are the sizes of one
                // cell in the bitmap's own pixels.
                intbuttonWidth = mButtons.getWidth() / intButtonWidthCount;
                intButtonHeight = mButtons.getHeight() / intButtonHeightCount;

                intWheelTop = mCanvasHeight / 4;

                intDisplaySpriteWidth = mCanvasWidth / 3;
                // Three rows of this height fill half the canvas, starting a quarter of the way
                // down. At a height of 800 that is rows 200 to 599.
                intDisplaySpriteHeight = mCanvasHeight / 2 / 3;

                Log.i("Sprite", "Sprite Height is " + intDisplaySpriteHeight + " and Canvas Height is " + mCanvasHeight);

                int intButScaleX;
                intButScaleX = mCanvasWidth / 6;

                // The share icon is a square with a side of width/12.
                mHeyZap = Bitmap.createScaledBitmap(mHeyZap, intButScaleX / 2, intButScaleX / 2, true);

            }
        }

        public void unpause() {
            // Move into the ready state on unpause.
            synchronized (mSurfaceHolder) {
                // STATE_READY has the same value as STATE_PAY, so doDraw shows the splash logo
                // after unpausing until a touch sets STATE_RUNNING.
                setState(STATE_READY);
                Log.i("UnPaused", "Resuming and Ready....");
            }
        }

        /**
         * Runs at the start of each spin. It shows every button as pressed, and clearing
         * blnWheelSpin blocks the button row and tells doDrawWheels to pay out once reel 2 stops.
         * Clearing the win flags removes the previous spin's win lines.
         */
        private void doDisableButtons() {
            blnButLines = false;
            blnButBet = false;
            blnButSpin = false;
            blnButScore = false;
            blnButStar = false;
            blnWheelSpin = false;
            blnWin1 = false;
            blnWin2 = false;
            blnWin3 = false;
        }

        /**
         * Leaves the win flags alone, so win lines set by calcWinnings stay visible until the next
         * spin.
         */
        private void doEnableButtons() {
            blnButLines = true;
            blnButBet = true;
            blnButSpin = true;
            blnButScore = true;
            blnButStar = true;
            blnWheelSpin = true;
        }

        /**
         * An interrupt is printed and swallowed, so the caller just carries on after a shorter
         * sleep.
         */
        public void sleep(int x) {
            try {
                Thread.sleep(x);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread, and this thread's onTouchEvent is called by the view. Only
         * ACTION_DOWN acts on buttons. ACTION_UP only puts the button images back.
         */
        public boolean onTouchEvent(MotionEvent event) {
            synchronized (mSurfaceHolder) {

                // This sleep happens inside the holder lock, so the render thread is kept waiting
                // for it as well.
                sleep(20);

                switch (event.getAction()) {

                // on touch screen down
                case MotionEvent.ACTION_DOWN:

                    // blnButStarPress false means the paytable is on screen. Any press hides it
                    // first, and a press on the star area later in this method clears the flag
                    // again to show it.
                    if (!blnButStarPress) {
                        blnButStar = true;
                        blnButStarPress = true;
                    }

                    // The share hit area is the top-right box, twice the icon's width and twice
                    // its height, around where doDrawHeyzap draws it.
                    boolean x = event.getX() > mCanvasWidth - (mHeyZap.getWidth() * 2);
                    boolean y = event.getY() < mHeyZap.getHeight() * 2;

                    // tweet the score
                    if (x & y) {
                        Context context = getContext();

                        String tweetUrl;
                        String tweet = "";

                        tweet = "I scored " + String.valueOf(lngChipTotal)
                                + " points on #Slots @quarnet https://play.google.com/store/apps/details?id=com.sellevo.bluediamond";

                        tweetUrl = "twitter://post?message=";
                        Uri uri = Uri.parse(tweetUrl + Uri.encode(tweet));

                        try {

                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));

                        } catch (Exception e) {
                            Log.e("log_tag", "Error with Twitter");

                        }
                    }

                    // blnWheelSpin is false from the moment a spin starts until its payout, so the
                    // whole button row ignores touches during a spin.
                    if (blnWheelSpin) {
                        // touches in the button row
                        if (event.getY() > mCanvasHeight - (intButtonSize * 4)) {

                            // The left two units change the number of lines through 1, 2, 3, 1,
                            // and so on.
                            if (event.getX() <= intButtonSize * 2) {
                                if (intBetLines == 3) {
                                    intBetLines = 0;
                                }
                                intBetLines++;
                                mSoundManager.playSound(2);

                                blnButLines = false;

                            } else if (event.getX() <= intButtonSize * 4) {
                                // The next two units change the bet per line through 1 to 5 and
                                // then back to 1.
                                if (intBetBets == 5) {
                                    intBetBets = 0;
                                }
                                intBetBets++;
                                mSoundManager.playSound(2);

                                blnButBet = false;

                            } else if (event.getX() >= mCanvasWidth - (intButtonSize * 2)) {
                                blnButStarPress = false;
                                blnButStar = false;

                            } else if (event.getX() >= mCanvasWidth - (intButtonSize * 4)) {

                                // Asks for a name first if none is stored. Otherwise it sends the
                                // score and shows the list.
                                dialogShowScores();
                                blnButScore = false;

                            } else if (event.getX() > mCanvasWidth / 2 - ((intButtonSize * 3) / 2)
                                    && event.getX() < mCanvasWidth / 2 + ((intButtonSize * 3) / 2)) {

                                // The stake is lines times bet per line, for example 3 x 5 = 15
                                // chips, and it is taken off before the reels move.
                                lngChipTotal = lngChipTotal - (intBetBets * intBetLines);

                                mSoundManager.playSound(1);
                                intWinTotal = 0;

                                // Disabling comes first so blnWheelSpin is already false when
                                // doSpinWheel gives the reels their speed.
                                doDisableButtons();
                                doSpinWheel();
                            }

                        }

                    }

                    // Any press, on a button or not, switches the mode to running, which also
                    // removes the splash logo shown in STATE_PAY/STATE_READY.
                    mMode = STATE_RUNNING;

                    break;
                case MotionEvent.ACTION_UP:

                    // During a spin blnWheelSpin is false, so lifting a finger cannot bring the
                    // buttons back before the payout.
                    if (blnButSpin && blnWheelSpin)
                        doEnableButtons();

                    break;
                default:
                    break;
                }

                return true;
            }
        }

        /**
         * Called through the handler after SplashScreen. Each thread has its own new vWheels, and
         * this adds exactly three reels to it.
         */
        private void initGame() {

            synchronized (mSurfaceHolder) {
                for (int intWheel = 0; intWheel < 3; intWheel++) {
                    doCreateWheels(intWheel);
                }
                setState(MainView.STATE_RUNNING);
            }
        }

        /**
         * Dispatches on msg.arg1 using the private STATE_* values. Those overlap with the public
         * mode values, for example STATE_SPLASH and STATE_RUNNING are both 4. Messages run on the
         * thread that built this handler, where dialogs and toasts can be shown.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.arg1) {
                case STATE_DEAL_DEALER:
                    // The review prompt is offered only while intRated is 0, which means never
                    // answered or answered "Later".
                    if (intRated == 0) {
                        AlertReviewDialog();
                    }
                    Toast toast = Toast.makeText(getContext(), "Your Chips have been refreshed...",
                            Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case STATE_PAY:

                    AlertshowInfo();
                    break;

                case STATE_BET:
                    initGame();
                    break;
                case STATE_SPLASH:
                    initGame();

                    break;
                default:
                    break;
                }
            }
        };

        /**
         * The 200 ms delay posts reel creation after the surface callbacks return. setSurfaceSize
         * should have set the reel geometry by then.
         */
        public void SplashScreen() {
            Message progressMsg = new Message();
            progressMsg.arg1 = STATE_SPLASH;
            handler.sendMessageDelayed(progressMsg, 200);
        }

        public void showInfo() {
            Message progressMsg = new Message();
            progressMsg.arg1 = STATE_PAY;
            handler.sendMessage(progressMsg);
        }

        public String getUsername() {
            AccountManager manager = AccountManager.get(getContext());
            accounts = manager.getAccountsByType("com.google");
            List<String> possibleEmails = new LinkedList<String>();

            for (Account account : accounts) {
                possibleEmails.add(account.name);
            }

            String s;

            if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
                // split always returns at least one element here, and a name that starts with '@'
                // gives an empty first part.
                String[] parts = possibleEmails.get(0).split("@");
                if (parts.length > 0 && parts[0] != null)
                    s = parts[0];
                else
                    s = "Quarnet";
            } else
                s = "Quarnet";

            return s;
        }

        /**
         * Shows a text prompt filled with any stored name. Pressing OK saves the entry in
         * strUserName and starts the score request. The name is written to preferences on the next
         * pause.
         */
        public void dialogGetName() {

            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

            alert.setIcon(R.drawable.icon);
            alert.setTitle("Highscore Name");
            alert.setMessage("Please choose your name for the highscore:");

            // Set an EditText view to get user input
            final EditText input = new EditText(getContext());

            if (!strUserName.equals("")) {
                input.setText(strUserName);
            }

            alert.setView(input);

            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Editable value = input.getText();
                    strUserName = value.toString();
                    // The request runs on an AsyncTask worker thread, and the list is shown in
                    // onPostExecute back on the UI thread.
                    new AsyncDialogs().execute("");
                }
            });

            alert.show();

        }

        /**
         * Sends the current chip total and reads the ranked list back. The result comes back
         * through the shared arrScores field and not through the return value.
         */
        private class AsyncDialogs extends AsyncTask<String, Void, String> {

            protected void onPreExecute() {
                // Runs on the UI thread before the request. Clearing the list here makes any
                // failure below end with the "No Scores Found" toast and not with an old list.
                arrScores = null;
            }

            @Override
            protected String doInBackground(String... params) {

                String result = "";

                // parameters sent with the score request
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The fields are form-encoded: score is the chip total, name is the entered name,
                // and email carries getUsername's account prefix.
                nameValuePairs.add(new BasicNameValuePair("score", String.valueOf(lngChipTotal)));
                nameValuePairs.add(new BasicNameValuePair("name", strUserName));
                nameValuePairs.add(new BasicNameValuePair("email", getUsername()));

                // http post
                InputStream is = null;
                // Any connection error is only logged. The stream then stays null, and the next
                // block fails in a way that ends with arrScores still null.
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(strScoreUrl);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();

                } catch (Exception e) {
                    Log.e("log_tag", "Error in http connection " + e.toString());

                }

                // convert response to string
                try {
                    // With a null stream the InputStreamReader constructor throws, which is caught
                    // below, so result stays "" and the JSON parse then throws JSONException.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets '\n' back, which readLine removed. JSON parsing does not
                        // care about the extra whitespace.
                        sb.append(line + "\n");
                    }
                    result = sb.toString();
                } catch (Exception e) {
                    Log.e("log_tag", "Error converting result " + e.toString());

                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (Exception e) {
                    }
                }

                // parse json data
                try {
                    // Expects a JSON array of objects with rank, score and name. If any element is
                    // missing a key or has the wrong type, the whole list is dropped.
                    ArrayList<String> array = new ArrayList<String>();
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject json_data = jArray.getJSONObject(i);

                        // Each row has the form "#rank  score  name" with the score grouped, for
                        // example rank 1 and score 12345 give "#1  12,345  " followed by the name.
                        array.add("#" + json_data.getInt("rank") + "  "
                                + String.format("%,d", json_data.getLong("score")) + "  " + json_data.getString("name"));

                    }
                    // arrScores is assigned only after every element has parsed.
                    arrScores = array.toArray(new String[array.size()]);

                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }

                // The return value is not used; onPostExecute reads arrScores.
                return null;

            }// end doInBackground

            protected void onProgressUpdate(Void... values) {
            }

            // dialog
            protected void onPostExecute(String result) {
                if (arrScores != null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

                    alert.setIcon(R.drawable.icon);
                    alert.setTitle("Top Scores");

                    // Tapping a row does nothing beyond closing the list.
                    alert.setItems(arrScores, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item

                        }
                    });
                    alert.show();
                } else {
                    Toast toast = Toast.makeText(getContext(), "No Scores Found...Please try again later",
                            Toast.LENGTH_SHORT);
                    toast.show();

                }

            }// end onPostExecute

        } // end AsyncDialogs class

        /**
         * Called from the score button. An empty name sends the player through the name prompt,
         * which then starts the same request.
         */
        public void dialogShowScores() {

            if (strUserName.equals("")) {
                dialogGetName();
            } else {
                new AsyncDialogs().execute("");
            }

        } // end dialog showScores

        /**
         * Shows a one-button help alert whose OK only closes it.
         */
        private void dialogShowHelp() {

            DialogInterface.OnClickListener dialogClickListenerInfo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        break;

                    }
                }
            };

            AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
            builder3.setTitle("Help").setIcon(R.drawable.icon)
                    .setMessage("Touch as many balloons as possible so they don't escape!")
                    .setPositiveButton("OK", dialogClickListenerInfo).show();

        }

        /**
         * Shown for STATE_PAY messages. OK closes it, and Website opens an http page through
         * ACTION_VIEW. There is no negative button on this dialog, so the third branch of the
         * listener is never chosen here.
         */
        void AlertshowInfo() {
            DialogInterface.OnClickListener dialogClickListenerInfo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Uri uri;
                    Context context = getContext();

                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        uri = Uri.parse("http://www.quarnet.example");
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        uri = Uri.parse("market://search?q=pub:Quarnet");
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));

                        break;
                    }
                }
            };

            AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
            builder3.setTitle(" ")
                    .setIcon(R.drawable.jaxilyr80)
                    .setMessage(
                            "Thank you for using Quarnet applications. This game is for entertainment purposes only and does not use any real form of currency.\n\n Please visit us at www.quarnet.example and email us your feedback. Enjoy!")
                    .setPositiveButton("OK", dialogClickListenerInfo)
                    .setNeutralButton("Website", dialogClickListenerInfo).show();

        }// end AlertshowInfo

        /**
         * Shows a custom layout dialog with the logo image, and tapping the image closes it.
         */
        void AlertHelp() {

            Context mContext = getContext();
            final Dialog dialog = new Dialog(mContext);

            dialog.setContentView(R.layout.custom_dialog);
            dialog.setTitle("Player Help");

            TextView text = dialog.findViewById(R.id.text);

            ImageView image = dialog.findViewById(R.id.image);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            image.setImageResource(R.drawable.jaxilyr200);

            dialog.show();

        }

        void AlertReviewDialog() {

            DialogInterface.OnClickListener dialogClickListenerInfo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Uri uri;
                    Context context;

                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        uri = Uri.parse("market://details?id=com.sellevo.bluediamond");
                        context = getContext();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        lngChipTotal = lngChipTotal + 5000;
                        intRated = 1;
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        intRated = 0;
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        intRated = 2;
                        break;
                    }
                }
            };

            AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
            builder3.setTitle(" ").setIcon(R.drawable.jaxilyr200)
                    .setMessage("Add a review and recieve an extra 5000 chips every time you start over?")
                    .setPositiveButton("Yes", dialogClickListenerInfo).setNeutralButton("Later", dialogClickListenerInfo)
                    .setNegativeButton("No", dialogClickListenerInfo).show();
        }// end dialog

        /**
         * Every button only closes the dialog; nothing is changed.
         */
        void AlertInsuranceDialog() {

            DialogInterface.OnClickListener dialogClickListenerInfo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        break;
                    case DialogInterface.BUTTON_NEUTRAL:

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                    }
                }
            };

            AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
            builder3.setTitle(" ").setIcon(R.drawable.jaxilyr200).setMessage("Would you like Insurance?")
                    .setPositiveButton("Yes", dialogClickListenerInfo).setNegativeButton("No", dialogClickListenerInfo)
                    .show();

        }

        /**
         * Draws the current state of the game. arg Canvas to draw to
         */
        private void doDraw(Canvas canvas) {

            // Layers are painted back to front, so the paytable, when shown, covers everything
            // except the share icon and splash.
            doDrawBackground(canvas);
            doDrawButtons(canvas);
            doDrawWheels(canvas);
            doDrawScores(canvas);
            doDrawBetMarkers(canvas);

            // The paytable fills the whole canvas while blnButStarPress is false.
            if (!blnButStarPress)
                doDrawLegend(canvas);

            doDrawHeyzap(canvas);

            // STATE_PAY equals STATE_READY (3) and STATE_BET equals STATE_PAUSE (0). Since run()
            // does not draw while paused, the splash effectively appears only in the ready state.
            if (mMode == STATE_PAY || mMode == STATE_BET) {
                doDrawStart(canvas);
            } else if (mMode == STATE_RUNNING) {
            }
        }

        private void doDrawLegend(Canvas canvas) {

            canvas.drawBitmap(mLegend, 0, 0, null);

        }

        /**
         * Marks each active payline with a marker at both screen edges, and draws a blue line
         * across the reels for each line that won.
         */
        private void doDrawBetMarkers(Canvas canvas) {

            Paint mPaint = new Paint();

            mPaint.setDither(true);
            int intTextSize = mCanvasWidth / 10;
            mPaint.setTextSize(intTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTypeface(mFace);
            mPaint.setStrokeWidth(20);
            mPaint.setColor(Color.BLUE);

            mPaint.setStrokeCap(Paint.Cap.ROUND);

            int intY;

            if (intBetLines >= 1) {
                intY = (intWheelTop + (3 * intDisplaySpriteHeight / 2)) - (mBetMarker.getHeight() / 2);

                canvas.drawBitmap(mBetMarker, 0, intY, null);
                canvas.drawBitmap(mBetMarkerRev, mCanvasWidth - (mBetMarkerRev.getWidth()), intY, null);

                if (blnWin1) {
                    // Moves y from the marker's top to its centre, so the win line goes through
                    // the middle of the markers.
                    intY += (mBetMarker.getHeight() / 2);
                    canvas.drawLine(mBetMarker.getWidth() * 2, intY, mCanvasWidth - (mBetMarker.getWidth() * 2), intY,
                            mPaint);
                }
            }

            if (intBetLines >= 2) {

                intY = (intWheelTop + (intDisplaySpriteHeight / 2)) - (mBetMarker.getHeight() / 2);

                canvas.drawBitmap(mBetMarker, 0, intY, null);
                canvas.drawBitmap(mBetMarkerRev, mCanvasWidth - (mBetMarkerRev.getWidth()), intY, null);

                if (blnWin2) {
                    intY += (mBetMarker.getHeight() / 2);
                    canvas.drawLine(mBetMarker.getWidth() * 2, intY, mCanvasWidth - (mBetMarker.getWidth() * 2), intY,
                            mPaint);
                }

            }

            if (intBetLines >= 3) {

                intY = (intWheelTop + (5 * intDisplaySpriteHeight / 2)) - (mBetMarker.getHeight() / 2);

                canvas.drawBitmap(mBetMarker, 0, intY, null);
                canvas.drawBitmap(mBetMarkerRev, mCanvasWidth - (mBetMarkerRev.getWidth()), intY, null);

                if (blnWin3) {
                    intY += (mBetMarker.getHeight() / 2);
                    canvas.drawLine(mBetMarker.getWidth() * 2, intY, mCanvasWidth - (mBetMarker.getWidth() * 2), intY,
                            mPaint);
                }

            }

        }

        private void doDrawScores(Canvas canvas) {

            Paint mPaint = new Paint();
            mPaint.setDither(true);

            int intTextSize = mCanvasWidth / 10;

            mPaint.setTextSize(intTextSize);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setTypeface(mFace);
            mPaint.setColor(Color.WHITE);

            // The number shown is the stake per spin (bet x lines), right-aligned to the edge of
            // the bet button.
            String strText = String.valueOf(intBetBets * intBetLines);
            canvas.drawText(strText, intButtonSize * 3, mCanvasHeight - (intButtonSize * 6) / 2, mPaint);
            // The win from the last spin, right-aligned half a unit from the right edge. It is
            // reset to 0 when a spin starts.
            canvas.drawText(String.valueOf(intWinTotal), mCanvasWidth - intButtonSize / 2, mCanvasHeight
                    - (intButtonSize * 6) / 2, mPaint);

            mPaint.setTextAlign(Paint.Align.CENTER);
            // The chip total is centred above the reels with grouping, for example 5000 is shown
            // as "5,000". At a width of 480 the text is 48 pixels tall and the baseline is at 200
            // - 24 = 176.
            canvas.drawText(String.format("%,d", lngChipTotal), mCanvasWidth / 2, intWheelTop - intTextSize / 2, mPaint);

        } // end draw scores

        /**
         * Each button picks a 4x7 sheet cell: the column gives normal or pressed, and the row
         * gives the current value or the button type. Screen positions match the hit areas in
         * onTouchEvent.
         */
        private void doDrawButtons(Canvas canvas) {

            int row = 0;
            int col = 0;

            // draw lines game and buttons
            row = intBetLines;

            if (blnButLines == true) {
                col = 0;
            } else {
                col = 2;
            }

            // The cell covers rows row-1 to row, so intBetLines 2 shown normal uses x 0..w and y
            // h..2h of the sheet.
            Rect sourceRect = new Rect(intbuttonWidth * col, intButtonHeight * (row - 1), intbuttonWidth * (col + 1),
                    intButtonHeight * row);

            // The small bottom margin is one eighth of a sheet cell's height, so it is in bitmap
            // pixels and not screen units.
            int top = mCanvasHeight - (intButtonHeight / 8);
            int x = intButtonSize;
            // Two units square, covering x 0 to 2 units, which is the same span the lines touch
            // test uses.
            Rect destRect = new Rect((x - intButtonSize), top - (intButtonSize * 2), intButtonSize + x, top);
            canvas.drawBitmap(mButtons, sourceRect, destRect, null);

            // draw Bet Button
            row = intBetBets;

            if (blnButBet == true) {
                col = 1;
            } else {
                col = 3;
            }

            // Bet values 1 to 5 pick rows 1 to 5, in column 1 (normal) or 3 (pressed).
            Rect sourceRect1 = new Rect(intbuttonWidth * col, intButtonHeight * (row - 1), intbuttonWidth * (col + 1),
                    intButtonHeight * row);

            top = mCanvasHeight - (intButtonHeight / 8);
            x = intButtonSize * 3;
            Rect destRect1 = new Rect((x - intButtonSize), top - (intButtonSize * 2), intButtonSize + x, top);
            canvas.drawBitmap(mButtons, sourceRect1, destRect1, null);

            // draw Spin Button
            row = 7;

            // The spin button uses row 7, the last row of the sheet.
            if (blnButSpin == true) {
                col = 1;
            } else {
                col = 2;
            }

            Rect sourceRect2 = new Rect(intbuttonWidth * col, intButtonHeight * (row - 1), intbuttonWidth * (col + 1),
                    intButtonHeight * row);

            top = mCanvasHeight - (intButtonHeight / 8);
            x = mCanvasWidth / 2;

            // Three units wide and four tall, centred, which matches the spin hit area and the
            // height of the touch strip.
            Rect destRect2 = new Rect(x - (intButtonSize * 3) / 2, top - (intButtonSize * 4), (intButtonSize * 3) / 2
                    + x, top);
            canvas.drawBitmap(mButtons, sourceRect2, destRect2, null);

            // draw Score
            row = 6;

            // The score and star buttons both use row 6, in different columns.
            if (blnButScore == true) {
                col = 0;
            } else {
                col = 2;
            }

            Rect sourceRect3 = new Rect(intbuttonWidth * col, intButtonHeight * (row - 1), intbuttonWidth * (col + 1),
                    intButtonHeight * row);

            top = mCanvasHeight - (intButtonHeight / 8);
            x = mCanvasWidth - (intButtonSize * 3);

            // Covers the strip from four units to two units in from the right edge, the score hit
            // area.
            Rect destRect3 = new Rect(x - intButtonSize, top - (intButtonSize * 2), intButtonSize + x, top);
            canvas.drawBitmap(mButtons, sourceRect3, destRect3, null);

            // draw Star Button
            row = 6;

            if (blnButStar == true) {
                col = 1;
            } else {
                col = 3;
            }

            Rect sourceRect4 = new Rect(intbuttonWidth * col, intButtonHeight * (row - 1), intbuttonWidth * (col + 1),
                    intButtonHeight * row);

            top = mCanvasHeight - (intButtonHeight / 8);
            x = mCanvasWidth - intButtonSize;

            // The rightmost two units, the star hit area.
            Rect destRect4 = new Rect((x - intButtonSize), top - (intButtonSize * 2), intButtonSize + x, top);
            canvas.drawBitmap(mButtons, sourceRect4, destRect4, null);

        } // end draw buttons

        private void doDrawBackground(Canvas canvas) {

            Rect destRect = new Rect(0, 0, mCanvasWidth, mCanvasHeight);

            Paint paint = new Paint();
            // Filtering smooths the background as it is stretched to fill the canvas.
            paint.setFilterBitmap(true);

            canvas.drawBitmap(mBackground, null, destRect, paint);

        }

        // slots
        private void doSpinWheel() {
            // generate random place on wheel

            intNewWheel0Position = mRandom.nextInt(20) + 1;
            // Each target comes from nextInt(20) + 1, a value from 1 to 20 that calcWinnings
            // treats as the middle row's symbol number.
            intNewWheel1Position = mRandom.nextInt(20) + 1;
            intNewWheel2Position = mRandom.nextInt(20) + 1;

            // Only the starting speed is set here. The targets are used by doDrawWheels to slow
            // each reel down.
            for (int j = 0; j <= vWheels.size() - 1; j++) {
                Wheel wheel = vWheels.elementAt(j);
                switch (wheel.mWheelNbr) {
                case 0:
                    // random color

                    Log.i("Random", "Random new color for " + wheel.mWheelNbr + " is ... " + intNewWheel0Position
                            + " with color of " + getSymbol(intNewWheel0Position));
                    // Speed is in strip pixels per frame, so one cell per frame.
                    wheel.mSpeed = spriteHeight;

                    break;
                case 1:

                    Log.i("Random", "Random new color for " + wheel.mWheelNbr + " is ... " + intNewWheel1Position
                            + " with color of " + getSymbol(intNewWheel1Position));

                    wheel.mSpeed = spriteHeight;
                    break;
                case 2:
                    Log.i("Random", "Random new color for " + wheel.mWheelNbr + " is ... " + intNewWheel2Position
                            + " with color of " + getSymbol(intNewWheel2Position));

                    // Reel 2 starts at two cells per frame, so it needs two slowdowns before it
                    // stops.
                    wheel.mSpeed = spriteHeight * 2;
                    break;
                }

                Log.i("Speed", "Speed is set to " + wheel.mSpeed);

            }

        }

        /**
         * Moves each spinning reel and draws three rows of its strip. When reel 2 has stopped
         * during a spin, it pays out and unlocks the buttons.
         */
        private void doDrawWheels(Canvas canvas) {

            for (int j = 0; j <= vWheels.size() - 1; j++) {
                Wheel wheel = vWheels.elementAt(j);

                if (wheel.mSpeed > 0) {

                    // A reel slows by one cell the first frame its offset is below its target
                    // offset (target x spriteHeight). The flag then stays set until the offset has
                    // wrapped back to or above the target, so each pass past the target slows it
                    // by only one cell.
                    switch (wheel.mWheelNbr) {
                    case 0:
                        // if the wheel passes the random position, then slow down
                        if (blnWheel0 == false && (spriteHeight * intNewWheel0Position) > wheel.mSymbolIndex) {
                            blnWheel0 = true;
                            wheel.mSpeed = wheel.mSpeed - spriteHeight;

                        } else if (blnWheel0 && spriteHeight * intNewWheel0Position <= wheel.mSymbolIndex) {
                            blnWheel0 = false;

                        }

                        break;
                    case 1:
                        if (blnWheel1 == false && spriteHeight * intNewWheel1Position > wheel.mSymbolIndex) {
                            blnWheel1 = true;
                            wheel.mSpeed = wheel.mSpeed - spriteHeight;

                        } else if (blnWheel1 && spriteHeight * intNewWheel1Position <= wheel.mSymbolIndex) {
                            blnWheel1 = false;
                        }

                        break;

                    case 2:
                        if (blnWheel2 == false && spriteHeight * intNewWheel2Position > wheel.mSymbolIndex) {
                            blnWheel2 = true;
                            wheel.mSpeed = wheel.mSpeed - spriteHeight;

                        } else if (blnWheel2 && spriteHeight * intNewWheel2Position <= wheel.mSymbolIndex) {
                            blnWheel2 = false;
                        }
                        break;

                    }

                    // The offset goes down by whole cells, so a stopped reel always sits on a cell
                    // boundary.
                    wheel.mSymbolIndex -= wheel.mSpeed;
                    if (wheel.mSymbolIndex < 0) {
                        // A wrap goes to cell 20, the last start that still leaves three cells
                        // inside the 23-cell strip. For example, 20 x h to 23 x h is the final
                        // window.
                        wheel.mSymbolIndex = spriteHeight * (intSymbolCount - 3);

                    }

                    // Reached only on the frame the speed falls to 0. After that, the reel takes
                    // the else branch, so the stop sound plays once per reel.
                    if (wheel.mSpeed < 1) {
                        mSoundManager.playSound(4);

                    }

                } else {

                    // Runs only while blnWheelSpin is false. doEnableButtons sets it true again,
                    // so payout happens once per spin.
                    if (wheel.mWheelNbr == 2 && blnWheelSpin == false) {
                        calcWinnings();
                        doEnableButtons();
                    }

                }

                int i = wheel.mSymbolIndex;
                for (int l = 0; l < 3; l++) {
                    // The source window is three consecutive cells starting at the reel's pixel
                    // offset.
                    Rect sourceRect = new Rect(0, (spriteHeight * l) + i, spriteWidth, (spriteHeight * l) + i
                            + spriteHeight);
                    // Each cell is stretched to the display cell size in the reel's column,
                    // stacked downward from the wheel top.
                    Rect destRect = new Rect(wheel.mDrawX, wheel.mDrawY + (intDisplaySpriteHeight * l), wheel.mDrawX
                            + intDisplaySpriteWidth, wheel.mDrawY + (l + 1) * intDisplaySpriteHeight);

                    canvas.drawBitmap(bitWheelSymbols, sourceRect, destRect, null);

                }
            }
        }

        /**
         * Compares the three reels' symbols on each active line and adds symbol value x 100 x bet
         * to the win. The middle line uses each target position, the top line position - 1 and the
         * bottom line position + 1.
         */
        private void calcWinnings() {
            intWinTotal = 0;

            Log.i("positions", "original positions are " + intNewWheel0Position + ":" + intNewWheel1Position + ":"
                    + intNewWheel2Position);

            if (intBetLines >= 2) {
                if (getSymbol(intNewWheel0Position - 1) == getSymbol(intNewWheel1Position - 1)
                        && getSymbol(intNewWheel1Position - 1) == getSymbol(intNewWheel2Position - 1)) {
                    Log.i("bets", "the bet was " + intBetBets);
                    blnWin2 = true;
                    intWinTotal = getSymbol(intNewWheel0Position - 1) * 100 * intBetBets;
                }

                Log.i("Winnings 2", "You won " + intWinTotal + " wheel position "
                        + getSymbol(intNewWheel0Position - 1));
            }

            if (intBetLines >= 1) {
                // middle line
                if (getSymbol(intNewWheel0Position) == getSymbol(intNewWheel1Position)
                        && getSymbol(intNewWheel1Position) == getSymbol(intNewWheel2Position)) {
                    blnWin1 = true;
                    // For example, three middle symbols all worth 3 with a bet of 2 add 3 x 100 x
                    // 2 = 600.
                    intWinTotal += getSymbol(intNewWheel0Position) * 100 * intBetBets;
                }

                Log.i("Winnings 1", "You won " + intWinTotal + " wheel position " + getSymbol(intNewWheel0Position));
            }

            if (intBetLines >= 3) {
                Log.i("positions", "New positions are " + intNewWheel0Position + ":" + intNewWheel1Position + ":"
                        + intNewWheel2Position);
                if (getSymbol(intNewWheel0Position + 1) == getSymbol(intNewWheel1Position + 1)
                        && getSymbol(intNewWheel1Position + 1) == getSymbol(intNewWheel2Position + 1)) {
                    blnWin3 = true;
                    intWinTotal += getSymbol(intNewWheel0Position + 1) * 100 * intBetBets;
                }
                Log.i("Winnings 3", "You won " + intWinTotal + " wheel position " + getSymbol(intNewWheel0Position + 1));
            }

            // The win is added to the same total the stake was taken from when the spin started.
            lngChipTotal += intWinTotal;

            if (intWinTotal > 0) {
                mSoundManager.playSound(3);

            }
        }

        /**
         * Maps a reel position to its symbol value, which is used both to test matches and as the
         * payout multiplier. Positions from calcWinnings range from 0 to 21. Any number outside
         * the listed cases gives 0.
         */
        private int getSymbol(int intSymbolNbr) {
            int intSymbol = 0;
            switch (intSymbolNbr) {
            // Some cases share a value with another position, so positions past either end of the
            // 1 to 20 range still get a symbol.
            case -2:
            case 19:
                intSymbol = 5;
                break;
            case -1:
            case 20:
                intSymbol = 3;
                break;

            case 0:
                intSymbol = 3;
                break;
            case 1:
            case 21:
                intSymbol = 1;
                break;
            case 2:
            case 22:
                intSymbol = 4;
                break;
            case 3:
                intSymbol = 1;
                break;
            case 4:
                intSymbol = 5;
                break;
            case 5:
                intSymbol = 3;
                break;
            case 6:
                intSymbol = 2;
                break;
            case 7:
                intSymbol = 4;
                break;
            case 8:
                intSymbol = 2;
                break;
            case 9:
                intSymbol = 5;
                break;
            case 10:
                intSymbol = 3;
                break;
            case 11:
                intSymbol = 1;
                break;
            case 12:
                intSymbol = 4;
                break;
            case 13:
                intSymbol = 1;
                break;
            case 14:
                intSymbol = 2;
                break;
            case 15:
                intSymbol = 3;
                break;
            case 16:
                intSymbol = 5;
                break;
            case 17:
                intSymbol = 4;
                break;
            case 18:
                intSymbol = 2;
                break;
            }
            return intSymbol;
        }

        /**
         * Draws the share icon half an icon in from the top and right edges, inside the hit area
         * that onTouchEvent checks.
         */
        private void doDrawHeyzap(Canvas canvas) {

            // share button image
            canvas.drawBitmap(mHeyZap, mCanvasWidth - ((mHeyZap.getWidth() * 3) / 2), mHeyZap.getHeight() / 2, null);

        }

        private void doDrawSplash(Canvas canvas) {
            // draw logo image

            canvas.drawBitmap(mSellevo, mCanvasWidth / 2 - mSellevo.getWidth() / 2, mCanvasHeight / 2
                    - mSellevo.getHeight(), null);

        }

        private void doDrawStart(Canvas canvas) {

            doDrawSplash(canvas);

        }

        /**
         * Busy-waits until x milliseconds have passed and never yields the CPU.
         */
        public void doDelay(int x) {
            long now;
            long delay = 0;

            now = System.currentTimeMillis();
            while (delay < x) {
                delay = System.currentTimeMillis() - now;
            }
        }

        /**
         * Called every frame. Only STATE_DEAL_DEALER does anything: it posts a STATE_BET message,
         * which runs initGame after 3 seconds. intGameState starts at STATE_SPLASH, so the other
         * cases have no effect.
         */
        public void doGameLogic() {
            switch (intGameState) {
            case STATE_LOSE:

                break;
            case STATE_READY:

                break;
            case STATE_RUNNING:

                break;
            case STATE_DEAL_DEALER:
                Message progressMsg = new Message();
                progressMsg.arg1 = STATE_BET;
                handler.sendMessageDelayed(progressMsg, 3000);

                break;

            }
        }
    } // end PopperThread class

    // all view state
    public static final int STATE_PAUSE = 0;
    /**
     * Two groups of constants share values. The public ones are mMode values, and the private ones
     * are handler and intGameState codes, for example STATE_READY and STATE_PAY are both 3.
     */
    public static final int STATE_LOSE = 1;
    public static final int STATE_READY = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATE_WIN = 5;
    private static final int STATE_DEAL_PLAYER = 1;
    private static final int STATE_DEAL_DEALER = 2;
    private static final int STATE_PAY = 3;
    private static final int STATE_BET = 0;
    private static final int STATE_SPLASH = 4;

    private static final long CNST_BET_MAX = 10000;
    /**
     * The starting chip total when no saved value exists.
     */
    private static final long CNST_INIT_CHIPS = 5000;

    /**
     * The number of cells in the symbol strip. setSurfaceSize uses it to get spriteHeight, and
     * doDrawWheels uses it for the wrap offset.
     */
    private final int intSymbolCount = 23;
    private int spriteWidth = 0;
    private int spriteHeight = 0;
    /**
     * The per-reel slowdown flags used by doDrawWheels. They start true, so a reel does not slow
     * on its first frame unless its offset is already at or above its target.
     */
    boolean blnWheel0 = true;
    boolean blnWheel1 = true;
    boolean blnWheel2 = true;
    private int intDisplaySpriteWidth = 0;

    private int intDisplaySpriteHeight = 0;
    /**
     * The button sheet layout: 4 columns by 7 rows.
     */
    private final int intButtonWidthCount = 4;
    private final int intButtonHeightCount = 7;
    private int intbuttonWidth = 0;
    private int intButtonHeight = 0;

    private int intWheelTop = 0;
    /**
     * True while no spin is in progress. It gates the button row, the button-up restore and the
     * one-time payout in doDrawWheels.
     */
    private volatile Boolean blnWheelSpin = true;

    int intTotalDealerWins = 0;
    int intTotalPlayerWins = 0;
    int intTotalPushes = 0;

    int intPlayerWin = 0;
    int intPlayerSplitWin = 0;

    private String strUserName = "";
    /**
     * Set from preferences with a fixed default. The score task posts to this URL.
     */
    private String strScoreUrl;

    @SuppressWarnings("unused")
    int inttest = 0;

    int intDealerCnt = 0;
    int intPlayerCnt = 0;
    int intPlayerSplitCnt = 0;

    boolean blnBetNow = true;

    /**
     * The review answer: 0 means unanswered or later, 1 means yes, 2 means no. It is saved in
     * preferences.
     */
    int intRated = 0;

    boolean blnDealingNewCard = true;

    private int lngTotalScore = 0;

    private int intGameState = STATE_SPLASH;

    int intSplitCards = 0;
    int intDrawPlayerY = 0;

    int intDrawDealerX = 0;
    int intDrawPlayerSplitX = 0;
    int intDrawPlayerX = 0;
    int intDrawDealerY = 0;

    boolean blnStand = true;
    boolean blnSplit = true;
    boolean blnDouble = true;
    boolean blnSurrender = true;
    boolean blnHit = true;

    boolean blnBjSplit = false;
    boolean blnBj = false;
    boolean blnBjDealer = false;
    boolean blnInsuranceResponse = false;
    boolean blnSurrenderHand = false;
    boolean blnSurrenderHandSplit = false;

    /**
     * Overwritten by getPrefs in the constructor. Stakes are taken from it and wins added to it.
     */
    private long lngChipTotal = CNST_INIT_CHIPS;
    private int intWinTotal = 0;

    private int intChipY = 0;
    private int intChipSplitY = 0;
    private int intChipWinY = 0;
    private int intChipSplitWinY = 0;
    private int intChipReset = 0;
    private long lngInsurance = 0;

    public Context mContext;

    private Random mRandom = new Random();
    // wheel 0
    private int intNewWheel0Position = 0;
    // wheel 1
    private int intNewWheel1Position = 0;
    // wheel 2
    private int intNewWheel2Position = 0;

    /**
     * True shows a button's normal sheet cell, and false shows its pressed cell.
     */
    public Boolean blnButLines = true;
    public Boolean blnButBet = true;
    public Boolean blnButSpin = true;
    public Boolean blnButScore = true;
    public Boolean blnButStar = true;
    /**
     * Starts true, which means the paytable is hidden.
     */
    public Boolean blnButStarPress = true;

    /**
     * Lines run from 1 to 3 and bets from 1 to 5. onTouchEvent keeps them in range, and
     * doDrawButtons uses them as sheet rows.
     */
    public int intBetLines = 1;
    public int intBetBets = 1;

    public Boolean blnWin1 = false;
    public Boolean blnWin2 = false;
    public Boolean blnWin3 = false;

    /**
     * The screen button unit, one twelfth of the canvas width, shared by button drawing, hit tests
     * and text placement.
     */
    private int intButtonSize = 0;

    /** The mode of the game: READY / RUNNING / PAUSE / LOSE / WIN */
    private volatile int mMode;

    /**
     * Current height of the surface/canvas.
     */
    private int mCanvasHeight = 1;

    /**
     * Current width of the surface/canvas.
     */
    private int mCanvasWidth = 1;

    /** Handle to the surface manager object we interact with */
    private SurfaceHolder mSurfaceHolder;

    private Bitmap mBackground; // main game background
    private Bitmap mButtons; // main game buttons
    private Bitmap mLegend; // main game paytable
    private Bitmap bitWheelSymbols; // main game symbols
    private Typeface mFace; // font face

    private Bitmap mForeground;

    private Bitmap mHeyZap; // twitter share button
    private Bitmap mSellevo; // splash logo
    private Bitmap mbutInsurance;// buy insurance button

    private Bitmap mBetMarker; // bet line marker
    private Bitmap mBetMarkerRev; // reversed bet line marker

    private SoundManager mSoundManager;

    Account[] accounts;

    /**
     * Replaced with a new Vector by each PopperThread constructor, and filled by initGame.
     */
    private Vector<Wheel> vWheels;
    /**
     * Written by the score task: null before each request and after a failure, or the formatted
     * rows on success.
     */
    String[] arrScores;
    int intButX = 0;

    int intButY = 0;

    /**
     * Replaced in surfaceCreated, so callers holding an older reference may have a thread that has
     * stopped.
     */
    public PopperThread thread;

    // constructor
    public MainView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // register our interest in hearing about changes to our surface
        SurfaceHolder mSurfaceHolder = getHolder();
        // Registers this view for the surface created, changed and destroyed callbacks below.
        mSurfaceHolder.addCallback(this);
        // Loads the saved chips, name and rated flag before the thread exists, so its first frame
        // shows the saved total.
        getPrefs();

        // create thread only; it's started in surfaceCreated()
        thread = new PopperThread(mSurfaceHolder, context);

        setFocusable(true); // make sure we get key events
    }

    public PopperThread getThread() {
        return thread;
    }

    /**
     * Touches go to whichever thread is current; onTouchEvent takes the holder lock itself.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return thread.onTouchEvent(event);

    }

    /**
     * Losing focus pauses the game and saves preferences. Getting focus back puts the game in
     * ready mode.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            thread.pause();

        } else {
            thread.unpause();
        }
    }

    /**
     * Android calls this at least once after surfaceCreated, so this is where all sizes are worked
     * out.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        thread.setSurfaceSize(width, height);
    }

    /**
     * A Java Thread can be started only once, so each new surface gets a fresh thread, with new
     * reels and new scaled bitmaps.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new PopperThread(getHolder(), mContext);
        thread.setRunning(true);
        thread.start();

        // Posts reel creation to run 200 ms later on the UI thread.
        thread.SplashScreen();

    }

    /**
     * Missing keys fall back to an empty name, the starting chips, rated 0 and the default score
     * URL.
     */
    private void getPrefs() {
        // load the saved preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        strUserName = prefs.getString("name", "");
        lngChipTotal = prefs.getLong("chips", CNST_INIT_CHIPS);
        intRated = prefs.getInt("rated", 0);
        strScoreUrl = prefs.getString("scoreurl", "https://db.quarnet.example/bluediamond.php");
    }

    /**
     * commit writes synchronously. The score URL is never written, so it always comes from the
     * default or a value stored earlier.
     */
    private void setPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("name", strUserName);
        editor.putLong("chips", lngChipTotal);
        editor.putInt("rated", intRated);
        editor.commit();

    }

    /*
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Stops the loop and then waits for run() to return, so the surface is not drawn to after
        // this method returns. An interrupt just retries the join.
        boolean retry = true;

        Log.i("Destroy", "Game over :-)");
        thread.setRunning(false);

        while (retry) {
            Log.i("Ending", "Good Bye...");
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }

    }

}// end MainView class
