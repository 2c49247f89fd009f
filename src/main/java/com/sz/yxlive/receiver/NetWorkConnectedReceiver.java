/*
 * On every broadcast it receives, checks the device's active network and shows a network-error
 * toast when there is none or it is not connected; a working connection produces no output. The
 * message is read through the App instance's resources, not the passed context.
 */
package com.sz.yxlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.util.ToastUtil;

public class NetWorkConnectedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {

            ToastUtil.showToastWithoutContext(App.getInstance().getResources().getString(R.string.network_error));
        } else {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means no default network exists; isConnected also rejects a
            // network that exists but cannot carry data yet.
            if (netInfo == null || !netInfo.isConnected()) {
                ToastUtil.showToastWithoutContext(App.getInstance().getResources().getString(R.string.network_error));
            }
        }
    }
}
