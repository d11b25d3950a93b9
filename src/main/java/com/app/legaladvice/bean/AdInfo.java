/*
 * Holds one banner ad: the image URL, the description used as the page title, and the link opened
 * on tap. UserMainFragment fills it from the home response.
 */
package com.app.legaladvice.bean;

/**
 * 轮播广告
 */
public class AdInfo {
    private String advImg;
    private String advDesc;
    private String advLink;

    public String getAdvImg() {
        return advImg;
    }

    public void setAdvImg(String advImg) {
        this.advImg = advImg;
    }

    public String getAdvDesc() {
        return advDesc;
    }

    public void setAdvDesc(String advDesc) {
        this.advDesc = advDesc;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }
}
