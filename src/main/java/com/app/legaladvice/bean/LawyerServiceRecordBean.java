/*
 * Records one consultation between a user and a counselor. It holds each side's name, account and
 * role, the service window, payment method, total cost, paid flag and score. All fields carry
 * @Expose and go through the inherited AbsJson helpers for JSON.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class LawyerServiceRecordBean extends AbsJson<LawyerServiceRecordBean> implements Serializable {


    @Expose
    public String user_name;

    @Expose
    public String user_role_symbol;

    @Expose
    public String user_role_name;

    @Expose
    public int id;

    @Expose
    public int user_id;

    @Expose
    public String counselor_name;

    @Expose
    public String pay_method;

    /**
     * counselor_id is a String while user_id is an int, so the two ids are read and compared
     * differently.
     */
    @Expose
    public String counselor_id;

    @Expose
    public String counselor_role_name;

    @Expose
    public String user_account;

    @Expose
    public String ser_start_time;

    @Expose
    public String ser_end_time;

    @Expose
    public String amount;  // 总费用

    @Expose
    public String counselor_role_symbol;

    @Expose
    public String counselor_account;

    @Expose
    public int is_pay;

    @Expose
    public int score;


    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public LawyerServiceRecordBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, LawyerServiceRecordBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
