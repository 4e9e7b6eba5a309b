/*
 * Converts between JSON text and typed lists with Gson, writing and reading only fields marked
 * @Expose and formatting dates as yyyy-MM-dd HH:mm:ss.
 */
package com.rendatia.pathfinder.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * json 与 list转换的工具类
 *
 */
public class GsonConventer <T>{

	private Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public String jsonFromList(List<T> list){
		return gson.toJson(list);
	}

	public List<T> listFromJson(String jsonString, Class<T> type){
		// The list type is built at runtime because T is erased.
		return gson.fromJson(jsonString, TypeToken.getParameterized(List.class, type).getType());
	}
}
