/*
 * Holds one recommended article: title, content and channel types, thumbnail, read count,
 * collection flag, summary, content link and author. It has the same fields as PopularizeLawInfo
 * and converts through the same inherited AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 首页推荐
 */
public class RecommedInfo extends AbsJson<RecommedInfo> implements Serializable {

    @Expose
    public int id;

    @Expose
    public String title;

    @Expose
    public String content_type;

    @Expose
    public String channel_type;
    @Expose
    public String thumbnail;

    @Expose
    public String created_at;

    @Expose
    public int read_num;

    @Expose
    public int is_collection;

    @Expose
    public String abbreviation_content;

    @Expose
    public String jump_url;  //h5的内容文档链接

    @Expose
    public String author;

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public RecommedInfo fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, RecommedInfo.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
