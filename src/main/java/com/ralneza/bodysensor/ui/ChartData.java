/*
 * Plain public holder of chart point coordinates, values, size and visibility.
 */
package com.ralneza.bodysensor.ui;

public class ChartData {
	public int xs[];
	public int ys[];
	public double values[];
	public int width, height;
	public boolean visible;
}
