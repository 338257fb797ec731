package com.obmetra.jinka.sayri.AppContent.ColourPicker;

import android.content.Context;
import android.util.TypedValue;

public class DrawingUtils {

    /**
     * Converts dp to whole pixels at the display density.
     */
    public static int dpToPx(Context context, float dipValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
        return Math.round(px);
    }
}
