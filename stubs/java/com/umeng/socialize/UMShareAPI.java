// Stand-in for the Umeng share SDK's UMShareAPI.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Share entry point, one per process.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    /** Returns the shared instance. */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Takes a platform app's result. ShareAction here answers its listener at once and never
     * opens another app, so no share waits for a result and there is nothing to do.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
