package com.torritia.tianding.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class SharePreferencesUtils {
    /**
     * 首选项文件名称
     */
    public static final String NAME = "TDConfig";
    private static SharePreferencesUtils instance;
    private static SharedPreferences sp;


    /**
     * Not synchronized. Only the first caller's context opens the file; later context arguments
     * are ignored.
     */
    public static SharePreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferencesUtils();
            sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * 存储数据
     *
     * @param key   首选项Key
     * @param value 首选项Value
     */
    public void saveData(String key, Object value) {
        //类型判断
        if (value instanceof String) {
            // Only String, Integer and Boolean are stored; null or any other type is dropped
            // without error. commit() writes on the calling thread before returning.
            sp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Boolean) {
            sp.edit().putBoolean(key, (Boolean) value).commit();
        }
    }

    /**
     * 获取String类型的首选项数据
     *
     * @param key      首选项Key
     * @param defValue 默认值
     * @return 首选项Value
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * 获取Int类型的首选项数据
     *
     * @param key      首选项Key
     * @param defValue 默认值
     * @return 首选项Value
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * 获取boolean类型的首选项数据
     *
     * @param key      首选项Key
     * @param defValue 默认值
     * @return 首选项Value
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * @description 清除首选项指定Key的值
     */
    public void remove(String key) {
        // Removing a key that is not present leaves the file unchanged.
        sp.edit().remove(key).commit();
    }

    /**
     * @description 清除全部首选项
     */
    public void dellAll() {
        sp.edit().clear().commit();
    }



}
