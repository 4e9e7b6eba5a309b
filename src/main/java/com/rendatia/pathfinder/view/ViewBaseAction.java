package com.rendatia.pathfinder.view;

/**
 * A panel that its host can show and hide.
 */
public interface ViewBaseAction {
	void show();

	void hide();
}
