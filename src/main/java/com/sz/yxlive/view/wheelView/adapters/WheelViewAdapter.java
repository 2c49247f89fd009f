package com.sz.yxlive.view.wheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel Adapter interface
 */
public interface WheelViewAdapter {

	// Number of items in the adapter
	int getItemsCount();

	/**
	 * Returns a view corresponding to the item at the specified position
	 *
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible. Note: You should check that this view is nonnull and of an appropriate type before using. If it is not possible
	 *            to convert this view to display the correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel items view
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	/**
	 * Counterpart of getItem with no index; convertView follows the same reuse rule as in getItem.
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * 
	 * @param observer
	 *            the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver(DataSetObserver).
	 * 
	 * @param observer
	 *            the object to unregister
	 * @see #registerDataSetObserver(DataSetObserver)
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
