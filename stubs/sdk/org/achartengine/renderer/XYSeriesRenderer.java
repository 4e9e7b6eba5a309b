package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** Stand-in for the chart library's per-series style. */
public class XYSeriesRenderer {
	public int color = Color.BLUE;
	public float lineWidth = 1;
	/**
	 * No style is set by default here (null), unlike the library, which starts at
	 * PointStyle.POINT.
	 */
	public PointStyle pointStyle;
	public float pointStrokeWidth = 1;
	public boolean fillPoints;
	public boolean displayChartValues;
	public float chartValuesTextSize = 10;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setPointStrokeWidth(float width) {
		pointStrokeWidth = width;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}
}
