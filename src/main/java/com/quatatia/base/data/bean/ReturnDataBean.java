/*
 * Holds many values on top of the BaseResponse envelope: two nested records of near-identical
 * shape, a small record with id_sns and nick_name, three string-keyed maps, and strings such as
 * lite_programe_id, page_content, sign and two url fields. Every accessor reads or writes its
 * field directly, returning the same instances it stores. The nested records are static and
 * Serializable so they can travel with the outer object through Java serialization.
 */
package com.quatatia.base.data.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Only this class is Serializable, not BaseResponse, so Java serialization skips the inherited
 * msg, status, url and other envelope fields and restores them as defaults through BaseResponse's
 * no-argument constructor.
 */
public class ReturnDataBean extends BaseResponse implements Serializable {
    /**
     * Its type carries the same fields as ShenheBanbenBean plus version_remark_020.
     */
    private ZhengshiBanbenBean zhengshi_banben;
    private ShenheBanbenBean shenhe_banben;
    /**
     * The field shares its name with its nested type; Java keeps them apart because one is used as
     * a type and the other as a variable.
     */
    private public_user_info public_user_info;
    /**
     * Values are Object, so for Java serialization to succeed every stored value must itself be
     * Serializable, since HashMap writes out its entries.
     */
    private HashMap<String, Object> configuration_picture_qidong;
    /**
     * Same shape and serialization rule as configuration_picture_qidong.
     */
    private HashMap<String, Object> configuration_picture_yindao;
    /**
     * Same Object-valued map shape as the two picture maps; it is also left out of toString.
     */
    private HashMap<String, Object> msgTypeLogin;

    /**
     * These string fields stay null until a setter assigns them.
     */
    private String NATIVE_APP_NAKE_APP_ID;
    private String NATIVE_APP_NAKE_SECRET;
    private String lite_programe_id;
    private String UMENG_APPKEY;
    private String UMENG_APPSECRET;
    /**
     * Kept as one string; nothing in this class splits or decodes it.
     */
    private String page_content;
    private String sign;
    private String url_user_agreement;
    /**
     * Set and read only through its own accessor pair; toString skips it, as it does
     * url_user_agreement.
     */
    private String url_user_policy;

    /**
     * Explicit no-argument constructor; every field starts at null.
     */
    public ReturnDataBean() {
    }

