/*
 * Robolectric tests of the overlay that FloatingWindowService adds when created. Afterwards the
 * shadow window manager should hold exactly one window. Its icon should start the appeal screen,
 * or toast when that screen cannot be resolved, and its quit view should remove the window. A
 * second test drags the icon and reads the window's x on release.
 */
package com.evsatro.services;

import static com.evsatro.util.CommonFuncKt.dp2px;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsatro.activity.AppealDetailActivity;
import com.example.runfastpeisong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<View> windows() {
        // Lists the views added through the window manager and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void drag(View icon, float dx) {
        // One horizontal drag: down, a move of dx pixels, then up, all at y 100 and 10 ms apart in
        // event time.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
    }

    @Test
    public void showsIconThatOpensTheAppOrToastsAndQuits() {
        ServiceController<FloatingWindowService> controller = Robolectric.buildService(FloatingWindowService.class).create();
        assertEquals(1, windows().size());
        View window = windows().get(0);
        window.findViewById(R.id.iconImg).performClick();
        assertEquals(AppealDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With the activity removed from the shadow package manager, the next click cannot start
        // it and is expected to toast instead.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, AppealDetailActivity.class));
        window.findViewById(R.id.iconImg).performClick();
        assertEquals("应用程序未安装", ShadowToast.getTextOfLatestToast());
        window.findViewById(R.id.tvQuitFloat).performClick();
        assertTrue(windows().isEmpty());
        controller.destroy();
    }

    @Test
    public void snapsToTheNearerSideOnRelease() {
        Robolectric.buildService(FloatingWindowService.class).create();
        View window = windows().get(0);
        View icon = window.findViewById(R.id.iconImg);
        drag(icon, -200);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // After a 200-pixel move left, x should be the screen width less the icon width and 15 dp.
        // For example, a 480-pixel screen at density 1.5 with a 60-pixel icon gives 480 − 60 − 23
        // = 397.
        assertEquals(width - icon.getWidth() - dp2px(15), ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        drag(icon, 300);
        // After a 300-pixel move right, x should sit at the 15 dp margin.
        assertEquals(dp2px(15), ((WindowManager.LayoutParams) window.getLayoutParams()).x);
    }
}
