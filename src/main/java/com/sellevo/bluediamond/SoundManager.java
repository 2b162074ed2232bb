/*
 * Wraps a SoundPool for the game's effects. initSounds must run before any other call, because it
 * creates the pool, the index map and the audio manager. addSound then loads a resource under a
 * caller-chosen index. The play methods look up that index and play at the current music stream
 * volume unless muted.
 */
package com.sellevo.bluediamond;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	  private SoundPool mSoundPool; 
	  private HashMap<Integer, Integer> mSoundPoolMap; 
	  private AudioManager  mAudioManager;
	  private Context mContext;
	  
	  /**
	   * Flipped by setMute; both play methods check it.
	   */
	  private Boolean muteSound=false;

	  public void setMute() {
		  muteSound=!muteSound;
	  }
	  
	  public void initSounds(Context theContext) { 
	     mContext = theContext;
	     // Up to three sounds can play at once on the music stream.
	     mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
	     mSoundPoolMap = new HashMap<Integer, Integer>(); 
	     mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	  } 	  
	
	  public void addSound(int Index,int SoundID){
		  // Reusing an index replaces its entry with the new pool sound id.
		  mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	  }

	  public void playSound(int index) {
		  if (!muteSound){
		  int streamVolume; 
		  streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		  // Plays at priority 1, with no repeat and normal playback rate.
		  mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		  }
  	} 

	 /**
	  * Loop count -1 repeats the sound until stopped: pass the returned stream id to stopSound.
	  */
	 public int playLoopedSound(int index) {
		  // When muted, callers get 0 instead of a stream id.
		  if (muteSound){
			  return 0;
		  }
		  int streamVolume; 
		  streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		  return mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);		
	}

	 public void stopSound(int streamID) {
		  mSoundPool.stop(streamID);
	 }
	
	
}
