/*
 * Wraps one private SharedPreferences file, named "wholefarm", behind a lazily created
 * process-wide singleton with typed getters and setters for fixed keys. Callers obtain the object
 * through getInstance. Each setter then opens an editor, writes one value and applies it, while
 * each getter reads straight from the preferences with a hard-coded default. saveMap turns any
 * HashMap into a JSON string stored under a key the caller chooses.
 */
package com.quatatia.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

public class AppPreferences {


    /**
     * Static keys that callers can pass to saveMap; they are not final, so reassigning one changes
     * where later saves land.
     */
    public static String splashMapKey = "splash_map";
    public static String guideMapKey = "guide_map";
    public HashMap splashMap;
    public HashMap guideMap;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private volatile static AppPreferences instance;
    private final String showGuideKey = "showGuide";
    private final String isShowAppKey = "isShowApp";
    private final String putWebCookieKey = "put_web_cookie";
    private final String loginUrlKey = "login_Url";
    private final String idSnsKey = "id_sns";
    private final String nickNameKey = "nick_name";
    private final String wxIdKey = "wx_id";
    private final String wxSecretKey = "wx_secret";
    private final String receiverOnlineKey = "mReceiverOnline";
    private final String wxRefererKey = "wx_referer";
    private final String doubleScreenUrlKey = "mDoubleScreenUrl";
    private final String versionCodeKey = "versionCode";
    private final String cmdParaCookieKey = "pre_cmd_para_cookie_4_app";
    private final String wxMiniProgramIdKey = "wxMiniPragramID";

    /**
     * Bound once in the constructor to the application context's file, so it does not depend on
     * the lifetime of whatever context was passed to getInstance.
     */
    private SharedPreferences preferences;



    /**
     * As in every setter here, apply() updates the in-memory copy at once and writes to disk in
     * the background, so a getter called right after already sees the new value.
     */
    public void setWxSecret(String wxSecret){
        Editor editor = preferences.edit();
        editor.putString(wxSecretKey, wxSecret);
        editor.apply();
    }
    public void setWxId(String wxId) {
        Editor editor = preferences.edit();
        editor.putString(wxIdKey, wxId);
        editor.apply();
    }
    public void setWxMiniProgramId(String wxMiniProgramId) {
        Editor editor = preferences.edit();
        editor.putString(wxMiniProgramIdKey, wxMiniProgramId);
        editor.apply();
    }
    public void setWxReferer(String wx_referer) {
        Editor editor = preferences.edit();
        editor.putString(wxRefererKey, wx_referer);
        editor.apply();
    }
    public <K, V> void logMap(HashMap<K, V> map) {
        for (K key : map.keySet()) {
            Log.d("dbg", "key:" + key + " value:" + map.get(key));
        }
    }
    /**
     * Boolean flags default to true while their key has never been written, so on a fresh install
     * this returns true until setShowApp(false) is stored.
     */
    public boolean isShowApp() {
        return preferences.getBoolean(isShowAppKey, true);
    }
    /**
     * Returns the literal text "undefined", not null, for an unset key, so callers must compare
     * against that string.
     */
    public String getDoubleScreenUrl(){
        return preferences.getString(doubleScreenUrlKey,"undefined");
    }
    public String getIdSns() {
        return preferences.getString(idSnsKey, "undefined");
    }
    public String getNickName() {
        return preferences.getString(nickNameKey, "undefined");
    }
    /**
     * Defaults to an empty string, unlike the "undefined" used by the URL, id and nickname
     * getters.
     */
    public String getCmdParaCookie(){
        return preferences.getString(cmdParaCookieKey, "");
    }
    /**
     * Returns 0 until setVersionCode stores a value, so any positive stored code compares greater
     * than an unset one.
     */
    public int getVersionCode() {
        return preferences.getInt(versionCodeKey, 0);
    }
    public String getWxId() {
        return preferences.getString(wxIdKey, "");
    }
    public String getWxMiniProgramId() {
        return preferences.getString(wxMiniProgramIdKey, "");
    }
    /**
     * Reads the same key with the same default as getWxMiniProgramId, so both return the same
     * value.
     */
    public String getWxMiniProgramIdValue() {
        return preferences.getString(wxMiniProgramIdKey, "");
    }
    public String getWxSecret(){
        return preferences.getString(wxSecretKey, "");
    }
    public String getLoginUrl() {
        return preferences.getString(loginUrlKey, "undefined");
    }
    public boolean isShowGuide() {
        return preferences.getBoolean(showGuideKey, true);
    }

