package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter embedding's DartExecutor (the Flutter engine is a host). It is the
 * engine's messenger: per channel name it keeps the native handler and the handler of whatever
 * plays the Dart side, and delivers calls between them synchronously. As Flutter's channel buffers
 * do, a call to Dart before the Dart side listens is kept (one per channel, the oldest dropped and
 * answered notImplemented()) and delivered when its handler is set. A call from Dart that finds no
 * native handler answers notImplemented(), as Flutter does.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<String, Map.Entry<MethodCall, MethodChannel.Result>> buffered = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setNativeHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(nativeHandlers, channel, handler);
    }

    @Override
    public void sendToDart(String channel, MethodCall call, MethodChannel.Result result) {
        if (dartHandlers.containsKey(channel)) {
            deliver(dartHandlers.get(channel), call, result);
            return;
        }
        Map.Entry<MethodCall, MethodChannel.Result> dropped = buffered.put(channel, new AbstractMap.SimpleEntry<>(call, result));
        if (dropped != null) {
            deliver(null, dropped.getKey(), dropped.getValue());
        }
    }

    /** For tests playing Dart: the handler that answers native calls on the channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(dartHandlers, channel, handler);
        Map.Entry<MethodCall, MethodChannel.Result> kept = handler == null ? null : buffered.remove(channel);
        if (kept != null) {
            deliver(handler, kept.getKey(), kept.getValue());
        }
    }

    /** For tests playing Dart: a call from Dart to the native handler of the channel. */
    public void invokeFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(nativeHandlers.get(channel), call, result);
    }

    private static void put(Map<String, MethodChannel.MethodCallHandler> handlers, String channel,
                            MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call,
                                MethodChannel.Result result) {
        MethodChannel.Result reply = result != null ? result : new MethodChannel.Result() {
            @Override
            public void success(Object value) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        };
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }
}
