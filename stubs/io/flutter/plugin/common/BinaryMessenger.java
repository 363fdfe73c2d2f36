package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine is a host): the link
 * between native code and whatever plays the Dart side. Messages are delivered as MethodCalls
 * without a codec, synchronously on the calling thread.
 */
public interface BinaryMessenger {

    /** Sets (or with null clears) the native handler for calls that Dart makes on a channel. */
    void setNativeHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Delivers a native call to the Dart handler of the channel; result may be null. */
    void sendToDart(String channel, MethodCall call, MethodChannel.Result result);
}
