/*
 * Lets the user pick a time range of a video by dragging two image sliders over a shaded
 * SelectView. Each slider's touch listener first passes the event to its MoveGestureDetector,
 * whose listener adds up a horizontal drag offset. The touch listener then lays the slider out
 * again, moved by that offset and held inside the view and at least a minimum gap from the other
 * slider. Pixel positions become times through pixelsPerUnit, which onLayout computes once from
 * totalTime, so setTotalTime and setMinTime must be called before a layout that reports a change.
 * Range changes go to TimeRangeListener, and setPlayPointer places a playback marker.
 */
package galdavo.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import galdavo.camera.R;
import galdavo.camera.gesture.MoveGestureDetector;

public class VideoSelectView extends FrameLayout {

	// 拖动bar的内间距
	private static final int SLIDER_PADDING = 30;

	private SelectView selectView;
	private ImageView leftSlider, rightSlider;

	private TimeRangeListener listener;

	private MoveGestureDetector leftDetector, rightDetector;

	/**
	 * Running sum of focus x deltas for the current drag, reset to 0 when the move ends; each
	 * touch event shifts the slider by the whole sum.
	 */
	private float leftDragOffset = 0f;
	private float rightDragOffset = 0f;

	// 拖动条的资源图片
	private int leftSliderRes = R.drawable.clip_video_slider, rightSliderRes = R.drawable.clip_video_slider;

	/************* 视频时间选择 ***************/

	private int leftSliderX, rightSliderX;
	/**
	 * Times in the units of totalTime, derived from slider pixels; endTime starts equal to
	 * totalTime.
	 */
	private long startTime, endTime;
	private long totalTime;
	private long minTime;
	/**
	 * Stays 0 until onLayout sets it. Example: width 1000 with two 50 px sliders gives 900 px;
	 * totalTime 30000 gives 0.03 px per unit, and minTime 3000 gives minGapPx 90.
	 */
	private float pixelsPerUnit = 0;
	private int minGapPx;
	/**
	 * Subtracted from slider positions so that pixel 0 of the time track is the right edge of the
	 * left slider at rest.
	 */
	private int leftSliderWidth;

	public VideoSelectView(Context context) {
		super(context);
		initViews(context);
	}

	public VideoSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VideoSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {

		// 选择区域view
		selectView = new SelectView(context);
		// Added first so the sliders added after it are drawn above the shaded area.
		addView(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 左拖动bar
		leftSlider = new ImageView(context);
		leftSlider.setPadding(SLIDER_PADDING, 0, 0, 0);
		addView(leftSlider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		leftSlider.setImageResource(leftSliderRes);

		// 右拖动bar
		rightSlider = new ImageView(context);
		rightSlider.setPadding(0, 0, SLIDER_PADDING, 0);
		rightSlider.setImageResource(rightSliderRes);
		FrameLayout.LayoutParams rightSliderParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Starts the right slider at the right edge; onLayout later uses rightSliderX instead once
		// it is set.
		rightSliderParam.gravity = Gravity.RIGHT;
		addView(rightSlider, rightSliderParam);

		/****** 拖动手势 ********/
		leftDetector = new MoveGestureDetector(context, new LeftSliderGestureListener());
		rightDetector = new MoveGestureDetector(context, new RightSliderGestureListener());

		leftSlider.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector runs first so leftDragOffset already includes this event's movement
				// when the new position is computed below.
				leftDetector.onTouchEvent(event);
				ImageView sliderView = leftSlider;
				// Three cases: moving would come within minGapPx of the right slider, so it is
				// pinned at that gap; moving would pass the left edge, so it is pinned at 0;
				// otherwise it is shifted by the offset.
				if (sliderView.getRight() + (int) leftDragOffset > rightSlider.getLeft() - minGapPx) {
					sliderView.layout(rightSlider.getLeft() - sliderView.getWidth() - minGapPx, sliderView.getTop(), rightSlider.getLeft() - minGapPx,
							sliderView.getBottom());
				} else if (sliderView.getLeft() + (int) leftDragOffset < 0) {
					sliderView.layout(0, sliderView.getTop(), sliderView.getWidth(), sliderView.getBottom());
				} else {
					sliderView.layout(sliderView.getLeft() + (int) leftDragOffset, sliderView.getTop(), sliderView.getRight() + (int) leftDragOffset,
							sliderView.getBottom());
				}

				// Remembered so onLayout can restore the dragged position; without it a new layout
				// would return the slider to its gravity position.
				leftSliderX = sliderView.getRight();
				selectView.setLeftX(sliderView.getRight());
				// Example with the scale above: right edge 140 minus width 50 gives 90 px, and 90
				// / 0.03 gives start time 3000.
				updateStartTime(sliderView.getRight() - leftSliderWidth);

				Log.d("VideoSelectView", "mLeftSlider touch");
				return true;
			}
		});

