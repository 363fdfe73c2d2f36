/*
 * Robolectric tests of the contribution detail screen, opened through Go2Util as the app does and
 * run against a local content server that serves contribute.json. Ids 7 to 10 pick entries: 7 has
 * pictures and comments, 8 a video, 9 audio, and 10 a picture missing from its list. The tests
 * cover loading and paging, failure and retry, an unknown id, inline and full-screen video, audio
 * through AudioService, the picture viewer, the more menu and the comment footer.
 * Variable.DEFAULT_COUNT is static state that one test lowers, so tearDown sets it back.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.serve;
import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.modcontributestyle1.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class ModContributeStyle1DetailActivityTest {
    /**
     * A relative path resolves against the working directory, so the tests must run from the
     * module root.
     */
    private static final File DATA = new File("src/test/resources/content/contribute.json");
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;
    /**
     * The controller is kept so the full-screen test can send configuration changes to the same
     * activity.
     */
    private ActivityController<ModContributeStyle1DetailActivity> controller;
    private ModContributeStyle1DetailActivity activity;

    @After
    public void tearDown() {
        // DEFAULT_COUNT is static and outlives a single test, so it is set back to 20 here;
        // otherwise the paging test's value of 2 would carry into later tests.
        Variable.DEFAULT_COUNT = 20;
        if (server != null) server.stop();
    }

    /** Opens the detail as the program does (Go2Util's detail form with "id") and waits for it to load. */
    private void open(String id) throws Exception {
        Bundle extra = new Bundle();
        extra.putString("id", id);
        // The shadow application records the started intent instead of launching it; the next line
        // takes that intent, and setup() runs the activity through create, start and resume.
        Go2Util.goTo(app, Go2Util.join("contribute", "ModContributeStyle1Detail", null), "", "", extra);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ModContributeStyle1DetailActivity.class, intent).setup();
        activity = controller.get();
        // The request layout goes GONE when the detail request ends, whether it succeeded or
        // failed, so the failure test can use this wait as well.
        waitFor(() -> list().getmRequestLayout().getVisibility() == View.GONE);
    }

    private ListViewLayout list() {
        return activity.findViewById(R.id.listView);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, checks its class is "com.zenbefen.android.factory." + screen +
     * "Activity" (for example ShareActivity for "Share") and returns its extra bundle.
     */
    private Bundle nextStarted(String screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory." + screen + "Activity", intent.getComponent().getClassName());
        return intent.getBundleExtra("extra");
    }

    @Test
    public void showsAuthorCreationTimeTextAndPicturesThenCommentsPageByPage() throws Exception {
        server = serve(app, DATA);
        // With a page size of 2, the three comments of entry 7 fill two pages: the first load
        // shows 2 rows, and the load-more footer stays visible.
        Variable.DEFAULT_COUNT = 2;
        open("7");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_main).getVisibility());
        assertEquals("张三", text(R.id.contribute_detail_name));
        assertEquals("城建", text(R.id.contribute_detail_tag));
        // no update time: the creation time is shown
        assertEquals(DataConvertUtil.timestampToString(1700000000000L, "yyyy年MM月dd日 HH:mm"), text(R.id.contribute_detail_time));
        assertEquals("老街口的排水沟堵了一周，每逢下雨门口就积水。", text(R.id.contribute_detail_content));
        assertEquals("已转交市政部门处理", text(R.id.contribute_reply_content));
        // The comment count comes from the detail itself, not from the rows loaded so far.
        assertEquals("3", text(R.id.contribute2_comment_num_tv));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.contribute_header_pic_layout)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.contribute_detail_video_layout).getVisibility());

        assertEquals(2, list().getAdapter().getCount());
        TextView more = footer();
        assertEquals(View.VISIBLE, more.getVisibility());
        // The tap requests the next page, which brings the third comment; with nothing left to
        // load, the footer hides.
        more.performClick();
        waitFor(() -> list().getAdapter().getCount() == 3);
        assertEquals(3, list().getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());
    }

    /** The list's "load more" entry. */
    private TextView footer() {
        ListView rows = list().getListView();
        // The footer is the adapter's last position, and the first child of its view is the text
        // that gets tapped.
        return (TextView) ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0);
    }

    @Test
    public void withoutServerTheFailureStateRetriesTheDetailOnTap() throws Exception {
        // With no content file behind the server, the detail request fails and the failure layout
        // shows.
        server = serve(app, null);
        open("7");
        View failure = list().getmFailureLayout();
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.root_main).getVisibility());

        // The data is served before the tap, so the retry reaches a server that answers; the
        // detail then loads, and the failure view hides.
        server = serve(app, DATA);
        failure.performClick();
        waitFor(() -> activity.findViewById(R.id.root_main).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(R.id.contribute_detail_name));
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void anIdTheServerDoesNotKnowShowsNoDetail() throws Exception {
        server = serve(app, DATA);
        open("99");
        // The server knows no entry 99, so the content root stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.root_main).getVisibility());
    }

    /**
     * The overlay adds each new player as its last child, so this returns the newest one.
     */
    private VideoPlayerBase player() {
        ViewGroup overlay = activity.findViewById(R.id.video_play_full_ll);
        return (VideoPlayerBase) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    @Test
    public void videoPlaysItsSourceInlineOnTap() throws Exception {
        server = serve(app, DATA);
        open("8");
        assertEquals("139****5678", text(R.id.contribute_detail_name));
        assertEquals(View.GONE, activity.findViewById(R.id.audio_layout).getVisibility());
        // Entry 8 has a video but no audio: the audio bar is hidden, and the full-screen overlay
        // stays hidden until the video is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.video_play_full_ll).getVisibility());

        // Playing inline also stops AudioService, which the shadow records as the next stopped
        // service.
        activity.findViewById(R.id.contribute_detail_video_layout).performClick();
        waitFor(() -> player().isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play_full_ll).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.video_play_full_ll)).getChildCount());
        assertEquals("http://localhost:9/video/8.mp4", player().getVideoUrl());
        assertTrue(player().isPlaying());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AudioService.class.getName(), stopped.getComponent().getClassName());

        // a second tap: the new player takes the place of the last one, which stops
        VideoPlayerBase first = player();
        // A second tap puts a new player in the overlay; the child count staying at 1 and the
        // first player no longer playing show that the old one was taken out and stopped.
        activity.findViewById(R.id.contribute_detail_video_layout).performClick();
        waitFor(() -> player() != first && player().isPlaying());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.video_play_full_ll)).getChildCount());
        assertFalse(first.isPlaying());
    }

    @Test
    public void backFromFullScreenReturnsToPortraitFirst() throws Exception {
        server = serve(app, DATA);
        open("8");
        activity.findViewById(R.id.contribute_detail_video_layout).performClick();
        waitFor(() -> player().isPlaying());
        ((ViewGroup) player()).getChildAt(1).performClick();
        // The full-screen tap only requests landscape, and Robolectric does not rotate by itself;
        // the test sets the land qualifier and sends the configuration change, and that change
        // makes the player go full and hides the footer.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(player().isFull());
        assertEquals(View.GONE, activity.findViewById(R.id.note_footer_ll).getVisibility());

        // In full screen, the first back only requests portrait and keeps the activity; after the
        // portrait change, the second back finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFalse(player().isFull());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.note_footer_ll).getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioBarPlaysAndPausesThroughAudioService() throws Exception {
        server = serve(app, DATA);
        open("9");
        String url = "http://localhost:9/audio/9.mp3";
        ViewGroup bar = activity.findViewById(R.id.audio_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contribute_detail_video_layout).getVisibility());
        assertEquals("网友", text(R.id.contribute_detail_name));

        bar.getChildAt(0).performClick();
        // The bar does not play the audio itself: it starts AudioService with ACTION_PLAY and the
        // url.
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(AudioService.ACTION_PLAY, play.getAction());
        assertEquals(url, play.getStringExtra(AudioService.EXTRA_URL));
        // ShadowMediaPlayer only prepares sources that have registered info, here 60000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The shadow only records the service intent, so the service is built and given that
        // intent by hand; its playing state then turns the bar's label to pause.
        Robolectric.buildService(AudioService.class, play).create().startCommand(0, 1);
        waitFor(() -> ((TextView) bar.getChildAt(0)).getText().toString().contains("暂停"));
        assertEquals(app.getString(R.string.audio_pause), ((TextView) bar.getChildAt(0)).getText().toString());

        // While the audio plays, the same child sends ACTION_PAUSE instead of ACTION_PLAY.
        bar.getChildAt(0).performClick();
        assertEquals(AudioService.ACTION_PAUSE, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void tappingAPictureOpensTheViewerWithAllUrlsAtThatPosition() throws Exception {
        server = serve(app, DATA);
        open("7");
        ((ViewGroup) activity.findViewById(R.id.contribute_header_pic_layout)).getChildAt(1).performClick();
        // Tapping the picture at index 1 passes every picture url and position 1 to the viewer.
        Bundle viewer = nextStarted("ImageViewer");
        assertArrayEquals(new String[]{"http://localhost:9/pics/7-1.jpg", "http://localhost:9/pics/7-2.jpg"},
                (String[]) viewer.getSerializable("urls"));
        assertEquals(1, viewer.getInt("position"));

        // a picture missing from the list keeps its place with no url
        open("10");
        ((ViewGroup) activity.findViewById(R.id.contribute_header_pic_layout)).getChildAt(0).performClick();
        // The empty string keeps the missing picture's slot, so the viewer's positions still match
        // the layout's children.
        assertArrayEquals(new String[]{"http://localhost:9/pics/10-1.jpg", ""},
                (String[]) nextStarted("ImageViewer").getSerializable("urls"));
    }

    /**
     * The more button is the first child of the action bar's right layout; it opens a two-item
     * list where 0 reports and 1 shares.
     */
    private void chooseFromMoreMenu(int item) {
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((HogeActionBar) root.getChildAt(0)).getRightLayout().getChildAt(0).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void moreMenuReportsAndShares() throws Exception {
        server = serve(app, DATA);
        open("7");
        chooseFromMoreMenu(0);
        // Reporting passes the entry's id, title, content and the module sign "contribute".
        Bundle report = nextStarted("ModContributeBaseReport");
        assertEquals("7", report.getString("id"));
        assertEquals("老街排水沟堵塞", report.getString("content_title"));
        assertEquals("老街口排水沟堵塞多日，雨后积水没过脚踝，希望尽快疏通", report.getString("content"));
        assertEquals("contribute", report.getString("sign"));

        chooseFromMoreMenu(1);
        Bundle share = nextStarted("Share");
        // Here the share text is the content without its last character, followed by a fixed
        // suffix in full-width brackets.
        assertEquals("老街口排水沟堵塞多日，雨后积水没过脚踝，希望尽快疏（来自金华客户端）", share.getString("content"));
        assertEquals("老街排水沟堵塞", share.getString("title"));
        // The share link carries the outlink path and the id as query parameters.
        assertEquals("https://m.jinhua.example/contribute/7.html?_hgOutLink=contribute/contributeDetail&id=7",
                share.getString("content_url"));
        // The first picture is used as the share picture.
        assertEquals("http://localhost:9/pics/7-1.jpg", share.getString("pic_url"));
    }

    @Test
    public void footerOpensTheCommentComposerAndTheCommentList() throws Exception {
        server = serve(app, DATA);
        open("7");
        // The footer's comment area opens the composer with the content id, title and module id.
        activity.findViewById(R.id.contribute2_detail_comment_layout).performClick();
        Bundle write = nextStarted("CreateComment");
        assertEquals("7", write.getString("content_id"));
        assertEquals("老街排水沟堵塞", write.getString("content_title"));
        assertEquals("contribute", write.getString("app_uniqueid"));

        // The comment list gets the same id and module under the keys cid and mod_uniqueid.
        activity.findViewById(R.id.comment_list_layout).performClick();
        Bundle comments = nextStarted("CommentList");
        assertEquals("7", comments.getString("cid"));
        assertEquals("contribute", comments.getString("mod_uniqueid"));
    }
}
