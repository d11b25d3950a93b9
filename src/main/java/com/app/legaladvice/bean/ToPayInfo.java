/*
 * Plain holder of payment request parameters, all as strings, with no JSON helpers.
 */
package com.app.legaladvice.bean;

public class ToPayInfo {

    public String timestamp;
    public String sign;
    public String prepayid;
    public String appid;
    public String noncestr;
    public String partnerid;
    public String package_value;
    public String order_string;


}
