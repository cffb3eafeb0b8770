/*
 * Records one location fix as a row in the local location log database, together with a snapshot
 * of device, permission, network and app state. The work runs off the caller's thread, so callers
 * return before the row is written.
 */
package com.evsatro.room

import android.Manifest
import android.os.Build
import android.util.Log
import com.amap.api.location.AMapLocation
import com.example.runfastpeisong.BuildConfig
import com.evsatro.application.RunFastApplication
import com.evsatro.global.GlobalVariables
import com.evsatro.room.database.LocationLogDataBase
import com.evsatro.room.entity.LocationLogEntity
import com.evsatro.util.CommonUtils
import com.evsatro.util.NetWorkUtil
import com.evsatro.util.yyyymmddhhmmssFormat
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class LocationLogManager {
    companion object {
        fun insert(aMapLocation: AMapLocation){
            // Each call starts its own coroutine on the IO dispatcher, so the database write never
            // blocks the caller. This code imposes no order between rows from calls made in quick
            // succession.
            CoroutineScope(Dispatchers.IO).launch {
                aMapLocation.run {
                    val locationLog = LocationLogEntity()
                    locationLog.create_time = Date().yyyymmddhhmmssFormat()
                    // Only errorCode 0 counts as success. Any other code stores the code and
                    // errorInfo text in locationString instead of an address. A successful fix
                    // with a null address falls back to the no-location placeholder.
                    locationLog.is_location_success = errorCode == 0
                    // Stored as longitude, then latitude, separated by a comma. This happens even
                    // when the fix failed.
                    locationLog.location = "$longitude,$latitude"
                    locationLog.locationString = if (errorCode == 0) address ?: "暂无位置信息" else "错误码：${errorCode} ====>原因：${errorInfo}"
                    locationLog.network_status = NetWorkUtil.getNetworkState(RunFastApplication.getAppInstance()).getDesc()
                    locationLog.has_permission =
                        AndPermission.hasPermissions(
                            RunFastApplication.getAppInstance(),
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    locationLog.has_background_permission =
                        AndPermission.hasPermissions(
                            RunFastApplication.getAppInstance(),
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    locationLog.is_open_gps = CommonUtils.isLocationProviderEnabled()
                    // Brand and model are joined with no separator between them.
                    locationLog.phone_mode = Build.BRAND + Build.MODEL
                    locationLog.android_version = Build.VERSION.RELEASE
                    locationLog.app_version = BuildConfig.VERSION_NAME
                    // A missing user and a state of "-1" both map to the resting label. Any other
                    // state maps to the taking-orders label.
                    locationLog.user_status =
                        if ((GlobalVariables.user?.state ?: "-1") == "-1") "休息中" else "接单中"
                    // Treats the app as in the background when the activity counter is zero, and
                    // in the foreground otherwise.
                    locationLog.app_status = if (RunFastApplication.mActivityCount == 0) "后台" else "前台"
                    locationLog.device_id = CommonUtils.getIMEIDeviceId(RunFastApplication.getAppInstance())
                    LocationLogDataBase.getInstance().locationLogDao().insert(locationLog)
                    Log.e("保存成功","====================>success")
                }
            }
        }
    }
}
