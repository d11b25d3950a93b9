/*
 * Carries one chat message with the user's id, account, avatar and name, an online flag and a
 * direction flag, converted by the inherited AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageBean extends AbsJson<MessageBean> implements Serializable {

    public int id;

    public String user_account;

    public String user_avatar;

    public String user_name;

    public String message;

    public String user_id;

    public int is_online;

    public int flag;//标记是哪种消息   0：表示发出的消息   1：表示接收的消息

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public MessageBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, MessageBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
