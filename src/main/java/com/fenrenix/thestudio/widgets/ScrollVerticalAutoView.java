/*
 * Rotates a list of news and route entries vertically through two stacked item views, sliding one
 * out and the other in. setData resets state, binds the first entry into view 0 and posts a
 * delayed message. The handler calls advance, which moves the index, binds the next entry into the
 * incoming view and animates. The animation's end flips the direction and posts the next message,
 * which keeps the loop going. Losing window focus pauses the loop, regaining it resumes, and a
 * click reports currentIndex to the listener.
 */
package com.fenrenix.thestudio.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.RecommendRouteEntity;
import com.fenrenix.thestudio.util.DateUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动垂直滚动选定的控件的layout
 */
public class ScrollVerticalAutoView extends RelativeLayout {
	private static final String TAG = "VerticalAutoScrollVIew";
	
	private static final int SCROLL_INTERVAL_MS = 3000;

	private static final int MSG_SCROLL = 10;

	/**
	 * 同一时间显示的view
	 */
	private int VIEW_COUNT = 2;
	
	/**
	 * Both views stay in place for the view's lifetime; their roles as outgoing and incoming swap
	 * after each switch.
	 */
	private View[] itemViews = new View[VIEW_COUNT]; // 0,1
	
	private List<BaseEntity> data = new ArrayList<BaseEntity>();

	private OnScrollItemClickListener listener;

	/**
	 * true slides view 0 up and out while view 1 comes in; false does the reverse. It is flipped
	 * at the end of each animation.
	 */
	private boolean forward = true;

	/**
	 * Set while the window lacks focus; it stops scheduleScroll from posting.
	 */
	private boolean paused;

	/**
	 * Index into data of the entry last bound; it wraps back to 0.
	 */
	private int currentIndex;

	private ScrollHandler handler;
	
	/* 新闻 */
	private LinearLayout[] newsLayouts = new LinearLayout[VIEW_COUNT];// news
	private TextView[] newsTitles = new TextView[VIEW_COUNT];
	private NetImageView[] newsIcons = new NetImageView[VIEW_COUNT];

	/* 路线 */
	private RelativeLayout[] routeLayouts = new RelativeLayout[VIEW_COUNT];// route
	private TextView[] routeTitles = new TextView[VIEW_COUNT];
	private TextView[] starTexts = new TextView[VIEW_COUNT];
	private TextView[] dateTexts = new TextView[VIEW_COUNT];

