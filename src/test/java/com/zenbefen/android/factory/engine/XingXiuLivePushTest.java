/*
 * Exercises the host's live push screen under Robolectric with three local servers: the content
 * server for room and push data, a cloud store for cover uploads, and the in-process IM server for
 * the live's group. Each test signs in first with camera, audio and storage granted, then opens
 * the screen with an optional notice. The main test walks the whole flow in order: title rules, a
 * cropped cover, start, host tools, backgrounding and close. The other tests cover a forced close
 * from the group, a failed start, camera cover permission handling and the member card shown
 * during a live.
 */
package com.zenbefen.android.factory.engine;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static com.zenbefen.android.factory.XingXiuHomeTest.first;
import static com.zenbefen.android.factory.XingXiuHomeTest.serve;
import static com.zenbefen.android.factory.XingXiuHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.zenbefen.android.factory.ModXingXiuLivePushActivity;
import com.zenbefen.android.factory.ModXingXiuPushCloseActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.dialog.XXObjectInformationDialog;
import com.zenbefen.android.factory.views.ModXingXiuPushVideoViewHor;
import com.zenbefen.android.factory.bean.XXUserInfo;
import com.zenbefen.android.factory.comptencentplayer.TencentLivePusher;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.library.rongim.IMCallback;
import com.zenbefen.android.library.rongim.bean.XXIMMessage;
import com.zenbefen.android.library.rongim.bean.XXIMNotifyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cloudstore.CloudStoreServer;
import contentapi.ContentApiServer;
import imserver.IMServer;

