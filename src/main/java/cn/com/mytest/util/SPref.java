package cn.com.mytest.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.mytest.json.AbsJson;

/**
 * 以 JSON 形式把实体保存在 SharedPreferences 中
 */
public class SPref {
    private static final String NAME = "spref";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 不存在时返回 null */
    public static <T extends AbsJson<T>> T getObject(Context context, Class<T> clazz, String key) {
        String json = sp(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance().fromJson(json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** value 为 null 时清除 */
    public static <T extends AbsJson<T>> void setObject(Context context, Class<T> clazz, String key, T value) {
        if (value == null) {
            sp(context).edit().remove(key).apply();
        } else {
            sp(context).edit().putString(key, value.toJson()).apply();
        }
    }
}
