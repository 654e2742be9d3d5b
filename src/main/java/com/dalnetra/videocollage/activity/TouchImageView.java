/*
 * Pans and zooms the picture by building up one Matrix that it sets as the image matrix. The scale
 * detector sees every event first and adds zoom steps; the switch handles panning, tap detection
 * and hand-over between fingers. Both paths set the shared moved flag, which decides on finger-up
 * whether the touch was a click.
 */
package com.dalnetra.videocollage.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView whose picture one finger pans and two fingers pinch-zoom. A touch that neither
 * moves nor zooms is a tap and reaches the click listener.
 */
public class TouchImageView extends ImageView {

    /**
     * Holds every pan and zoom across gestures; it is seeded from the image matrix only on the
     * first touch, while the scale type is not yet MATRIX.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float lastX, lastY, downX, downY;
    private boolean moved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance in pixels a single finger may wander from its down point and still count as
        // a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous callback, so zoom compounds: two steps of
                // 1.1 give about 1.21, about the fingers' focus point.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                moved = true;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feeding the detector first keeps isInProgress current for the move case below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The picture keeps where its scale type put it, and moves from there.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(matrix);
                }
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    // The slop test measures from the down point, so slow drift still adds up; the
                    // |= keeps moved true once crossed. The translation itself uses the step since
                    // the last event.
                    moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                    if (moved) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        setImageMatrix(matrix);
                    }
                }
                // Updated even while zooming, so a pan resumed after a pinch starts from the
                // current finger and does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on panning from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            // A pinch also sets moved, so ending a zoom never clicks.
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
