/*
 * Four callbacks taking an OBBaseEvent, named after main, background, async and plain delivery.
 */
package com.sz.yxlive.util.eventbus;

public interface OBEventObserver {

	public void onEventMainThread(OBBaseEvent event);

	public void onEventBackgroundThread(OBBaseEvent event);

	public void onEventAsync(OBBaseEvent event);

	public void onEvent(OBBaseEvent event);
}
