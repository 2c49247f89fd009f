package com.sz.yxlive.view.wheelView.views;

/**
 * Called when a wheel's current item changes, with the old and new index.
 */
public interface OnWheelChangedListener
{
	/**
	 *
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of currentItem
	 * @param newValue
	 *            the new value of currentItem
	 */
	 void onChanged(WheelView wheel, int oldValue, int newValue);
}
