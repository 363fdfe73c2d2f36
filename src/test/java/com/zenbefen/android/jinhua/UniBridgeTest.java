/*
 * Tests the bridge between a uni mini program and Flutter. A call on the HogeServeModel weex
 * module becomes a method-channel call that DartSide records, and Flutter's answer comes back to
 * the mini program as an event whose data is wrapped as {"data":...}. The tests cover success,
 * error and notImplemented answers, closing and reopening the mini program around sign-in and the
 * QR scanner, relaying through HooService outside the main process, and HooExpandModuleImpl's
 * answers. JHFlutterChannel.INSTANCE holds process-wide state, and the @After method resets its
 * main-process flag and binder so one test's changes do not reach the next.
 */
package com.zenbefen.android.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.zenbefen.android.jinhua.helper.HooExpandModuleImpl;
import com.zenbefen.android.jinhua.service.HooService;

import io.dcloud.feature.sdk.Interface.IUniMP;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UniBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void backToMainProcess() {
        JHFlutterChannel.INSTANCE.setMainProcess(true);
        JHFlutterChannel.INSTANCE.setHooBinder(null);
    }

    /** A mini program downloaded and released earlier, opened at route by Flutter. */
    private IUniMP open(DartSide dart, String route) throws Exception {
        // The mini program must be released before it can be opened; DartSide.uni() then returns
        // the instance the open started.
        DartSide.release("demo");
        dart.openUniApp(route, null);
        return DartSide.uni();
    }

    /**
     * Returns the data of the first received event with that name, or null if there is none, which
     * is what idleUntil polls for.
     */
    private static Object event(IUniMP uni, String name) {
        for (IUniMP.Event event : uni.getReceivedEvents()) if (event.event.equals(name)) return event.data;
        return null;
    }

    /**
     * Takes keys and values in alternating order. An odd count fails: with three strings, i
     * reaches 2 and pairs[3] is out of bounds.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void eachUniMethodReachesFlutterAndItsAnswerComesBackAsTheEvent() throws Exception {
        DartSide dart = new DartSide();
        IUniMP uni = open(dart, "hooapp://demo/pages/index");
        // uni method, its argument, the Flutter method, what Flutter gets, the event uni gets back
        Object[][] bridge = {
                {"loginPay", "{payPassword:'123456'}", "loginPay", "123456", "loginPay"},
                {"verifyCertification", "{name:'张三',certType:'1',certNum:'3307'}", "verifyCertification",
                        map("name", "张三", "certType", "1", "certNum", "3307"), "verifyCertification"},
                {"verifyBankPhone", "{phone:'13800000000'}", "verifyBankPhone", "13800000000", "verifyBankPhone"},
                {"verifyBankPhoneCode", "{phone:'13800000000',code:'6666'}", "verifyBankPhoneCode",
                        map("phone", "13800000000", "code", "6666"), "verifyBankPhoneCode"},
                {"setPassword", "{password:'654321'}", "setPassword", "654321", "setPassword"},
                {"judgeNetworkStatus", "{}", "judgeNetworkStatus", "", "judgeNetworkStatus"},
                {"publicRequestByFlutter", "{url:'/news'}", "publicRequestByFlutter", "{\"url\":\"/news\"}", "publicRequestByFlutter"},
                {"getMediaQueryOfSize", "{}", "getMediaQueryOfSize", "", "getMediaQueryOfSize"},
                {"getSafeTopSize", "{}", "getSafeTopSize", "", "getSafeTopSize"},
        };
        // Every Flutter call succeeds with "ok:" plus its method name, so the loginPay row expects
        // the event data {"data":"ok:loginPay"}.
        dart.answer = (call, result) -> result.success("ok:" + call.method);
        for (Object[] row : bridge) {
            // fastjson parses the unquoted-key literals. A single field reaches Flutter as its
            // plain string value and several fields as a map. An empty object reaches it as "",
            // and publicRequestByFlutter gets the whole object as JSON text. Only the last
            // recorded argument for the method is compared.
            WXSDKEngine.callModuleMethod("HogeServeModel", (String) row[0], JSON.parseObject((String) row[1]), null);
            List<Object> got = dart.argumentsOf((String) row[2]);
            assertEquals(row[3], got.get(got.size() - 1));
            // Success events come after work posted to the looper, so the test waits for each
            // event before comparing its data.
            DartSide.idleUntil(() -> event(uni, (String) row[4]) != null);
            assertEquals("{\"data\":\"ok:" + row[2] + "\"}", event(uni, (String) row[4]));
        }
        dart.answer = (call, result) -> result.error("E", "failed", null);
        // With error answers, the event must carry {"data":"error"}, and it is checked right after
        // the call with no idling.
        WXSDKEngine.callModuleMethod("HogeServeModel", "verifyBankPhone", JSON.parseObject("{phone:'1'}"), null);
        assertEquals("{\"data\":\"error\"}", uni.getReceivedEvents().get(uni.getReceivedEvents().size() - 1).data);
        WXSDKEngine.callModuleMethod("HogeServeModel", "loginPay", JSON.parseObject("{payPassword:'1'}"), null);
        IUniMP.Event last = uni.getReceivedEvents().get(uni.getReceivedEvents().size() - 1);
        assertEquals("loginPay", last.event);
        assertEquals("{\"data\":\"error\"}", last.data);
        // No log line may contain the name or certificate number sent in the verifyCertification
        // row.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("张三") || String.valueOf(item.msg).contains("3307"));
        }

        // A notImplemented answer shows the toast and sends no event, so the received count must
        // not change.
        int received = uni.getReceivedEvents().size();
        dart.answer = (call, result) -> result.notImplemented();
        WXSDKEngine.callModuleMethod("HogeServeModel", "setPassword", JSON.parseObject("{password:'1'}"), null);
        assertEquals("系统发生错误，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(received, uni.getReceivedEvents().size());
    }

    @Test
    public void signInAndScannerCloseTheMiniProgramBringMainForwardAndReopenIt() throws Exception {
        DartSide dart = new DartSide();
        IUniMP first = open(dart, "hooapp://demo/pages/mine?from=home");
        List<MethodChannel.Result> pending = new ArrayList<>();
        // Results are parked in pending so the test decides when and how Flutter answers each
        // call, in the order the calls were made.
        dart.answer = (call, result) -> pending.add(result);
        dart.openLater = true;

        WXSDKEngine.callModuleMethod("HogeServeModel", "userLoginByFlutter", new JSONObject(), null);
        // Signing in closes the running mini program and starts MainActivity with
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
        // non-activity context such as the application.
        assertFalse(first.isRunning());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Answering with a token reopens a new instance at the old route: the query from=home is
        // still in extraData, and the token arrives in the uniappDidLoad event.
        pending.get(0).success("token-1");
        DartSide.idleUntil(() -> event(DartSide.uni(), "uniappDidLoad") != null);
        IUniMP second = DartSide.uni();
        assertTrue(second.isRunning());
        assertEquals("home", second.getOpenConfiguration().extraData.getString("from"));
        assertEquals("{\"data\":\"token-1\"}", event(second, "uniappDidLoad"));

        WXSDKEngine.callModuleMethod("HogeServeModel", "requestToQRScannerPage",
                JSON.parseObject("{link:'hooapp://demo/pages/pay?order=9'}"), null);
        assertFalse(second.isRunning());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // When the scanner call carries a link, the reopened instance starts at that link's path,
        // pages/pay, not at the earlier route.
        pending.get(1).success("QR-42");
        DartSide.idleUntil(() -> event(DartSide.uni(), "requestToQRScannerPage") != null);
        IUniMP third = DartSide.uni();
        assertEquals("pages/pay", third.getOpenConfiguration().redirectPath);
        assertEquals("{\"data\":\"QR-42\"}", event(third, "requestToQRScannerPage"));

        // errors: the mini program comes back (with no link, at the last route) and gets cancel / error
        WXSDKEngine.callModuleMethod("HogeServeModel", "requestToQRScannerPage", new JSONObject(), null);
        pending.get(2).error("E", "no camera", null);
        // The wait also requires an instance other than third, so the event read below comes from
        // the reopened program, not the old one.
        DartSide.idleUntil(() -> DartSide.uni() != null && DartSide.uni() != third && event(DartSide.uni(), "requestToQRScannerPage") != null);
        assertEquals("pages/pay", DartSide.uni().getOpenConfiguration().redirectPath);
        assertEquals("{\"data\":\"cancel\"}", event(DartSide.uni(), "requestToQRScannerPage"));
        WXSDKEngine.callModuleMethod("HogeServeModel", "userLoginByFlutter", new JSONObject(), null);
        pending.get(3).error("E", "failed", null);
        DartSide.idleUntil(() -> event(DartSide.uni(), "userLoginByFlutter") != null);
        // A failed sign-in must still leave the mini program running and deliver {"data":"error"}.
        assertTrue(DartSide.uni().isRunning());
        assertEquals("{\"data\":\"error\"}", event(DartSide.uni(), "userLoginByFlutter"));
    }

    @Test
    public void outsideTheMainProcessEventsGoThroughHooServiceToTheMainProcess() throws Exception {
        DartSide dart = new DartSide();
        IUniMP uni = open(dart, "hooapp://demo");
        Intent bind = new Intent("com.zenbefen.android.jinhua.service.HooService").setPackage(app.getPackageName());
        // The service is created and its binder taken directly; the shadow then hands this binder
        // to anyone who binds with the same intent.
        IBinder binder = Robolectric.buildService(HooService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, HooService.class), binder);
        // Making the only running process for this pid one whose name ends in ":unimp0" lets
        // onCreate below find that it is not the main process.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":unimp0", Process.myPid(), null)));
        app.onCreate(); // MyApplication starting in the mini program's process
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JHFlutterChannel.INSTANCE.isMainProcess());
        assertNotNull(JHFlutterChannel.INSTANCE.getHooBinder());

        WXSDKEngine.callModuleMethod("HogeServeModel", "judgeNetworkStatus", new JSONObject(), null);
        // Outside the main process the call must not reach Flutter directly, so nothing is
        // recorded yet.
        assertTrue(dart.argumentsOf("judgeNetworkStatus").isEmpty());
        // Setting the flag back and idling lets the call that was queued through the service reach
        // the main-process side, which answers the mini program with {"data":"ok"}.
        JHFlutterChannel.INSTANCE.setMainProcess(true); // HooService's side runs in the main process
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"data\":\"ok\"}", event(uni, "judgeNetworkStatus"));
    }

    @Test
    public void hooExpandModuleAnswersItsHost() {
        // The JSON given to the constructor is what getUserInfo hands back in the "data" field of
        // its answer.
        HooExpandModuleImpl module = new HooExpandModuleImpl("{\"uid\":\"u100\"}");
        List<Object> answers = new ArrayList<>();
        module.getUserInfo(JSON.parseObject("{needlogin:'1'}"), answers::add);
        module.getMobile(answers::add);
        assertEquals("{\"uid\":\"u100\"}", JSON.parseObject((String) answers.get(0)).getString("data"));
        assertEquals("10086", JSON.parseObject((String) answers.get(1)).getString("mobile"));
        assertEquals("android", JSON.parseObject(module.getAppSystemInfo()).getString("sys"));
        assertEquals("android", JSON.parseObject(module.getRequestHeader()).getString("device"));

        DartSide dart = new DartSide();
        // navigateTo with an empty object forwards requestToQRScannerPage to Flutter with "" as
        // its argument, and the notImplemented answer here does not change what was sent.
        dart.answer = (call, result) -> result.notImplemented();
        module.navigateTo(new JSONObject(), answers::add);
        assertEquals(Collections.singletonList(""), dart.argumentsOf("requestToQRScannerPage"));
    }
}
