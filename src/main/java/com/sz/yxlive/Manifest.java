/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.sz.yxlive;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sz.yxlive.permission.JPUSH_MESSAGE";
    }
}
