/*
 * Applies one-finger drags and two-finger pinches to a single Matrix that the view draws its image
 * through. Every change, including setMatrix from outside, goes through applyMatrix, which redraws
 * and hands the new matrix to the listener.
 */
package com.pelsalin.zuzapp.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user moves with one finger and scales with two (pinch), through the image matrix.
 * Keeps the current scale, so others can scale on from it with setMatrix.
 */
public class GestureImageView extends ImageView {

    public interface OnChangeMatrixListener {
        void onChange(GestureImageView ivGesture, Matrix matrix);
    }

    private final Matrix matrix = new Matrix();
    /**
     * Product of all pinch factors since the last setMatrix; drags leave it alone, e.g. pinches of
     * 2.0 then 0.75 leave 1.5.
     */
    private float currentScaleFactor = 1f;
    private OnChangeMatrixListener listener;
    private ScaleGestureDetector scaleDetector;
    // Last point of a one-finger drag; dragging is false while two fingers are down.
    private float lastX, lastY;
    private boolean dragging = false;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                currentScaleFactor *= factor;
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnMatrixChangeListener(OnChangeMatrixListener listener) {
        this.listener = listener;
    }

    public float getCurrentScaleFactor() {
        return currentScaleFactor;
    }

    /** Shows the image through this matrix, which scales it by scaleFactor. */
    public void setMatrix(Matrix matrix, float scaleFactor) {
        // Matrix.set copies the values, so later gestures do not change the caller's matrix.
        this.matrix.set(matrix);
        currentScaleFactor = scaleFactor;
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(matrix);
        invalidate();
        if (listener != null) {
            listener.onChange(this, matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so a pinch is tracked even though the switch
        // below ignores it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            dragging = true;
            break;
        // A second finger ends the drag; lifting it again does not resume dragging until the next
        // ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_DOWN:
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                // Each move shifts by the distance since the last event, e.g. from (100,200) to
                // (110,195) moves the image by (10,-5).
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                applyMatrix();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
