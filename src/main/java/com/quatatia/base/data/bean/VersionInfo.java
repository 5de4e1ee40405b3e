/*
 * Carries a version status code and two url strings, readable from JSON through key annotations
 * and passable between Android components as a Parcelable.
 */
package com.quatatia.base.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import json.JsonKey;

/* 版本更新信息 */
public class VersionInfo implements Parcelable{
    /**
     * JsonKey ties each field to a snake_case key that differs from the camelCase field name.
     */
    @JsonKey("version_status")
    private int versionStatus;

    @JsonKey("url_main")
    private String urlMain;

    @JsonKey("url_upgrade")
    private String urlUpgrade;

    public int getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getUrlMain() {
        return urlMain;
    }

    public void setUrlMain(String urlMain) {
        this.urlMain = urlMain;
    }

    public String getUrlUpgrade() {
        return urlUpgrade;
    }

    public void setUrlUpgrade(String urlUpgrade) {
        this.urlUpgrade = urlUpgrade;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order int, string, string must match the read order in createFromParcel, or
        // values land in the wrong fields.
        dest.writeInt(versionStatus);
        dest.writeString(urlMain);
        dest.writeString(urlUpgrade);
    }

    public static final Parcelable.Creator<VersionInfo> CREATOR= new Parcelable.Creator<VersionInfo>(){
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and sets fields directly, bypassing the
            // setters.
            VersionInfo mData = new VersionInfo();
            mData.versionStatus = source.readInt();
            mData.urlMain = source.readString();
            mData.urlUpgrade = source.readString();
            return mData;
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
