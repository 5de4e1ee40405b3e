/*
 * Adds nothing to JsBridge.JsCallback; implementing either one means implementing the same
 * methods.
 */
package com.quatatia.base.util;

public interface JsActionHandler  extends JsBridge.JsCallback {
}