	public ScrollVerticalAutoView(Context context) {
		super(context);
		initViews();
	}
	public ScrollVerticalAutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public ScrollVerticalAutoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	/**
	 * 调用此方法要重复addView()
	 */
	private void initViews() {
		removeAllViews();
		for (int i = 0; i < itemViews.length; i++) {
			// Inflated without a parent and given ids 0 and 1, then added to this layout, so
			// initViews must run only once per instance or views repeat.
			itemViews[i] = View.inflate(getContext(), R.layout.item_recommend, null);
			itemViews[i].setId(i);
			newsLayouts[i] = (LinearLayout) itemViews[i].findViewById(R.id.news);
			newsTitles[i] = (TextView) itemViews[i].findViewById(R.id.news_title);
			newsIcons[i] = (NetImageView) itemViews[i].findViewById(R.id.icon);
			routeLayouts[i] = (RelativeLayout) itemViews[i].findViewById(R.id.route);
			routeTitles[i] = (TextView) itemViews[i].findViewById(R.id.route_title);
			starTexts[i] = (TextView) itemViews[i].findViewById(R.id.star);
			dateTexts[i] = (TextView) itemViews[i].findViewById(R.id.date);
			addView(itemViews[i]);
		}
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(currentIndex);
			}
		});
	}

	public void setListener(OnScrollItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<BaseEntity> list) {
		// A null or empty list leaves the current data and loop unchanged.
		if (ValidationUtils.isNotEmpty(list)) {
			// Uses the old data: when that had more than one entry, view 0 slides back into place,
			// so the new first entry bound to view 0 is the one shown.
			animateSwitch(false);
			// Drops any pending scroll message and sets the direction back to forward.
			resetHandler();
			currentIndex = 0;
			data.clear();
			data.addAll(list);
			setItemData(true);
			scheduleScroll();
		}
	}

	private void scheduleScroll() {
		// Scrolling needs a handler, focus and at least two entries; a single entry stays still.
		if (handler == null || paused || !ValidationUtils.isNotEmpty(data) 
				|| data.size() <= 1) {
			return;
		}
		Message msg = new Message();
		msg.what = MSG_SCROLL;
		// The direction travels in the message so the handler can pass it on to advance.
		msg.obj = forward;// 上下方向
		// Keeps at most one pending scroll, because focus changes and animation ends can both call
		// this.
		handler.removeMessages(MSG_SCROLL);
		handler.sendMessageDelayed(msg, SCROLL_INTERVAL_MS);
	}

	private void resetHandler() {
		if (handler != null) {
			handler.removeMessages(MSG_SCROLL);
		}
		handler = new ScrollHandler(this);
		forward = true;
	}

	private void advance(boolean forward) {
		nextIndex();
		// Going forward binds view 1, which is the view that slides in; going backward binds view
		// 0.
		setItemData(!forward);
		animateSwitch(forward);
	}

	// 下一个index
	private void nextIndex() {
		// With 3 entries, index 2 becomes 3 and wraps to 0.
		currentIndex++;
		if (ValidationUtils.isNotEmpty(data) && currentIndex >= data.size()) {
			currentIndex %= data.size();
		}
	}

	/**
	 * 设置要显示的内容
	 */
	private void setItemData(boolean first) {
		if (ValidationUtils.isNotEmpty(data) && data.size() > currentIndex) {
			// 设置第一个或下一个view
			int child = first ? 0 : 1;
			BaseEntity entity = data.get(currentIndex);
			if (ValidationUtils.isNotNull(entity)) {
				// Each binder acts only on its own entity type, so another subtype leaves the
				// view's previous content as it was.
				bindNews(entity, child);
				bindRoute(entity, child);
			}
		}
	}

	private void bindNews(BaseEntity entity, int child) {
		if (entity instanceof NewsListItemEntity) {
			newsLayouts[child].setVisibility(View.VISIBLE);
			routeLayouts[child].setVisibility(View.GONE);
			NewsListItemEntity news = (NewsListItemEntity)entity;
			newsTitles[child].setText(news.getTitle());
			newsIcons[child].setImageURI(news.getPublisherIcon(), ImageSizes.SIZE_100X100);
		}
	}

	private void bindRoute(BaseEntity entity, int child) {
		if (entity instanceof RecommendRouteEntity) {
			newsLayouts[child].setVisibility(View.GONE);
			routeLayouts[child].setVisibility(View.VISIBLE);
			RecommendRouteEntity route = (RecommendRouteEntity)entity;
			routeTitles[child].setText(route.getTitle());
			starTexts[child].setVisibility(ValidationUtils.isNotEmpty(route.getStars()) ? View.VISIBLE : View.GONE);
			// Visibility depends on getStars, while the text joins getStarInfo and getStarPrefix.
			starTexts[child].setText(route.getStarInfo() + route.getStarPrefix());

			if (ValidationUtils.isNotEmpty(route.getTime())) {
				dateTexts[child].setVisibility(View.VISIBLE);
				// The time is parsed in the DATE_MINUTE format and shown as text relative to the
				// day.
				long routeCt = DateUtils.parseToMillis(route.getTime(), DateUtils.DATE_MINUTE);
				dateTexts[child].setText(DateUtils.getRelativeDayText(routeCt));
			}else {
				dateTexts[child].setVisibility(View.GONE);
			}
		}
	}

	private void animateSwitch(final boolean forward) {// 滚动切换
		if (ValidationUtils.isNotEmpty(data) && data.size() > 1) {
			// Heights are read at animation time; before layout they are 0, so the switch has no
			// visible travel.
			int out_height = itemViews[0].getHeight();
			int in_height = itemViews[1].getHeight();
			AnimatorSet set = new AnimatorSet();
			// Forward with h0 = 100: view 0 goes from Y 0 to -100 and view 1 from 100 to 0.
			// Backward uses view 1's height and swaps the roles, so each switch still moves
			// upward.
			ObjectAnimator animOut = ObjectAnimator.ofFloat(forward ? itemViews[0] : itemViews[1], "Y", 0.0F,
					forward ? -out_height : -in_height);
			ObjectAnimator animIn = ObjectAnimator.ofFloat(forward ? itemViews[1] : itemViews[0], "Y",
					forward ? out_height : in_height, 0.0F);

			set.setInterpolator(new LinearInterpolator());
			set.setDuration(300L);
			set.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// 通知下一次动画的方向
					ScrollVerticalAutoView.this.forward = forward ? false : true;
				// 下一次滚动
					scheduleScroll();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

			});
			
			set.play(animOut).with(animIn);
			set.start();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {// 窗口的焦点改变
		super.onWindowFocusChanged(hasWindowFocus);
		// Regaining focus clears paused and scheduleScroll posts again.
		paused = !hasWindowFocus;// 有窗口状态为开始
		scheduleScroll();
		Logger.debug(TAG, "onWindowFocusChanged==index=" + currentIndex + "=hasWindowFocus=" + hasWindowFocus);
	}

	@Override 
	protected void onDetachedFromWindow() {// 脱离于窗口
		super.onDetachedFromWindow();
		Logger.debug(TAG, "onDetachedFromWindow");
		// With the handler gone, scheduleScroll returns early until setData creates a new one.
		if (handler != null)
			handler = null;
	}

	/**
	 * Static, holding only a weak reference, so queued messages do not keep the view alive; a
	 * message is ignored once the view is gone.
	 */
	private static class ScrollHandler extends Handler {// 滚动处理
		WeakReference<ScrollVerticalAutoView> viewRef;

		public ScrollHandler(ScrollVerticalAutoView view) {
			super();
			this.viewRef = new WeakReference<ScrollVerticalAutoView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			ScrollVerticalAutoView view = viewRef.get();
			if (ValidationUtils.isNotNull(msg) && view != null && msg.what == MSG_SCROLL) {
				// msg.obj is the Boolean that scheduleScroll stored.
				view.advance(((Boolean) msg.obj).booleanValue());
			}
		}
	}

	public interface OnScrollItemClickListener {
		void onItemClick(int position);
	}
}
