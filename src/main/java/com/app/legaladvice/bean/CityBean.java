/*
 * Holds a city name with an int code, read from and written to JSON through the inherited AbsJson
 * helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class CityBean extends AbsJson<CityBean> implements Serializable {

    @Expose
    public String name;
    @Expose
    public int code;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public CityBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, CityBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
