package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Stand-in for the chart library's chart view: draws a line chart of the dataset with the
 * renderer's axis ranges (or the data's), grid, x text labels, y labels, axis titles, point
 * circles and legend.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer r;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The library's view is built from a chart object and draws through it; this stub takes the
	 * dataset and renderer itself.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.r = renderer;
	}

	/**
	 * Draws a simple line chart by hand; unlike the library's view, there is no pan or zoom on
	 * touch and there are no zoom buttons.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		int[] m = r.margins;
		float legend = r.showLegend ? Math.max(r.legendHeight, r.legendTextSize * 2) : 0;
		float left = m[1], top = m[0], right = w - m[3], bottom = h - m[2] - legend;
		if (right <= left || bottom <= top) {
			return;
		}
		canvas.drawColor(r.marginsColor);
		if (r.applyBackgroundColor) {
			paint.setColor(r.backgroundColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		double[] range = range();
		double xMin = range[0], xMax = range[1], yMin = range[2], yMax = range[3];

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setTextSize(r.labelsTextSize);
		int yCount = Math.max(1, r.yLabels);
		for (int i = 0; i <= yCount; i++) {
			double v = yMin + (yMax - yMin) * i / yCount;
			float y = bottom - (bottom - top) * i / yCount;
			if (r.showGrid) {
				paint.setColor(r.gridColor);
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setColor(r.yLabelsColor);
			paint.setTextAlign(r.yLabelsAlign);
			canvas.drawText(format(v), left - 4, y + r.labelsTextSize / 3, paint);
		}
		// Only the text labels are drawn on x; the library also draws numeric x labels unless the
		// renderer asks for none.
		paint.setTextAlign(r.xLabelsAlign);
		for (Map.Entry<Double, String> e : r.xTextLabels.entrySet()) {
			float x = sx(e.getKey(), xMin, xMax, left, right);
			if (r.showGrid) {
				paint.setColor(r.gridColor);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			paint.setColor(r.xLabelsColor);
			canvas.drawText(e.getValue(), x, bottom + r.labelsTextSize + 4, paint);
		}
		paint.setColor(r.axesColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		paint.setColor(r.labelsColor);
		paint.setTextSize(r.axisTitleTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(r.xTitle, (left + right) / 2, bottom + r.labelsTextSize + r.axisTitleTextSize + 8, paint);
		canvas.save();
		canvas.rotate(-90, r.axisTitleTextSize, (top + bottom) / 2);
		canvas.drawText(r.yTitle, r.axisTitleTextSize, (top + bottom) / 2, paint);
		canvas.restore();

		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer sr = s < r.seriesRenderers.size() ? r.seriesRenderers.get(s) : new XYSeriesRenderer();
			paint.setColor(sr.color);
			paint.setStrokeWidth(sr.lineWidth);
			paint.setStyle(Paint.Style.STROKE);
			float px = 0, py = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = sx(series.getX(i), xMin, xMax, left, right);
				float y = (float) (bottom - (series.getY(i) - yMin) / (yMax - yMin) * (bottom - top));
				if (i > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				px = x;
				py = y;
			}
			paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; sr.pointStyle != null && i < series.getItemCount(); i++) {
				float x = sx(series.getX(i), xMin, xMax, left, right);
				float y = (float) (bottom - (series.getY(i) - yMin) / (yMax - yMin) * (bottom - top));
				canvas.drawCircle(x, y, r.pointSize, paint);
				if (sr.displayChartValues) {
					paint.setTextSize(sr.chartValuesTextSize);
					canvas.drawText(format(series.getY(i)), x, y - r.pointSize - 2, paint);
				}
			}
			if (r.showLegend) {
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(r.legendTextSize);
				paint.setTextAlign(Paint.Align.LEFT);
				float lx = left + s * (right - left) / Math.max(1, dataset.getSeriesCount());
				float ly = h - m[2] - legend / 2;
				canvas.drawCircle(lx + r.legendTextSize / 2, ly - r.legendTextSize / 3, r.legendTextSize / 3, paint);
				canvas.drawText(series.getTitle(), lx + r.legendTextSize * 1.2f, ly, paint);
			}
		}
	}

	/** xMin, xMax, yMin, yMax: the renderer's, else the data's. */
	private double[] range() {
		double[] d = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				d[0] = Math.min(d[0], series.getX(i));
				d[1] = Math.max(d[1], series.getX(i));
				d[2] = Math.min(d[2], series.getY(i));
				d[3] = Math.max(d[3], series.getY(i));
			}
		}
		double[] given = {r.xMin, r.xMax, r.yMin, r.yMax};
		for (int i = 0; i < 4; i++) {
			if (!Double.isNaN(given[i])) {
				d[i] = given[i];
			} else if (Math.abs(d[i]) == Double.MAX_VALUE) {
				d[i] = i % 2;
			}
		}
		if (d[1] <= d[0]) {
			d[1] = d[0] + 1;
		}
		if (d[3] <= d[2]) {
			d[3] = d[2] + 1;
		}
		return d;
	}

	private static float sx(double x, double min, double max, float left, float right) {
		return (float) (left + (x - min) / (max - min) * (right - left));
	}

	private static String format(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
	}
}
