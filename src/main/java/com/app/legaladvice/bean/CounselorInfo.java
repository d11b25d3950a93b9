/*
 * Holds a lawyer's profile: level, city, service count, score, certificate link, years of work,
 * online flag and review status, plus the service time window. Every field is marked @Expose, and
 * the object passes through the inherited AbsJson helpers for JSON conversion.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 律师个人信息
 */
public class CounselorInfo extends AbsJson<CounselorInfo> implements Serializable {

    @Expose
    public String level;

    @Expose
    public String city;

    @Expose
    public String good_direction;//擅长方向

    @Expose
    public int ser_num;

    @Expose
    public int score;

    @Expose
    public String quali_cert;//证书链接

    @Expose
    public String introduction;//介绍

    @Expose
    public int work_duration;//工作年限

    @Expose
    public int is_online;//是否在线 0否 1是

    @Expose
    public int auth_status;//认证状态 0审核中 1已认证 2未通过

    /**
     * The service start and end times are kept as strings exactly as received; this class does no
     * parsing or comparison of them.
     */
    @Expose
    public String ser_start_time;

    @Expose
    public String ser_end_time;


    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public CounselorInfo fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, CounselorInfo.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
