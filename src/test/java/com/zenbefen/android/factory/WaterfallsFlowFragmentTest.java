/*
 * Tests the waterfall list fragments against content from lists.json. open() serves that data,
 * builds the fragment by name and sign, checks the two column tabs and waits until the 风光 page's
 * adapter has items. columns() rebuilds the layout by grouping cells by parent view. Other tests
 * cover the slider, the column layout, item and slide taps, load-more, pull-to-refresh and the
 * empty state.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.comp.CompSliderStyle1View;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.views.mixlist.WaterfallFlowView;
import com.zenbefen.android.factory.views.mixlist.WaterfallFlowView2;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class WaterfallsFlowFragmentTest {
    static final File DATA = new File("src/test/resources/content/lists.json");
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    @After
    public void stopServer() {
        // Guarded because a test can fail before any server is assigned.
        if (server != null) server.stop();
    }

    private WaterFallViewLayout open(String fragmentName, String sign) throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, DATA);
        View root = Lists.open(app, fragmentName, sign).getView();
        // The tab titles come from the served photo columns: 风光 and 人文.
        assertEquals(Arrays.asList("风光", "人文"), Lists.texts(root.findViewById(R.id.tab_layout), true));
        WaterFallViewLayout page = Lists.page(root, WaterFallViewLayout.class, "风光");
        waitFor(() -> !page.getAdapter().isEmpty());
        return page;
    }

    /** The cells' titles, column by column. */
    private static List<List<String>> columns(View page) {
        // Cells come back in tree order, and a new column starts whenever the parent changes, so
        // each column's cells must be contiguous; parents A, A, B give [[a1, a2], [b1]].
        List<List<String>> columns = new ArrayList<>();
        View last = null;
        for (WaterfallFlowView cell : Lists.find(page, WaterfallFlowView.class, false)) {
            if (cell.getParent() != last) columns.add(new ArrayList<>());
            last = (View) cell.getParent();
            columns.get(columns.size() - 1).addAll(Lists.texts(cell, false));
        }
        return columns;
    }

    @Test
    public void columnPagesAreTwoColumnWaterfallsUnderTheFirstPageSlidesAndOpenTheirItems() throws Exception {
        WaterFallViewLayout page = open("WaterfallsFlowFragment", "photo");
        CompSliderStyle1View slider = Lists.find(page, CompSliderStyle1View.class, true).get(0);
        assertTrue(Lists.texts(slider, false).contains("湖光山色"));
        assertEquals(4, Lists.find(slider, ViewPager.class, false).get(0).getAdapter().getCount());
        // each cell under the column that is shortest so far; the images keep their proportions
        assertEquals(Arrays.asList(Arrays.asList("晨雾", "溪流", "花海", "古桥", "渔舟"), Arrays.asList("落日", "雪山", "竹林")), columns(page));

        // Index 5 in the same order as columns() is the first cell of the second column, 落日, which
        // opens the module container with sign photo and id 2.
        Lists.find(page, WaterfallFlowView.class, false).get(5).performClick();
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.base.ModuleContainerActivity", item.getComponent().getClassName());
        assertEquals("photo", item.getBundleExtra("extra").getString("sign"));
        assertEquals("2", item.getBundleExtra("extra").getString("id"));
        // The first ImageView in the slider is the slide on show; its tap opens slide id s1.
        Lists.find(slider, ImageView.class, false).get(0).performClick(); // the slide shown
        assertEquals("s1", shadowOf(app).getNextStartedActivity().getBundleExtra("extra").getString("id"));
    }

    @Test
    public void moreLoadsTheNextPageAndAPullRefreshesTheFirst() throws Exception {
        WaterFallViewLayout page = open("WaterfallsFlow2Fragment", "photo2");
        assertTrue(Lists.find(page, WaterfallFlowView.class, false).get(0) instanceof WaterfallFlowView2);
        XListView list = page.getListView();
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        waitFor(() -> Lists.find(page, WaterfallFlowView.class, false).size() == 10);
        assertTrue(Lists.texts(page, false).containsAll(Arrays.asList("茶园", "星空")));

        // A synthetic drag runs from y 100 to 250 in 50-pixel steps, all with the same timestamp,
        // which pulls the header into its refreshing state (正在刷新…); the refresh then reloads the
        // first page, so the cell count returns to 8.
        long now = SystemClock.uptimeMillis();
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_UP, 250}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 100, touch[1], 0));
        }
        assertTrue(Lists.texts(list, true).contains("正在刷新…"));
        waitFor(() -> Lists.find(page, WaterfallFlowView.class, false).size() == 8);
        assertEquals(8, Lists.find(page, WaterfallFlowView.class, false).size());
    }

    @Test
    public void withNoColumnsOnePageOfTheModuleShowsItsNoDataView() throws Exception {
        // A temporary file with no columns and no photos; the module then shows a single page
        // titled 图片, and its list shows the no-data text 暂无内容.
        File data = File.createTempFile("content", ".json");
        Files.write(data.toPath(), "{\"photo_columns\": [], \"photos\": []}".getBytes(StandardCharsets.UTF_8));
        server = ModSpotStyle2FragmentTest.serve(app, data);
        View root = Lists.open(app, "WaterfallsFlowFragment", "photo").getView();
        WaterFallViewLayout page = Lists.page(root, WaterFallViewLayout.class, "图片");
        waitFor(() -> Lists.texts(page, true).contains("暂无内容"));
        assertTrue(Lists.texts(page, true).contains("暂无内容"));
    }
}
