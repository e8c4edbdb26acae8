package com.talvonix.product.digital.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson 工具类
 *
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * json过的字符串转换成java对象
     *
     * @param json
     * @param typeOfT 想要转换成的java对象的类型
     * @return
     */

    public static final <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    /**
     * json过的字符串转换成java对象 List
     *
     * @param json
     * @return
     */
    public static final <T> List<T> fromJson(String json) {
        // T is erased, so Gson fills the list with its default types (maps, Double, String), not
        // T.
        Type type = new TypeToken<List<T>>() {
        }.getType();
        return GSON.fromJson(json, type);

    }

    /**
     * bean toJson
     */
    public static final String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static final String toJson(List<?> list) {
        Type type = new TypeToken<List<?>>() {
        }.getType();

        return GSON.toJson(list, type);

    }


    /**
     * json转换成Map
     */
    public static final Map<?, ?> toMap(String json) {
        Type type = new TypeToken<Map<?, ?>>() {
        }.getType();
        return GSON.fromJson(json, type);

    }

    /**
     * 去除 json字符串 最外层 [{ }] []
     * 转换为 hashMap
     *
     * @param str
     * @return
     */
    public static final HashMap<String, String> toHashMap(String str) {
        // Expects one flat object inside brackets, e.g. [{"a":"1","b":"2"}] gives {a=1, b=2}.
        // Without a "]" the substring end is -1 and it throws.
        HashMap<String, String> strMap = new HashMap<String, String>();
        // 去除 json字符串 最外层 [{ }]
        String s = str.substring(str.indexOf("[") + 1, str.lastIndexOf("]"));
        String s2 = s.substring(s.indexOf("{") + 1, s.lastIndexOf("}"));
        // 以","为标志拆分字符串，放入String[] 数组
        String[] strItem = s2.split(",");
        // Each comma-separated part must hold a colon or items[1] throws, so an empty object
        // fails. A comma inside a value cuts it short.
        for (int i = 0; i < strItem.length; i++) {
            // 以":"为标志拆分
            String[] items = strItem[i].split(":", 2);
            // 去除key  和 value的双引号
            items[0] = items[0].replace("\"", "");
            items[1] = items[1].replace("\"", "");
            strMap.put(items[0], items[1]);
        }
        return strMap;
    }

    public static final HashMap<String, String> json2Map(String str) {
        HashMap<String, String> result = new HashMap<String, String>();
        JSONObject jo;
        try {
            // 去除首尾各一个字符
            String s = str.substring(1, str.length() - 1);
            jo = new JSONObject(s);
            Iterator<String> iterator = jo.keys();
            String key;
            String value;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jo.get(key).toString();
                result.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

}
