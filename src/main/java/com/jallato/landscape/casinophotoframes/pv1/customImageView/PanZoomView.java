/*
 * Draws one bitmap scaled and shifted inside the view, lets the user pinch to zoom and drag to
 * pan, and can cut out the visible part as a new bitmap. Touch events feed a ScaleGestureDetector,
 * whose listener multiplies mScaleFactor, while drag moves update mPosX and mPosY. Each change
 * invalidates the view, and onDraw then clamps scale and offsets before drawing. The view size
 * stored by onSizeChanged drives three things: the fill scale computed on the first draw after an
 * image is set, the pan limits, and the crop rectangle. Because scale and offsets are shared by
 * drawing, touch handling and getCroppedBitmap, a crop matches the last drawn state.
 */
package com.jallato.landscape.casinophotoframes.pv1.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Custom view that support for panning, zooming, and cropping.
 */
public class PanZoomView extends View {

    public static final String TAG = "com.freeanyapps.landscape.greenhillphotoframes.t3.customImageView.PanZoomView";

    private Bitmap bitmap;
    /**
     * The current zoom. Pinching changes it, and onDraw raises it to at least minScaleFactor
     * before drawing.
     */
    private float mScaleFactor;
    /**
     * The smallest zoom at which the bitmap still covers the whole view. It is recomputed only on
     * a draw while firstDraw is set.
     */
    private float minScaleFactor;
    private float viewHeight;
    private float viewWidth;
    float canvasWidth;
    float canvasHeight;
    /**
     * When true, the next onDraw recomputes minScaleFactor, resets the zoom to it and puts the pan
     * back at the origin.
     */
    private boolean firstDraw;

    /**
     * Pan offsets in unscaled bitmap units, kept between a negative minimum and 0. onDraw applies
     * each offset twice, so the bitmap actually shifts by double these values.
     */
    private float mPosX;
    private float mPosY;

    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * The pointer whose movement drives panning. It is invalid while no finger is down.
     */
    private int mActivePointerId;

    private boolean panEnabled;
    private boolean zoomEnabled;

    // constructors
    public PanZoomView(Context context) {
        super(context);
        firstDraw = true;
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        mScaleFactor = 1;
        panEnabled = true;
        zoomEnabled = true;
        setup();

    }


    public PanZoomView(Context context, AttributeSet attributes) {
        super(context, attributes);
        firstDraw = true;
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        mScaleFactor = 1;
        panEnabled = true;
        zoomEnabled = true;
        setup();
    }

    public PanZoomView(Context context, AttributeSet attributes, int defaultStyles) {

        super(context, attributes, defaultStyles);
        firstDraw = true;
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        mScaleFactor = 1;
        panEnabled = true;
        zoomEnabled = true;
        setup();
    }

