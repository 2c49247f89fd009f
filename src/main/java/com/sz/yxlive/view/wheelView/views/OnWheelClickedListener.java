package com.sz.yxlive.view.wheelView.views;

/**
 * Wheel click listener interface.
 * The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener
{
	/**
	 * Callback method to be invoked when wheel item is clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	 void onItemClicked(WheelView wheel, int itemIndex);
}
