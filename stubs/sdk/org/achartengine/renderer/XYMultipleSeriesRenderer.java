package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the chart library's chart style: axis ranges and titles, labels, grid, legend,
 * margins (top, left, bottom, right) and the series styles. Zoom, pan and clicks are not offered.
 */
public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	public String xTitle = "", yTitle = "";
	public int xLabels = 5, yLabels = 5;
	public int[] margins = {20, 30, 10, 20};
	public int marginsColor = Color.TRANSPARENT;
	public int backgroundColor = Color.WHITE;
	public boolean applyBackgroundColor;
	public int axesColor = Color.LTGRAY, gridColor = Color.LTGRAY, labelsColor = Color.LTGRAY;
	public int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
	public float labelsTextSize = 10, axisTitleTextSize = 12, chartTitleTextSize = 15;
	public float legendTextSize = 12;
	public int legendHeight;
	public boolean showGrid, showLegend = true;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	public float pointSize = 3;
	public boolean zoomEnabled, zoomButtonsVisible, panEnabled, clickEnabled;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setXAxisMin(double v) {
		xMin = v;
	}

	public void setXAxisMax(double v) {
		xMax = v;
	}

	public void setYAxisMin(double v) {
		yMin = v;
	}

	public void setYAxisMax(double v) {
		yMax = v;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXLabels(int n) {
		xLabels = n;
	}

	public void setYLabels(int n) {
		yLabels = n;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/**
	 * The scale argument is ignored and a single colour is kept for all Y labels, unlike the
	 * library, which keeps a separate Y label colour for each scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setLegendHeight(int height) {
		legendHeight = height;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	/**
	 * The two axis flags are merged into one, so zoom counts as on if either axis asks for it,
	 * unlike the library, which keeps X and Y zoom apart.
	 */
	public void setZoomEnabled(boolean x, boolean y) {
		zoomEnabled = x || y;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}
}
