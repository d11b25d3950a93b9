/*
 * Describes one downloadable contract document: price, categories with their ids, thumbnail,
 * summary, download notes, type, title and link, plus a local expand flag. JSON conversion runs
 * through the inherited AbsJson helpers.
 */
package com.app.legaladvice.bean;

import cn.com.mytest.json.AbsJson;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserContractBean extends AbsJson<UserContractBean> implements Serializable {


    @Expose
    public double price;//0元表示免费下载
    @Expose
    public String created_at;
    @Expose
    public String first_category;
    @Expose
    public String thumbnail;
    @Expose
    public int first_category_id;
    @Expose
    public String sec_category;
    @Expose
    public int sec_category_id;
    @Expose
    public int is_show_download_btn;//是否展示下载按钮  1展示 0不展示
    @Expose
    public String document_summary;//底部概要文档
    /**
     * Starts as an empty list rather than null, so on a newly constructed object it can be
     * iterated without a null check.
     */
    @Expose
    public ArrayList<String> download_instruction=new ArrayList<>();//选中下载时会在下载列表项展示
    @Expose
    public int type;//商品类型 default 1文档
    @Expose
    public String title;
    @Expose
    public int id;

    @Expose
    public String url;//文档链接
    public boolean flag;//展开收回

    @Override
    public String toJson() {
        return toJsonWithAllFields(this);
    }

    @Override
    public UserContractBean fromJson(String jsonData) {
        return fromJsonWithAllFields(jsonData, UserContractBean.class);
    }

    @Override
    public boolean isBelongToMe(JSONObject jsonObject) {
        return false;
    }

}
