/*
 * Carries one event's payload with two optional tags, an int and a String, so subscribers can tell
 * events apart by either. OBEventManager's post overloads build these and hand them to the default
 * EventBus.
 */
package com.sz.yxlive.util.eventbus;

/**
 * 事件基类
 */
public class OBBaseEvent {

	/**
	 * It stays OBEventManager.TAG_INT_EMPTY when the String-only constructor is used.
	 */
	protected int eventTagInt = OBEventManager.TAG_INT_EMPTY;// 事件类型
	protected Object eventData = null;// 事件传递数据
	protected String eventTagString = null;// 事件类型

	/** 如果不需要事件类型 可以将其值设成负数 **/
	public OBBaseEvent(Object eventData, int eventTagInt) {
		this.eventTagInt = eventTagInt;
		this.eventData = eventData;
	}

	/**
	 * Sets both tags. Each OBEventManager.post overload that builds an event ends here, passing
	 * null or TAG_INT_EMPTY for a tag it was not given.
	 */
	public OBBaseEvent(Object eventData, int eventTagInt, String eventTagString) {
		this.eventTagInt = eventTagInt;
		this.eventData = eventData;
		this.eventTagString = eventTagString;
	}

	public OBBaseEvent(Object eventData, String eventTagString) {
		this.eventData = eventData;
		this.eventTagString = eventTagString;
	}

	public int getEventTagInt() {
		return eventTagInt;
	}

	public void setEventTagInt(int eventTagInt) {
		this.eventTagInt = eventTagInt;
	}

	public Object getEventData() {
		return eventData;
	}

	public void setEventData(Object eventData) {
		this.eventData = eventData;
	}

	public String getEventTagString() {
		return eventTagString;
	}

	public void setEventTagString(String eventTagString) {
		this.eventTagString = eventTagString;
	}

}
