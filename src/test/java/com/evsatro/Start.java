package com.evsatro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsatro.activity.AppealDetailActivity;
import com.evsatro.global.GlobalVariables;
import com.evsatro.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the real app under Robolectric, its Android host here. It signs a courier in, opens
 * the appeal of -Dlog_id against the server of -Drunfast.host, waits for the answer and prints what
 * the screen shows. The README gives the command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sign-in is not rebuilt: this stands in for it.
        GlobalVariables.INSTANCE.setUser(new User("张三", "1"));
        print(open(System.getProperty("log_id", "1")).get().findViewById(android.R.id.content));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
    }

    /** Opens the appeal screen on this log_id and waits until the server's answer is handled. */
    public static ActivityController<AppealDetailActivity> open(String logId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppealDetailActivity.class).putExtra("log_id", logId);
        ActivityController<AppealDetailActivity> controller = Robolectric.buildActivity(AppealDetailActivity.class, intent).setup();
        for (int i = 0; i < 3000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
