/*
 * Describes one menu entry by name and int image id, mapped to and from JSON through inherited
 * AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class AppMenuItemBean extends AbsJson<AppMenuItemBean> implements Serializable {

    @Expose
    public String MenuName;
    @Expose
    public int MenuImg;

    public int count;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public AppMenuItemBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, AppMenuItemBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