    /**
     * Private so instances come only from getInstance.
     */
    private AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("wholefarm", Context.MODE_PRIVATE);
    }
    /**
     * The unlocked check skips synchronization once the object exists, and the locked check stops
     * two threads that both passed the first check from each building one. Only the first call's
     * context is used; context arguments of later calls are ignored.
     */
    public static AppPreferences getInstance(Context context) {
        if(instance == null){
            synchronized (AppPreferences.class){
                if(instance == null){
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }
    /**
     * Gson writes the map as a JSON object string, e.g. a map holding "a"→1 becomes {"a":1}; the K
     * and V types are not stored, so reading it back with Gson needs an explicit type token.
     */
    public <K,V> void saveMap(String key, HashMap<K, V> map){
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        try {
            // If serialization throws, the exception is logged and printed, and nothing is written
            // under the key.
            String json = gson.toJson(map);
            editor.putString(key,json);
            editor.apply();/*将HashMap以json形式存储*/
        } catch (Exception e) {
            Log.e("CrashHandler", "putHashMapData: \u8f6e\u64ad\u56fe\u6570\u636e\u83b7\u53d6\u5f02\u5e38");
            e.printStackTrace();
        }
    }
    public boolean isPutWebCookie() {
        return preferences.getBoolean(putWebCookieKey, true);
    }
    public boolean isReceiverOnline(){
        return preferences.getBoolean(receiverOnlineKey, true);
    }

    public void setDoubleScreenUrl(String doubleScreenUrl) {
        Log.e("CrashHandler", "setDoubleScreenUrl: " + doubleScreenUrl);
        Editor editor = preferences.edit();
        editor.putString(doubleScreenUrlKey, doubleScreenUrl);
        editor.apply();
    }

    public void setShowApp(boolean show){
        Editor editor = preferences.edit();
        editor.putBoolean(isShowAppKey, show);
        editor.apply();
    }

    public void setIdSns(String idSns) {
        Log.e("setIdSns: ", "idSns:" + idSns);
        Editor editor = preferences.edit();
        editor.putString(idSnsKey, idSns);
        editor.apply();
    }
    public void setLoginUrl(String loginUrl) {
        Log.e("SharePreferencesUtil", "setLoginURL: " + loginUrl);
        Editor editor = preferences.edit();
        editor.putString(loginUrlKey, loginUrl);
        editor.apply();
    }
    public void setNickName(String nickName) {
        Log.e("setNickName: ", "nickname:" + nickName);
        Editor editor = preferences.edit();
        editor.putString(nickNameKey, nickName);
        editor.apply();
    }
    public void setCmdParaCookie(String cmdParaCookie){
        Editor editor = preferences.edit();
        editor.putString(cmdParaCookieKey, cmdParaCookie);
        editor.apply();
    }
    public void setPutWebCookie(boolean isPutWebCookie) {
        Editor editor = preferences.edit();
        editor.putBoolean(putWebCookieKey, isPutWebCookie);
        editor.apply();
    }
    public void setReceiverOnline(boolean isReceiverOnline) {
        Editor editor = preferences.edit();
        editor.putBoolean(receiverOnlineKey, isReceiverOnline);
        editor.apply();
    }
    /**
     * Storing false makes isShowGuide return false from then on; its true default applies only
     * while the key is absent.
     */
    public void setShowGuide(boolean showGuide) {
        Editor editor = preferences.edit();
        editor.putBoolean(showGuideKey, showGuide);
        editor.apply();
    }
    public void setVersionCode(int versionCode) {
        Editor editor = preferences.edit();
        editor.putInt(versionCodeKey, versionCode);
        editor.apply();
    }
}
