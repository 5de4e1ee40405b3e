/*
 * Names the six page notifications that JsBridgeUtil sends, with the same names but without the
 * activity argument.
 */
package bridge;

/**
 * 原生向页面发出的 JsBridge 通知
 */
public interface JsBridgeCallback {

    void notifyJsBridgeReady();

    void notifyJsBridgeClosed();

    void notifyJsBridgeMessage(String message);

    void notifyJsBridgeEvent(String event);

    void notifyJsBridgeResult(String json);

    void notifyJsBridgePair(String event, String json);
}
