// Stand-in for the Umeng push SDK's registration callback.
package com.umeng.message.api;

/**
 * Receives the outcome of PushAgent.register.
 */
public interface UPushRegisterCallback {
    /** Registration worked; deviceToken identifies this install. */
    void onSuccess(String deviceToken);

    /** Registration failed with an error code and a description. */
    void onFailure(String errCode, String errDesc);
}
