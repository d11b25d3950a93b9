/*
 * Builds a request signature and form parameters from one sorted parameter map.
 */
package com.app.legaladvice.util;

import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.SortedMap;

public class SignatureUntils {

    /** 请求签名：按 key 排序的 key=value 用 & 连接（不含 sign 与空值）后取 MD5 */
    public static String signForInspiry(SortedMap<?, ?> params) {
        // SortedMap iteration follows key order, so {b=2, a=1, sign=x, c=null} gives "a=1&b=2"
        // before hashing. Only null values are left out; an empty string stays as "k=".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Tool.hashKey(sb.toString());
    }

    /** 把参数（含 sign）转成表单参数 */
    public static RequestParams requestParams(SortedMap<?, ?> params) {
        // Unlike the signature, sign is kept here. Null values are still dropped, and each key and
        // value is turned into a string.
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                requestParams.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return requestParams;
    }
}
