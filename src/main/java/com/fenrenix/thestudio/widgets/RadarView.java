/*
 * FrameLayout that draws a circular radar: a ring border plus either a translucent idle disc or a
 * sweep-gradient disc rotated by a matrix. startScan launches a background thread that advances
 * the angle by 5 every 50 ms, publishes a new rotation matrix, reports the angle to the
 * RotateListener and posts an invalidate. onDraw reads scanning and rotateMatrix on the UI thread.
 * stopScan clears the flag and the thread reference, so the loop exits at its next check. The size
 * comes from px940 at construction or from setViewSize.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenrenix.library.util.LogUtils;
import com.fenrenix.thestudio.R;

public class RadarView extends FrameLayout
{

    private static final String TAG = RadarView.class.getSimpleName();

    private Paint sweepPaint;
    private Paint idlePaint;
    private Paint borderPaint;

    private int angle = 0;
    private int radius;
    // 环的宽度
    private final int ringWidth = 2;

    // 旋转线的渐变
    private Shader sweepShader = new SweepGradient(this.size >> 1, this.size >> 1, 0xffefa73b, 0x0);
    /**
     * Volatile because ScanThread writes it and onDraw reads it. A new Matrix is assigned on each
     * step instead of mutating the shared one.
     */
    private volatile Matrix rotateMatrix = new Matrix();

    // 整个雷达的大小
    private int size;
    // 是否正在扫描
    private volatile boolean scanning;
    private volatile ScanThread scanThread;
    private RotateListener rotateListener;

    public RadarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public RadarView(Context context)
    {
        super(context);
        initView();
    }

    // 接口，用于回调旋转角度
    public interface RotateListener
    {
        void onRotate(int angle);
    }

    public void setRotateListener(RotateListener rotateListener)
    {
        this.rotateListener = rotateListener;
    }

    private void initView()
    {
        initPaints();
        // 不显示背景
        setBackgroundColor(Color.TRANSPARENT);
        // 设置显示大小
        int screenWidth = getResources().getDimensionPixelOffset(R.dimen.px940);
        setViewSize(screenWidth);
    }

    private void initPaints()
    {
        // 环的画笔
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(ringWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffb261);
        // 旋转线的画笔
        sweepPaint = new Paint();
        sweepPaint.setColor(0x9d00ff00);
        sweepPaint.setAntiAlias(true);
        // 初始画笔
        idlePaint = new Paint();
        idlePaint.setColor(0x19ff8200);
        idlePaint.setAntiAlias(true);
        idlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Radius is half the size, so 940 px gives 470. The shader is rebuilt around the new centre.
     */
    public void setViewSize(int size)
    {
        this.size = size;
        radius = this.size >> 1;
        sweepShader = new SweepGradient(radius, radius, 0xffefa73b, 0x0);
        // 设置view显示大小
        setMeasuredDimension(this.size, this.size);
    }

    /**
     * Ignores the parent's measure specs and always reports size × size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 设置view显示大小
        setMeasuredDimension(size, size);
    }

    public void startScan()
    {
        if (!scanning)
        {
            // Set before the thread starts, whose loop runs only while scanning is true.
            scanning = true;
            angle = 0;
            scanThread = new ScanThread();
            scanThread.start();
        }
    }

    public void stopScan()
    {
        if (scanning)
        {
            scanning = false;
            // Clearing the reference makes the running thread's scanThread == this check fail, so
            // an old thread stops even if startScan is called again quickly. The listener is also
            // dropped, so it must be set again before the next scan.
            scanThread = null;
            rotateListener = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //画边
        canvas.drawCircle(radius, radius, radius - 1, borderPaint);

        if (scanning)
        {
            sweepPaint.setShader(sweepShader);
            // Rotates the canvas about the centre by the latest angle before the gradient disc is
            // drawn.
            canvas.concat(rotateMatrix);
            canvas.drawCircle(radius, radius, radius - ringWidth, sweepPaint);
        }
        else
        {
            canvas.drawCircle(radius, radius, radius - ringWidth, idlePaint);
        }

        super.onDraw(canvas);
    }

    protected class ScanThread extends Thread
    {
        @Override
        public void run()
        {
            while (scanning && scanThread == this)
            {
                angle += 5;
                Matrix matrix = new Matrix();
                // The angle runs 5, 10, … up to 365; the next step gives 370 % 370 = 0.
                angle = angle % 370;// 角度取模
                matrix.postRotate(-angle, radius, radius);
                rotateMatrix = matrix;
                // 回调角度
                if (rotateListener != null)
                {
                    // The listener is called on the scan thread, not the UI thread.
                    rotateListener.onRotate(angle);
                }
                LogUtils.log(TAG, "angle=" + angle);
                // postInvalidate is needed because this runs off the UI thread.
                RadarView.this.postInvalidate();// 在子线程中刷新UI
                try
                {
                    // Five degrees every 50 ms comes to about 100 degrees per second.
                    Thread.sleep(50);// 每隔50毫秒转5度
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
