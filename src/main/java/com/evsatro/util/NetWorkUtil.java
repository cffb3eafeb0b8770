/*
 * Reduces the active network to one of three states, whose desc is display text. No active
 * network, or one that is not connected, gives NONE; a connected Wi-Fi network gives WIFI; every
 * other connected type, Ethernet included, gives MOBILE.
 */
package com.evsatro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
    public enum NetworkState {
        NONE("无网络"), WIFI("WIFI"), MOBILE("移动网络");

        private final String desc;

        NetworkState(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetworkState.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
    }
}
