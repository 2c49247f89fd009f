package com.sz.yxlive.event;

/**
 * Events of the app's event bus; they travel as their ordinal (OBEventManager.post(X.ordinal())).
 */
public enum EnumEventTag {
    LOGIN_SUCCESS,
    LOGOUT,
    GOTO_HOME_FRAGMENT,
    UPDATE_USER_INFO,
    UPDATE_BANNER_AND_MERCHANT,
    UPDATE_SHOP_CART_INFO,
    UPDATE_MERCHANT_DETAIL,
    UPDATE_COLLECT_LIST,
    UPDATE_ADDRESS_INFO,
    UPDATE_ORDER,
    /**
     * Any tag that is none of the above, such as OBEventManager.TAG_INT_EMPTY; no subscriber
     * handles it.
     */
    UNKNOWN;

    /**
     * The constant of an ordinal; never null, so subscribers can switch on it.
     */
    public static EnumEventTag valueOf(int ordinal) {
        EnumEventTag[] tags = values();
        return ordinal >= 0 && ordinal < tags.length ? tags[ordinal] : UNKNOWN;
    }
}
