/*
 * Stand-in for achartengine's PointStyle (a chart renderer no registry serves): the shape of the points.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
