/*
 * Converts between JSON text and Java objects with Gson, and reads single fields with org.json.
 * parseMapToJson, parseJsonToBean and parseJsonToMap catch any exception, print it and return
 * null, so callers must check for null. parseStreamToBean, parseJsonToList and parseBeanToJson let
 * errors propagate. All methods except parseStreamToBean share the static s_gson.
 */
package com.zalvotro.wenda.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static Gson s_gson = new Gson();

    public static String parseMapToJson(Map<?, ?> map) {

        String jsonString = null;
        try {
            jsonString = s_gson.toJson(map);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T parseStreamToBean(InputStream stream,Class<T> cls){
        // Uses a new Gson each time, and the reader decodes the stream with the platform default
        // charset.
        return new Gson().fromJson(new InputStreamReader(stream),cls);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        T vo = null;
        try {
            vo = s_gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static HashMap<String, Object> parseJsonToMap(String json) {
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();  //解析为Map用到
        HashMap<String, Object> map = null;
        try {
            // Gson reads JSON numbers in an Object-valued map as Double, so an id of 5 comes back
            // as 5.0.
            map = s_gson.fromJson(json, type);  //解析为Map用到
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static List<?> parseJsonToList(String json, Type type) {
        return s_gson.fromJson(json, type);
    }

    /**
     * Returns null for null or empty json. Returns "" when the field name appears nowhere in the
     * text. Otherwise returns the field's value, or null when parsing fails or the top-level
     * object lacks the key, for example when the name only occurs nested or inside a value.
     */
    public static String getFieldValue(String json,String field){

        if(TextUtils.isEmpty(json)){
            return null;
        }
        if(!json.contains(field)){
            return "";
        }
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString turns non-string values into text, so a number 5 comes back as "5".
            value = jsonObject.getString(field);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    public static String parseBeanToJson(Object object){
        return s_gson.toJson(object);
    }

}
