/*
 * Callback for each health-channel tab to reload its content.
 */
package com.rendatia.pathfinder.interfaces;

/**
 * 健康频道各标签页的刷新回调
 */
public interface HealthChannelRefreshInterface {
	void refresh();
}
