package com.rendatia.pathfinder.interfaces;

import android.content.Context;

/**
 * A template list row asks its screen to open the doctor who wrote the template.
 */
public interface OnCureHealthUpdataInterface {

	void update(Context ctx, String doctorName, String hospitalName, String doctorId);
}
