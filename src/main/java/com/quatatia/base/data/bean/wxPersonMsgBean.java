/*
 * Holds ten values such as city, country, nickname, openid and unionid, each with a plain getter
 * and setter that store and return the value as given, with no checks or copies.
 */
package com.quatatia.base.data.bean;

import java.util.List;

public class wxPersonMsgBean {

    private String city;
    private String country;
    private String headimgurl;
    private String language;
    private String nickname;
    private String openid;
    /**
     * Typed List<?>, so elements can be read only as Object and nothing but null can be added
     * through this reference.
     */
    private List<?> privilege;
    private String province;
    /**
     * An int that defaults to 0 when unset; this class gives its values no meaning.
     */
    private int sex;
    private String unionid;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<?> getPrivilege() {
        return privilege;
    }

    public String getProvince() {
        return province;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Accepts a list of any element type, or null, and keeps the reference.
     */
    public void setPrivilege(List<?> privilege) {
        this.privilege = privilege;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
