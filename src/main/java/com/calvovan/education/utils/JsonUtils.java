package com.calvovan.education.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the API's JSON: the envelope {"code":..,"msg":..,"data":..} and the beans in it.
 */
public class JsonUtils {

    private static final String DEFAULT_ERROR_MESSAGE = "请求失败";

    private static final Gson gson = new Gson();

    /**
     * The envelope's data: JSON text for an object or array, the plain value for a string or
     * number (e.g. the server time), "" when there is none.
     */
    public static String pareseData(String response) {
        return getStringValue(response, "data");
    }

    /**
     * The value under key in a JSON object: the plain value for a string or number, JSON text for
     * an object or array, "" when the key is missing or null or json is not an object.
     */
    public static String getStringValue(String json, String key) {
        JsonObject object = parseObject(json);
        if (object == null) {
            return "";
        }
        return asString(object.get(key));
    }

    /**
     * The beans of a JSON array. Never null and always modifiable: an empty list when json is not
     * a readable array.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonElement root = parse(json);
        if (root == null || !root.isJsonArray()) {
            return list;
        }
        try {
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * The bean of a JSON object, or null when json is empty or not readable as cls.
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Same as jsonToObject.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return jsonToObject(json, cls);
    }

    /**
     * The envelope's msg to show the user, or "请求失败" when the body carries none.
     */
    public static String parseMessage(String response) {
        String msg = getStringValue(response, "msg");
        return TextUtils.isEmpty(msg) ? DEFAULT_ERROR_MESSAGE : msg;
    }

    private static JsonElement parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static JsonObject parseObject(String json) {
        JsonElement root = parse(json);
        return root != null && root.isJsonObject() ? root.getAsJsonObject() : null;
    }

    private static String asString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }
}