		rightSlider.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rightDetector.onTouchEvent(event);
				ImageView sliderView = rightSlider;
				// The right slider is held at least minGapPx right of the left slider, and no
				// further right than the parent's right edge.
				if (sliderView.getLeft() + (int) rightDragOffset < leftSlider.getRight() + minGapPx) {
					sliderView.layout(leftSlider.getRight() + minGapPx, sliderView.getTop(), leftSlider.getRight() + sliderView.getWidth() + minGapPx,
							sliderView.getBottom());
				} else {
					if (sliderView.getRight() + (int) rightDragOffset > ((ViewGroup) sliderView.getParent()).getRight()) {
						sliderView.layout(((ViewGroup) sliderView.getParent()).getRight() - sliderView.getWidth(), sliderView.getTop(), ((ViewGroup) sliderView.getParent())
								.getRight(), sliderView.getBottom());
					} else {
						sliderView.layout(sliderView.getLeft() + (int) rightDragOffset, sliderView.getTop(), sliderView.getRight() + (int) rightDragOffset,
								sliderView.getBottom());
					}
				}

				// The right slider is tracked by its left edge, the inner bound of the selection.
				rightSliderX = sliderView.getLeft();
				selectView.setRightX(sliderView.getLeft());

				// Uses the same origin as the start time, so both times are measured from the left
				// slider's resting right edge.
				updateEndTime(sliderView.getLeft() - leftSliderWidth);

				Log.d("VideoSelectView", "mRightSlider touch");
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so touches always reach the sliders' own touch listeners.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}



	private void updateStartTime(int left) {
		// The cast truncates, so the listener fires only when the whole-unit value changes, not on
		// every pixel. Example: 95 / 0.03 is about 3166, and 95.9 px still gives 3166.
		long newStartTime = (int) (left / pixelsPerUnit);
		if (newStartTime != startTime) {
			startTime = newStartTime;
			if(listener!=null){
				listener.onRangeChanged(startTime, endTime, endTime - startTime);
			}
		}
	}

