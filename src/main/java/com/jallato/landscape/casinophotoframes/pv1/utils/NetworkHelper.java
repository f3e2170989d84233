package com.jallato.landscape.casinophotoframes.pv1.utils;

import android.content.Context;

import com.jallato.landscape.casinophotoframes.pv1.receiver.ConnectivityChangeReceiver;

public class NetworkHelper {

    public static boolean isOnline(Context context) {
        return ConnectivityChangeReceiver.isConnected(context);
    }
}
