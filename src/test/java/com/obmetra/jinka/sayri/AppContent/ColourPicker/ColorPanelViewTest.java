/*
 * Tests ColorPanelView's drawing, attributes and saved state under Robolectric with native
 * graphics. inflate builds the view from an attribute set with a blue border and the given shape
 * and preview flags. draw measures the view exactly, lays it out and renders it into a bitmap
 * whose pixels the tests sample. The tests cover the rectangle's border and fill, the checkerboard
 * showing through a transparent colour, the circle's square size and two-colour preview, the hex
 * toast, and restoring the colour from saved state.
 */
package com.obmetra.jinka.sayri.AppContent.ColourPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.obmetra.jinka.sayri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPanelViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ColorPanelView inflate(String shape, String preview) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpv_borderColor, "#FF0000FF")
                .addAttribute(R.attr.cpv_shape, shape)
                .addAttribute(R.attr.cpv_showPreview, preview)
                .build();
        return new ColorPanelView(activity, attrs);
    }

    private Bitmap draw(ColorPanelView view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void rectangleDrawsBorderAndColourOverPattern() {
        ColorPanelView panel = inflate("rectangle", "false");
        // The rectangle shape maps to 0.
        assertEquals(0, panel.getShape());
        assertEquals(0xFF0000FF, panel.getBorderColor());
        panel.setColor(0xFF336699);
        Bitmap bitmap = draw(panel, 60, 40);
        assertEquals(60, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        // The left edge column is border and the centre is the fill colour.
        assertEquals(0xFF0000FF, bitmap.getPixel(0, 20));
        assertEquals(0xFF336699, bitmap.getPixel(30, 20));

        panel.setColor(0x00000000);
        bitmap = draw(panel, 60, 40);
        // A fully transparent colour lets the checkerboard show; the test steps 4 dp down into a
        // neighbouring square, whose colour differs.
        assertNotEquals(bitmap.getPixel(2, 2), bitmap.getPixel(2, 2 + DrawingUtils.dpToPx(activity, 4F)));
    }

    @Test
    public void circleIsSquareWithPreviewHalfAndPreviewNeedsCircle() {
        ColorPanelView circle = inflate("circle", "true");
        circle.setColor(0xFF336699);
        // The first colour becomes the previous one, shown on the left half, and the second
        // becomes the current one, shown on the right.
        circle.setColor(0xFF993366);
        // The 80 px height is cut to the 50 px width, so the circle is drawn square.
        Bitmap bitmap = draw(circle, 50, 80);
        assertEquals(50, bitmap.getHeight());
        assertEquals(0xFF336699, bitmap.getPixel(10, 25));
        assertEquals(0xFF993366, bitmap.getPixel(40, 25));

        // Preview needs the circle shape; requesting it on a rectangle throws during construction.
        assertThrows(IllegalStateException.class, () -> inflate("rectangle", "true"));
    }

    @Test
    public void hexToastAndColourKeptAcrossStateRestore() {
        ColorPanelView panel = inflate("circle", "false");
        panel.setColor(0xFF336699);
        panel.showHexToast();
        // An opaque colour gives six hex digits; a translucent one gives eight, with alpha first.
        assertEquals("#336699", ShadowToast.getTextOfLatestToast());
        panel.setColor(0x80336699);
        panel.showHexToast();
        assertEquals("#80336699", ShadowToast.getTextOfLatestToast());

        Parcelable state = panel.onSaveInstanceState();
        ColorPanelView restored = inflate("circle", "false");
        restored.onRestoreInstanceState(state);
        assertEquals(0x80336699, restored.getColor());
    }
}
