/*
 * Thin static wrappers over fastjson's JSON methods for parsing objects, lists and trees, and for
 * writing any object as text.
 */
package com.sz.yxlive.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON over fastjson.
 */
public class JsonUtil {

    public static <T> T json2Object(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> jsonToListObject(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String object2Json(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Returns fastjson's untyped JSONObject, for reading fields by name without a model class.
     */
    public static JSONObject string2JSONObject(String json) {
        return JSON.parseObject(json);
    }
}
