// Stands in for the locally changed edmodo cropper CropImageView (the served 1.0.1 has no
// setOrientationState): shows the bitmap with a crop window the user drags (an edge near the touch,
// else the whole window), crops and rotates the bitmap.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private static final int ORIENTATION_PINNED = -2;

    private final Paint mBorderPaint = new Paint();
    private final Paint mShadePaint = new Paint();
    private final float mTouchRadius;
    private Bitmap mBitmap;
    /** Crop window in bitmap pixels. */
    private final RectF mCrop = new RectF();
    private boolean mFixedAspectRatio;
    private int mOrientationState = ORIENTATION_PINNED;
    // Edges held by the current drag: left, top, right, bottom; none = move the whole window.
    private final boolean[] mDragEdges = new boolean[4];
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mShadePaint.setColor(0x80000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetCrop();
        super.setImageBitmap(bitmap);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        resetCrop();
        invalidate();
    }

    /** 1 portrait, 0 landscape, -2 pinned; turning between portrait and landscape resets the window. */
    public void setOrientationState(int orientationState) {
        if (mOrientationState != ORIENTATION_PINNED && orientationState != mOrientationState) {
            resetCrop();
            invalidate();
        }
        mOrientationState = orientationState;
    }

    /** Rotates the bitmap clockwise by the degrees given; the crop window turns with it. */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        matrix.mapRect(mCrop);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        mCrop.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        super.setImageBitmap(mBitmap);
    }

    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(mCrop.left));
        int top = Math.max(0, Math.round(mCrop.top));
        int width = Math.min(mBitmap.getWidth() - left, Math.round(mCrop.width()));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(mCrop.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /** The whole bitmap, or its largest centred square with a fixed aspect ratio. */
    private void resetCrop() {
        if (mBitmap == null) {
            mCrop.setEmpty();
            return;
        }
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        if (mFixedAspectRatio) {
            float side = Math.min(w, h);
            mCrop.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        } else {
            mCrop.set(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF window = new RectF(mCrop);
        Matrix toView = new Matrix(getImageMatrix());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        toView.mapRect(shown);
        toView.mapRect(window);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(shown, Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        canvas.drawPath(shade, mShadePaint);
        // Only a shade and a border are drawn, without the corner marks and guidelines that the
        // edmodo cropper paints.
        canvas.drawRect(window, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        Matrix toView = new Matrix(getImageMatrix());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        toView.invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        float radius = toBitmap.mapRadius(mTouchRadius);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean inX = p[0] > mCrop.left - radius && p[0] < mCrop.right + radius;
                boolean inY = p[1] > mCrop.top - radius && p[1] < mCrop.bottom + radius;
                // With a fixed aspect ratio, no edge is ever held, so the window can only be moved
                // whole. The edmodo cropper still resizes a fixed-ratio window and keeps its
                // ratio.
                mDragEdges[0] = !mFixedAspectRatio && inY && Math.abs(p[0] - mCrop.left) < radius;
                mDragEdges[1] = !mFixedAspectRatio && inX && Math.abs(p[1] - mCrop.top) < radius;
                mDragEdges[2] = !mFixedAspectRatio && inY && Math.abs(p[0] - mCrop.right) < radius;
                mDragEdges[3] = !mFixedAspectRatio && inX && Math.abs(p[1] - mCrop.bottom) < radius;
                break;
            case MotionEvent.ACTION_MOVE:
                drag(p[0] - mLastX, p[1] - mLastY, 2 * radius);
                invalidate();
                break;
            default:
                break;
        }
        mLastX = p[0];
        mLastY = p[1];
        return true;
    }

    private void drag(float dx, float dy, float minSize) {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        if (!mDragEdges[0] && !mDragEdges[1] && !mDragEdges[2] && !mDragEdges[3]) {
            dx = Math.max(-mCrop.left, Math.min(w - mCrop.right, dx));
            dy = Math.max(-mCrop.top, Math.min(h - mCrop.bottom, dy));
            mCrop.offset(dx, dy);
            return;
        }
        if (mDragEdges[0]) {
            mCrop.left = Math.max(0, Math.min(mCrop.right - minSize, mCrop.left + dx));
        }
        if (mDragEdges[1]) {
            mCrop.top = Math.max(0, Math.min(mCrop.bottom - minSize, mCrop.top + dy));
        }
        if (mDragEdges[2]) {
            mCrop.right = Math.min(w, Math.max(mCrop.left + minSize, mCrop.right + dx));
        }
        if (mDragEdges[3]) {
            mCrop.bottom = Math.min(h, Math.max(mCrop.top + minSize, mCrop.bottom + dy));
        }
    }
}
