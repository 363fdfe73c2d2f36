package io.dcloud.feature.sdk.Interface;

import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.List;

/**
 * Stand-in for the uni-MP SDK's IUniMP (the mini-program runtime is a host): one opened mini
 * program, running until closeUniMP. The members after closeUniMP play the mini program side
 * for tests.
 */
public interface IUniMP {
    String getAppid();

    /** Sends an event from the host to the mini program; false once it is closed. */
    boolean sendUniMPEvent(String event, Object data);

    /** Closes the mini program; false if it was already closed. */
    boolean closeUniMP();

    // ---- mini program side, for tests ----

    boolean isRunning();

    /** The configuration the mini program was opened with. */
    UniMPOpenConfiguration getOpenConfiguration();

    /** The events the mini program has received through sendUniMPEvent, in order. */
    List<Event> getReceivedEvents();

    /**
     * Sends an event from the mini program to the host, to the callback registered with
     * DCUniMPSDK.setOnUniMPEventCallBack. False when closed or no callback is registered.
     */
    boolean sendEventToHost(String event, Object data, JSCallback callback);

    final class Event {
        public final String event;
        public final Object data;

        public Event(String event, Object data) {
            this.event = event;
            this.data = data;
        }
    }
}
