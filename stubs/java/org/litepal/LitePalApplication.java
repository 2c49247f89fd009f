/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: a working replacement that
 * keeps the app's DataSupport rows in a real SQLite database. Only the members the app calls.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
