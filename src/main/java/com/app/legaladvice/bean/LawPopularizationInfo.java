/*
 * Holds one legal-education article with its id, title, description, thumbnail, link and creation
 * time. The inherited AbsJson helpers convert it to and from JSON, and isBelongToMe answers false
 * for any input.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class LawPopularizationInfo extends AbsJson<LawPopularizationInfo> implements Serializable {

    @Expose
    public int id;

    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public String thumbnail;
    @Expose
    public String url;

    @Expose
    public String created_at;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public LawPopularizationInfo fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, LawPopularizationInfo.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
