/*
 * Tests the XingXiu home fragment against xxlive.json, with its notice, living and host pages.
 * serve() lets a test replace or drop top-level entries of that data before serving it. texts()
 * and first() walk view trees and are reused by other test classes through static imports. The
 * fragment is opened through a container, and the helper waits until both the living page and the
 * notice page show content. After each test, the server is stopped and the user token, which a tap
 * on the host button sets, is cleared.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.LivePagerAdapter;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentapi.ContentApiServer;

@RunWith(RobolectricTestRunner.class)
public class XingXiuHomeTest {
    static final File DATA = new File("src/test/resources/content/xxlive.json");
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        // Variable is static and tapping the host button signs in, so the token is reset to keep
        // tests independent.
        Variable.SETTING_USER_TOKEN = "";
    }

    /** Serves the XingXiu data with the given top-level entries replaced ("key", json value, …). */
    public static ContentApiServer serve(Application app, String... changes) throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
        // Changes come as key and value pairs: a null value removes the key, any other value is
        // parsed as JSON and put in its place; ("xx_recommend_anchors", "[]") gives an empty host
        // list, and an odd count fails on the missing value.
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i + 1] == null) data.remove(changes[i]); else data.put(changes[i], JSON.parse(changes[i + 1]));
        }
        File file = File.createTempFile("xxlive", ".json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ModSpotStyle2FragmentTest.serve(app, file);
    }

    private ModXingXiuStyle2Fragment open() throws InterruptedException {
        ModXingXiuStyle2Fragment home = (ModXingXiuStyle2Fragment) Lists.container(app, "ModXingXiuStyle2Fragment", "xxlive");
        // 回放一 comes from the living page and 预告20 from the notice page, so both pages have loaded
        // before any test goes on.
        waitFor(() -> texts(home.getView()).contains("回放一") && texts(home.getView()).contains("预告20"));
        return home;
    }

    public static List<String> texts(View view) {
        // Collects texts depth first, with a view's own text before its children's, so the list
        // follows on-screen row order; for example, each living row gives its title, then the
        // host, then the status.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static <T extends View> T first(View view, Class<T> type) {
        // Returns the view itself if it matches, otherwise the first match in depth-first order,
        // or null if there is none.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void homeShowsTabsLivingNoticePagesAndHosts() throws Exception {
        server = serve(app);
        ModXingXiuStyle2Fragment home = open();
        View root = home.getView();
        ViewPager pager = root.findViewById(R.id.view_pager);
        // The home page opens on its middle page, index 1, the living list.
        assertEquals(1, pager.getCurrentItem());
        List<String> shown = texts(root);
        assertTrue(shown.containsAll(Arrays.asList("预告", "直播", "主播")));
        LivePagerAdapter pages = (LivePagerAdapter) pager.getAdapter();
        List<String> rows = texts(first(pages.getItem(1).getView(), RecyclerView.class));
        assertEquals(Arrays.asList("直播一", "阿秀", "直播中", "直播二", "阿明", "直播中", "精彩回放", "回放一", "阿秀", "回放"), rows);

        // the notice tab: 20 a page, the next page when the end is reached
        ViewGroup titles = (ViewGroup) first(root, CommonNavigator.class).getChildAt(0);
        titles.getChildAt(0).performClick();
        // A condition that holds at once, used only to let queued work run before the next check.
        waitFor(() -> true);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView notices = first(pages.getItem(0).getView(), RecyclerView.class);
        assertEquals(20, notices.getAdapter().getItemCount());
        // Reaching row 19, the last of the first 20 notices, loads the next page, which adds 5
        // rows and gives 25.
        notices.scrollToPosition(19);
        waitFor(() -> notices.getAdapter().getItemCount() == 25);
        assertEquals(25, notices.getAdapter().getItemCount());
        notices.scrollToPosition(0);
        waitFor(() -> true);
        notices.getChildAt(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ModXingXiuNoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getBundleExtra("extra").getString("notice_id"));

        // the host title, tapped from the notice tab, shows the hosts in two columns
        titles.getChildAt(2).performClick();
        // The host page fills lazily, so the test waits for its view and all six texts: three
        // hosts, each with a name and a fan count, laid out in a two-span grid.
        waitFor(() -> pages.getItem(2).getView() != null && texts(first(pages.getItem(2).getView(), RecyclerView.class)).size() == 6);
        RecyclerView hosts = first(pages.getItem(2).getView(), RecyclerView.class);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, ((GridLayoutManager) hosts.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("阿秀", "粉丝 12", "阿明", "粉丝 5", "阿亮", "粉丝 0"), texts(hosts));
    }

    @Test
    public void hostTabWithoutHostsShowsTheEmptyView() throws Exception {
        server = serve(app, "xx_recommend_anchors", "[]");
        ModXingXiuStyle2Fragment home = open();
        View hostPage = ((LivePagerAdapter) ((ViewPager) home.getView().findViewById(R.id.view_pager)).getAdapter()).getItem(2).getView();
        assertEquals(View.VISIBLE, hostPage.findViewById(R.id.view_orderhost_empty).getVisibility());
        assertEquals(0, first(hostPage, RecyclerView.class).getAdapter().getItemCount());
        assertTrue(texts(hostPage).contains("暂无推荐主播"));
    }

    @Test
    public void loadMoreAddsNoDuplicatesAndAFailedRefreshStopsTheIndicator() throws Exception {
        server = serve(app);
        LivePagerAdapter pages = (LivePagerAdapter) ((ViewPager) open().getView().findViewById(R.id.view_pager)).getAdapter();
        RecyclerViewLayout living = first(pages.getItem(1).getView(), RecyclerViewLayout.class);
        int rows = living.getRecyclerview().getAdapter().getItemCount();
        // A load-more on the living page must reach the server with two requests; after the
        // replies are applied, the unchanged row count shows that rows already present were not
        // added again.
        int asked = server.requests.size();
        ((RecyclerDataLoadListener) pages.getItem(1)).onLoadMore(living, false);
        waitFor(() -> server.requests.size() == asked + 2);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(rows, living.getRecyclerview().getAdapter().getItemCount());

        // with the server gone, a pull on the living and host pages stops its indicator again
        server.stop();
        server = null;
        for (int page = 1; page <= 2; page++) {
            RecyclerViewLayout list = first(pages.getItem(page).getView(), RecyclerViewLayout.class);
            SwipeRefreshLayout pull = first(list, SwipeRefreshLayout.class);
            pull.setRefreshing(true);
            ((RecyclerDataLoadListener) pages.getItem(page)).onLoadMore(list, true);
            waitFor(() -> !pull.isRefreshing());
            assertFalse(pull.isRefreshing());
        }
        assertEquals(rows, living.getRecyclerview().getAdapter().getItemCount());
        assertEquals("获取推荐主播失败", ShadowToast.getTextOfLatestToast());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment, so each call sends a single event at the
        // given view coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Restarts the server with the given apply_status entry; moving only 2 and 1 pixels between
     * down and up keeps the gesture a tap, not a drag.
     */
    private Intent tapGoToHost(String status) throws Exception {
        if (server != null) server.stop();
        server = serve(app, "xx_apply_status", status);
        View button = open().getView().findViewById(R.id.iv_goto_host);
        touch(button, MotionEvent.ACTION_DOWN, 100, 100);
        touch(button, MotionEvent.ACTION_UP, 102, 101);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void goToHostButtonKeepsItsPlaceAndOpensWhatTheStatusGives() throws Exception {
        server = serve(app);
        View button = open().getView().findViewById(R.id.iv_goto_host);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Dragging from (100, 100) to (60, 70) moves the button by -40 and -30; reopening the
        // fragment shows the same margins, so the position outlasts the fragment.
        int left = button.getLeft(), top = button.getTop();
        touch(button, MotionEvent.ACTION_DOWN, 100, 100);
        touch(button, MotionEvent.ACTION_MOVE, 60, 70);
        waitFor(() -> true);
        touch(button, MotionEvent.ACTION_UP, 60, 70);
        assertEquals(left - 40, button.getLeft());
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) open().getView().findViewById(R.id.iv_goto_host).getLayoutParams();
        assertEquals(left - 40, placed.leftMargin);
        assertEquals(top - 30, placed.topMargin);

        // a tap signs in (as the member of the settings) and follows the host application status
        Intent host = tapGoToHost("{\"apply_status\":1}");
        assertEquals("ModXingXiuHostStyle1Fragment", host.getStringExtra("fragment"));
        assertEquals("xxliveHost", host.getBundleExtra("extra").getString("sign"));
        assertEquals("1001", Variable.MOD_XX_USER_ID);
        Intent refused = tapGoToHost("{\"apply_status\":2,\"refuse_reason\":\"资料不全\"}");
        assertEquals("com.zenbefen.android.factory.ModXingXiuAuthenResultActivity", refused.getComponent().getClassName());
        assertEquals(3, refused.getBundleExtra("extra").getInt("authen_step"));
        assertEquals("资料不全", refused.getBundleExtra("extra").getString("authen_refuse_reason"));
        Intent apply = tapGoToHost("{\"apply_status\":3}");
        assertEquals("com.zenbefen.android.factory.ModXingXiuAuthenticationActivity", apply.getComponent().getClassName());
    }
}
