package com.cynevex.refereepro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Signature pad: a finger draws black strokes on white. Finished strokes are kept in a bitmap the
 * size of the view, which getBytes returns as PNG and setBytes fills from such bytes again.
 */
public class CaptureSignatureView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    // Bytes given before the view had a size; drawn once the bitmap exists.
    private byte[] mPendingBytes;

    public CaptureSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Creates the stroke bitmap at the view's size (at least 1 x 1), white, with any pending
     * image drawn in.
     */
    private void ensureBitmap() {
        if (mBitmap != null) {
            return;
        }
        mBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        mBitmap.eraseColor(Color.WHITE);
        mCanvas = new Canvas(mBitmap);
        if (mPendingBytes != null) {
            drawBytes(mPendingBytes);
            mPendingBytes = null;
        }
    }

    private void drawBytes(byte[] bytes) {
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (image != null) {
            mCanvas.drawBitmap(image, null, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap old = mBitmap;
        mBitmap = null;
        ensureBitmap();
        // A drawing made before a resize is kept, stretched to the new size.
        if (old != null) {
            mCanvas.drawBitmap(old, null, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureBitmap();
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                commitPath();
                break;
            case MotionEvent.ACTION_CANCEL:
                commitPath();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Moves the stroke in progress into the bitmap.
     */
    private void commitPath() {
        ensureBitmap();
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    /**
     * The drawing as PNG bytes, including a stroke still in progress.
     */
    public byte[] getBytes() {
        commitPath();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Replaces the drawing with the image in the given PNG (or other image) bytes, scaled to the
     * pad.
     */
    public void setBytes(byte[] bytes) {
        mPath.reset();
        if (mBitmap == null) {
            mPendingBytes = bytes;
        } else {
            mBitmap.eraseColor(Color.WHITE);
            drawBytes(bytes);
        }
        invalidate();
    }

    /**
     * Wipes the drawing back to white.
     */
    public void clearCanvas() {
        mPath.reset();
        mPendingBytes = null;
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.WHITE);
        }
        invalidate();
    }
}
