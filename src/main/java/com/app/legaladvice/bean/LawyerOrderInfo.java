/*
 * Describes one lawyer order, from its type, user and times through the client's contact details,
 * case category, court details, entrusted content, target amount and contract link.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class LawyerOrderInfo extends AbsJson<LawyerOrderInfo> implements Serializable {

    @Expose
    public int id;

    @Expose
    public int type;

    @Expose
    public int user_id;

    @Expose
    public long entry_time;

    @Expose
    public String end_time;

    public int status;
    public String name;
    public String tel;
    public String category;
    public String court_information;
    public String entrusted_content;
    public String target_amount;
    public String contract_url;


    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public LawyerOrderInfo fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, LawyerOrderInfo.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
