/*
 * Drawing depends on sizes worked out ahead of time. Attributes fix the shape, the preview flag
 * and the paints once at construction. onSizeChanged turns the padded view bounds into the inset
 * rectangle or the preview arc. onDraw paints the border first, then the colour inset by
 * borderWidth on top of it. A circle is measured as a square from the width spec, and a
 * translucent circle shows a tiled checker bitmap beneath the colour. The current colour survives
 * recreation through a Bundle, and showHexToast pops up its hex code near the view.
 */
package com.obmetra.jinka.sayri.AppContent.ColourPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.obmetra.jinka.sayri.R;

import java.util.Locale;

/**
 * Shows one colour as a rectangle (shape 0) or a circle (shape 1) inside a border. A circle can
 * also show a preview half, with the colour it had before, beside the colour half.
 */
public class ColorPanelView extends View {

    private Paint borderPaint;
    private Paint colorPaint;
    private Paint previewPaint;
    private Paint alphaPaint;
    /**
     * Padded view bounds; set only in onSizeChanged, and only for the rectangle or a circle with
     * preview.
     */
    private Rect outerRect;
    /**
     * outerRect shrunk by borderWidth on every side; this is the colour area of the rectangle
     * shape.
     */
    private Rect innerRect;
    private int borderColor;
    private Drawable previewDrawable;
    /**
     * 0 draws a rectangle and 1 a circle; onDraw draws nothing for any other value.
     */
    private int shape;
    /**
     * Always 1 dp converted to pixels; no attribute changes it.
     */
    private int borderWidth;
    private boolean showPreview;
    private int color;
    /**
     * Box for the two half-circle arcs; computeCircleBounds replaces it on every size change.
     */
    private RectF previewArc = new RectF();

