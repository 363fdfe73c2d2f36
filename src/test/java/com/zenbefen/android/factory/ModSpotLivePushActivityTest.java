/*
 * Robolectric tests for the live-push screen, run against a local content server loaded with the
 * live-topic fixture while a member is signed in. Each case reads the engine's static pusher
 * through reflection and checks its flags. The cases cover pushing topic 21 with the host panel's
 * controls and confirmed close, the camera being granted only after start, a topic with no push
 * address, and a denied microphone that is asked for again or ends the screen.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.count;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.idle;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.open;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.signIn;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.comptencentplayer.TencentLivePusher;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.tencentlive.SpotTencentLiveEngine;
import com.zenbefen.android.factory.util.SpotApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class ModSpotLivePushActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    @Before
    public void startServer() throws Exception {
        // Uses the live-topic fixture of the detail-screen tests rather than this package's
        // default, and signs in so that requests carry the member's token.
        server = ModSpotStyle2FragmentTest.serve(app, ModSpotStyle4LiveDetailActivityTest.DATA);
        signIn(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void hostPushesOwnProgramControlsReachThePusherAndCloseAsksThenStops() throws Exception {
        // Both permissions are granted before the screen opens, so it has nothing to request and
        // can start previewing at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ModSpotLivePushActivity activity = open(ModSpotLivePushActivity.class, "id", "21").get();
        // The preview container's first child is expected to be the very view the pusher renders
        // into.
        TextView preview = (TextView) ((ViewGroup) activity.findViewById(R.id.view_preview)).getChildAt(0);
        // The pusher sits in a private static field, so it is read with get(null) and needs no
        // engine instance.
        Field field = SpotTencentLiveEngine.class.getDeclaredField("mTencentLivePusher");
        field.setAccessible(true);
        TencentLivePusher pusher = (TencentLivePusher) field.get(null);
        assertTrue(pusher.previewing && preview == pusher.getPreviewView());
        // waitFor only waits (up to 10 s); the asserts after it are what fail when pushing never
        // starts.
        waitFor(() -> pusher.pushing);
        // Exactly one detail request may carry start_show=1 for topic 21, so the start of the show
        // is reported only once.
        assertEquals(1, count(server, "GET /tuwenol_detail", "id=21&start_show=1"));
        assertEquals("rtmp://push.example/b", pusher.pushUrl);

        // The host control panel is taken to be the most recently shown dialog.
        Dialog host = ShadowDialog.getLatestDialog();
        assertTrue(withText(host.getWindow().getDecorView(), "龙舟赛直播") != null);
        // the member's balance, asked of the server, and asked anew after a recharge
        waitFor(() -> withText(host.getWindow().getDecorView(), "余额：30") != null);
        // After the cost update and a result for request code 0x1025, the panel still has to show
        // the same balance of 30 that the server returned.
        SpotApiUtils.updateCostByType("gold", 5);
        activity.onActivityResult(0x1025, Activity.RESULT_OK, null);
        waitFor(() -> withText(host.getWindow().getDecorView(), "余额：30") != null);
        assertTrue(withText(host.getWindow().getDecorView(), "余额：30") != null);
        // Each control is clicked once, and the assert below expects one change per click: back
        // camera, beauty level 5, mirror, flash and mute.
        for (String control : new String[]{"美颜", "镜像", "翻转", "闪光灯", "静音"}) {
            withText(host.getWindow().getDecorView(), control).performClick();
        }
        assertTrue(!pusher.frontCamera && pusher.beautyLevel == 5 && pusher.mirror && pusher.flash && pusher.mute);

        // Close must only open a confirmation; the screen keeps running until the positive button
        // is pressed.
        withText(host.getWindow().getDecorView(), "关闭").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要结束直播吗？", shadowOf(confirm).getMessage().toString());
        assertFalse(activity.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted stop and dismiss steps run before the push, panel and screen states are
        // checked.
        idle(100);
        assertFalse(pusher.pushing);
        assertFalse(host.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraGrantedAfterTheStartAsksForTheMicrophoneButLoadsTheTopicOnce() throws Exception {
        // No permissions are granted here, so opening the screen makes it request the camera.
        ModSpotLivePushActivity activity = open(ModSpotLivePushActivity.class, "id", "21").get();
        Field field = SpotTencentLiveEngine.class.getDeclaredField("mTencentLivePusher");
        field.setAccessible(true);
        TencentLivePusher pusher = (TencentLivePusher) field.get(null);
        waitFor(() -> pusher.pushing);
        // The request object is kept so a later identity check can show that a new request was
        // made.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Request code 0 is used for the camera result; granting it has to lead on to a microphone
        // request.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(asked != shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The real sleep and the idle give any background load time to finish, so a second detail
        // request would show up in the count.
        Thread.sleep(500);
        idle(500);
        assertEquals(1, count(server, "GET /tuwenol_detail", "id=21&start_show=1"));

        // the engine with no player made plays nothing, as its other calls
        Field player = SpotTencentLiveEngine.class.getDeclaredField("mTencentLivePlayer");
        player.setAccessible(true);
        player.set(null, null);
        SpotTencentLiveEngine.get(activity).playUrlForHost("http://live.example/a.m3u8", null);
    }

    @Test
    public void topicWithoutPushAddressToldAndClosed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Topic 23 in the fixture has no push address, so the screen shows a toast and finishes on
        // its own.
        ModSpotLivePushActivity activity = open(ModSpotLivePushActivity.class, "id", "23").get();
        waitFor(activity::isFinishing);
        assertEquals("获取推流地址失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void microphoneDeniedAsksAgainOrExits() throws Exception {
        // Only the camera is granted, so the first request the screen makes is for RECORD_AUDIO.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ModSpotLivePushActivity activity = open(ModSpotLivePushActivity.class, "id", "21").get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 carries the microphone result; a denial brings up an explanatory dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("直播需要录音权限，请允许后继续", shadowOf(ask).getMessage().toString());
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // The positive button has to issue a fresh request with code 1, while after a second
        // denial the negative button finishes the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(asked != shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }
}
