/*
 * Abstract Application base whose subclasses describe their plugin contents as a map.
 */
package com.rendatia.pathfinder;

import android.app.Application;

import java.util.Map;

public abstract class PluginAplication<K, V> extends Application {
	public abstract Map<K, V> getDesciption();

}
