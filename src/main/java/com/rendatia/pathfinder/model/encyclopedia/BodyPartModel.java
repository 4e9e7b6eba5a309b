package com.rendatia.pathfinder.model.encyclopedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The touchable areas of one body picture, drawn for a design size (height, width); once scaled
 * to the picture's size on screen, getPart finds the area under a touch.
 */
public class BodyPartModel {

	private double screenHeight;
	private double screenWidth;
	private final List<BodyPart> parts = new ArrayList<BodyPart>();

	public BodyPartModel(double height, double width) {
		this.screenHeight = height;
		this.screenWidth = width;
	}

	public void add(BodyPart part) {
		parts.add(part);
	}

	/** Scales every area from the design size to the picture's measured size. */
	public void normalizeToScrn(double measuredWidth, double measuredHeight) {
		if (measuredWidth <= 0 || measuredHeight <= 0)
			return;
		double sx = measuredWidth / screenWidth;
		double sy = measuredHeight / screenHeight;
		for (BodyPart part : parts)
			part.scale(sx, sy);
		screenWidth = measuredWidth;
		screenHeight = measuredHeight;
	}

	/** The first area holding the point for the side and sex shown, or null. */
	public BodyPart getPart(float x, float y, int side, int sex) {
		for (BodyPart part : parts) {
			if (part.matches(x, y, side, sex))
				return part;
		}
		return null;
	}

	/** True in the right third of the picture, where a bubble pointing right would not fit. */
	public boolean isReachThreshold(float x) {
		return x > screenWidth * 2 / 3;
	}
}
