/*
 * Holds six values named access_token, expires_in, openid, refresh_token, scope and unionid,
 * exposed through camelCase accessors over the snake_case fields.
 */
package com.quatatia.base.data.bean;

public class wxEntryBean {

    private String access_token;
    /**
     * An int, so it reads 0 if never set; this class fixes no unit for it.
     */
    private int expires_in;
    private String openid;
    private String refresh_token;
    private String scope;
    private String unionid;

    public String getAccessToken() {
        return access_token;
    }

    public int getExpiresIn() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * The parameter keeps the snake_case name; the setter does no validation.
     */
    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setExpiresIn(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