@RunWith(RobolectricTestRunner.class)
public class XingXiuLivePushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;
    /**
     * Receives cover uploads. It is constructed with 0 and its real port is read back through
     * getPort to build the upload URL.
     */
    private CloudStoreServer store;
    /**
     * Kept in a field so a test can drive lifecycle steps such as pause, stop, restart and resume
     * after setup.
     */
    private ActivityController<ModXingXiuLivePushActivity> controller;

    @Before
    public void signIn() throws Exception {
        server = serve(app);
        store = new CloudStoreServer(0);
        // Points uploads at the local store, which is why the room later holds a cover URL on the
        // store's port.
        ConfigureUtils.config_map.put("upload_url", "http://127.0.0.1:" + store.getPort() + "/upload");
        // Granted up front so opening the screen asks for nothing. The camera cover test denies
        // storage to reach the permission path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both callbacks are empty, so a failed login only shows up later as a failing assertion.
        XXUtil.loginAction(app, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    @After
    public void stop() {
        // Stops whatever server the field holds, including a replacement that a test started.
        server.stop();
        store.stop();
    }

    /**
     * A null notice is allowed and leaves the title empty, which keeps the start button disabled
     * until text is typed. The controller is kept in the field for later lifecycle steps.
     */
    private ModXingXiuLivePushActivity open(XXNoticesBean notice) {
        Bundle extra = new Bundle();
        extra.putString("sign", "xxlive");
        extra.putSerializable("notice_details", notice);
        controller = Robolectric.buildActivity(ModXingXiuLivePushActivity.class,
                new Intent(app, ModXingXiuLivePushActivity.class).putExtra("extra", extra)).setup();
        return controller.get();
    }

    private static void start(Activity push) throws InterruptedException {
        push.findViewById(R.id.btn_publish_start).performClick();
        // The host tab appears only once the live UI replaces the publish form, so its presence
        // marks a finished start.
        waitFor(() -> push.findViewById(R.id.iv_live_host_tab) != null);
    }

    private String read(String key) throws Exception {
        // Reads the server's text for the key over plain HTTP. The tests search that text for
        // fields the app sent, such as room_id or follow_id.
        return new String(new URL(server.getBaseUrl() + key).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A member in the live's group, keeping the notices it hears. */
    private static List<String> viewer(String groupId) {
        // The list is synchronized because the listener adds to it from whichever thread delivers
        // IM messages, while the test thread reads it.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // A second IM engine, logged in as user 2002, plays a viewer apart from the host's own
        // session.
        XXLiveIMEngine viewer = new XXLiveIMEngine(null);
        XXUserInfo info = new XXUserInfo();
        info.setId("2002");
        info.setToken("token-2002");
        viewer.login(info);
        viewer.joinGroup(groupId, new IMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        // Records only the notify type name of each message, such as PAUSE or RESUME. The cast
        // requires every message in the group to carry notify content.
        viewer.addListener(message -> heard.add(((XXIMNotifyMessage) message.getContent()).getNotifyType().name()));
        return heard;
    }

    @Test
    public void publishPushToolsBackgroundAndCloseWithSummary() throws Exception {
        XXNoticesBean notice = new XXNoticesBean();
        notice.setTitle("预告2");
        ModXingXiuLivePushActivity push = open(notice);
        assertTrue(texts(push.findViewById(R.id.view_preview)).contains("CAMERA FRONT"));
        EditText title = push.findViewById(R.id.et_publish_title);
        Button startButton = push.findViewById(R.id.btn_publish_start);
        // The notice title fills the title field, which enables start.
        assertEquals("预告2", title.getText().toString());
        assertTrue(startButton.isEnabled());
        title.getText().clear();
        assertFalse(startButton.isEnabled());
        // Builds sixty copies of one character by filling a char array of NULs and replacing them,
        // which hits the title limit exactly.
        String sixty = new String(new char[60]).replace('\0', '长');
        title.getText().append(sixty);
        title.setSelection(60);
        // A 61st character is refused: the text stays at sixty characters and a toast names the
        // limit.
        title.getText().insert(60, "多");
        assertEquals(sixty, title.getText().toString());
        assertEquals("标题不能超过60个字", ShadowToast.getTextOfLatestToast());
        title.getText().replace(0, 60, "今晚的直播");
        assertTrue(startButton.isEnabled());

        // a cover from the gallery, cropped 1:1 and uploaded
        ShadowActivity shadow = shadowOf(push);
        // The photo pick goes out as ACTION_GET_CONTENT for a result. The file URI returned by it
        // then triggers a uCrop request.
        push.findViewById(R.id.btn_publish_select_photo_style1).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        // Any bytes will do as the picked picture, as long as the file exists for the crop screen
        // to open.
        Files.write(photo.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(photo), "image/png"));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // uCrop's crop screen opens on the picked picture, cropping 1:1
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        GestureCropImageView cropView = cropScreen.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        waitFor(() -> cropView.getDrawable() != null);
        assertEquals(photo.getPath(), cropView.getImageInputPath());
        assertEquals(1f, cropView.getTargetAspectRatio(), 0);
        // The push screen chose the output URI. A file must exist there before the crop result is
        // delivered so the upload has something to read.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // The cover upload shows a dialog while it runs, and this wait ends when that dialog
        // closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // start: room and push address from the server, the IM group, the push, the room on the server
        ((CheckBox) push.findViewById(R.id.xx_live_isScreen)).performClick();
        start(push);
        // The engine keeps its pusher in a static field, which is read here to check push state
        // directly.
        TencentLivePusher pusher = (TencentLivePusher) XXLiveEngine.mXXLivePusher;
        assertTrue(pusher.pushing);
        assertEquals("rtmp://127.0.0.1/live/501", pusher.pushUrl);
        assertTrue(IMServer.getInstance().hasGroup("501"));
        String room = read("xx_create_room");
        // The room record must carry the id from the server, the edited title, the landscape mode
        // and the cover URL at file1.jpg on the store.
        assertTrue(room, room.contains("\"room_id\":\"501\"") && room.contains("今晚的直播") && room.contains("\"screen_mode\":\"landscape\"")
                && room.contains("\"cover\":\"http://127.0.0.1:" + store.getPort() + "/file1.jpg\""));
        assertEquals(View.GONE, ((View) push.findViewById(R.id.rl_live_publish).getParent()).getVisibility());

        // the host tools reach the pusher; beauty is on from the start, so the first tap turns it off
        assertEquals(3, pusher.beautyLevel);
        push.findViewById(R.id.iv_live_host_tab).performClick();
        PopupWindow tools = shadowOf(app).getLatestPopupWindow();
        // Each tool is tapped once. Beauty drops from 3 to 0, the camera turns from front to back,
        // and mute and flash switch on. After these four taps, mirror reads false.
        for (int id : new int[]{R.id.tv_host_func_beauty, R.id.tv_host_func_camera, R.id.tv_host_func_mute, R.id.tv_host_func_flash}) {
            tools.getContentView().findViewById(id).performClick();
        }
        assertEquals(0, pusher.beautyLevel);
        assertFalse(pusher.frontCamera);
        assertFalse(pusher.mirror);
        assertTrue(pusher.mute);
        assertTrue(pusher.flash);
        tools.getContentView().findViewById(R.id.tv_host_func_mirror).performClick();
        // A separate mirror tap sets mirror to true, so it toggles on its own beside the camera
        // switch.
        assertTrue(pusher.mirror);

        // leaving the app pauses the push and tells the group; coming back resumes both
        List<String> heard = viewer("501");
        // Reports the app process as cached, so when the activity stops the app counts as being in
        // the background rather than just covered.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Stopping while backgrounded pauses the pusher and sends PAUSE to the group. Restart and
        // resume send RESUME and unpause it.
        controller.pause().stop();
        waitFor(() -> heard.contains("PAUSE"));
        assertTrue(pusher.paused);
        controller.restart().resume();
        waitFor(() -> heard.contains("RESUME"));
        assertFalse(pusher.paused);
        // Exactly two notices were heard: subList from 2 would throw with fewer, and it would not
        // be empty with more.
        assertEquals(Collections.emptyList(), heard.subList(2, heard.size()));

        // closing asks, then closes the group and the room and shows the summary
        push.findViewById(R.id.iv_live_top_close).performClick();
        waitFor(() -> true);
        // Close asks first, and only the dialog's submit ends the live.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        waitFor(() -> push.isFinishing());
        assertFalse(pusher.pushing);
        assertFalse(IMServer.getInstance().hasGroup("501"));
        // The summary screen's intent is searched for among started activities, skipping any
        // queued before it.
        Intent summary = nextStarted("ModXingXiuPushCloseActivity");
        Activity end = Robolectric.buildActivity(ModXingXiuPushCloseActivity.class, summary).setup().get();
        waitFor(() -> true);
        // The summary shows the host name, a duration of 01:02:05 (3725 seconds), and the three
        // counts from the server.
        assertTrue(texts(end.getWindow().getDecorView()).containsAll(Arrays.asList("小金", "直播时长：01:02:05", "36", "12", "88")));
    }

    private Intent nextStarted(String screen) {
        // Takes intents off the queue until one's class name ends with the given name. Earlier
        // intents are dropped, and null means none matched.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().endsWith(screen)) return next;
        }
        return null;
    }

    @Test
    public void forceCloseFromTheGroupEndsTheLive() throws Exception {
        // With no notice, the title is empty and start stays disabled until text is added.
        ModXingXiuLivePushActivity push = open(null);
        EditText title = push.findViewById(R.id.et_publish_title);
        assertFalse(push.findViewById(R.id.btn_publish_start).isEnabled());
        title.getText().append("临时直播");
        start(push);
        assertTrue(IMServer.getInstance().hasGroup("501"));
        // The screen box was never ticked, so the room is vertical.
        assertTrue(read("xx_create_room").contains("\"screen_mode\":\"vertical\""));
        // A system message of type NOTIFY with FORCE_CLOSE, sent into room 501's group, makes the
        // host end the live without asking.
        IMServer.getInstance().send("501", IMServer.SYSTEM, "{\"type\":\"NOTIFY\",\"notify\":\"FORCE_CLOSE\"}");
        waitFor(() -> push.isFinishing());
        assertTrue(push.isFinishing());
        assertFalse(IMServer.getInstance().hasGroup("501"));
        // The close data handed to the summary has a duration of 3725, which is 3600 + 2·60 + 5,
        // the same 01:02:05 shown in the main test.
        assertEquals(3725, ((com.zenbefen.android.factory.bean.XXLiveCloseDataBean) nextStarted("ModXingXiuPushCloseActivity")
                .getBundleExtra("extra").getSerializable("colse_info")).getDuration());
    }

    @Test
    public void anEmptyPushAddressClosesTheGroupAndEndsTheStart() throws Exception {
        server.stop();
        // The replacement server still returns room 501 but gives an empty push_url, so the start
        // must fail after the group has been made.
        server = serve(app, "xx_push_url", "{\"room_id\":\"501\",\"push_url\":\"\"}");
        ModXingXiuLivePushActivity push = open(null);
        ((EditText) push.findViewById(R.id.et_publish_title)).getText().append("临时直播");
        push.findViewById(R.id.btn_publish_start).performClick();
        waitFor(() -> push.isFinishing());
        assertTrue(push.isFinishing());
        assertEquals("开启直播失败", ShadowToast.getTextOfLatestToast());
        // The group created for 501 is closed again when the start fails.
        assertFalse(IMServer.getInstance().hasGroup("501"));
    }

    @Test
    public void cameraCoverWaitsForStorageThenCropErrorIsToldAndAnInterruptedRequestEnds() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModXingXiuLivePushActivity push = open(null);
        ShadowActivity shadow = shadowOf(push);
        push.findViewById(R.id.btn_publish_take_style1).performClick();
        // With storage denied, the camera tap requests permission with request code 102 instead of
        // opening the camera.
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the grant by hand for code 102, with 0 as the granted result, lets the
        // waiting camera start go ahead.
        push.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An OK camera result with null data is enough to move on to the crop request.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // A crop error carries a Throwable under EXTRA_ERROR, and its message becomes the toast
        // text.
        shadow.receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("图片无法裁剪")));
        assertEquals("图片无法裁剪", ShadowToast.getTextOfLatestToast());

        // A result for code 100 with no grants at all is treated as missing camera or audio
        // permission: the screen shows a toast and finishes.
        push.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals("缺少相机或录音权限，无法直播", ShadowToast.getTextOfLatestToast());
        assertTrue(push.isFinishing());
    }

    @Test
    public void memberCardFollowsReportsAndOpensHomepage() throws Exception {
        ModXingXiuLivePushActivity push = open(null);
        XXUserBean other = new XXUserBean();
        other.setId("2002");
        other.setNick_name("阿秀");
        other.setIncome(5);
        other.setFollowers(12);
        other.setFollowings(3);
        // The member card is opened through the horizontal video view found in the window, for a
        // member with income 5, 12 followers and 3 followings.
        first(push.getWindow().getDecorView(), ModXingXiuPushVideoViewHor.class).showObjectInfoDialog(other);
        XXObjectInformationDialog card = (XXObjectInformationDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("阿秀", "这个人很懒，什么也没写", "3", "关注", "送出")));
        Button follow = card.findViewById(R.id.btn_object_follow);
        // At first the card treats the member as a non-host: the follow button is hidden and 3
        // shows beside the followings label.
        assertEquals(View.GONE, follow.getVisibility());

        // a host who is not the viewer: follow and unfollow go to the server
        card.setInfoIsHost(true);
        card.setData(other);
        assertTrue(texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("5", "收入", "12", "粉丝")));
        assertEquals("+ 关注", follow.getText().toString());
        // Follow and unfollow each change the label only after the server answers, and each shows
        // a toast. Each request's follow_id is then read back from the server.
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(read("xx_follow").contains("\"follow_id\":\"2002\""));
        follow.performClick();
        waitFor(() -> "+ 关注".equals(follow.getText().toString()));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(read("xx_unfollow").contains("\"follow_id\":\"2002\""));

        // The homepage button starts the anchor home screen with the user bean under "userinfo".
        card.findViewById(R.id.btn_object_homepage).performClick();
        Intent home = nextStarted("ModXingXiuStyle2AnchorHomeActivity");
        assertEquals("2002", ((XXUserBean) home.getBundleExtra("extra").getSerializable("userinfo")).getId());

        waitFor(() -> true);
        // Report closes the card first and then shows a popup of six items. Tapping the first item
        // closes the popup too.
        card.findViewById(R.id.tv_report).performClick();
        assertFalse(card.isShowing());
        PopupWindow report = shadowOf(app).getLatestPopupWindow();
        assertTrue(report.isShowing());
        assertEquals(6, ((android.view.ViewGroup) report.getContentView()).getChildCount());
        ((android.view.ViewGroup) report.getContentView()).getChildAt(0).performClick();
        assertFalse(report.isShowing());
    }
}
