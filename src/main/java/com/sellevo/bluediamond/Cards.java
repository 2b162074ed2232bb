package com.sellevo.bluediamond;

/*
 * Represents one card in the players and dealers hand in the blackjack game
 */
public class Cards {
	/**
	 * Per-card animation frame, index, suit and screen position; cards start face-up and unsplit.
	 */
	public int mAniIndex;
	public int mCardIndex;
	public int mCardSuit;
	public int mDrawY;
	public int mDrawX;
	public int mValue;
	public boolean mSplit;
	public boolean mHide;
	
	public Cards() {
		mAniIndex = 0;
		mCardIndex = 0;
		mCardSuit = 0;
		mDrawY = 0;
		mDrawX = 0;
		mValue = 0;
		mSplit = false;
		mHide = false;
	};
}
