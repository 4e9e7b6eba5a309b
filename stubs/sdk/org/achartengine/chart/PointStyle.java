package org.achartengine.chart;

/** Stand-in for the chart library's point shapes. */
public enum PointStyle {
	CIRCLE
}
