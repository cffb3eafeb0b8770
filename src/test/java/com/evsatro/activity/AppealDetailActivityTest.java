/*
 * Robolectric tests of the appeal detail screen against a local HTTP server answering from
 * stubs/appeals.json; the server is kept in a static field and started only while that field is
 * null. Each test opens the screen through Start.open, which waits for the loading dialog to
 * close, then checks views, colors, toasts and intents. The test's open closes any earlier screen,
 * and tearDown closes the last one.
 */
package com.evsatro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evsatro.Start;
import com.evsatro.global.GlobalVariables;
import com.evsatro.http.UrlConstants;
import com.evsatro.model.User;
import com.evsatro.stub.AppealServer;
import com.example.runfastpeisong.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class AppealDetailActivityTest {
    private static HttpServer server;
    private ActivityController<AppealDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        if (server == null) server = AppealServer.start(0, "stubs/appeals.json");
        // Needed before every test, not just the first, because the network-error test points the
        // static URL at port 1.
        serveFrom(server.getAddress().getPort());
        // The first test expects tv_courier_name to show this user's name.
        GlobalVariables.INSTANCE.setUser(new User("张三", "1"));
    }

    @After
    public void tearDown() {
        controller.close();
    }

    private void serveFrom(int port) {
        // Keeps the path, /appeal/getAppealInfo, and swaps only the host and port; AppealServer
        // registers its handler on that same path.
        UrlConstants.GET_APPEAL_INFO = "http://127.0.0.1:" + port + URI.create(UrlConstants.GET_APPEAL_INFO).getPath();
    }

    private AppealDetailActivity open(String logId) throws Exception {
        if (controller != null) controller.close();
        controller = Start.open(logId);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Checks the label and its text color together, so a wrong state-to-color mapping fails even
     * when the text is right.
     */
    private static void assertStatus(Activity activity, String status, int color) {
        TextView badge = activity.findViewById(R.id.tv_status);
        assertEquals(status, badge.getText().toString());
        assertEquals(activity.getColor(color), badge.getCurrentTextColor());
    }

    @Test
    public void showsPassedAppealWithOrderAndBrowsesItsPictures() throws Exception {
        AppealDetailActivity activity = open("1");
        assertTrue(shown(activity, R.id.ll_content));
        assertStatus(activity, "已通过", R.color.text_green);
        assertEquals("您的申述已通过，罚款已返还至账户", text(activity, R.id.tv_information));
        assertTrue(shown(activity, R.id.ll_audit_time));
        assertEquals("2026-12-02 10:20:00", text(activity, R.id.tv_audit_time));
        assertEquals("张三", text(activity, R.id.tv_courier_name));
        assertTrue(shown(activity, R.id.cl_order_info));
        assertTrue(shown(activity, R.id.ll_trade_no));
        // For log 1 the comment row is hidden and the order block shown; log 2 below expects the
        // reverse.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_comment).getVisibility());
        assertEquals("TN20261201001", text(activity, R.id.tv_trade_no));
        assertEquals("-", text(activity, R.id.tv_get_name));
        assertEquals("李四", text(activity, R.id.tv_customer_name));
        assertEquals("-", text(activity, R.id.tv_customer_address));

        GridView pictures = activity.findViewById(R.id.gv_pic);
        assertEquals(2, pictures.getCount());
        // Position 1 is the second picture, and clicking it should open the browser there. The
        // dialog title counts from 1, so index 1 of 2 reads 2/2.
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.iv_pic).performClick();
        assertEquals("2/2", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void showsPendingAndRefusedAppealsWithTheirComment() throws Exception {
        AppealDetailActivity activity = open("2");
        assertStatus(activity, "待处理", R.color.text_orange);
        assertEquals("您的申述已提交，待管理员审核", text(activity, R.id.tv_information));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_audit_time).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_order_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_trade_no).getVisibility());
        assertTrue(shown(activity, R.id.ll_comment));
        assertEquals("送得太慢了", text(activity, R.id.tv_comment));

        activity = open("3");
        assertStatus(activity, "已拒绝", R.color.text_red);
        assertEquals("超时属实，申述不予通过", text(activity, R.id.tv_information));
        assertEquals(1, ((GridView) activity.findViewById(R.id.gvRefuseImg)).getCount());
    }

    @Test
    public void showsTheServersMessageOrANetworkError() throws Exception {
        // For an unknown id the server answers HTTP 200 with code 404 and a message; the screen is
        // expected to toast that message and keep its content hidden.
        AppealDetailActivity activity = open("404");
        assertEquals("申述记录不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());

        // Nothing normally listens on port 1, so the request fails and the screen should toast a
        // network error.
        serveFrom(1);
        open("1");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialsTheRecordsNumberAndGoesBack() throws Exception {
        AppealDetailActivity activity = open("1");
        activity.findViewById(R.id.tv_customer_tel).performClick();
        // Robolectric records the dial intent instead of running it, so its tel: data can be read
        // back.
        assertEquals("tel:13900000002", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
