/*
 * Robolectric tests of the list container module, which shows one tab per column above child
 * fragment pages, run against a local content server. Most tests serve
 * WaterfallsFlowFragmentTest.DATA; the single-column test writes its own file. They cover the tabs
 * and jumping by change_position, the action bar's search box and scan icon, sort-panel reordering
 * that is kept across opens, retry from the failure view, and hiding the tab bar for a single
 * column.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class ModListContainerStyle1FragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private Fragment open(String sign) throws Exception {
        Fragment fragment = Lists.open(app, "ModListContainerStyle1Fragment", sign);
        // Beyond Lists.open's wait on the whole fragment, this waits for the shown page to have
        // texts and no loading text.
        waitFor(() -> !shownPage(fragment).isEmpty() && !shownPage(fragment).contains("正在加载…"));
        return fragment;
    }

    private static List<String> tabs(Fragment fragment) {
        return Lists.texts(fragment.getView().findViewById(R.id.container_tab_bar), true);
    }

    /** The texts of the column page shown. */
    private static List<String> shownPage(Fragment fragment) {
        // Several child pages can have views at once; only the one whose user-visible hint is set
        // counts as shown.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) return Lists.texts(page.getView(), true);
        }
        // When no page is shown yet, the empty list keeps open's wait looping.
        return Arrays.asList();
    }

    /** The sort panel open, or null. */
    private static View sortPanel(Fragment fragment) {
        // Only visible views are searched, so a hidden or removed panel gives null.
        for (View view : Lists.find(fragment.getView(), View.class, true)) {
            if (view.getId() == R.id.tab_sort_layout) return view;
        }
        return null;
    }

    @Test
    public void oneTabPerColumnAndTheLocalOneEachPageListingItsColumnAndChangePositionTurns() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, WaterfallsFlowFragmentTest.DATA);
        Fragment fragment = open("news");
        // Three server columns, then the local one last.
        assertEquals(Arrays.asList("要闻", "民生", "文化", "金华"), tabs(fragment));
        List<String> page = shownPage(fragment);
        // The first page lists its own column's items and none from another column.
        assertTrue(page.containsAll(Arrays.asList("全市经济稳中向好", "新学期开学第一课")) && !page.contains("城区新增公交线路"));

        Bundle change = new Bundle();
        // change_position is a string index, so "3" selects the fourth, local tab, and its first
        // item then heads the shown page.
        change.putString("change_position", "3");
        ((ModListContainerStyle1Fragment) fragment).setDynamicBundle(change);
        waitFor(() -> shownPage(fragment).contains("金华火腿节开幕"));
        assertEquals("金华火腿节开幕", shownPage(fragment).get(0));
    }

    @Test
    public void theSearchBoxOpensItsLinkAndTheScanIconOpensQrScanList() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, WaterfallsFlowFragmentTest.DATA);
        HogeActionBar bar = Lists.find(open("news").getView(), HogeActionBar.class, true).get(0);
        // The search box is the first child of the right layout, and its child 2 is the scan icon;
        // each opens a screen with its own sign.
        ViewGroup box = (ViewGroup) ((ViewGroup) bar.getRightLayout()).getChildAt(0);
        assertEquals(Arrays.asList("搜索新闻"), Lists.texts(box, true));
        box.performClick();
        assertEquals("search", shadowOf(app).getNextStartedActivity().getBundleExtra("extra").getString("sign"));
        box.getChildAt(2).performClick();
        assertEquals("qrScanList", shadowOf(app).getNextStartedActivity().getBundleExtra("extra").getString("sign"));
    }

    @Test
    public void aSortedOrderReordersTheTabsAndIsKept() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, WaterfallsFlowFragmentTest.DATA);
        Fragment fragment = open("news");
        View sortLogo = Lists.find(fragment.getView(), CompColumnBarBaseOfTabLayout.class, true).get(0).getSortLogo();
        sortLogo.performClick();
        ViewGroup rows = (ViewGroup) sortPanel(fragment).findViewById(R.id.tab_sort_list);
        // Tapping the third row moves it to the front, ahead of the rows that were before it,
        // while the last row stays in place.
        Lists.find(rows, TextView.class, true).get(2).performClick();
        assertEquals(Arrays.asList("文化", "要闻", "民生", "金华"), Lists.texts(rows, true));
        // A second tap on the logo closes the panel and applies the new order to the tabs.
        sortLogo.performClick();
        assertEquals(null, sortPanel(fragment));
        assertEquals(Arrays.asList("文化", "要闻", "民生", "金华"), tabs(fragment));
        // the column shown before stays shown
        waitFor(() -> shownPage(fragment).contains("全市经济稳中向好"));
        // Reordering keeps the first column's page shown, even though its tab is now second.
        assertTrue(shownPage(fragment).contains("全市经济稳中向好"));

        // kept under the module's sign, which news' settings do not repeat
        assertEquals(Arrays.asList("文化", "要闻", "民生", "金华"), tabs(open("news")));
    }

    @Test
    public void aFailedColumnRequestShowsTheFailureViewWhoseTapRetries() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, null);
        // Lists.open would wait for content that never comes, so the fragment is built directly
        // and the test waits for the failure text.
        Fragment fragment = Lists.container(app, "ModListContainerStyle1Fragment", "news");
        String failure = app.getString(R.string.base_load_failure);
        waitFor(() -> Lists.texts(fragment.getView(), true).contains(failure));
        assertTrue(Lists.texts(fragment.getView(), true).contains(failure));

        server = ModSpotStyle2FragmentTest.serve(app, WaterfallsFlowFragmentTest.DATA);
        // The failure view is found by its text; tapping it retries against the newly served data,
        // and the tabs come back in server order.
        Lists.find(fragment.getView(), TextView.class, true).stream().filter(t -> failure.contentEquals(t.getText())).findFirst().get().performClick();
        waitFor(() -> shownPage(fragment).contains("全市经济稳中向好"));
        assertEquals(Arrays.asList("要闻", "民生", "文化", "金华"), tabs(fragment));
    }

    @Test
    public void aSingleColumnShowsNoTabBar() throws Exception {
        File data = File.createTempFile("content", ".json");
        // One column with one item, so the container has a single page.
        Files.write(data.toPath(), ("{\"video_columns\": [{\"id\": \"v1\", \"name\": \"热门\"}],"
                + " \"video_list\": [{\"id\": \"1\", \"column_id\": \"v1\", \"title\": \"热门视频\"}]}").getBytes(StandardCharsets.UTF_8));
        server = ModSpotStyle2FragmentTest.serve(app, data);
        Fragment fragment = open("video");
        // With a single column the tab bar is GONE, and the page still shows that column's item.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.container_tab_bar).getVisibility());
        assertEquals("热门视频", shownPage(fragment).get(0));
    }
}
