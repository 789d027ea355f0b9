/*
 * Decoded frames are drawn at the time given by the elapsed time modulo the GIF's duration.
 */
package com.fenrenix.thestudio.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF的View：setMovieResource读入GIF资源，按Movie的时长循环绘制各帧
 */
public class GifMovieView extends View {
    /**
     * Null until setMovieResource runs; measuring and drawing fall back while it is null.
     */
    private Movie movie;
    /**
     * 0 means playback has not started; the next onDraw sets it.
     */
    private long movieStart;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie只能画在软件绘制的画布上
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The stream is closed even when decoding throws, and layout is requested because the view's
     * size follows the GIF's size.
     */
    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Reset so a new GIF starts from its first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The GIF's own width and height are the wanted size; resolveSize fits them to the
            // parent's limits.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // For example, a duration of 1000 ms and 2500 ms elapsed gives frame time 500, so playback
        // loops.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        movie.draw(canvas, 0, 0);
        // Redraws without pause while animating; a GIF with duration 0 draws its first frame once
        // and stops.
        if (duration > 0) {
            invalidate();
        }
    }
}