	private void updateEndTime(int rigth) {
		long newEndTime = (int) (rigth / pixelsPerUnit);
		if (newEndTime != endTime) {
			endTime = newEndTime;
			if(listener!=null){
				listener.onRangeChanged(startTime, endTime, endTime - startTime);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(changed){
			// Track length between the two sliders, which maps to the full totalTime.
			int physicalLength = getWidth() - rightSlider.getWidth() - leftSlider.getWidth();
			leftSliderWidth = leftSlider.getWidth();
			// Computed once; later layout changes keep the first scale and gap.
			if (totalTime != 0 && pixelsPerUnit == 0) {
				pixelsPerUnit = (float) physicalLength / totalTime;
				minGapPx = (int) (pixelsPerUnit * minTime);
			}
		}
		// super.onLayout places children by gravity again, so saved positions are reapplied here;
		// 0 means that slider has not been dragged.
		if (leftSliderX != 0) {
			leftSlider.layout(leftSliderX - leftSlider.getWidth(), leftSlider.getTop(), leftSliderX, leftSlider.getBottom());
		}

		if (rightSliderX != 0) {
			rightSlider.layout(rightSliderX, rightSlider.getTop(), rightSliderX + rightSlider.getWidth(), rightSlider.getBottom());
		}
	}



	public void setLeftSliderRes(int leftSliderRes) {
		this.leftSliderRes = leftSliderRes;
		leftSlider.setImageResource(this.leftSliderRes);
	}

	public void setRightSliderRes(int rightSliderRes) {
		this.rightSliderRes = rightSliderRes;
		rightSlider.setImageResource(this.rightSliderRes);
	}

	/**
	 * Also sets endTime, so the whole video is selected at first.
	 */
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
		this.endTime = totalTime;
	}

	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	public void setPlayPointer(float time) {
		// Inverse of the time mapping used by updateStartTime. Example: time 1000 at 0.03 px per
		// unit with a 50 px slider gives x = 80.
		int playPointer = (int) (pixelsPerUnit * time + leftSliderWidth);
		selectView.setPlayPointer(playPointer);
	}

	public interface TimeRangeListener{
		/**
		 * The third argument is always endTime minus startTime.
		 */
		void onRangeChanged(long startTime,long endTime,long time);
	}

	public void setListener(TimeRangeListener listener){
		this.listener = listener;
	}

	/**
	 * Shades the areas outside leftX..rightX, draws handle lines along the top and bottom between
	 * them, and draws the playback line.
	 */
	public static class SelectView extends View {
		// 黑色半透明画笔
		private Paint backgroundPaint = new Paint();

		// 选择框上下边线的颜色以及宽度
		private Paint handlePaint = new Paint();
		private float handleWidth = 10;

		private Paint pointerPaint = new Paint();

		private int leftX = 0, rightX = 0;
		// 播放头位置
		private int playPointer = -1;

		/**
		 * True while a slider is being set; the playback line is hidden until setPlayPointer
		 * clears it.
		 */
		private boolean draggingSlider = false;

		public SelectView(Context context) {
			super(context);
			initPaints();
		}

		public SelectView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initPaints();
		}

		public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initPaints();
		}

		private void initPaints() {
			backgroundPaint.setColor(0x80000000);

			handlePaint.setColor(0xFFFF8100);
			handlePaint.setStrokeWidth(handleWidth);

			pointerPaint.setColor(0xFFFFFFFF);
			pointerPaint.setStrokeWidth(5);
			pointerPaint.setAntiAlias(true);
		}

		public void setLeftX(int leftX) {
			this.leftX = leftX;
			draggingSlider = true;
			invalidate();
		}

		public void setRightX(int rightX) {
			this.rightX = rightX;
			draggingSlider = true;
			invalidate();
		}

		public void setPlayPointer(int playPointer) {
			this.draggingSlider = false;
			this.playPointer = playPointer;
			invalidate();
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);

			if (changed) {
				// Initial bounds before any slider moves, inset by SLIDER_PADDING from each edge.
				leftX = SLIDER_PADDING;
				rightX = right - SLIDER_PADDING;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Drawn only once a pointer has been set, not while dragging, and only right of the
			// left bound.
			if (playPointer != -1 && !draggingSlider && leftX < playPointer) {
				canvas.drawLine(playPointer, 0, playPointer, getBottom(), pointerPaint);
			}
			// A bound of 0 skips that shaded rectangle.
			if (leftX != 0) {
				canvas.drawRect(getLeft(), getTop(), leftX, getBottom(), backgroundPaint);
			}
			if (rightX != 0) {
				canvas.drawRect(rightX, getTop(), getRight(), getBottom(), backgroundPaint);
			}
			// Drawn 5 px in from the top and bottom, half the stroke width.
			canvas.drawLine(leftX, 5, rightX, 5, handlePaint);
			canvas.drawLine(leftX, getBottom() - 5, rightX, getBottom() - 5, handlePaint);
		}
	}

	private class RightSliderGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			// Adds only the horizontal part, since sliders move along x only.
			rightDragOffset += d.x;
			return true;
		}

		@Override
		public void onMoveEnd(MoveGestureDetector detector) {
			super.onMoveEnd(detector);
			// Cleared so the next drag starts from zero instead of continuing the last sum.
			rightDragOffset = 0;
		}
	}

	private class LeftSliderGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			leftDragOffset += d.x;
			return true;
		}

		@Override
		public void onMoveEnd(MoveGestureDetector detector) {
			super.onMoveEnd(detector);
			leftDragOffset = 0;
		}
	}

}
