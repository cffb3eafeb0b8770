/*
 * Static helpers; toast and the GPS check use RunFastApplication's instance, so they need no
 * Context.
 */
package com.evsatro.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.evsatro.application.RunFastApplication;
import com.example.runfastpeisong.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    public static Map<String, String> getHeader() {
        // Builds a new map on each call, holding only the app's version name, so a caller can add
        // its own headers without changing anyone else's.
        Map<String, String> header = new HashMap<>();
        header.put("version", BuildConfig.VERSION_NAME);
        return header;
    }

    public static void toast(String msg) {
        Toast.makeText(RunFastApplication.getAppInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    // 打开拨号界面
    public static void call(Context context, String phone) {
        // ACTION_DIAL only fills the number into the dialler and needs no call permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    // GPS 是否打开
    public static boolean isLocationProviderEnabled() {
        LocationManager manager = (LocationManager) RunFastApplication.getAppInstance().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so network location being on still gives false.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String getIMEIDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
