/*
 * Robolectric tests for ModSpotStyle2Fragment's per-tag pages, plus the shared helpers serve and
 * waitFor that the other screen tests use. serve starts a local content server and writes its base
 * URL into the app settings, so every request the app makes goes to that server. waitFor runs the
 * main looper until a condition holds. The cases check tabs, the item list, opening a detail page
 * and reusing cached tags while the server is down, and the fallbacks when there is no server or
 * the answer is empty.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.XingXiuHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle2FragmentTest {
    /**
     * Default fixture; serve also uses it when called with null data.
     */
    public static final File DATA = new File("src/test/resources/content/tuwenol.json");
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    @After
    public void stopServer() {
        // A case may already have stopped the server and set the field to null.
        if (server != null) server.stop();
    }

    /** Starts the content server with data (null: a closed port) and points the settings at it. */
    public static ContentApiServer serve(Application app, File data) throws Exception {
        ConfigureUtils.init(app);
        // With null data the default fixture is served only long enough to get a base URL; it is
        // then stopped, so the setting points at a closed port.
        ContentApiServer server = ContentApiServer.start(data != null ? data : DATA, 0);
        // Written into config_map after init so that the api_base set here is the one the app
        // uses.
        ConfigureUtils.config_map.put("api_base", server.getBaseUrl());
        if (data == null) server.stop();
        return server;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper 100 ms of test time forward and sleeps 20 ms of real
        // time so that server and worker threads can deliver. It stops when done holds or after 10
        // s of wall time, without failing, so callers must assert on their own.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A final 500 ms of looper time always runs, even when done held at once, so that work
        // queued just after the condition also lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private ModSpotStyle2Fragment open(String id) throws InterruptedException {
        // Opening counts as finished once main_layout is visible and, if there is a pager, one of
        // its pages has a view.
        final ModSpotStyle2Fragment fragment = (ModSpotStyle2Fragment) Lists.container(app, "ModSpotStyle2Fragment", "tuwenol", "id", id);
        // answered: the tags' progress view gave way to the content, and a pager shows its first page
        waitFor(() -> fragment.getView().findViewById(R.id.main_layout).getVisibility() == View.VISIBLE
                && (pagerView(fragment) == null || visiblePage(fragment) != null));
        return fragment;
    }

    /**
     * Returns null when pager_layout has no child, which is how an answer without tags shows up.
     */
    private static ViewGroup pagerView(ModSpotStyle2Fragment fragment) {
        ViewGroup pages = fragment.getView().findViewById(R.id.pager_layout);
        return pages.getChildCount() == 0 ? null : (ViewGroup) pages.getChildAt(0);
    }

    /**
     * Returns the view of the first child fragment whose user-visible hint is set; null while no
     * page has created its view.
     */
    private static View visiblePage(ModSpotStyle2Fragment fragment) {
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) return page.getView();
        }
        return null;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tabsPerTagWithIdSelectedPagesListTagSpotsAndOpenDetailThenCacheWhenServerDown() throws Exception {
        server = serve(app, DATA);
        // Opening with id 2 has to select the middle tab, index 1 of the three.
        ModSpotStyle2Fragment fragment = open("2");
        ViewGroup pager = pagerView(fragment);
        View tabBar = pager.findViewById(R.id.tag_bar);
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertEquals(Arrays.asList("时政", "民生", "文旅"), texts(tabBar));
        ViewPager viewPager = pager.findViewById(R.id.tag_pager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getCurrentItem());
        assertTrue(viewPager.getTop() >= tabBar.getBottom());

        // Clicking list position 1 has to open the detail screen for spot 13 under sign tuwenol.
        ListView list = visiblePage(fragment).findViewById(R.id.spot2_all_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("城区新增公交线路", "三条线路今起运营", "老旧小区改造进展", "记者走访施工现场"), texts(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModSpotStyle6LiveDetail2Activity", detail.getComponent().getClassName());
        assertEquals("13", detail.getBundleExtra("extra").getString("id"));
        assertEquals("tuwenol", detail.getBundleExtra("extra").getString("sign"));

        // With the server stopped, opening id 3 still shows the same three tags, which can only
        // come from data kept during the first open.
        server.stop();
        server = null;
        assertEquals(Arrays.asList("时政", "民生", "文旅"), texts(pagerView(open("3")).findViewById(R.id.tag_bar)));
    }

    @Test
    public void withoutServerAndCacheOneAllTabAndAnInvalidAnswerShowsNoTabs() throws Exception {
        // Closed port and no id: a single hidden "全部" tab is the fallback.
        server = serve(app, null);
        ModSpotStyle2Fragment fragment = open(null);
        ViewGroup pager = pagerView(fragment);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.tag_pager)).getAdapter().getCount());
        assertEquals(View.GONE, pager.findViewById(R.id.tag_bar).getVisibility());
        assertEquals(Arrays.asList("全部"), texts(pager.findViewById(R.id.tag_bar)));

        // An answer with an empty spots list leaves no pager at all, yet the content layout still
        // becomes visible.
        File empty = File.createTempFile("content", ".json");
        Files.write(empty.toPath(), "{\"spots\": []}".getBytes(StandardCharsets.UTF_8));
        server = serve(app, empty);
        fragment = open("1");
        assertEquals(null, pagerView(fragment));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.main_layout).getVisibility());
    }
}
