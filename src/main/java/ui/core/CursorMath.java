/*
 * Layout helpers over long LayoutBounds values. computeTargetLine picks a width within the
 * constraints, computeCursorOffset wraps that width into new bounds, and computeLimitedLine picks
 * a line count.
 */
package ui.core;

import units.FloatConversion;

import textstyle.OverflowMode;

import app.ranges.Clamping;

import layout.LayoutBounds;

public abstract class CursorMath { 
    public static final long computeCursorOffset(long cursor, boolean softWrap, int maxLines, float density) {
        return LayoutBounds.Companion.of(0, computeTargetLine(cursor, softWrap, maxLines, density), 0, LayoutBounds.getMaxHeight(cursor));
    }

    public static final int computeLimitedLine(boolean softWrap, int overflow, int maxLines) {
        // Without soft wrap and with ellipsis overflow, output is held to one line; otherwise
        // maxLines goes through Clamping.atLeast with 1.
        if (!softWrap && OverflowMode.isSame(overflow, OverflowMode.Companion.getEllipsis())) {
            return 1;
        }
        return Clamping.atLeast(maxLines, 1);
    }

    public static final int computeTargetLine(long constraints, boolean softWrap, int overflow, float minWidth) {
        int maxWidth;
        // The max width limit applies only with soft wrap or ellipsis and a bounded width;
        // otherwise Integer.MAX_VALUE leaves the width open.
        if ((softWrap || OverflowMode.isSame(overflow, OverflowMode.Companion.getEllipsis())) && LayoutBounds.hasBoundedWidth(constraints)) {
            maxWidth = LayoutBounds.getMaxWidth(constraints);
        } else {
            maxWidth = Integer.MAX_VALUE;
        }
        // When the min width equals that limit, the width is fixed and is returned without
        // clamping.
        if (LayoutBounds.getMinWidth(constraints) == maxWidth) {
            return maxWidth;
        }
        return Clamping.clamp(FloatConversion.toInt(minWidth), LayoutBounds.getMinWidth(constraints), maxWidth);
    }
}
