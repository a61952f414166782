package com.dradatro.android.pushup.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Bar chart of the statistics screen. Each chart index holds rows of values (one row per series,
 * one column per x step); row n is drawn in colour n. The y axis runs from the chart's minimum to
 * its maximum, and the x axis is split into a number of segments by grid lines.
 */
public class GraphView extends View {

	private int[] colors = new int[] { Color.GRAY };
	private int xMax = 1;
	private int numberSegmentsX = 1;
	private final SparseArray<Chart> charts = new SparseArray<Chart>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint();

	public GraphView(Context context) {
		this(context, null);
	}

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridPaint.setColor(Color.LTGRAY);
		gridPaint.setStrokeWidth(1f);
	}

	/**
	 * Colours of the rows, in row order.
	 */
	public void setColors(int[] colors) {
		this.colors = colors;
		invalidate();
	}

	/**
	 * Number of x steps, so a column is width / xMax wide.
	 */
	public void setXMax(int xMax) {
		this.xMax = Math.max(1, xMax);
		invalidate();
	}

	public void setStyle(int index, Paint.Style style) {
		chart(index).style = style;
		invalidate();
	}

	/**
	 * Values of chart index: values[row][x], drawn between minY and maxY.
	 */
	public void setValues(int index, float[][] values, float minY, int maxY, ChartDataMode mode) {
		Chart chart = chart(index);
		chart.values = values;
		chart.minY = minY;
		chart.maxY = maxY;
		chart.mode = mode;
		invalidate();
	}

	public void setNumberSegmentsX(int numberSegmentsX) {
		this.numberSegmentsX = Math.max(1, numberSegmentsX);
		invalidate();
	}

	private Chart chart(int index) {
		Chart chart = charts.get(index);
		if (chart == null) {
			chart = new Chart();
			charts.put(index, chart);
		}
		return chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float width = getWidth() - getPaddingLeft() - getPaddingRight();
		final float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		final float left = getPaddingLeft();
		final float bottom = getPaddingTop() + height;

		for (int s = 0; s <= numberSegmentsX; s++) {
			float x = left + width * s / numberSegmentsX;
			canvas.drawLine(x, getPaddingTop(), x, bottom, gridPaint);
		}

		final float columnWidth = width / xMax;
		for (int c = 0; c < charts.size(); c++) {
			Chart chart = charts.valueAt(c);
			if (chart.values == null) {
				continue;
			}
			float range = chart.maxY - chart.minY;
			if (range <= 0) {
				range = 1;
			}
			paint.setStyle(chart.style);
			for (int x = 0; x < xMax; x++) {
				float base = 0;
				for (int row = 0; row < chart.values.length; row++) {
					if (x >= chart.values[row].length) {
						continue;
					}
					float value = chart.values[row][x];
					float from = chart.mode == ChartDataMode.ADD ? base : 0;
					float to = from + value;
					base = to;
					if (value <= 0) {
						continue;
					}
					paint.setColor(colors[row % colors.length]);
					float top = bottom - height * Math.min(1f, (to - chart.minY) / range);
					float low = bottom - height * Math.max(0f, (from - chart.minY) / range);
					float x0 = left + columnWidth * x + columnWidth * 0.1f;
					canvas.drawRect(x0, top, x0 + columnWidth * 0.8f, low, paint);
				}
			}
		}
	}

	private static final class Chart {
		float[][] values;
		float minY;
		int maxY;
		ChartDataMode mode = ChartDataMode.ADD;
		Paint.Style style = Paint.Style.FILL;
	}
}
