/*
 * Carries one category as an int id and its text, converted to and from JSON by the inherited
 * AbsJson helpers; isBelongToMe answers false for every JSONObject.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryBean extends AbsJson<CategoryBean> implements Serializable {

    @Expose
    public int id;
    @Expose
    public String category;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public CategoryBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, CategoryBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }
}
