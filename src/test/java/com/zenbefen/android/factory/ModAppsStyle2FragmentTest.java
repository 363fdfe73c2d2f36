/*
 * Robolectric tests of the apps module, opened with sign "apps" in the container activity and run
 * against a local content server that serves a JSON file. The first test checks the group titles
 * shown over the grids and that tapping grid items starts either the module container or an
 * outlink screen with the expected extras. The second checks that an empty module list shows the
 * no-data text. Each test starts its own server, and the @After method stops it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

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
public class ModAppsStyle2FragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentApiServer server;

    /**
     * This runs after every test, failed ones included, so no server is left running; server is
     * null when a test failed before serving.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private View open() throws Exception {
        View root = Lists.open(app, "ModAppsStyle2Fragment", "apps").getView();
        // Lists.open only waits for some text and no progress bar, so this also waits for the
        // loading text to go before anything is asserted.
        ModSpotStyle2FragmentTest.waitFor(() -> !Lists.texts(root, true).contains("正在加载…"));
        return root;
    }

    @Test
    public void groupsOverGridsOfTheirModulesWhichOpenBySignOrOutlink() throws Exception {
        server = ModSpotStyle2FragmentTest.serve(app, WaterfallsFlowFragmentTest.DATA);
        View root = open();
        // Lists.texts walks the views depth-first, so this order fixes where each group title sits
        // relative to its grid items.
        assertEquals(Arrays.asList("政务服务", "社保查询", "公积金", "便民生活", "天气", "服务"), Lists.texts(root, true));

        List<GridView> grids = Lists.find(root, GridView.class, true);
        // The first item carries a sign, so it opens the module container with that sign in the
        // extra bundle.
        grids.get(0).performItemClick(grids.get(0).getChildAt(0), 0, 0);
        Intent module = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.base.ModuleContainerActivity", module.getComponent().getClassName());
        assertEquals("shebao", module.getBundleExtra("extra").getString("sign"));
        // The second item is an outlink: it starts its own activity, and the extras carry its sign
        // plus "from" set to this page's sign.
        grids.get(0).performItemClick(grids.get(0).getChildAt(1), 1, 1);
        Intent outlink = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.GjjQueryActivity", outlink.getComponent().getClassName());
        Bundle extra = outlink.getBundleExtra("extra");
        assertEquals(Arrays.asList("gjj", "apps"), Arrays.asList(extra.getString("sign"), extra.getString("from")));
    }

    @Test
    public void anEmptyAnswerShowsNoData() throws Exception {
        // The module_url array is empty, so the request succeeds but holds no modules.
        File empty = File.createTempFile("content", ".json");
        Files.write(empty.toPath(), "{\"module_url\": []}".getBytes(StandardCharsets.UTF_8));
        server = ModSpotStyle2FragmentTest.serve(app, empty);
        assertEquals(Arrays.asList("暂无数据", "服务"), Lists.texts(open(), true));
    }
}
