/*
 * Holds one question with its answer, an id and a creation time, converted to and from JSON by the
 * inherited AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class UserRobotBean extends AbsJson<UserRobotBean> implements Serializable {

    @Expose
    public int id;

    @Expose
    public String question;
    @Expose
    public String answer;

    @Expose
    public String created_at;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public UserRobotBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, UserRobotBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
