/*
 * Drives the notice details screen under Robolectric against a local content server started for
 * each test. It checks what a viewer and the host see and what their taps do. The open helper
 * builds the same "extra" bundle for every test and waits for the details view to become visible,
 * so each assertion runs on loaded data. Edit and start are checked through the intents the screen
 * launches, and revoke through its toast and whether the screen finishes. The @After hook stops
 * whichever server the test left in the field and resets the shared user token.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static com.zenbefen.android.factory.XingXiuHomeTest.serve;
import static com.zenbefen.android.factory.XingXiuHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class XingXiuNoticeDetailsTest {
    /**
     * Robolectric's application serves both as the intent context and as the way to reach the
     * shadow that records popups and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        // The token is a static field, so without this reset its value would carry into the next
        // test.
        Variable.SETTING_USER_TOKEN = "";
    }

    /**
     * The id picks which notice the server returns, and host picks the host or viewer layout. Here
     * notice "1" is shown to a viewer and "2" to the host.
     */
    private ModXingXiuNoticeDetailsActivity open(String id, boolean host) throws InterruptedException {
        Bundle extra = new Bundle();
        extra.putString("sign", "xxlive");
        extra.putString("notice_id", id);
        extra.putBoolean("notice_host", host);
        Intent intent = new Intent(app, ModXingXiuNoticeDetailsActivity.class).putExtra("extra", extra);
        ModXingXiuNoticeDetailsActivity activity = Robolectric.buildActivity(ModXingXiuNoticeDetailsActivity.class, intent).setup().get();
        // Data arrives asynchronously, so the method returns only once the details container is
        // visible. Reading texts earlier would find empty views.
        waitFor(() -> activity.findViewById(R.id.xx_core_activity_notice_details).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * The view with this id must be a TextView; any other type fails with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerSeesTheNoticeAndReservesThenCancels() throws Exception {
        server = serve(app);
        ModXingXiuNoticeDetailsActivity details = open("1", false);
        assertEquals("预告1", text(details, R.id.tv_notice_details_name));
        assertEquals("开播时间：05月01日 20:00", text(details, R.id.tv_notice_details_time));
        assertEquals("3人感兴趣", text(details, R.id.tv_notice_details_person_num));
        assertNotNull(((ImageView) details.findViewById(R.id.iv_notice_details_header)).getDrawable());
        // Viewers get no more button, so edit and revoke are reachable only by the host.
        assertEquals(View.GONE, details.findViewById(R.id.ibn_notice_details_more).getVisibility());
        TextView begin = details.findViewById(R.id.tv_notice_details_begin);
        assertEquals("预约", begin.getText().toString());

        // Each tap toggles the reservation. The first tap raises 3 interested to 4 and shows 4
        // booked. The second tap brings the booked count back to 3 and the label back to the
        // reserve text.
        begin.performClick();
        // The label changes only after the server answers, so the test waits for it instead of
        // asserting right away.
        waitFor(() -> "取消预约".equals(begin.getText().toString()));
        assertEquals("4人感兴趣", text(details, R.id.tv_notice_details_person_num));
        assertEquals("4人已预约", text(details, R.id.tv_notice_details_person_book_num));
        begin.performClick();
        waitFor(() -> "预约".equals(begin.getText().toString()));
        assertEquals("3人已预约", text(details, R.id.tv_notice_details_person_book_num));
    }

    @Test
    public void hostStartsEditsAndRevokesTheNotice() throws Exception {
        server = serve(app);
        ModXingXiuNoticeDetailsActivity details = open("2", true);
        assertEquals("开始直播", text(details, R.id.tv_notice_details_begin));
        assertEquals("已有0人预约你的直播", text(details, R.id.tv_notice_details_person_book_num));

        // edit: the release screen gets the notice; its answer reloads the details
        details.findViewById(R.id.ibn_notice_details_more).performClick();
        // The more button opens a PopupWindow, and the application shadow keeps the latest one so
        // its content view can be clicked.
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.tv_notice_more_edit).performClick();
        // Edit starts the release screen for a result and passes the current notice bean
        // serialized under "notice_details".
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("com.zenbefen.android.factory.ModXingXiuHostStyle1ReleaseNoticeActivity", edit.getComponent().getClassName());
        assertEquals("预告2", ((XXNoticesBean) edit.getBundleExtra("extra").getSerializable("notice_details")).getTitle());
        // Answering with notice id "3" makes the screen load that notice, which shows when the
        // name changes to 预告3.
        shadowOf(details).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("notice_id", "3"));
        waitFor(() -> "预告3".equals(text(details, R.id.tv_notice_details_name)));
        assertEquals("预告3", text(details, R.id.tv_notice_details_name));

        // start: the push screen gets the notice
        shadowOf(app).clearNextStartedActivities();
        details.findViewById(R.id.tv_notice_details_begin).performClick();
        // The push screen is started asynchronously. Peeking first leaves the intent in the queue
        // for the next line to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModXingXiuLivePushActivity", push.getComponent().getClassName());
        assertEquals("3", ((XXNoticesBean) push.getBundleExtra("extra").getSerializable("notice_details")).getId());
        // Starting the live also finishes the details screen.
        assertTrue(details.isFinishing());
    }

    /**
     * Goes through the whole revoke path: the more button, the cancel item in the popup, and
     * submit in the confirm dialog. It then waits for the toast that the answer produces and
     * returns its text.
     */
    private String revoke(ModXingXiuNoticeDetailsActivity details) throws InterruptedException {
        details.findViewById(R.id.ibn_notice_details_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_notice_more_cancel).performClick();
        waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void revokeToastsSuccessOnlyWhenTheServerAccepts() throws Exception {
        server = serve(app);
        ModXingXiuNoticeDetailsActivity details = open("2", true);
        assertEquals("预告已撤销", revoke(details));
        assertTrue(details.isFinishing());
        // Stopping the first server and resetting the toast record lets the second half start
        // clean, so the failure toast cannot be confused with the earlier success toast.
        server.stop();
        ShadowToast.reset();
        // The new server pairs "xx_notice_cancel" with null, so the revoke request now ends in the
        // failure toast.
        server = serve(app, "xx_notice_cancel", null);
        ModXingXiuNoticeDetailsActivity kept = open("2", true);
        assertEquals("预告撤销失败", revoke(kept));
        // At most one toast may appear since the reset, so a failed revoke must not also show a
        // success toast.
        assertFalse(ShadowToast.shownToastCount() > 1);
        // On failure the screen stays open.
        assertFalse(kept.isFinishing());
    }
}