    @Override
    public String toString() {
        // Prints the fields declared here except msgTypeLogin, url_user_agreement and
        // url_user_policy; inherited envelope fields such as status and msg are not printed
        // either.
        return "ReturnDataBean{" +
                "zhengshi_banben=" + zhengshi_banben +
                ", shenhe_banben=" + shenhe_banben +
                ", public_user_info=" + public_user_info +
                ", configuration_picture_qidong=" + configuration_picture_qidong +
                ", configuration_picture_yindao=" + configuration_picture_yindao +
                ", NATIVE_APP_NAKE_APP_ID='" + NATIVE_APP_NAKE_APP_ID + '\'' +
                ", NATIVE_APP_NAKE_SECRET='" + NATIVE_APP_NAKE_SECRET + '\'' +
                ", lite_programe_id='" + lite_programe_id + '\'' +
                ", UMENG_APPKEY='" + UMENG_APPKEY + '\'' +
                ", UMENG_APPSECRET='" + UMENG_APPSECRET + '\'' +
                ", page_content='" + page_content + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * Returns the stored instance, so changes made through it alter this object.
     */
    public ZhengshiBanbenBean getZhengshi_banben() {
        return zhengshi_banben;
    }

    public ShenheBanbenBean getShenhe_banben() {
        return shenhe_banben;
    }

    public public_user_info getPublic_user_info() {
        return public_user_info;
    }

    /**
     * Returns the map itself, not a copy; callers sharing it see each other's edits.
     */
    public HashMap<String, Object> getConfiguration_picture_qidong() {
        return configuration_picture_qidong;
    }

    public HashMap<String, Object> getConfiguration_picture_yindao() {
        return configuration_picture_yindao;
    }

    /**
     * Returns the string as stored; the getters in this class apply no trimming or checks.
     */
    public String getNATIVE_APP_NAKE_APP_ID() {
        return NATIVE_APP_NAKE_APP_ID;
    }

    public String getNATIVE_APP_NAKE_SECRET() {
        return NATIVE_APP_NAKE_SECRET;
    }

    public String getLite_programe_id() {
        return lite_programe_id;
    }

    public String getUMENG_APPKEY() {
        return UMENG_APPKEY;
    }

    public String getUMENG_APPSECRET() {
        return UMENG_APPSECRET;
    }

    public String getPage_content() {
        return page_content;
    }

    public String getSign() {
        return sign;
    }


    /**
     * Only delegates to BaseResponse; behaviour is unchanged.
     */
    @Override
    public String getServer_time_current() {
        return super.getServer_time_current();
    }

    public void setZhengshi_banben(ZhengshiBanbenBean zhengshi_banben) {
        this.zhengshi_banben = zhengshi_banben;
    }

    public void setShenhe_banben(ShenheBanbenBean shenhe_banben) {
        this.shenhe_banben = shenhe_banben;
    }

    /**
     * The parameter type is written with the outer class name, which is the same nested type the
     * field holds.
     */
    public void setPublic_user_info(ReturnDataBean.public_user_info public_user_info) {
        this.public_user_info = public_user_info;
    }

    /**
     * Keeps the caller's map without copying, so later edits to that map are visible here.
     */
    public void setConfiguration_picture_qidong(HashMap<String, Object> configuration_picture_qidong) {
        this.configuration_picture_qidong = configuration_picture_qidong;
    }

    public void setConfiguration_picture_yindao(HashMap<String, Object> configuration_picture_yindao) {
        this.configuration_picture_yindao = configuration_picture_yindao;
    }

    /**
     * Setters accept any value, including null and empty strings, without checks.
     */
    public void setNATIVE_APP_NAKE_APP_ID(String NATIVE_APP_NAKE_APP_ID) {
        this.NATIVE_APP_NAKE_APP_ID = NATIVE_APP_NAKE_APP_ID;
    }

    public void setNATIVE_APP_NAKE_SECRET(String NATIVE_APP_NAKE_SECRET) {
        this.NATIVE_APP_NAKE_SECRET = NATIVE_APP_NAKE_SECRET;
    }

    public void setLite_programe_id(String lite_programe_id) {
        this.lite_programe_id = lite_programe_id;
    }

    public void setUMENG_APPKEY(String UMENG_APPKEY) {
        this.UMENG_APPKEY = UMENG_APPKEY;
    }

    public void setUMENG_APPSECRET(String UMENG_APPSECRET) {
        this.UMENG_APPSECRET = UMENG_APPSECRET;
    }

    public void setPage_content(String page_content) {
        this.page_content = page_content;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl_user_agreement() {
        return url_user_agreement;
    }

    /**
     * Plain setter; the value does not appear in toString output.
     */
    public void setUrl_user_agreement(String url_user_agreement) {
        this.url_user_agreement = url_user_agreement;
    }

    public String getUrl_user_policy() {
        return url_user_policy;
    }

    public void setUrl_user_policy(String url_user_policy) {
        this.url_user_policy = url_user_policy;
    }

    public HashMap<String, Object> getMsgTypeLogin() {
        return msgTypeLogin;
    }

    /**
     * Stores the reference as given; null is accepted and later read back as null.
     */
    public void setMsgTypeLogin(HashMap<String, Object> msgTypeLogin) {
        this.msgTypeLogin = msgTypeLogin;
    }

    /**
     * Holds two strings, id_sns and nick_name, both null until set; its toString prints both.
     */
    public static class public_user_info implements Serializable {
        private String id_sns;
        private String nick_name;

        public String getId_sns() {
            return id_sns;
        }

        public String getNick_name() {
            return nick_name;
        }

        /**
         * Accepts null; toString then prints the text null between quotes.
         */
        public void setId_sns(String id_sns) {
            this.id_sns = id_sns;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        @Override
        public String toString() {
            return "public_user_info{" +
                    "id_sns='" + id_sns + '\'' +
                    ", nick_name='" + nick_name + '\'' +
                    '}';
        }
    }

    /**
     * Its fields match ShenheBanbenBean one for one, plus version_remark_020.
     */
    public static class ZhengshiBanbenBean implements Serializable {
        /**
         * Primitive int, so an unset value reads as 0 rather than null; the same holds for
         * type_4_app.
         */
        private int id_public_app_version_mgr;
        private String os_name;
        private String version_name;
        private String type_upgrade;
        private String url_main;
        private String url_upgrade;
        private String version_remark;
        private String version_remark_020;
        private String url_app_store;
        private int type_4_app;
        /**
         * Kept as a string; no date parsing happens in this class.
         */
        private String time_update;

        public int getId_public_app_version_mgr() {
            return id_public_app_version_mgr;
        }

        public String getOs_name() {
            return os_name;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getType_upgrade() {
            return type_upgrade;
        }

        public String getUrl_main() {
            return url_main;
        }

        public String getUrl_upgrade() {
            return url_upgrade;
        }

        public String getVersion_remark() {
            return version_remark;
        }

        /**
         * Readable and writable like the rest but not printed by toString.
         */
        public String getVersion_remark_020() {
            return version_remark_020;
        }

        public String getUrl_app_store() {
            return url_app_store;
        }

        public int getType_4_app() {
            return type_4_app;
        }

        public String getTime_update() {
            return time_update;
        }

        /**
         * Any int is accepted, including 0 and negatives.
         */
        public void setId_public_app_version_mgr(int id_public_app_version_mgr) {
            this.id_public_app_version_mgr = id_public_app_version_mgr;
        }

        public void setOs_name(String os_name) {
            this.os_name = os_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public void setType_upgrade(String type_upgrade) {
            this.type_upgrade = type_upgrade;
        }

        public void setUrl_main(String url_main) {
            this.url_main = url_main;
        }

        public void setUrl_upgrade(String url_upgrade) {
            this.url_upgrade = url_upgrade;
        }

        public void setVersion_remark(String version_remark) {
            this.version_remark = version_remark;
        }

        /**
         * Sets the field that only this record has and that toString leaves out.
         */
        public void setVersion_remark_020(String version_remark_020) {
            this.version_remark_020 = version_remark_020;
        }

        public void setUrl_app_store(String url_app_store) {
            this.url_app_store = url_app_store;
        }

        public void setType_4_app(int type_4_app) {
            this.type_4_app = type_4_app;
        }

        public void setTime_update(String time_update) {
            this.time_update = time_update;
        }

        @Override
        public String toString() {
            // Prints every field except version_remark_020.
            return "ZhengshiBanbenBean{" +
                    "id_public_app_version_mgr=" + id_public_app_version_mgr +
                    ", os_name='" + os_name + '\'' +
                    ", version_name='" + version_name + '\'' +
                    ", type_upgrade='" + type_upgrade + '\'' +
                    ", url_main='" + url_main + '\'' +
                    ", url_upgrade='" + url_upgrade + '\'' +
                    ", version_remark='" + version_remark + '\'' +
                    ", url_app_store='" + url_app_store + '\'' +
                    ", type_4_app=" + type_4_app +
                    ", time_update='" + time_update + '\'' +
                    '}';
        }
    }

    /**
     * Lacks version_remark_020; otherwise its shape and defaults equal those of
     * ZhengshiBanbenBean.
     */
    public static class ShenheBanbenBean implements Serializable {
        private int id_public_app_version_mgr;
        private String os_name;
        private String version_name;
        private String type_upgrade;
        private String url_main;
        private String url_upgrade;
        private String version_remark;
        private String url_app_store;
        /**
         * An int like id_public_app_version_mgr, so it reads 0 until set.
         */
        private int type_4_app;
        private String time_update;

        public int getId_public_app_version_mgr() {
            return id_public_app_version_mgr;
        }

        public String getOs_name() {
            return os_name;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getType_upgrade() {
            return type_upgrade;
        }

        public String getUrl_main() {
            return url_main;
        }

        public String getUrl_upgrade() {
            return url_upgrade;
        }

        public String getVersion_remark() {
            return version_remark;
        }

        public String getUrl_app_store() {
            return url_app_store;
        }

        public int getType_4_app() {
            return type_4_app;
        }

        public String getTime_update() {
            return time_update;
        }

        /**
         * Same unchecked assignment as the matching ZhengshiBanbenBean setter.
         */
        public void setId_public_app_version_mgr(int id_public_app_version_mgr) {
            this.id_public_app_version_mgr = id_public_app_version_mgr;
        }

        public void setOs_name(String os_name) {
            this.os_name = os_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public void setType_upgrade(String type_upgrade) {
            this.type_upgrade = type_upgrade;
        }

        public void setUrl_main(String url_main) {
            this.url_main = url_main;
        }

        public void setUrl_upgrade(String url_upgrade) {
            this.url_upgrade = url_upgrade;
        }

        public void setVersion_remark(String version_remark) {
            this.version_remark = version_remark;
        }

        public void setUrl_app_store(String url_app_store) {
            this.url_app_store = url_app_store;
        }

        public void setType_4_app(int type_4_app) {
            this.type_4_app = type_4_app;
        }

        public void setTime_update(String time_update) {
            this.time_update = time_update;
        }

        @Override
        public String toString() {
            // Prints all ten fields in declaration order.
            return "ShenheBanbenBean{" +
                    "id_public_app_version_mgr=" + id_public_app_version_mgr +
                    ", os_name='" + os_name + '\'' +
                    ", version_name='" + version_name + '\'' +
                    ", type_upgrade='" + type_upgrade + '\'' +
                    ", url_main='" + url_main + '\'' +
                    ", url_upgrade='" + url_upgrade + '\'' +
                    ", version_remark='" + version_remark + '\'' +
                    ", url_app_store='" + url_app_store + '\'' +
                    ", type_4_app=" + type_4_app +
                    ", time_update='" + time_update + '\'' +
                    '}';
        }
    }


}
