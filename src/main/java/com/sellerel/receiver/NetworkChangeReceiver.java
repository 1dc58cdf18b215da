package com.sellerel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellerel.utils.AppUtils;

/**
 * On a connectivity change that leaves no network, the home screen is told to show its
 * no-internet screen.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUtils.isNetworkConnected(context))
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show-no-internet"));
    }
}
