package com.ixvavel.sixninexiu.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GsonUtil2 {

    /**
     * Throwing here stops reflective instantiation as well, so the class is only usable through
     * its static methods.
     */
    private GsonUtil2() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }



    public static String toJson(Object c){
        // Uses a new Gson with default settings per call, so null fields are left out of the
        // output.
        Gson g = new Gson();
        return g.toJson(c);
    }

    /**
     * 转成list 泛型在方法中有效
     * @param json
     * @param cls   element type of the list
     * @param <T>
     * @return
     */
    public static <T> List<T> fromJsonToList(String json, Class<T> cls) {

        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());

    }

    /**
     * 转成 list
     * 解决泛型问题
     * @param json 要解析的字符串
     * @param cls  需要转成的对象集合
     * @return List
     */
    public static <T> List<T> fromJsonToArrayList(String json, Class<T[]> cls) {
        Gson gson = new Gson();
        // The array class carries the element type at runtime, so elements are built as cls's
        // component type.
        T[] arr = gson.fromJson(json, cls);
        // The list is fixed-size and backed by the array, so add and remove throw. Null or empty
        // JSON gives a null array, which asList rejects.
        return Arrays.asList(arr);
    }


    /**
     * json 字符串转成 java对象
     *
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> cls) throws JsonParseException {

        // Returns null for null or empty input. Malformed JSON throws JsonSyntaxException, a
        // subclass of JsonParseException.
        return new Gson().fromJson(json, cls);
    }



    /**
     *  json转换成map
     * @param json
     * @param <T>
     * @return
     */
    public static <T > Map<String,T> fromJsonToMap(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }

    /**
     *  json转换成mapList
     * @param json
     * @param <T>
     * @return
     */
    public static <T> List<Map<String,T>> fromJsonToMapList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
        }.getType());
    }
}