    //setup stuff
    private void setup() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
    }

    //main sets
    public void setBitmap(Bitmap bitmap) {
        // Swaps the bitmap but keeps the current zoom, pan and minScaleFactor, unlike
        // setImageBitmap.
        this.bitmap = bitmap;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetZoom();
        resetPan();
        // Makes the next onDraw fit the new bitmap to the view.
        firstDraw = true;
        invalidate();
    }

    //main gets
    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public Bitmap getBitmap() {
        return getImageBitmap();
    }


    // reset zoom and scaling
    public void resetZoom() {
        mScaleFactor = 1.f;
    }

    // reset panning and position
    public void resetPan() {
        mPosX = 0;
        mPosY = 0;
    }

    /*
        highest function for setting image
     */
    public void setImageDrawable(Drawable drawable) {

        // Only a BitmapDrawable is accepted; any other Drawable type fails the cast with a
        // ClassCastException.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
        Bitmap bitmap = bitmapDrawable.getBitmap();

        setImageBitmap(bitmap);

    }

    public BitmapDrawable getImageDrawable() {
        // Wraps the current bitmap in a new drawable on every call.
        return new BitmapDrawable(getContext().getResources(), bitmap);
    }

    public BitmapDrawable getDrawable() {
        return getImageDrawable();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }

        if (firstDraw && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            // Taking the larger ratio makes the bitmap fill both dimensions. Example: a 1000x800
            // view with a 500x500 bitmap gives max(2, 1.6) = 2.
            minScaleFactor = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
            mScaleFactor = minScaleFactor;
            mPosY = 0;
            mPosX = 0;
            firstDraw = false;
        }
        // This also undoes any pinch that went below the fill scale.
        mScaleFactor = Math.max(mScaleFactor, minScaleFactor);

        canvasHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();
        canvas.save();

        int minX;
        int minY;

        // Because the bitmap is drawn at twice the offset, halving the gap keeps its far edge at
        // or beyond the view edge. Example: view height 800 at scale 2 with bitmap height 500
        // gives minY = (400 - 500) / 2 = -50, so the drawn shift can reach -100 and the bitmap
        // bottom still reaches 400.
        minX = (int) ((viewWidth / mScaleFactor - bitmap.getWidth()) / 2);
        minY = (int) ((viewHeight / mScaleFactor - bitmap.getHeight()) / 2);

        // keep the position between the minimum and 0
        if (mPosX > 0) {
            mPosX = 0;
        }
        if (mPosX < minX) {
            mPosX = minX;
        }

        if (mPosY > 0) {
            mPosY = 0;
        }
        if (mPosY < minY) {
            mPosY = minY;
        }


        canvas.scale(mScaleFactor, mScaleFactor);

        // Translating by the offset and then drawing the bitmap at that same offset places it at
        // twice mPosX and mPosY in scaled units.
        canvas.translate(mPosX, mPosY);

        super.onDraw(canvas);

        canvas.drawBitmap(bitmap, mPosX, mPosY, null);

        canvas.restore();

    }




    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        PanZoomView zoomView;

        private ScaleListener(PanZoomView view) {
            this.zoomView = view;
        }
        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {


            zoomView.mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            zoomView.mScaleFactor = Math.max(0.1f, Math.min(zoomView.mScaleFactor, 5.0f));
            zoomView.invalidate();
            return true;
        }

    }

    private ScaleGestureDetector mScaleDetector;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pointerIndex, pointerId;
        float x, y;

        // The detector sees every event, so pinch state stays current even while panning is
        // disabled.
        if (zoomEnabled) {
            //zoom
            mScaleDetector.onTouchEvent(ev);
        }

        if (!panEnabled) {
            return true;
        }

        //drag
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                x = ev.getX();
                y = ev.getY();
                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                pointerIndex = ev.findPointerIndex(mActivePointerId);
                x = ev.getX(pointerIndex);
                y = ev.getY(pointerIndex);
                if (!mScaleDetector.isInProgress()) {
                    //don't pan if there is zoom going on
                    float dx = (x - mLastTouchX) / (mScaleFactor * 2);
                    float dy = (y - mLastTouchY) / (mScaleFactor * 2);
                    mPosX += dx;
                    mPosY += dy;

                    invalidate();

                }

                // The last position is updated even during a pinch, so panning resumes from here
                // without a jump.
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts the index of the lifted pointer from the action's upper bits.
                pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }

        }
        return true;
    }


    public boolean isPanEnabled() {
        return this.panEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }


    public boolean isZoomEnabled() {
        return this.zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public Bitmap getCroppedBitmap() {
        return getCroppedBitmap(0, 0);
    }

    /**
     * Returns the image as a cropped bitmap.
     * outputWidth == 0 || outputHeight == 0 will not scale the bitmap.
     *
     * @param outputWidth   the desired output width of the bitmap.
     * @param outputHeight  the desired output height of the bitmap.
     * @return the cropped, and possibly scaled, bitmap
     */
    public Bitmap getCroppedBitmap(int outputWidth, int outputHeight) {

        // The drawn bitmap starts at minus twice the offset in bitmap pixels. The cast truncates
        // before the sign and doubling are applied. Example: mPosX = -37.6 becomes -37, giving
        // origX = 74.
        int origX = (int) mPosX * -1 * 2; // magic number
        int origY = (int) mPosY * -1 * 2; // magic number
        // The visible span in bitmap pixels. Example: a 1000 px wide view at scale 2 covers 500 px
        // of the bitmap. The bitmap must be set and this rectangle must lie within it, or
        // createBitmap throws an IllegalArgumentException.
        int width = (int) (viewWidth / mScaleFactor);
        int height = (int) (viewHeight / mScaleFactor);

        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, origX, origY, width, height);

        // Scaling happens only when both output sizes are positive; zero or a negative value
        // returns the crop at its native size.
        if (outputWidth > 0 && outputHeight > 0)
            croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, outputWidth, outputHeight, true);

        return croppedBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // These sizes feed the fill scale, the pan limits and the crop size.
        viewHeight = h;
        viewWidth = w;

    }
}
