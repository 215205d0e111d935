/*
 * Converts between objects and JSON with one shared Gson instance, including generic types and an
 * envelope whose payload sits under "data".
 */
package com.ixlevex.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 描述 Json 工具
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T toBean(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static <T> T toBean(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	/**
	 * @return the type raw&lt;args&gt;, e.g. type(List.class, Bean.class) is List&lt;Bean&gt;
	 */
	public static Type type(Class raw, Class... args) {
		return TypeToken.getParameterized(raw, args).getType();
	}

	/**
	 * Reads the "data" member of an envelope; it may hold the payload as a JSON text or as an
	 * object.
	 */
	public static <T> T getDataToBean(String json, Class<T> cls) {
		// The root must be a JSON object, or getAsJsonObject throws.
		JsonObject object = new JsonParser().parse(json).getAsJsonObject();
		JsonElement data = object.get("data");
		if (data == null || data.isJsonNull()) {
			return null;
		}
		if (data.isJsonPrimitive()) {
			// A string payload is parsed a second time, so data holding the text {"a":1} and data
			// holding the object {"a":1} give the same bean; a missing or null data gives null.
			return GSON.fromJson(data.getAsString(), cls);
		}
		return GSON.fromJson(data, cls);
	}
}
