/*
 * Checks that LocationLogManager.insert writes one location_log row per location result. The
 * status columns come from the global user and from whether an activity is started. The test does
 * not assume the row exists when insert returns; insertAndWait polls the table until it appears.
 */
package com.evsatro.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.amap.api.location.AMapLocation;
import com.evsatro.global.GlobalVariables;
import com.evsatro.model.User;
import com.evsatro.room.database.LocationLogDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocationLogManagerTest {
    private static final String ROWS = "SELECT location, locationString, user_status, app_status FROM location_log ORDER BY id";

    private static Cursor insertAndWait(AMapLocation location, int rows) throws InterruptedException {
        LocationLogManager.Companion.insert(location);
        Cursor cursor = null;
        // Each pass runs a new query and closes the old cursor. After 3000 passes of 10 ms, about
        // 30 s, it returns the last cursor, so a timeout shows up as a wrong count below.
        for (int i = 0; i < 3000 && (cursor == null || cursor.getCount() < rows); i++) {
            Thread.sleep(10);
            if (cursor != null) cursor.close();
            cursor = LocationLogDataBase.getInstance().getOpenHelper().getReadableDatabase().query(ROWS);
        }
        return cursor;
    }

    @Test
    public void savesOneRowForEachLocationResult() throws Exception {
        // A null user is expected to be logged as resting, the label the User model gives state
        // -1.
        GlobalVariables.INSTANCE.setUser(null);
        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(12);
        failed.setErrorInfo("缺少定位权限");
        // The activity started here makes the first row's app_status read foreground. Closing it
        // stops the activity before the second insert, which is expected to be logged as
        // background.
        try (ActivityController<Activity> ignored = Robolectric.buildActivity(Activity.class).setup()) {
            insertAndWait(failed, 1);
        }

        GlobalVariables.INSTANCE.setUser(new User("张三", "1"));
        AMapLocation located = new AMapLocation("gps");
        located.setLongitude(116.4);
        located.setLatitude(39.9);
        located.setAddress("幸福路 8 号");
        Cursor cursor = insertAndWait(located, 2);

        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // A failed result is expected to put an error-code-and-reason text, built from the code
        // and getErrorInfo, into locationString.
        assertEquals("错误码：12 ====>原因：" + failed.getErrorInfo(), cursor.getString(1));
        assertEquals("休息中", cursor.getString(2));
        assertEquals("前台", cursor.getString(3));
        cursor.moveToNext();
        // Longitude comes first, joined by a comma: 116.4 and 39.9 give 116.4,39.9.
        assertEquals("116.4,39.9", cursor.getString(0));
        assertEquals("幸福路 8 号", cursor.getString(1));
        assertEquals("接单中", cursor.getString(2));
        assertEquals("后台", cursor.getString(3));
    }
}
