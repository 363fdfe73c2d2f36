/*
 * Drives LaunchActivity through Robolectric, with or without a data URI on its intent, and checks
 * four paths: the first-launch privacy dialog, its sure and cancel buttons with the "isFirst" flag
 * kept in SPUtil, the hand-off to MainActivity that carries the link, and the privacy link that
 * leads to WebActivity. Each test starts from the launch helper. Only one test writes false for
 * "isFirst" before launching. The others read it through a default of true, so an absent key
 * counts as a first launch.
 */
package com.zenbefen.android.jinhua;

import static com.zenbefen.android.factory.XingXiuHomeTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenbefen.android.jinhua.utils.SPUtil;

import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null data string leaves the intent with no data. setup() runs the activity through create,
     * start and resume, and the idle() that follows runs work posted to the main looper during
     * start-up, so the views and dialog are ready before any assertion reads them.
     */
    private LaunchActivity launch(String data) {
        Intent intent = new Intent(app, LaunchActivity.class);
        if (data != null) intent.setData(Uri.parse(data));
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void firstLaunchShowsPrivacyDialogAndSureStartsMainWhoseLinkReachesFlutterWhenItListens() throws Exception {
        String link = "hooapp://mall/pages/goods/detail?sku=A-77";
        // The link goes in as intent data so the test can follow it through the dialog into
        // MainActivity and on to Flutter.
        LaunchActivity activity = launch(link);
        assertNotNull(((ImageView) activity.findViewById(R.id.img)).getDrawable());
        assertTrue(activity.mCustomPopWindowDialog.getPopupWindow().isShowing());
        String text = activity.tv_content.getText().toString();
        assertTrue(text.contains("《用户协议》") && text.contains("《隐私政策》"));

        activity.tv_sure.performClick();
        // Tapping sure must store false, because the later-launch test shows that a stored false
        // skips the dialog altogether.
        assertFalse((Boolean) SPUtil.get(app, "isFirst", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The link is passed on twice, once as the "schemeData" extra and once as the started
        // intent's data, and both must equal the original string.
        assertEquals(link, next.getStringExtra("schemeData"));
        assertEquals(link, next.getDataString());
        assertTrue(activity.isFinishing());

        // The released name matches the link's host. With the link above, the part after the host
        // becomes redirectPath "pages/goods/detail", and the query pair sku=A-77 becomes
        // extraData's "sku", as the asserts below check.
        DartSide.release("mall");
        DartSide dart = new DartSide(next);
        // Flutter must receive exactly one flutterInvokeOpenUniApp call, whose single argument is
        // the whole link.
        assertEquals(Collections.singletonList(link), dart.argumentsOf("flutterInvokeOpenUniApp"));
        UniMPOpenConfiguration opened = DartSide.uni().getOpenConfiguration();
        assertEquals("pages/goods/detail", opened.redirectPath);
        assertEquals("A-77", opened.extraData.getString("sku"));
    }

    @Test
    public void cancelFinishesWithoutStoringSoDialogShowsAgain() {
        LaunchActivity activity = launch(null);
        activity.tv_cancel.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancel stores nothing, so the flag still reads true through its default, and the fresh
        // launch on the next line shows the popup again.
        assertTrue((Boolean) SPUtil.get(app, "isFirst", true));
        assertTrue(launch(null).mCustomPopWindowDialog.getPopupWindow().isShowing());
    }

    @Test
    public void laterLaunchStartsMainAtOnceAndLaunchWithoutDataClearsOldLink() {
        // With the flag preset to false, the dialog is never built, which is why
        // mCustomPopWindowDialog stays null below.
        SPUtil.put(app, "isFirst", false);
        LaunchActivity activity = launch("hooapp://abc");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hooapp://abc", next.getStringExtra("schemeData"));
        assertTrue(activity.isFinishing());
        assertNull(activity.mCustomPopWindowDialog);

        // A second launch with no data must carry neither "schemeData" nor data, so a link from an
        // earlier launch is not passed on again.
        next = shadowOf(launch(null)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("schemeData"));
        assertNull(next.getData());
    }

    @Test
    public void privacyLinkOpensWebActivityWhichShowsTheTitleAndPage() {
        LaunchActivity activity = launch(null);
        Spanned text = (Spanned) activity.tv_content.getText();
        int at = text.toString().indexOf("《隐私政策》");
        // getSpans over the first character of the privacy title picks the ClickableSpan that
        // covers it. links[0] assumes that span exists, and the test calls its onClick directly
        // with the content view.
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        links[0].onClick(activity.tv_content);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        assertEquals("https://portal.example/secret", web.getStringExtra("href"));

        // The captured intent builds the WebActivity, so the title and href extras reach it just
        // as the click sent them.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // first, the helper imported from XingXiuHomeTest, finds a WebView under ll_parent; its
        // shadow records the last URL loaded into it.
        WebView webView = first(page.findViewById(R.id.ll_parent), WebView.class);
        assertEquals("https://portal.example/secret", shadowOf(webView).getLastLoadedUrl());
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }
}
