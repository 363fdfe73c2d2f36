/*
 * Robolectric tests for the live detail screen (ModSpotStyle4LiveDetailActivity), together with
 * the static helpers the other screen tests use: open, signIn, idle, texts, withText, count and
 * get. Before each case, frames are tied to the test clock and the screen's static coin balance is
 * reset. The cases drive the local content server fixture through playback and tabs, a throttled
 * like, sharing and commenting, the gift dialog and its rows, the signed-out and landscape paths,
 * row eviction, the gift-clearing message, the last-gift-id poll, and a live that only starts
 * later. Many steps advance the looper by tens of seconds, because the screen's polls and
 * animations are all timed on the main looper.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static com.zenbefen.android.factory.XingXiuHomeTest.first;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle4LiveDetailActivityTest {
    static final File DATA = new File("src/test/resources/content/spot_live.json");
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    /** The screens animate hearts for ever: frames wait for the test's clock (a frame per 100 ms). */
    @Before
    public void framesFollowTheClock() {
        // With the choreographer paused, a frame is delivered only when looper time moves forward,
        // so the never-ending heart animations cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    /** The coin balance and the combo allowance are kept for the process: each case starts with 10 coins. */
    @Before
    public void freshBalance() {
        // Set through reflection because the fields are private; with 10 coins a 2-coin gift
        // leaves the "8" the gift case expects.
        ReflectionHelpers.setStaticField(ModSpotStyle4LiveDetailActivity.class, "userMoney", 10);
        ReflectionHelpers.setStaticField(ModSpotStyle4LiveDetailActivity.class, "sendLinkNum", 0);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Extras come in key/value pairs, and an odd count throws ArrayIndexOutOfBoundsException. sign
     * defaults to tuwenol, but a later pair with that key overrides it. setup() takes the screen
     * through create, start, resume and visible.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, String... extras) {
        Bundle extra = new Bundle();
        extra.putString("sign", "tuwenol");
        for (int i = 0; i < extras.length; i += 2) extra.putString(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, new Intent().putExtra("extra", extra)).setup();
    }

    static void signIn(boolean in) {
        // All three static settings are set together; false clears them to null, which the screens
        // treat as signed out.
        Variable.SETTING_USER_TOKEN = in ? "member-7-token" : null;
        Variable.SETTING_USER_ID = in ? "7" : null;
        Variable.SETTING_USER_NAME = in ? "小金" : null;
    }

    /** Lets ms pass, a frame (100 ms) at a time. */
    static void idle(long ms) {
        // For example, 250 ms runs as 100, 100 and 50, so no step goes past a single frame.
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
    }

    /**
     * Depth-first list of TextView texts; only each TextView's own visibility is checked, not that
     * of its parents.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Depth-first, first exact match by text, regardless of visibility; null when nothing matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static VideoPlayerBase player(Activity activity) {
        // The player is taken to be the first child of video_container.
        return (VideoPlayerBase) ((ViewGroup) activity.findViewById(R.id.video_container)).getChildAt(0);
    }

    /** Requests the server had that start with start and hold part. */
    static int count(ContentApiServer server, String start, String part) {
        int n = 0;
        // The request log is copied before it is walked, because server threads may add lines
        // during the count. An empty part matches every line with the prefix.
        for (String line : new ArrayList<>(server.requests)) if (line.startsWith(start) && line.contains(part)) n++;
        return n;
    }

    @Test
    public void topicPlaysTabsSwitchLikeIsThrottledShareAndCommentOpenTheirPages() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, DATA);
        signIn(true);
        ModSpotStyle4LiveDetailActivity activity = open(ModSpotStyle4LiveDetailActivity.class, "id", "21", "thread_id", "301").get();
        VideoPlayerBase player = player(activity);
        // The player shows the current title and URL as its first text once playback has begun.
        waitFor(() -> texts(player).get(0).contains("a.m3u8"));
        assertEquals("上午场\n正在播放 http://live.example/a.m3u8", texts(player).get(0));

        RadioGroup tabs = activity.findViewById(R.id.tab_radio_group);
        assertEquals("直播", ((TextView) tabs.getChildAt(0)).getText());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.spot4_live_detail_pager_layout).findViewById(com.zenbefen.android.factory.R.id.tag_pager);
        // Clicking the second tab has to move the pager to item 1 and fill its list with chat
        // lines.
        tabs.getChildAt(1).performClick();
        waitFor(() -> pager.getCurrentItem() == 1 && ((RecyclerView) pager.getChildAt(1)).getChildCount() > 0);
        assertTrue(texts(pager).contains("阿明：加油"));
        assertTrue(texts(pager).contains("记者：比赛开始"));

        int before = count(server, "GET /tuwenol_xin", "topic=21");
        ViewGroup hearts = activity.findViewById(R.id.heart_layout);
        int shown = hearts.getChildCount();
        // Two quick likes add two hearts, but the assert below allows only one more like request
        // for topic 21.
        activity.findViewById(R.id.spot4_detail_footer_like).performClick();
        activity.findViewById(R.id.spot4_detail_footer_like).performClick();
        assertEquals(shown + 2, hearts.getChildCount());
        waitFor(() -> count(server, "GET /tuwenol_xin", "topic=21") > before);
        assertEquals(before + 1, count(server, "GET /tuwenol_xin", "topic=21"));

        // Tapping the player reveals the action bar; the first child of its second child acts as
        // the share button.
        player.performClick();
        HogeActionBar bar = first(activity.getWindow().getDecorView(), HogeActionBar.class);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ShareActivity", share.getComponent().getClassName());
        Bundle shared = share.getBundleExtra("extra");
        assertEquals("端午龙舟赛", shared.getString("content"));
        // The share URL is expected to append the out-link path and the topic id to the topic's
        // page address.
        assertEquals("http://m.example/spot/21.html?_hgOutLink=tuwenol/tuwenol&id=21", shared.getString("content_url"));

        activity.findViewById(R.id.spot4_detail_footer_comment).performClick();
        // Commenting opens the comment screen for a result, passing the topic and thread ids from
        // the extras.
        Intent comment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.zenbefen.android.factory.Spot4CreateCommentActivity", comment.getComponent().getClassName());
        assertEquals("21", comment.getBundleExtra("extra").getString("topic_id"));
        assertEquals("301", comment.getBundleExtra("extra").getString("thread_id"));
    }

    static String get(ContentApiServer server, String path) throws Exception {
        // Plain GET of path appended to the server's base URL; the whole body is read as UTF-8.
        try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void giftsPageByEightSendWithinBalanceSlideInArePostedWhenTheyLeaveAndOthersGiftsShow() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, DATA);
        signIn(true);
        ModSpotStyle4LiveDetailActivity activity = open(ModSpotStyle4LiveDetailActivity.class, "id", "21").get();
        activity.findViewById(R.id.spot4_detail_footer_gift).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pages = dialog.findViewById(R.id.spot_live_detail_gift_vp);
        waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        // Two pages of at most eight gifts each in the fixture; the first page shows all eight.
        assertEquals(2, pages.getAdapter().getCount());
        TextView gold = dialog.findViewById(R.id.spot_live_detail_gift_gold_tv);
        assertEquals("10金币", gold.getText().toString());
        ViewGroup grid = pages.getChildAt(0).findViewById(R.id.live_gift_gv);
        assertEquals(8, grid.getChildCount());

        // Gift 2 costs more than the 10 coins, so the tip shows and send is disabled; gift 0 can
        // be sent and brings the balance to 8.
        grid.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.spot_live_detail_gift_tip_tv).getVisibility());
        assertTrue(!dialog.findViewById(R.id.spot_live_detail_gift_send).isEnabled());
        grid.getChildAt(0).performClick();
        dialog.findViewById(R.id.spot_live_detail_gift_send).performClick();
        LinearLayout rows = activity.findViewById(R.id.ll_gift_container);
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows).containsAll(Arrays.asList("送出鲜花", "用户|小金", "x1")));
        assertEquals("8", gold.getText().toString());
        // Paging away and back must leave the dialog on page 0.
        pages.setCurrentItem(1);
        pages.setCurrentItem(0);
        assertEquals(0, pages.getCurrentItem());

        // The own gift is posted only once its row leaves: the wait ends at the first
        // comment_create, after which no row is left.
        waitFor(() -> count(server, "POST /tuwenol_comment_create", "") == 1);
        assertEquals(texts(rows).toString(), 0, rows.getChildCount());
        String posted = get(server, "tuwenol_comment?type=comment&topic_id=21");
        assertTrue(posted, posted.contains("\"goods_title\":\"鲜花\"") && posted.contains("\"goods_num\":\"1\""));

        // The first poll comes 30 s in, so after this idle the rows show a gift sent by another
        // member.
        idle(30000);
        waitFor(() -> texts(rows).contains("用户|阿红"));
        assertTrue(texts(rows).contains("送出鲜花"));
    }

    @Test
    public void signedOutCommentSignsInFirstAndLandscapeHidesFooterUntilBack() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, DATA);
        signIn(false);
        ActivityController<ModSpotStyle4LiveDetailActivity> controller = open(ModSpotStyle4LiveDetailActivity.class, "id", "21");
        ModSpotStyle4LiveDetailActivity activity = controller.get();
        activity.findViewById(R.id.spot4_detail_footer_gift).performClick();
        assertEquals("需登录后才可送礼物", ShadowToast.getTextOfLatestToast());
        // Cleared again in case the gift click changed the sign-in state, so the comment click
        // starts signed out.
        signIn(false);
        activity.findViewById(R.id.spot4_detail_footer_comment).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // After 600 ms the token is the fixture's value, so the comment click has gone through a
        // sign-in by itself.
        idle(600);
        assertEquals("token-1001", Variable.SETTING_USER_TOKEN);

        VideoPlayerBase player = player(activity);
        // Full screen requests landscape; the test then applies the land qualifier and the
        // configuration change itself.
        withText(player, "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.new_footer).getVisibility());
        assertTrue(player.isFull());
        // Back in full screen has to return to portrait, not finish the screen.
        withText(player, "返回").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(!activity.isFinishing());
    }

    /** The senders of the gift rows, top first. */
    static List<String> senders(View rows) {
        List<String> senders = new ArrayList<>();
        // Gift rows are told apart by the "用户|" prefix of the sender text.
        for (String text : texts(rows)) if (text.startsWith("用户|")) senders.add(text);
        return senders;
    }

    /** Topic 25 has three gifts of others, the last (阿芳's) counting up to x20; the first poll is 30 s in. */
    static LinearLayout threeGiftRows(ModSpotStyle4LiveDetailActivity activity) throws Exception {
        LinearLayout rows = activity.findViewById(R.id.ll_gift_container);
        // The first poll is 30 s in, so this idle is what makes the three rows appear.
        idle(30000);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(Arrays.asList("用户|阿亮", "用户|阿强", "用户|阿芳"), senders(rows));
        return rows;
    }

    @Test
    public void ownGiftEvictsTheBottomRowOfAnotherWhichLeavesUnpostedAndStopsCounting() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, DATA);
        signIn(true);
        ModSpotStyle4LiveDetailActivity activity = open(ModSpotStyle4LiveDetailActivity.class, "id", "25").get();
        activity.findViewById(R.id.spot4_detail_footer_gift).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pages = dialog.findViewById(R.id.spot_live_detail_gift_vp);
        waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        ((ViewGroup) pages.getChildAt(0).findViewById(R.id.live_gift_gv)).getChildAt(1).performClick();
        LinearLayout rows = threeGiftRows(activity);

        // 掌声 (1 coin) takes the top; 阿芳's row, still counting, fades out and is gone (rows older than 2 s may go too)
        dialog.findViewById(R.id.spot_live_detail_gift_send).performClick();
        // Gives the evicted row time to fade out and leave.
        idle(700);
        assertEquals("用户|小金", senders(rows).get(0));
        assertFalse(senders(rows).toString(), senders(rows).contains("用户|阿芳"));
        // The evicted row belonged to another member and is never posted, so the single post
        // carries only 掌声.
        waitFor(() -> count(server, "POST /tuwenol_comment_create", "") == 1);
        String posted = get(server, "tuwenol_comment?type=comment&topic_id=25");
        assertTrue(posted, posted.contains("掌声") && !posted.contains("鲜花"));
    }

    /** The messages of that what waiting on handler. */
    static int pending(Handler handler, int what) {
        int n = 0;
        // Walks the main queue's pending message chain through reflection, counting messages for
        // this handler with this what.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() == handler && m.what == what) n++;
        }
        return n;
    }

    @Test
    public void reselectingTheChatTabKeepsOneClearLoopAndAnEmptyPollKeepsTheLastGiftId() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, DATA);
        signIn(true);
        ModSpotStyle4LiveDetailActivity activity = open(ModSpotStyle4LiveDetailActivity.class, "id", "25").get();
        // Opening the gift dialog three times must still leave exactly one CLEAR_GIFT message
        // queued.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.spot4_detail_footer_gift).performClick();
            idle(400);
        }
        assertEquals(1, pending(activity.handler, ModSpotStyle4LiveDetailActivity.CLEAR_GIFT));

        // Each gift of topic 25 names the one before it (last_comment_id): the poll after 阿芳's (13) finds none.
        threeGiftRows(activity);
        // Another 60 s allows two more polls; once three type=3 polls are seen, two of them must
        // still send 13 as last_comment_id.
        idle(60000);
        waitFor(() -> count(server, "GET /tuwenol_comment?", "type=3") == 3);
        assertEquals(2, count(server, "GET /tuwenol_comment?", "last_comment_id=13"));
    }

    @Test
    public void aLiveStartingLaterPlaysThenButNotOnAScreenClosedBefore() throws Exception {
        File data = File.createTempFile("spot_live", ".json");
        data.deleteOnExit();
        // Epoch seconds one minute ahead; the replace takes effect only if the fixture holds
        // exactly "start_time": "60".
        String later = String.valueOf(System.currentTimeMillis() / 1000 + 60);
        Files.write(data.toPath(), new String(Files.readAllBytes(DATA.toPath()), UTF_8).replace("\"start_time\": \"60\"", "\"start_time\": \"" + later + "\"").getBytes(UTF_8));
        server = ModSpotStyle2FragmentTest.serve(app, data);
        // Two screens for topic 24: the first is kept only as a controller so it can be closed
        // before the start time.
        ActivityController<ModSpotStyle4LiveDetailActivity> closed = open(ModSpotStyle4LiveDetailActivity.class, "id", "24");
        ModSpotStyle4LiveDetailActivity opened = open(ModSpotStyle4LiveDetailActivity.class, "id", "24").get();
        waitFor(() -> count(server, "GET /tuwenol_detail", "id=24") == 2);
        idle(1000);
        // Before the start time nothing plays; 62 s later the open screen plays and the destroyed
        // one still does not.
        assertFalse(player(opened).isPlaying());
        closed.pause().stop().destroy();
        idle(62000);
        assertTrue(player(opened).isPlaying());
        assertFalse(player(closed.get()).isPlaying());
    }
}
