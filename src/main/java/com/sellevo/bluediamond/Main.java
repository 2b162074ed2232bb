/*
 * Hosts the game screen: onCreate keeps the screen on, routes volume keys to the music stream,
 * inflates the layout, starts an ad banner, and sets the MainView's thread to its ready state.
 * Menu choices and lifecycle events go to that thread. onPause and onResume pause and resume it.
 * onSaveInstanceState writes its state into the bundle. onCreate must run first because it stores
 * the thread reference that onSaveInstanceState later uses.
 */
package com.sellevo.bluediamond;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.mopub.mobileads.MoPubView;

public class Main extends Activity {
	private MainView mPopperView;
	private MainView.PopperThread mPopperThread;
	private MoPubView mAdView;
	private final static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";


	/**
	 * Only two items are added, with ids 1 (Mute) and 0 (Info), which match cases 1 and 0 in
	 * onOptionsItemSelected.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
	   super.onCreateOptionsMenu(menu);
	   menu.add(0,1,0,"Mute").setIcon(android.R.drawable.ic_lock_silent_mode);
	   menu.add(0,0,0,"Info").setIcon(android.R.drawable.ic_menu_info_details).setAlphabeticShortcut('i');
	   return true;
	}

	/**
	 * Returns false for unmatched ids so the framework can still handle them.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
	   boolean result = true;
	   switch (item.getItemId()){
	     case 0:
	    	 mPopperView.getThread().AlertshowInfo();	    	 
	    	break;
	     case 1:
	      mPopperView.getThread().doMute();
	      break;
	     case 2:
	      	 mPopperView.getThread().dialogGetName();
	      break;
	     case 6:
	      	 mPopperView.getThread().dialogShowScores();
	      break;
	     case 3:
	     	 mPopperView.getThread().AlertReviewDialog();
	     	 break;
	      case 4:
   	     mPopperView.getThread().AlertHelp();
   	      break;
	     default:
	      result = false;
	   }
	   
	   return result;
	}
	

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The layout must be inflated before the findViewById calls below, or they find no views.
        setContentView(R.layout.main_layout);
        
        mAdView = findViewById(R.id.adview);
        mAdView.setAdUnitId(MY_AD_UNIT_ID);
        mAdView.setKeywords("blackjack, casino, gamble, 21, best, free, game, money, win");
        mAdView.loadAd();

        // get handles to some important objects
        mPopperView = findViewById(R.id.lunar);
        // This cached thread is used by onSaveInstanceState, while the other handlers fetch it
        // again through getThread.
        mPopperThread = mPopperView.getThread();

         mPopperThread.setState(MainView.STATE_READY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(this.toString(),"On Pause...from Popper");
        mPopperView.getThread().pause(); // pause game when Activity pauses
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(this.toString(),"On Resume...from Popper");
        mPopperView.getThread().unpause(); // resume game when Activity resumes
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity finishes being torn down.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	// treat the home key as the back key
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Remapping the key code makes the superclass run its back-key behaviour, such as
            // finishing the activity.
            keyCode=KeyEvent.KEYCODE_BACK;
        }
        // normal back key processing
        return super.onKeyDown(keyCode, msg);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Game state goes into the same bundle after the superclass has saved the view hierarchy
        // state.
        mPopperThread.saveState(outState);
        Log.w(this.getClass().getName(), "SIS called");
    }
}
