/*
 * Contract for handlers that each process one push broadcast Intent passed to handle.
 */
package com.sz.yxlive.jpush.handler;

import android.content.Intent;

public interface IJpushActionHandler {
    void handle(Intent intent);
}
