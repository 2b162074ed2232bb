package com.sellevo.bluediamond;

/**
 * Represents the status of a wheel on a one-armed bandit.
 * 
 */
public class Wheel {
	/**
	 * Wheel state for drawing and scoring; the wheel number starts at 1 and the other fields at
	 * zero.
	 */
	public int mWheelNbr;
	public int mSymbolIndex;
	public int mSpeed;
	public int mlast;
	public int mDrawY;
	public int mDrawX;
	public int mWheelAdvNbr;
	public int mValue;
	public float mDiamondColor;
	
	public Wheel() {
		mWheelNbr = 1;
		mSymbolIndex = 0;
		mSpeed = 0;
		mlast = 0;
		mDrawY = 0;
		mDrawX = 0;
		mWheelAdvNbr = 0;
		mValue = 0;
		mDiamondColor = 0;
	};
}
