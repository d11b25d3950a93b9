/*
 * Holds one hotline entry, a title and telephone number with an id and creation time, mapped to
 * and from JSON by the inherited AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class UserHotLineBean extends AbsJson<UserHotLineBean> implements Serializable {

    @Expose
    public int id;

    @Expose
    public String title;
    @Expose
    public String tel;

    @Expose
    public String created_at;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public UserHotLineBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, UserHotLineBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
