package com.rendatia.pathfinder.model.observation;

/**
 * Told when a template download has finished and been stored, so the screen can refresh.
 */
public interface IDownloadObserver {
	void update();
}