    public ColorPanelView(Context context)
    {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        color = Color.BLACK;
        // This value acts as a marker for no chosen border colour; loadAttributes replaces it with
        // the theme's secondary text colour.
        borderColor = -9539986;
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs)
    {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPanelView);
        // The shape is a circle by default.
        shape = array.getInt(R.styleable.ColorPanelView_cpv_shape, 1);
        showPreview = array.getBoolean(R.styleable.ColorPanelView_cpv_showPreview, false);
        // Checked before anything else is set up, so a layout that asks for a preview on a
        // rectangle fails at inflation.
        if(showPreview && shape != 1)
            throw new IllegalStateException("Color preview is only available in circle mode");
        borderColor = array.getColor(R.styleable.ColorPanelView_cpv_borderColor, borderColor);
        array.recycle();
        // A border colour set explicitly to the marker value is also treated as unset, and
        // array.getColor(0, borderColor) keeps the marker if the theme has no value.
        if(borderColor == -9539986)
        {
            // No border colour set: use textColorSecondary
            TypedValue typedvalue = new TypedValue();
            int themeResId = typedvalue.data;
            array = context.obtainStyledAttributes(themeResId, new int[] {
                    android.R.attr.textColorSecondary
            });
            borderColor = array.getColor(0, borderColor);
            array.recycle();
        }
        borderWidth = DrawingUtils.dpToPx(context, 1.0F);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        // Only a preview circle gets previewPaint, which is why setColor checks it for null.
        if(showPreview)
            previewPaint = new Paint();
        // Only the circle gets alphaPaint, which onDraw uses under translucent colours; the bitmap
        // repeats in both directions to fill any size.
        if(shape == 1)
        {
            // Checkerboard shown behind translucent colours
            Drawable drawable = context.getResources().getDrawable(R.drawable.cpv_alpha);
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            alphaPaint = new Paint();
            alphaPaint.setAntiAlias(true);
            BitmapShader bitmapshader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            alphaPaint.setShader(bitmapshader);
        }
    }

    private void computeCircleBounds()
    {
        // For example, a 100 px square with no padding and a 3 px border gives an arc box running
        // from 3 to 97 on both axes.
        int left = outerRect.left + borderWidth;
        int top = outerRect.top + borderWidth;
        int bottom = outerRect.bottom - borderWidth;
        int right = outerRect.right - borderWidth;
        previewArc = new RectF(left, top, right, bottom);
    }

    private void computeRectBounds()
    {
        int left = outerRect.left + borderWidth;
        int top = outerRect.top + borderWidth;
        int bottom = outerRect.bottom - borderWidth;
        int right = outerRect.right - borderWidth;
        innerRect = new Rect(left, top, right, bottom);
        // Rebuilt on every size change and given innerRect's bounds, so it sits exactly under the
        // colour rectangle.
        previewDrawable = new AlphaPatternDrawable(DrawingUtils.dpToPx(getContext(), 4F));
        previewDrawable.setBounds(innerRect.left, innerRect.top, innerRect.right, innerRect.bottom);
    }

    public void showHexToast()
    {
        int[] location = new int[2];
        Rect rect = new Rect();
        getLocationOnScreen(location);
        getWindowVisibleDisplayFrame(rect);
        Context context = getContext();
        int width = getWidth();
        int height = getHeight();
        // The reference point is the view's centre in screen coordinates.
        int referenceY = location[1] + height / 2;
        int referenceX = width / 2 + location[0];
        String text;
        Toast toast;
        int toastX;
        String hex;
        // With Gravity.END the x offset counts from the right edge in LTR, so the centre's
        // distance from the right is used; a 1080 px wide screen and a centre at x 200 give 880.
        if(ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR)
            toastX = context.getResources().getDisplayMetrics().widthPixels - referenceX;
        else
            toastX = referenceX;
        // Opaque colours print six digits from the low 24 bits, so 0xFF336699 gives #336699;
        // otherwise the alpha byte is kept, so 0x80FF0000 gives #80FF0000.
        if(Color.alpha(color) != 255)
            hex = Integer.toHexString(color);
        else
            hex = String.format("%06X", 0xffffff & color);
        text = "#" + hex.toUpperCase(Locale.ENGLISH);
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // When the centre lies within the visible frame's height, the toast sits at the top just
        // below the view; otherwise it is centred at the bottom, raised by the view's height.
        if(referenceY < rect.height())
            toast.setGravity(Gravity.TOP | Gravity.END, toastX, location[1] + height - rect.top);
        else
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        toast.show();
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public int getColor()
    {
        return color;
    }

    public int getShape()
    {
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Paint colours are refreshed on every draw, so the setters only store a value and call
        // invalidate.
        borderPaint.setColor(borderColor);
        colorPaint.setColor(color);
        // For a rectangle, the border is a full filled rectangle, and the pattern and colour then
        // cover all of it except a borderWidth rim.
        if(shape == 0)
        {
            if(borderWidth > 0)
                canvas.drawRect(outerRect, borderPaint);
            if(previewDrawable != null)
                previewDrawable.draw(canvas);
            canvas.drawRect(innerRect, colorPaint);
        } else if(shape == 1)
        {
            // The radius comes from the width alone, which onMeasure has made equal to the height;
            // padding does not shrink the circle.
            int radius = getMeasuredWidth() / 2;
            if(borderWidth > 0)
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, borderPaint);
            // The checker circle is drawn only under translucent colours, so that it shows through
            // them.
            if(Color.alpha(color) < 255)
            {
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius - borderWidth, alphaPaint);
            }
            if(showPreview)
            {
                // Angles run clockwise from three o'clock, so the sweep from 90 fills the left
                // half with the previous colour and the sweep from 270 fills the right half with
                // the current one.
                canvas.drawArc(previewArc, 90F, 180F, true, previewPaint);
                canvas.drawArc(previewArc, 270F, 180F, true, colorPaint);
            } else
            {
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius - borderWidth, colorPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        if (shape == 0) {

            // The rectangle takes whatever sizes the specs give, whatever their mode.
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {

            // Shapes other than 0 and 1 fall back to View's default measuring.
            if (shape != 1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Passing the width spec for both dimensions and then using the measured width twice
            // makes the circle a square as wide as allowed.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredWidth();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Anything other than the Bundle written by onSaveInstanceState is passed to super
        // unchanged.
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            color = bundle.getInt("color");
            parcelable = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under instanceState, so restore can unwrap it before
        // calling super.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("color", color);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A circle without preview draws from its measured size, so it skips these bounds; preview
        // circles and rectangles need them.
        if (shape != 0 && !showPreview)
            return;
        outerRect = new Rect();
        outerRect.left = getPaddingLeft();
        outerRect.right = w - getPaddingRight();
        outerRect.top = getPaddingTop();
        outerRect.bottom = h - getPaddingBottom();
        // At construction, showPreview implies a circle, because loadAttributes rejects a preview
        // on any other shape.
        if (showPreview) {
            computeCircleBounds();
        } else {
            computeRectBounds();
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * For example, after red, setColor(blue) paints the preview half red and the colour half blue.
     */
    public void setColor(int color) {
        // A preview circle keeps the colour being replaced in its other half.
        if (previewPaint != null)
            previewPaint.setColor(this.color);
        this.color = color;
        invalidate();
    }

    /**
     * onDraw and onMeasure read this field on their next pass.
     */
    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }
}
