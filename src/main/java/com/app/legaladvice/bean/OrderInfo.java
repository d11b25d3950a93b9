/*
 * Holds one order's payment state: pay link and number, method, amount, paid and expired flags,
 * the user and counselor ids, the service window and the timestamps. Every field has @Expose, and
 * JSON conversion goes through the inherited AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderInfo extends AbsJson<OrderInfo> implements Serializable {

    @Expose
    public String expired_time;

    @Expose
    public String ser_start_time;

    @Expose
    public int is_expired;

    @Expose
    public String pay_url;

    @Expose
    public String ser_end_time;

    @Expose
    public String pay_no;

    @Expose
    public int counselor_id;

    @Expose
    public String pay_method;

    @Expose
    public int user_id;

    /**
     * amount is a float, so a decimal sum such as 0.1 is held only approximately in binary.
     */
    @Expose
    public float amount;

    @Expose
    public int is_pay;

    @Expose
    public String created_at;

    @Expose
    public int order_id;


    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public OrderInfo fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, OrderInfo.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
