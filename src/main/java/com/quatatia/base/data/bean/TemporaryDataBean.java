/*
 * Plain holder of two strings with getters and setters; both start as null through the empty
 * constructor.
 */
package com.quatatia.base.data.bean;

/* 图片地址的数据结构，包括闪屏、引导页 */
public class TemporaryDataBean {
    private String splashImage;
    private String guideImage;

    public TemporaryDataBean() {
    }

    public String getSplashImage() {
        return splashImage;
    }

    public String getGuideImage() {
        return guideImage;
    }

    /**
     * No check on the value; null or empty is stored as given.
     */
    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public void setGuideImage(String guideImage) {
        this.guideImage = guideImage;
    }
}
