package cn.com.mytest.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * JSON 实体基类。只读写带 @Expose 的字段，其余字段由调用方按需手动赋值。
 */
public abstract class AbsJson<T> implements Serializable {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public abstract String toJson();

    public abstract T fromJson(String json);

    public abstract boolean isBelongToMe(JSONObject jsonObject);

    protected String toJsonWithAllFields(Object object) {
        return GSON.toJson(object);
    }

    protected T fromJsonWithAllFields(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
