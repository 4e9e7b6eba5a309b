package com.rendatia.pathfinder.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next inside the process: put() keeps the object and
 * returns a key, which travels in the Intent or the fragment arguments; get() returns it.
 */
public class DataBus {
	private static DataBus instance;
	private final Map<String, Object> data = new HashMap<String, Object>();
	private int next = 0;

	public static void init() {
		if (instance == null) {
			instance = new DataBus();
		}
	}

	public static DataBus getInstance() {
		init();
		return instance;
	}

	public synchronized String put(Object value) {
		String key = "databus_" + (next++);
		data.put(key, value);
		return key;
	}

	public synchronized Object get(String key) {
		return data.get(key);
	}
}
