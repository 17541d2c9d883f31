/*
 * Wraps fastjson parsing so null or empty input and parse failures give null; parseObject prints
 * the failure's stack trace while parseArray discards it.
 */
package com.pridelix.broadband.partner.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {

	public static <T> T parseObject(String jsonString, Class<T> clazz) {

		if (!TextUtils.isEmpty(jsonString)) {
			try {
				return JSON.parseObject(jsonString, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static <T> List<T> parseArray(String jsonString, Class<T> clazz) {

		if (!TextUtils.isEmpty(jsonString)) {
			try {
				return JSON.parseArray(jsonString, clazz);
			} catch (Exception e) {
			}
		}
		return null;
	}

}
