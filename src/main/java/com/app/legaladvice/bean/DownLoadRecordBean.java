/*
 * Records one paid document download: its title, amount, payment method, two category levels, the
 * document id, a type code and the creation time, all mapped to and from JSON by the inherited
 * AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class DownLoadRecordBean extends AbsJson<DownLoadRecordBean> implements Serializable{


    @Expose
    public int id;

    @Expose
    public String title;

    @Expose
    public double amount;//付款金额

    @Expose
    public String pay_method;

    @Expose
    public String first_category;//一级分类

    @Expose
    public String sec_category;//二级分类

    @Expose
    public int document_id;

    @Expose
    public int type;

    @Expose
    public String created_at;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public DownLoadRecordBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, DownLoadRecordBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
