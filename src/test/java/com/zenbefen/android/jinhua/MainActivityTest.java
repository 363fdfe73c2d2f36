/*
 * Calls MainActivity's Flutter method handlers through DartSide and checks each answer. Permission
 * requests answer from the shadow application's granted permissions. The top popup answers only
 * once its button is tapped. shareAuth and shareAuthQuiet answer the "login_member" settings entry
 * or "cancel". The speech calls report each status back through "TTSStatus". The speech test moves
 * time by idling the main looper for fixed durations, so the order of statuses depends on those
 * durations.
 */
package com.zenbefen.android.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.jinhua.helper.TTSSynthesizerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same one-permission argument serves both permission tests; the popup test copies it into
     * a mutable map before adding its title and content.
     */
    private static final Map<String, Object> PHONE = Collections.singletonMap("permissions",
            Collections.singletonList(Manifest.permission.READ_PHONE_STATE));

    @Test
    public void permissionRequestAnswersTrueWhenGrantedElseFalse() {
        DartSide dart = new DartSide();
        // No permission has been granted yet, so the first call answers false; granting it on the
        // shadow application makes the same call answer true.
        assertEquals(false, dart.call("requestPermissions", PHONE).value);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(true, dart.call("requestPermissions", PHONE).value);
    }

    @Test
    public void topPopupExplainsAsksOnItsButtonAndIsDismissedAsTheCallbackSays() {
        DartSide dart = new DartSide();
        Map<String, Object> args = new HashMap<>(PHONE);
        args.put("title", "电话权限");
        args.put("content", "用于读取网络信号");
        DartSide.Answer denied = dart.call("requestTopPopPermission", args);
        PopupWindow popup = dart.activity.topPopWinView;
        assertTrue(popup.isShowing());
        assertEquals("电话权限", ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        // A count of 0 means the answer has not been sent yet; it only goes out when the popup's
        // button is tapped.
        assertEquals(0, denied.count);
        popup.getContentView().findViewById(R.id.tv_setting_permission).performClick();
        assertFalse(popup.isShowing());
        // After the tap the popup is gone, and the answer reflects whether the permission is held,
        // false here and true after the grant below.
        assertEquals(false, denied.value);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DartSide.Answer granted = dart.call("requestTopPopPermission", args);
        popup.getContentView().findViewById(R.id.tv_setting_permission).performClick();
        assertFalse(popup.isShowing());
        assertEquals(true, granted.value);
    }

    @Test
    public void signInAnswersTheSettingsMemberOrCancel() {
        DartSide dart = new DartSide();
        Map<?, ?> member = (Map<?, ?>) dart.call("shareAuth", "QQ").value;
        assertEquals("1001", member.get("id"));
        assertEquals("小金", member.get("name"));
        assertEquals(member, dart.call("shareAuthQuiet", "WEIXIN").value);

        // ConfigureUtils.config_map is static, so removing the member affects the whole JVM; the
        // finally block puts the saved value back for later tests.
        String saved = ConfigureUtils.config_map.remove("login_member");
        try {
            assertEquals("cancel", dart.call("shareAuth", "WEIXIN").value);
            assertEquals("您取消了授权", ShadowToast.getTextOfLatestToast());
            assertEquals("cancel", dart.call("shareAuthQuiet", "SINA").value);
            DartSide.Answer failed = new DartSide.Answer();
            // onError on ShareAuthQuietListener must also answer "cancel", the same value as a
            // missing member.
            new ShareAuthQuietListener(failed, dart.activity).onError(SHARE_MEDIA.QQ, 0, new RuntimeException("no network"));
            assertEquals("cancel", failed.value);
        } finally {
            ConfigureUtils.config_map.put("login_member", saved);
        }
    }

    @Test
    public void speakingReportsItsStatusToFlutter() {
        DartSide dart = new DartSide();
        // The idle lets work that TTSInit posted to the main looper run before speaking starts;
        // the line after it checks that the listener is a single shared instance.
        dart.call("TTSInit", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(TTSSynthesizerListener.getInstance(), TTSSynthesizerListener.getInstance());

        assertEquals(0, dart.call("TTSSpeak", "金华新闻").value);
        // Speaking, waiting 150 ms, pausing, waiting 1000 ms, resuming and waiting 1000 ms more
        // must yield exactly begin, paused, resumed and completed, in that order.
        idleFor(150);
        dart.call("TTSPause", null);
        idleFor(1000);
        dart.call("TTSResume", null);
        idleFor(1000);
        assertEquals(Arrays.asList("onSpeakBegin", "onSpeakPaused", "onSpeakResumed", "onCompleted"), dart.argumentsOf("TTSStatus"));

        // Clearing the recorded calls means argumentsOf below only sees statuses from this second
        // part.
        dart.calls.clear();
        dart.call("TTSSpeak", "");
        idleFor(100);
        dart.call("TTSSpeak", "再见");
        dart.call("TTSStop", null);
        idleFor(1000);
        // Between an empty-text speak and a speak stopped at once, Flutter gets exactly one
        // status, onError, and no begin or completed.
        assertEquals(Collections.singletonList("onError"), dart.argumentsOf("TTSStatus"));
    }

    /**
     * Advances the paused main-looper clock by the given time and runs every task that falls due,
     * so delayed callbacks fire without real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
