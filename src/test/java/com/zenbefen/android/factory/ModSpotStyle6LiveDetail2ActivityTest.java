/*
 * Robolectric tests drive the style-6 live detail activity against a local content server loaded
 * with the style-4 live data. Before each test the choreographer is paused with a 100 ms frame
 * delay, the server is started, the user is signed in and Variable.GID is set; after each test the
 * server is stopped. Each test opens the activity with key/value extras and waits for the footer,
 * then drives program completion, taps, posted events, notification actions or configuration
 * changes. It then checks texts, started intents, server request counts and pending handler
 * messages, using helpers imported from the other test classes.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.count;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.idle;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.open;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.pending;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.player;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.signIn;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.texts;
import static com.zenbefen.android.factory.XingXiuHomeTest.first;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.view.WindowManagerGlobal;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle6LiveDetail2ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    @Before
    public void startServer() throws Exception {
        // With the choreographer paused and each frame 100 ms apart, frame callbacks wait on the
        // scheduler clock, so the idle(...) calls in the tests decide when layouts and animations
        // move on; idle(400), for example, covers four frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        server = ModSpotStyle2FragmentTest.serve(app, ModSpotStyle4LiveDetailActivityTest.DATA);
        // Every test starts signed in; the no-stream test calls signIn(false) again before
        // opening, to see the signed-out footer.
        signIn(true);
        // Variable holds static fields, so the value is set again before every test rather than
        // relying on earlier state.
        Variable.GID = "2";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The view of that id in any window shown (a popup's too). */
    static View inWindows(int id) {
        // Searches every root the window manager has registered, not only the activity's decor
        // view, so a view inside a separately attached popup is also found; the first root holding
        // the id wins, and null comes back while none is attached, which is what waitFor polls on.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    private ModSpotStyle6LiveDetail2Activity openLoaded(String... extras) throws Exception {
        // Extras are given as alternating key and value, so ("id", "21") opens topic 21; the
        // method returns only once new_footer is visible, the point after which the tests rely on
        // the footer and page content being in place.
        ModSpotStyle6LiveDetail2Activity activity = open(ModSpotStyle6LiveDetail2Activity.class, extras).get();
        waitFor(() -> activity.findViewById(R.id.new_footer).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void programsPlayInSequenceFooterFollowsAuthorityAndTabsShowTheirBadge() throws Exception {
        ModSpotStyle6LiveDetail2Activity activity = openLoaded("id", "21");
        VideoPlayerBase player = player(activity);
        // The player's first text is the program title, a line break, then the play state and URL;
        // onCompletion advances from the first program (上午场, a.m3u8) to the next one (下午场,
        // b.m3u8).
        assertEquals("上午场\n正在播放 http://live.example/a.m3u8", texts(player).get(0));
        assertTrue(texts(player).containsAll(Arrays.asList("节目1", "节目2")));
        player.onCompletion();
        assertEquals("下午场\n正在播放 http://live.example/b.m3u8", texts(player).get(0));

        TextView footer = activity.findViewById(R.id.spot4_detail_footer_comment);
        // The footer label is set asynchronously, so it is polled for; while signed in on the
        // first tab it reads 发布报道, and a tap opens the report activity with the topic id 21 as
        // tid.
        waitFor(() -> "发布报道".equals(footer.getText().toString()));
        footer.performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.SpotReportActivity", report.getComponent().getClassName());
        assertEquals("21", report.getBundleExtra("extra").getString("tid"));

        ((RadioGroup) activity.findViewById(R.id.tab_radio_group)).getChildAt(1).performClick();
        // idle(400) lets the tab switch settle; on the second tab the same footer becomes the chat
        // prompt.
        idle(400);
        assertEquals("说点什么…", footer.getText().toString());
        java.util.HashMap<String, Object> comment = new java.util.HashMap<>();
        comment.put("topic_id", "21");
        comment.put("user_name", "阿强");
        comment.put("content", "好看");
        // The comment is posted straight to the server, not through the page, so the page can only
        // learn of it by polling; the badge therefore stays GONE until idle(POLL_TIME) reaches the
        // next poll.
        DataRequestUtil.getInstance(app).post(server.getBaseUrl() + "tuwenol_comment_create", null, null, comment);
        View badge = activity.findViewById(R.id.spot4_detail_live_news);
        assertEquals(View.GONE, badge.getVisibility());
        idle(SpotLiveListFragment.POLL_TIME);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        badge.performClick();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void giftBeyondBalanceShowsNoMoneyDialogAndOneWithinIsPostedShownAndCharged() throws Exception {
        // The gift panel opens in its own window, so it is found through inWindows and its root
        // view is used for the balance, grid and send button.
        ModSpotStyle6LiveDetail2Activity activity = openLoaded("id", "21");
        activity.findViewById(R.id.spot4_detail_footer_gift).performClick();
        waitFor(() -> inWindows(R.id.spot_gift_grid) != null);
        View panel = inWindows(R.id.spot_gift_grid).getRootView();
        assertEquals("余额：30", ((TextView) panel.findViewById(R.id.spot_gift_balance)).getText().toString());
        GridView grid = panel.findViewById(R.id.spot_gift_grid);
        // Lets the grid lay out its cells, so getChildAt returns views before items are clicked.
        idle(200);
        // The second gift costs more than the balance of 30, so sending shows the no-money dialog
        // and the counted comment-create POST requests stay at zero.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        panel.findViewById(R.id.spot_gift_send).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(server, "POST /tuwenol_comment_create", ""));

        // The first gift is affordable: after it is sent, the banner names the sender 小金, the gift
        // and the count, and the balance drops from 30 to 20, so this gift costs 10.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        panel.findViewById(R.id.spot_gift_send).performClick();
        TextView banner = activity.findViewById(R.id.view_gift_anim_a);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("小金 送出 鲜花 x1", banner.getText().toString());
        assertEquals("余额：20", ((TextView) panel.findViewById(R.id.spot_gift_balance)).getText().toString());
    }

    @Test
    public void noStreamShowsHeaderImageOpeningTheViewerAndSignedOutFooterIsChat() throws Exception {
        // Signing out has to happen before the activity opens, because the footer label is chosen
        // while the page loads.
        signIn(false);
        ModSpotStyle6LiveDetail2Activity activity = openLoaded("id", "22");
        assertEquals(View.GONE, activity.findViewById(R.id.video_container).getVisibility());
        assertEquals("说点什么…", ((TextView) activity.findViewById(R.id.spot4_detail_footer_comment)).getText().toString());
        // Topic 22 has no stream, so the video container is gone and the header image is shown
        // instead; tapping it opens the image viewer with the image URL as a serializable extra.
        activity.findViewById(R.id.spot6_detail_img).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ImageViewerActivity", viewer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/22.jpg", viewer.getBundleExtra("extra").getSerializable("url"));
    }

    @Test
    public void danmakuSentFromThePlayerComeBackOverTheVideoInOneOfFiveColours() throws Exception {
        ModSpotStyle6LiveDetail2Activity activity = openLoaded("id", "21");
        VideoPlayerBase player = player(activity);
        // The player's first EditText and its 发送 button send a danmaku; after the success toast,
        // one poll brings the message back both over the video and in the page's chat as 小金：冲啊.
        first(player, EditText.class).setText("冲啊");
        withText(player, "发送").performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        idle(SpotLiveListFragment.POLL_TIME);
        waitFor(() -> withText(player, "冲啊") != null);
        assertTrue(withText(activity.getWindow().getDecorView(), "小金：冲啊") != null);

        Set<Integer> colours = new HashSet<>();
        // Child 2 of the player is taken as the layer that holds the danmaku TextViews.
        ViewGroup layer = (ViewGroup) player.getChildAt(2);
        // Sixty messages are posted through the event bus on the tuwenol / DanMu_Content channel;
        // the set comparison requires all five colours to appear and no other colour to be used.
        for (int i = 0; i < 60; i++) {
            Spot4LiveMessageBean message = JSON.parseObject("{\"content\":\"m" + i + "\"}", Spot4LiveMessageBean.class);
            EventUtil.getInstance().post("tuwenol", "DanMu_Content", message);
        }
        for (int i = 0; i < layer.getChildCount(); i++) colours.add(((TextView) layer.getChildAt(i)).getCurrentTextColor());
        assertEquals(new HashSet<>(Arrays.asList(Color.WHITE, Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN)), colours);
    }

    @Test
    public void recommendListSwitchesProgramAndInBackgroundTheNotificationDrivesThePlayer() throws Exception {
        // Opened with a controller, so the test can drive pause, stop and destroy itself; sign is
        // passed as well as id.
        ActivityController<ModSpotStyle6LiveDetail2Activity> controller = open(ModSpotStyle6LiveDetail2Activity.class, "sign", "tuwenol_live", "id", "21");
        ModSpotStyle6LiveDetail2Activity activity = controller.get();
        VideoPlayerBase player = player(activity);
        RecyclerView programs = activity.findViewById(R.id.spot6_live_detail_recommend);
        waitFor(() -> programs.getChildCount() == 2);
        // The recommend list holds the two programs, and tapping the second switches the player to
        // 下午场 right away.
        programs.getChildAt(1).performClick();
        assertEquals("下午场\n正在播放 http://live.example/b.m3u8", texts(player).get(0));

        // After pause and stop the player text is unchanged, so playback carries on in the
        // background while a notification titled 龙舟赛直播 is shown.
        controller.pause().stop();
        assertEquals("下午场\n正在播放 http://live.example/b.m3u8", texts(player).get(0));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("龙舟赛直播", shown.extras.getString(Notification.EXTRA_TITLE));
        // Action 0 toggles between paused and playing; the notification is fetched from the
        // manager again before each later action so the current one is used.
        shown.actions[0].actionIntent.send();
        idle(100);
        assertTrue(texts(player).get(0).contains("已暂停"));
        shadowOf(manager).getAllNotifications().get(0).actions[0].actionIntent.send();
        idle(100);
        assertTrue(texts(player).get(0).contains("正在播放"));
        // Action 1 pauses and removes the notification, leaving none; after destroy, no receiver
        // is left for the spotBarBroadcastReceiver action.
        shadowOf(manager).getAllNotifications().get(0).actions[1].actionIntent.send();
        idle(100);
        assertTrue(texts(player).get(0).contains("已暂停"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(app.getPackageName() + ".spotBarBroadcastReceiver")));
    }

    @Test
    public void chatTabChosenAgainAndTurningBackToPortraitKeepOnePollLoop() throws Exception {
        ActivityController<ModSpotStyle6LiveDetail2Activity> controller = open(ModSpotStyle6LiveDetail2Activity.class, "sign", "tuwenol_live", "id", "21");
        ModSpotStyle6LiveDetail2Activity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.new_footer).getVisibility() == View.VISIBLE);
        RadioGroup tabs = activity.findViewById(R.id.tab_radio_group);
        // Switching between the first two tabs twice and then selecting the second again must not
        // stack poll loops: exactly one GIFT_Heart_TIME message may be pending on the activity's
        // handler.
        for (int i = 0; i < 2; i++) {
            tabs.getChildAt(1).performClick();
            idle(400);
            tabs.getChildAt(0).performClick();
            idle(400);
        }
        tabs.getChildAt(1).performClick();
        idle(400);
        assertEquals(1, pending(activity.handler, ModSpotStyle6LiveDetail2Activity.GIFT_Heart_TIME));
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // A new Configuration copy is made for the return to portrait, so the second change is a
        // distinct object from the first; after landscape and back, still only one GIFT_Heart_TIME
        // message is pending.
        turned = new Configuration(turned);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        idle(400);
        assertEquals(1, pending(activity.handler, ModSpotStyle6LiveDetail2Activity.GIFT_Heart_TIME));
    }
}
