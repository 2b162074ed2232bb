/*
 * Holds mutable per-balloon animation, position, hit-state and timing fields, all reset by the
 * constructor.
 */
package com.sellevo.bluediamond;

public class Balloon {
	public int mAniIndex;
	public int mDrawY;
	public int mDrawX;
	public boolean mExploding;
	public boolean mMissed;
	public long mStartTime;
	
	public Balloon() {
		mAniIndex = 0;
		mDrawY = 0;
		mDrawX = 0;
		mExploding = false;
		mMissed = false;
		mStartTime = 0;
	};
}
