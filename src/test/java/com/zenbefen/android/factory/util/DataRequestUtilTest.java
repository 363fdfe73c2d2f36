/*
 * Checks that DataRequestUtil hands failures to the error listener on the main thread, both for a
 * URL the server cannot answer and for a null URL. The listeners record which looper they ran on
 * along with the answer, and the test waits until both requests have answered.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contentapi.ContentApiServer;

import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.serve;
import static com.zenbefen.android.factory.ModSpotStyle2FragmentTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DataRequestUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single instance from getInstance with the application serves both requests.
     */
    private final DataRequestUtil requests = DataRequestUtil.getInstance(app);
    private final List<String> answers = new ArrayList<>();
    private ContentApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private DataRequestUtil.SuccessResponseListener success() {
        // Prefixes each answer with "main" or "other", so the assertion shows which thread ran the
        // listener.
        return response -> answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + response);
    }

    private DataRequestUtil.ErrorResponseListener error() {
        return error -> answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "error");
    }

    private String url(Map<String, String> params) {
        Map<String, String> api = new HashMap<>();
        api.put("tuwenol_list", "tuwenol_list");
        // The api map sends the key to itself, so getUrl builds from "tuwenol_list" with the given
        // params, and null params are passed straight through.
        return ConfigureUtils.getUrl(api, "tuwenol_list", params);
    }

    @Test
    public void aClosedPortOrNoUrlReachesTheErrorListenerOnTheMainThread() throws Exception {
        // Started with null, which the test's name ties to a closed port.
        server = serve(app, null);
        requests.request(url(null), success(), error());
        requests.request(null, success(), error());
        // Both requests answer asynchronously. Their order does not matter because both entries
        // read the same.
        waitFor(() -> answers.size() == 2);
        assertEquals(List.of("main error", "main error"), answers);
    }
}
