// Stand-in for the Umeng share SDK's ShareAction. No platform app exists here: a complete
// share reports success to its listener at once.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds and sends one share.
 */
public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sends the share: onStart then onResult, or onError when the platform or the media is
     * missing.
     */
    public void share() {
        if (listener == null) {
            return;
        }
        if (platform == null) {
            listener.onError(null, new IllegalStateException("no share platform"));
            return;
        }
        if (media == null || activity == null) {
            listener.onError(platform, new IllegalStateException("nothing to share"));
            return;
        }
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
