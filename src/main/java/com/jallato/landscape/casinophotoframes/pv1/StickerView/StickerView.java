/*
 * Draws one bitmap through a Matrix that holds its position, scale and rotation. place() centres
 * the bitmap once both it and the view size are known. onDraw maps the bitmap's four corners
 * through the matrix to draw the border and the controls, and onTouchEvent maps them again to
 * hit-test those controls. Whether a touch falls inside the turned bitmap is tested by inverting
 * the matrix. ACTION_DOWN picks a mode that later moves apply until the gesture ends. Delete, edit
 * and bring-to-front go out through OperationListener; this view removes and reorders nothing
 * itself.
 */
package com.jallato.landscape.casinophotoframes.pv1.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the editor. While in edit it shows a border, a delete control at its
 * top-left corner and a scale/rotate control at its bottom-right corner. Dragging the sticker
 * moves it; touches outside it pass on to the views below.
 */
public class StickerView extends View {

    /**
     * A mode is chosen on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Four x,y pairs, refreshed by mapCorners: index 0,1 is the top-left corner where the delete
     * control sits, and 4,5 is the bottom-right corner where the scale control sits.
     */
    private final float[] corners = new float[8];
    /**
     * 14dp converted to pixels. Touches within twice this distance count as hitting a control.
     */
    private final float controlRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Makes the initial centring happen once per bitmap, so later size changes do not undo the
     * user's moves.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = MODE_NONE;
    /**
     * Previous touch point; each move is applied as the change from it.
     */
    private float lastX, lastY;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        // At a density of 3 the radius is 42px and the border stroke is 6px.
        controlRadius = 14 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.rgb(229, 57, 53));
        scalePaint.setColor(Color.rgb(255, 193, 7));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed lets a new bitmap be centred again. If the view has no width yet, place
        // waits for onSizeChanged.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers a bitmap that was set before layout gave the view a size.
        place();
    }

    /**
     * Starts the sticker centred, at most half the view's width, once the view has a size.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // Scale is based on width only and capped at 1. In a 1080px view an 800px bitmap gets
        // 540/800 = 0.675, and a 400px bitmap keeps 1, so a sticker is never enlarged.
        float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap: at 1080 wide with a scaled width of 540, the x offset is 270.
        matrix.postTranslate((getWidth() - scale * bitmap.getWidth()) / 2, (getHeight() - scale * bitmap.getHeight()) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            // Corners are remapped on every draw, so the border and controls follow the current
            // matrix, rotation included.
            mapCorners();
            for (int i = 0; i < 4; i++) {
                // Wraps 3 to 0, so the fourth line closes the outline back at the top-left corner.
                int next = (i + 1) % 4;
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * next], corners[2 * next + 1], borderPaint);
            }
            canvas.drawCircle(corners[0], corners[1], controlRadius, deletePaint);
            canvas.drawCircle(corners[4], corners[5], controlRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Refreshed before hit tests, because the matrix may have changed since the last
                // draw.
                mapCorners();
                // Delete is tested first, so a touch near both controls deletes. The mode stays
                // NONE, so the rest of the gesture does nothing.
                if (inEdit && near(x, y, corners[0], corners[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Because this is tested before contains, a touch inside the bitmap near the
                // bottom-right corner scales instead of dragging.
                if (inEdit && near(x, y, corners[4], corners[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (contains(x, y)) {
                    mode = MODE_DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false passes the touch to views below, and this view then gets no
                    // further events from that gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves in screen space by the finger's change since the last event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE) {
                    // Scales by the change of distance to the sticker's centre and turns by the
                    // change of angle around it.
                    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    // The bitmap's centre is mapped to screen space first, so both scaling and
                    // rotation pivot on where the sticker is now.
                    matrix.mapPoints(center);
                    float oldDistance = (float) Math.hypot(lastX - center[0], lastY - center[1]);
                    float newDistance = (float) Math.hypot(x - center[0], y - center[1]);
                    // Skips scaling when the last point lay exactly on the centre, which would
                    // divide by zero.
                    if (oldDistance > 0) {
                        // A distance growing from 100 to 120 scales by 1.2 around the centre.
                        matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, center[0], center[1]);
                    }
                    // Change of angle in radians: going from straight right of the centre (0) to
                    // straight below it (π/2) turns 90 degrees.
                    double turn = Math.atan2(y - center[1], x - center[0]) - Math.atan2(lastY - center[1], lastX - center[0]);
                    matrix.postRotate((float) Math.toDegrees(turn), center[0], center[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Other actions, such as a second pointer, are consumed only while a drag or scale is in
        // progress.
        return mode != MODE_NONE;
    }

    /**
     * Corners of the sticker on screen, clockwise from its top-left.
     */
    private void mapCorners() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        // Maps the unturned bitmap rectangle through the matrix into the corners field.
        matrix.mapPoints(corners, src);
    }

    private boolean near(float x, float y, float cx, float cy) {
        // Distance test against twice the control radius, which is 28dp.
        return Math.hypot(x - cx, y - cy) <= 2 * controlRadius;
    }

    private boolean contains(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        // Maps the touch back into bitmap coordinates, so a plain bounds check works even after
        // the sticker is rotated or scaled.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }
}
