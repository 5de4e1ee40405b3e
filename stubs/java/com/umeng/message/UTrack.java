// Stand-in for the Umeng push SDK's UTrack (only its alias callback type is used).
package com.umeng.message;

/**
 * Holds the callback type of the alias calls on PushAgent.
 */
public class UTrack {
    /**
     * Answers an alias call: whether it worked and a message.
     */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
