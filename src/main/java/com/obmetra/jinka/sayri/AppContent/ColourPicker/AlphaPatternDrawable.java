/*
 * Paints a checkerboard so that translucent colours drawn on top show their transparency. draw
 * walks the bounds one row and one column at a time in squareSize steps. It paints white where row
 * plus column is even and grey where it is odd, and clips each last square to the bounds.
 */
package com.obmetra.jinka.sayri.AppContent.ColourPicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a white and grey checkerboard of squareSize pixels, drawn under
 * translucent colours.
 */
public class AlphaPatternDrawable extends Drawable {

    private int squareSize;
    private Paint whitePaint = new Paint();
    private Paint greyPaint = new Paint();

    public AlphaPatternDrawable(int squareSize) {
        this.squareSize = squareSize;
        whitePaint.setColor(0xFFFFFFFF);
        greyPaint.setColor(0xFFCBCBCB);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: with bounds 25 wide and squareSize 10, squares start at 0, 10 and 20, and
        // Math.min cuts the last one to 5 pixels.
        for (int top = bounds.top, row = 0; top < bounds.bottom; top += squareSize, row++) {
            for (int left = bounds.left, column = 0; left < bounds.right; left += squareSize, column++) {
                canvas.drawRect(left, top, Math.min(left + squareSize, bounds.right), Math.min(top + squareSize, bounds.bottom),
                        (row + column) % 2 == 0 ? whitePaint : greyPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Every pixel inside the bounds gets an opaque colour, and alpha and colour filters are
        // ignored, so OPAQUE holds.
        return PixelFormat.OPAQUE;
    }
}
