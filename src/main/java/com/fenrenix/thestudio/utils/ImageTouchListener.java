/*
 * Handles touch gestures on an ImageView showing a bitmap: one finger drags, two fingers
 * pinch-zoom around their midpoint, and a quick short press reports a tap. Each gesture starts
 * from a copy of the matrix saved on the down event; each move rebuilds the matrix from that copy
 * plus the finger offset or scale, then moveIntoView centers an image smaller than the view or
 * closes gaps at its edges, and the result is set on the ImageView. The parent is told not to
 * intercept touches, except while a drag pushes past the image's left or right edge, which lets an
 * enclosing scrolling parent take over.
 */
package com.fenrenix.thestudio.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class ImageTouchListener implements View.OnTouchListener {
    private long downTime;
    TapListener listener;

    /**
     * A press counts as a tap only if released within this many milliseconds of the down event.
     */
    private static final long CLICK_TIMEOUT_MS = 100;

    private static final String TAG = ImageTouchListener.class.getSimpleName();
    /**
     * Zoom factor kept apart from the matrix; a pinch multiplies startScale by the finger-distance
     * ratio and keeps the result within 1 to 5.
     */
    private float currentScale = 1f;
    private float startScale = -1f;
    private Bitmap bitmap = null;

    /**
     * matrix is the live transform shown by the view; savedMatrix is the snapshot that moves
     * rebuild from, so offsets do not pile up across move events.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    float minScale = 1f;
    static final float MAX_SCALE = 4f;

    static final int MODE_NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;

    /**
     * Becomes drag on the first finger, zoom once a second finger lands more than 10 px away, and
     * none when a second finger lifts.
     */
    int mode = MODE_NONE;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();

    float oldDist = 1f;

    private ImageView imageView;
    private boolean isZooming = false;

    int viewWidth;
    int viewHeight;

    public ImageTouchListener() {
    }

    public ImageTouchListener(Bitmap bitmap, Matrix matrix, int viewWidth, int viewHeight, ImageView imageView,
                              float minScaleR, TapListener listener) {
        this.bitmap = bitmap;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.imageView = imageView;
        this.minScale = minScaleR;
        // Copies the caller's matrix values instead of keeping the object, so gestures here do not
        // alter the caller's matrix.
        this.matrix.set(matrix);
        this.listener = listener;
        // Overwrites minScaleR with the fit-to-view scale and shifts the copied matrix to center
        // the bitmap, so the bitmap and the view sizes must be set before this runs.
        initImage();
    }

    public void initImage() {
        fitToScreen();
        centerImage();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Claimed on every event; a drag past an image edge can release it again further down.
        view.getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isZooming = false;
                // Start of the tap timer; a second finger sets it to zero, which rules the gesture
                // out as a tap.
                downTime = System.currentTimeMillis();
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = MODE_DRAG;
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isZooming = false;
                downTime = 0;
                // oldDist is the denominator of every later scale ratio, so zoom mode starts only
                // when it exceeds 10 px and the ratio never divides by a near-zero gap.
                oldDist = spacing(event);
                if (spacing(event) > 10f) {
                    startScale = currentScale;
                    savedMatrix.set(matrix);
                    computeMidPoint(midPoint, event);
                    mode = MODE_ZOOM;
                    imageView.setImageMatrix(matrix);
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_NONE;
                imageView.setImageMatrix(matrix);
                Log.d(TAG, "action pointer up");
                break;
            case MotionEvent.ACTION_UP:
                // A drag that ends returns here, before the matrix is applied again. It fires
                // onTap only when under the 100 ms limit and within the touch slop.
                if(mode==MODE_DRAG){
                    if (downTime != 0l && System.currentTimeMillis() - downTime < CLICK_TIMEOUT_MS
                            && Math.hypot(event.getX() - startPoint.x, event.getY() - startPoint.y)
                            <= ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        //图片单击监听事件
                        listener.onTap();
                    } else {
                        // 否则 重置 定时
                        downTime = 0l;
                    }
                    return true;
                }

                mode = MODE_NONE;
                imageView.setImageMatrix(matrix);
                Log.d(TAG, "action up");

                if (isZooming) {
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Rebuilding from the snapshot makes the translation the total offset from the
                    // down point; e.g. a finger now 30 px right of startPoint gives a 30 px shift,
                    // not 30 px per event.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    clampScale();
                    float[] values = new float[9];
                    matrix.getValues(values);

                    // values[2] is the image's left edge and width times values[0] plus values[2]
                    // its right edge; with the left edge at or inside the view's left while
                    // swiping right, or the right edge inside the view while swiping left,
                    // interception is allowed again so the parent can scroll.
                    if ((values[2] >= 0 && event.getX() - startPoint.x > 1.0f) ||
                            (bitmap.getWidth() * values[0] + values[2] <= imageView.getWidth()
                                    && event.getX() - startPoint.x < -1.0f)) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    imageView.setImageMatrix(matrix);
                    return true;

                } else if (mode == MODE_ZOOM) {
                    Log.d(TAG, "is zooming");
                    isZooming = true;
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // E.g. fingers that start 200 px apart and are now 300 px apart give scale
                        // 1.5; with startScale 4 that would be 6, so currentScale is capped at 5
                        // and scale becomes 5 / 4 = 1.25.
                        float scale = newDist / oldDist;
                        currentScale = startScale * scale;
                        if (scale > 1f && currentScale >= 5f) {
                            currentScale = 5f;
                            scale = currentScale / startScale;
                        } else if (scale < 1f && currentScale <= 1f) {
                            currentScale = 1f;
                            scale = currentScale / startScale;
                        }
                        // Scaling the snapshot around the pointer-down midpoint makes this the
                        // total zoom since the gesture began, not an increment.
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        centerImage();
                    }
                    imageView.setImageMatrix(matrix);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Reads pointer indices 0 and 1, so it may only be called while at least two pointers are
        // down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void clampScale() {
        float[] p = new float[9];
        matrix.getValues(p);
        // In zoom mode a horizontal scale below minScale resets the matrix to a plain minScale
        // scale before re-centering.
        if (mode == MODE_ZOOM) {
            if (p[Matrix.MSCALE_X] < minScale) {
                matrix.setScale(minScale, minScale);
            }
            if (p[Matrix.MSCALE_X] > MAX_SCALE) {
            }
        }
        centerImage();
    }

    public void fitToScreen() {
        Log.i("test", "" + bitmap.getWidth());
        Log.i("test", "" + bitmap.getHeight());
        // Largest uniform scale at which the whole bitmap fits the view; e.g. a 2000x1000 bitmap
        // in a 1000x1000 view gives min(0.5, 1.0) = 0.5.
        ImageTouchListener.this.minScale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        if (minScale < 1.0) {
        }
    }

    protected void moveIntoView(boolean horizontal, boolean vertical) {

        Matrix m = new Matrix();
        m.set(matrix);
        // Maps the bitmap's bounds through the current matrix to get the rectangle it covers in
        // the view.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        Log.d("System.out", rect.top + "************" + rect.bottom);
        float deltaX = 0f, deltaY = 0f;

        // For each axis, a smaller image is centered, e.g. height 600 in a 1000 px view with its
        // top at 100 moves by (1000 - 600) / 2 - 100 = 100; a larger one first has a gap at its
        // top or left closed, otherwise a gap at its bottom or right.
        if (vertical) {
            int screenHeight = viewHeight;
            if (height < screenHeight) {
                deltaY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = (imageView.getHeight() - rect.bottom);
            }
        }

        if (horizontal) {
            int screenWidth = viewWidth;
            if (width < screenWidth) {
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    public void centerImage() {
        moveIntoView(true, true);
    }

    public interface TapListener {
        void onTap();
    }
}
