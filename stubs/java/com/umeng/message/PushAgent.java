// Stand-in for the Umeng push SDK's PushAgent. No push service exists here: registration
// makes a device token locally and aliases are kept in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Push entry point, one per application context.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context appContext;
    private final Set<String> aliases = new HashSet<>();
    private String resourcePackageName;
    private String deviceToken;

    private PushAgent(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Returns the agent of the context's application, making a new one when the application
     * changed.
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Sets the package whose resources notifications use. */
    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    /**
     * Registers this install. The device token is derived from the package name once and then
     * kept, so every later register answers the same token.
     */
    public void register(UPushRegisterCallback callback) {
        String pkg = resourcePackageName != null ? resourcePackageName : appContext.getPackageName();
        if (pkg == null || pkg.isEmpty()) {
            if (callback != null) {
                callback.onFailure("-1", "no package name");
            }
            return;
        }
        if (deviceToken == null) {
            deviceToken = UUID.nameUUIDFromBytes(pkg.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(deviceToken);
        }
    }

    /** Adds alias of the given type; an empty alias is refused. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok;
        String message;
        if (alias == null || alias.isEmpty()) {
            ok = false;
            message = "alias is empty";
        } else {
            synchronized (aliases) {
                aliases.add(type + ":" + alias);
            }
            ok = true;
            message = "alias added: " + alias;
        }
        if (callback != null) {
            callback.onMessage(ok, message);
        }
    }

    /** Removes alias of the given type; an alias never added answers false. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok;
        synchronized (aliases) {
            ok = aliases.remove(type + ":" + alias);
        }
        if (callback != null) {
            callback.onMessage(ok, ok ? "alias deleted: " + alias : "unknown alias: " + alias);
        }
    }
}
