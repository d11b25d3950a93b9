/*
 * Holds one user account record as public fields: id, login account, token, avatar, name, role,
 * birthday, sex, and province, city and district codes with their names. The inherited AbsJson
 * helpers convert it to and from JSON. Every field carries Gson's @Expose, so a Gson built to
 * require that annotation keeps all of them.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户账户信息
 */
public class AccountInfo extends AbsJson<AccountInfo> implements Serializable {
    @Expose
    public String id;
    @Expose
    public String account;
    @Expose
    public String token;
    @Expose
    public String avatar;
    @Expose
    public String name;
    @Expose
    public String role_symbol;
    @Expose
    public String role_name;
    @Expose
    public String birthday;
    @Expose
    public int sex;
    @Expose
    public String province_code;
    @Expose
    public String province_name;
    @Expose
    public String city_code;
    @Expose
    public String city_name;
    @Expose
    public String district_code;
    @Expose
    public String district_name;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public AccountInfo fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, AccountInfo.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }
}
