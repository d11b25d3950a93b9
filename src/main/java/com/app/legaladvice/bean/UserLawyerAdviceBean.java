/*
 * Holds one lawyer's profile: account, name, avatar, sex, birthday, city, level, introduction,
 * specialty, score, years of work, service count and service window, plus online and busy flags.
 * JSON conversion runs through the inherited AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

public class UserLawyerAdviceBean extends AbsJson<UserLawyerAdviceBean> implements Serializable {


    @Expose
    public String account;
    @Expose
    public String introduction;
    @Expose
    public int id;
    @Expose
    public int sex;
    @Expose
    public String ser_start_time;
    @Expose
    public String name;
    @Expose
    public String ser_end_time;
    @Expose
    public String role_symbol;
    @Expose
    public String birthday;
    @Expose
    public String city;
    @Expose
    public String level;
    @Expose
    public String avatar;
    @Expose
    public String good_direction;  //擅长方向
    /**
     * is_online and is_busy are separate int flags, so both can be set at once.
     */
    @Expose
    public int is_online;

    @Expose
    public int is_busy;

    @Expose
    public int score;
    @Expose
    public int work_duration; //专业年限

    @Expose
    public int ser_num;

    public boolean flag;


    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public UserLawyerAdviceBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, UserLawyerAdviceBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
