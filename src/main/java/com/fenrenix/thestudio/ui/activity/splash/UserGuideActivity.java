/*
 * Shows a three-page swipeable guide and plays each page's animation the first time that page is
 * selected. The page views are inflated once in onCreate and reused by the adapter. onPageSelected
 * moves the dot indicator and, guarded by the guideShown flags, starts that page's animation. Page
 * one gets a scale-in and two alternating scrolling banners, page two a rotating pointer and a
 * timed news pop-up sequence, and page three a staged move-apart, blinking labels and a fading-in
 * entry button. The two skip buttons and the entry button lead to goToMainActivity, and onDestroy
 * stops the looping animations and drops drawables.
 */
package com.fenrenix.thestudio.ui.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;

/**
 * 用户引导页
 *
 */
public class UserGuideActivity extends BaseFragmentActivity{
	private ViewPager   viewPager;
    /**
     * Pages inflated once; the adapter and every animation method index into this array, so its
     * length of 3 must match guideShown and the number of dot children.
     */
    private View[]      guides;
    private ImageView   danmuView1;
    private ImageView   danmuView2;
    private View        pointer;
    private View        star, keyword, friend, location;
    private LinearLayout dotsLayout;
    private OnPageChangeListener pageListener;
    /**
     * Held as a field only so onDestroy can cancel the endlessly repeating rotation; it stays null
     * until page two is first selected.
     */
    private ObjectAnimator radar;
    /**
     * Posted by the second banner when it starts, so the first banner relaunches 4 seconds later.
     * Together with danmu2Runnable this forms an endless alternating loop that only onDestroy
     * breaks, by removing both callbacks.
     */
    private final Runnable danmu1Runnable = new Runnable() {
        @Override
        public void run() {
            playDanmu1Animation();
        }
    };
    private final Runnable danmu2Runnable = new Runnable() {
        @Override
        public void run() {
            playDanmu2Animation();
        }
    };
    
    /**
     * A flag is cleared the first time its page is selected, so swiping back to a page never
     * restarts its animation.
     */
    private boolean[] guideShown = new boolean[] {true, true, true};      // 每一个引导页的动画是否尚未播放

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three pages a limit of 2 keeps every page attached, so an animation started on one
        // page keeps running after the user swipes away.
        viewPager.setOffscreenPageLimit(2);
        guides = new View[3];
        // Inflated without a parent; instantiateItem attaches them to the pager later.
        guides[0] = View.inflate(this, R.layout.guide1, null);
        guides[1] = View.inflate(this, R.layout.guide2, null);
        guides[2] = View.inflate(this, R.layout.guide3, null);
        dotsLayout = (LinearLayout) findViewById(R.id.dots);
        
        viewPager.setAdapter(new GuideAdapter(this));
        pageListener = new OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageSelected(int arg0) {
                updateDots(arg0);
                // Page one starts two animations at once: the looping banners and the one-shot
                // scale-in of its two halves.
                if(arg0 == 0 && guideShown[0]) {                // 切换到第1页，开启弹幕动画
                    guideShown[0] = false;
                    playDanmu1Animation();
                    jumpToSplash();
                } else if(arg0 == 1 && guideShown[1]) {         // 切换到第2页，开启雷达动画
                    guideShown[1] = false;
                    playGuide2Animation();
                } else if(arg0 == 2 && guideShown[2]) {         // 切换到第3页，开启第3页动画
                    guideShown[2] = false;
                    playGuide3Animation();
                }
            }
        };
        viewPager.setOnPageChangeListener(pageListener);
        // Must run after guides is filled and before the posted page-one callback below, because
        // the animation methods read the view fields it sets.
        bindViews();
        
        viewPager.post(new Runnable() {          // 由于onPageSelected第一次进入时没有回调，这里强制调用一次
            @Override
            public void run() {
                // The call is queued rather than made directly, so it runs only after onCreate has
                // returned and bindViews has filled the fields.
                pageListener.onPageSelected(0);  // 选中第一页时回调
            }
        });
	}


    /**
     * 引导页面适配器
     *
     */
	private class GuideAdapter extends PagerAdapter {
		public  Context context;
	        
		public GuideAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page is identified by its view itself, matching the object instantiateItem
			// returns.
			return arg0 == arg1;
		}
	
		@Override
		public int getCount() {
			return guides.length;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	
	    @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE tells the pager to destroy and re-create every page whenever the data
	        // set is reported as changed.
	        return POSITION_NONE;
	    }
	    
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the pre-inflated view instead of inflating a new one, so a page that comes
			// back is the same instance with whatever animation state it was left in.
			View  view = guides[position];
			container.addView(view);
			return view;
		}
	}
    
    /**
     * 第1页上下两部分的缩放入场动画
     * 
     */
    private void jumpToSplash() {
        // Scales both halves of page one from 10% to full size on both axes, all four animators
        // running in parallel.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(guides[0].findViewById(R.id.guide1_up), "scaleX", new float[] { 0.1f, 1f });
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(guides[0].findViewById(R.id.guide1_down), "scaleX", new float[] { 0.1f, 1f });
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(guides[0].findViewById(R.id.guide1_up), "scaleY", new float[] { 0.1f, 1f });
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(guides[0].findViewById(R.id.guide1_down), "scaleY", new float[] { 0.1f, 1f });
        anim1.setDuration(500);
        anim2.setDuration(500);
        anim3.setDuration(500);
        anim4.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {}

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationStart(Animator arg0) {
                // The halves are made visible only when the set starts, so they first appear
                // already at 10% scale.
                guides[0].findViewById(R.id.guide1_up).setVisibility(View.VISIBLE);
                guides[0].findViewById(R.id.guide1_down).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                
            }
        });
        // An AnimatorSet duration is applied to every child, so changing only the per-animator
        // durations above would have no effect.
        set.setDuration(500);
        set.playTogether(anim1, anim2, anim3, anim4);
        set.start();
    }
    
    /**
     * Clears the selected state on every dot, then selects the one at position. Position must be a
     * valid child index, otherwise getChildAt returns null.
     */
    private void updateDots(int position) {
        for(int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setSelected(false);
        }
        dotsLayout.getChildAt(position).setSelected(true);
    }
    
    /**
     * Runs four phases in sequence: drop-in, move-apart, label blinking and entry fade-in. Only
     * the final entry button becomes clickable content.
     */
    private void playGuide3Animation() {
        int        startY = getResources().getDimensionPixelOffset(R.dimen.px200);   // 起始的y坐标
        int starDiff = getResources().getDimensionPixelOffset(R.dimen.px202);   // star与friend，keyword与location的y间距
        int bearingY = getResources().getDimensionPixelOffset(R.dimen.px586);
        // endY keeps friend and location exactly starDiff below star and keyword at rest, the same
        // gap they have at startY + starDiff.
        int endY = bearingY + starDiff;             // 终止的y坐标
        
        // 入场动画
        ObjectAnimator starEntryAnim = ObjectAnimator.ofFloat(star,       "y", new float[] { startY, bearingY});
        ObjectAnimator keywordEntryAnim = ObjectAnimator.ofFloat(keyword,    "y", new float[] { startY, bearingY});
        ObjectAnimator friendEntryAnim = ObjectAnimator.ofFloat(friend,     "y", new float[] { startY + starDiff, endY });
        ObjectAnimator locationEntryAnim = ObjectAnimator.ofFloat(location,   "y", new float[] { startY + starDiff, endY });

        AnimatorSet   entrysets = new AnimatorSet();
        entrysets.setDuration(1500);
        entrysets.playTogether(starEntryAnim, keywordEntryAnim, friendEntryAnim, locationEntryAnim);
        
        // 显示直线动画
        int offset = getResources().getDimensionPixelOffset(R.dimen.px57);
        
        int starX          = getResources().getDimensionPixelOffset(R.dimen.px386);
        int starTextX      = getResources().getDimensionPixelOffset(R.dimen.px242);
        int starTextY      = getResources().getDimensionPixelOffset(R.dimen.px578);
        // This holder is shared with friendSeparateAnim, so star and friend follow the same x
        // path; keywordHorizontal is shared the same way with location. Each view ends offset
        // pixels left of and above its label position, for example starTextX - offset and
        // starTextY - offset.
        PropertyValuesHolder starHorizontal = PropertyValuesHolder.ofFloat("x", starX, starTextX - offset);
        PropertyValuesHolder starVertical   = PropertyValuesHolder.ofFloat("y", bearingY, starTextY - offset);
        ObjectAnimator       starSeparateAnim    = ObjectAnimator.ofPropertyValuesHolder(star, starHorizontal, starVertical);

        int keywordX       = getResources().getDimensionPixelOffset(R.dimen.px580);
        int keywordTextX   = getResources().getDimensionPixelOffset(R.dimen.px836);
        int keywordTextY   = getResources().getDimensionPixelOffset(R.dimen.px708);
        PropertyValuesHolder keywordHorizontal = PropertyValuesHolder.ofFloat("x", keywordX, keywordTextX - offset);
        PropertyValuesHolder keywordVertical   = PropertyValuesHolder.ofFloat("y", bearingY, keywordTextY - offset);
        ObjectAnimator       keywordSeparateAnim    = ObjectAnimator.ofPropertyValuesHolder(keyword, keywordHorizontal, keywordVertical);

        // Friend's vertical path is star's shifted down by starDiff, so the pair keeps its spacing
        // while moving toward the label.
        PropertyValuesHolder friendVertical    = PropertyValuesHolder.ofFloat("y", bearingY + starDiff, starTextY - offset + starDiff);
        ObjectAnimator       friendSeparateAnim    = ObjectAnimator.ofPropertyValuesHolder(friend, starHorizontal, friendVertical);
        
        PropertyValuesHolder locationVertical  = PropertyValuesHolder.ofFloat("y", bearingY + starDiff, keywordTextY - offset + starDiff);
        ObjectAnimator       locationSeparateAnim    = ObjectAnimator.ofPropertyValuesHolder(location, keywordHorizontal, locationVertical);
        
        AnimatorSet directSets = new AnimatorSet();
        directSets.setDuration(1500);
        // This phase starts only when the 1500 ms drop-in ends, because overallSets plays the
        // phases one after another.
        directSets.playTogether(starSeparateAnim, keywordSeparateAnim, friendSeparateAnim, locationSeparateAnim);
        
        // 显示文字动画
        ObjectAnimator starTextAnim = ObjectAnimator.ofFloat(findViewById(R.id.label_star), "alpha", new float[]{0f, 1f});
        ObjectAnimator keywordTextAnim = ObjectAnimator.ofFloat(findViewById(R.id.label_keyword), "alpha", new float[]{0f, 1f});
        ObjectAnimator friendTextAnim = ObjectAnimator.ofFloat(findViewById(R.id.label_friend), "alpha", new float[]{0f, 1f});
        ObjectAnimator locationTextAnim = ObjectAnimator.ofFloat(findViewById(R.id.label_location), "alpha", new float[]{0f, 1f});
        AnimatorSet textaAimatorSet = new AnimatorSet();
        // The 200 ms is applied to each label animator. With a repeat count of 3 each label fades
        // in four times, making this phase 4 × 200 = 800 ms long.
        textaAimatorSet.setDuration(200);
        starTextAnim.setRepeatCount(3);
        keywordTextAnim.setRepeatCount(3);
        friendTextAnim.setRepeatCount(3);
        locationTextAnim.setRepeatCount(3);
        textaAimatorSet.playTogether(starTextAnim, keywordTextAnim, friendTextAnim, locationTextAnim);
        // 开始显示文字
        textaAimatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // The labels appear only when the blinking phase starts, that is, after both
                // movement phases have finished.
                findViewById(R.id.label_star).setVisibility(View.VISIBLE);
                findViewById(R.id.label_keyword).setVisibility(View.VISIBLE);
                findViewById(R.id.label_friend).setVisibility(View.VISIBLE);
                findViewById(R.id.label_location).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        
        // 显示入口动画
        final View entry = guides[2].findViewById(R.id.guide_entry);
         ObjectAnimator entryAnim = ObjectAnimator.ofFloat(entry, "alpha", new float[]{0f, 1f});
        entryAnim.setDuration(500);
        entryAnim.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                entry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
        });
        
        AnimatorSet overallSets = new AnimatorSet();
        // Total run is 1500 + 1500 + 800 + 500 = 4300 ms, counted from the moment page three is
        // first selected.
        overallSets.playSequentially(entrysets, directSets, textaAimatorSet, entryAnim);
        overallSets.start();
    }
    
    /**
     * Lookups are scoped to each page view, so the guide_skip id shared by the first two pages
     * resolves to the right button on each.
     */
    private void bindViews() {
        danmuView1  = (ImageView) guides[0].findViewById(R.id.danmu1);
        danmuView2  = (ImageView) guides[0].findViewById(R.id.danmu2);
        
        pointer      = guides[1].findViewById(R.id.pointer);
        
        star         = guides[2].findViewById(R.id.star);
        keyword      = guides[2].findViewById(R.id.keyword);
        friend       = guides[2].findViewById(R.id.friend);
        location     = guides[2].findViewById(R.id.location);
        
        guides[0].findViewById(R.id.guide_skip).setOnClickListener(skipClickListener);
        guides[1].findViewById(R.id.guide_skip).setOnClickListener(skipClickListener);
        guides[2].findViewById(R.id.guide_entry).setOnClickListener(skipClickListener);
    }
    
    /**
     * Slides the first banner linearly over 6000 ms, from px230 + px620 to px230 − px600. It
     * travels left by the sum of px620 and px600 and ends hidden.
     */
    private void playDanmu1Animation() {
        int startX = getResources().getDimensionPixelOffset(R.dimen.px230) + getResources().getDimensionPixelOffset(R.dimen.px620);
        int endX   = getResources().getDimensionPixelOffset(R.dimen.px230) - getResources().getDimensionPixelOffset(R.dimen.px600);
        ObjectAnimator anim   = ObjectAnimator.ofFloat(danmuView1, "x", new float[] { startX, endX });
        anim.setDuration(6000);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                danmuView1.setVisibility(View.VISIBLE);
                // Starting the second banner 4000 ms in means it appears while this one still has
                // 2000 ms left. Since the second banner schedules this one the same way, each
                // banner restarts every 8000 ms: banner one at 0, 8000 and 16000 ms, banner two at
                // 4000, 12000 and so on.
                danmuView1.postDelayed(danmu2Runnable, 4000);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Hidden between runs, so the banner is not left parked at endX until its next
                // start.
                danmuView1.setVisibility(View.INVISIBLE);
            }
        });
        anim.start();
    }
    
    /**
     * Mirror of playDanmu1Animation on the second banner, using the same path and timing. Its
     * start schedules danmu1Runnable, closing the loop.
     */
    private void playDanmu2Animation() {
        int startX = getResources().getDimensionPixelOffset(R.dimen.px230) + getResources().getDimensionPixelOffset(R.dimen.px620);
        int endX   = getResources().getDimensionPixelOffset(R.dimen.px230) - getResources().getDimensionPixelOffset(R.dimen.px600);
        ObjectAnimator anim   = ObjectAnimator.ofFloat(danmuView2, "x", new float[] { startX, endX });
        anim.setDuration(6000);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                danmuView2.setVisibility(View.VISIBLE);
                danmuView2.postDelayed(danmu1Runnable, 4000);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                danmuView2.setVisibility(View.INVISIBLE);
            }
        });
        anim.start();
    }
    
    private void playGuide2Animation() {
        // The pointer rotates about a point on its left edge, px205 down from its top.
        pointer.setPivotX(0);
        pointer.setPivotY(getResources().getDimensionPixelOffset(R.dimen.px205));
        // Going from 360 to 0 turns the pointer counterclockwise one full turn per 8000 ms.
        // RESTART with INFINITE repeat keeps it turning until onDestroy cancels it.
        radar = ObjectAnimator.ofFloat(pointer, "rotation", new float[] {360, 0});
        radar.setDuration(8000);
        radar.setInterpolator(new LinearInterpolator());
        radar.setRepeatCount(ValueAnimator.INFINITE);
        radar.setRepeatMode(ValueAnimator.RESTART);
        radar.start();
        
        // 标注图标动画
        ObjectAnimator anim3_2a = ObjectAnimator.ofFloat(guides[1].findViewById(R.id.guide2_marker2f), "scaleX", new float[] { 0.1f, 1f });
        ObjectAnimator anim3_3a = ObjectAnimator.ofFloat(guides[1].findViewById(R.id.guide2_marker3f), "scaleX", new float[] { 0.1f, 1f });
        ObjectAnimator anim3_2b = ObjectAnimator.ofFloat(guides[1].findViewById(R.id.guide2_marker2f), "scaleY", new float[] { 0.1f, 1f });
        ObjectAnimator anim3_3b = ObjectAnimator.ofFloat(guides[1].findViewById(R.id.guide2_marker3f), "scaleY", new float[] { 0.1f, 1f });
        AnimatorSet markerset2 = new AnimatorSet();
        markerset2.playTogether(anim3_2a, anim3_2b);
        markerset2.setDuration(300);
        markerset2.setInterpolator(new OvershootInterpolator());
        AnimatorSet markerset3 = new AnimatorSet();
        markerset3.playTogether(anim3_3a, anim3_3b);
        markerset3.setInterpolator(new OvershootInterpolator());
        markerset3.setDuration(300);
        
        View news2 = guides[1].findViewById(R.id.guide2_news2);
        View news3 = guides[1].findViewById(R.id.guide2_news3);
        
        
        // A pivot Y of 0 makes each news box grow downward from a point on its top edge.
        news2.setPivotX(getResources().getDimensionPixelOffset(R.dimen.px320));
        news2.setPivotY(0f);
        news3.setPivotX(getResources().getDimensionPixelOffset(R.dimen.px526));
        news3.setPivotY(0f);
        
        
        // 展开新闻动画
        ObjectAnimator anim4a2 = ObjectAnimator.ofFloat(news2, "scaleX", new float[] { 0.1f, 1f });
        ObjectAnimator anim4a3 = ObjectAnimator.ofFloat(news3, "scaleX", new float[] { 0.1f, 1f });
        ObjectAnimator anim4b2 = ObjectAnimator.ofFloat(news2, "scaleY", new float[] { 0.1f, 1f });
        ObjectAnimator anim4b3 = ObjectAnimator.ofFloat(news3, "scaleY", new float[] { 0.1f, 1f });
        AnimatorSet news2set1 = new AnimatorSet();
        news2set1.playTogether(anim4a2, anim4b2);
        news2set1.setDuration(250);
        news2set1.setInterpolator(new OvershootInterpolator());
        
        AnimatorSet news3set1 = new AnimatorSet();
        news3set1.playTogether(anim4a3, anim4b3);
        news3set1.setInterpolator(new OvershootInterpolator());
        news3set1.setDuration(250);
        
        // news2进场动画

        ObjectAnimator  news2InAnim  = ObjectAnimator.ofFloat(findViewById(R.id.guide2_news2), "alpha", new float[]{0f, 1f});
        news2InAnim.setDuration(200);
        news2InAnim.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            // When news2 fades in, marker2 is swapped for its alternate marker2f, and that marker
            // and the news box pop open together with an overshoot.
            @Override
            public void onAnimationStart(Animator arg0) {
                findViewById(R.id.guide2_news2).setVisibility(View.VISIBLE);
                findViewById(R.id.guide2_marker2).setVisibility(View.INVISIBLE);
                findViewById(R.id.guide2_marker2f).setVisibility(View.VISIBLE);
                AnimatorSet parseOpenerNews2set = new AnimatorSet();
                parseOpenerNews2set.playTogether(markerset2, news2set1);
                parseOpenerNews2set.start();
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }
        });
        
        // news2停留1秒
        ObjectAnimator news2keepAnim = ObjectAnimator.ofFloat(findViewById(R.id.guide2_news2), "alpha", new float[]{1f, 1f});
        news2keepAnim.setDuration(1000);
        
        // news2退场动画
        ObjectAnimator news2OutAnim = ObjectAnimator.ofFloat(findViewById(R.id.guide2_news2), "alpha", new float[]{1f, 0f});
        news2OutAnim.setDuration(200);
       
        // news3进场动画
        ObjectAnimator news3InAnim = ObjectAnimator.ofFloat(findViewById(R.id.guide2_news3), "alpha", new float[]{0f, 1f});
        news3InAnim.setDuration(200);
        news3InAnim.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                // News3's start puts the plain marker2 back, then gives marker3 the same swap and
                // pop that marker2 received.
                findViewById(R.id.guide2_marker2f).setVisibility(View.INVISIBLE);
                findViewById(R.id.guide2_marker2).setVisibility(View.VISIBLE);
                findViewById(R.id.guide2_news3).setVisibility(View.VISIBLE);
                findViewById(R.id.guide2_marker3).setVisibility(View.INVISIBLE);
                findViewById(R.id.guide2_marker3f).setVisibility(View.VISIBLE);
                AnimatorSet parseOpenerNews3set = new AnimatorSet();
                parseOpenerNews3set.playTogether(markerset3, news3set1);
                parseOpenerNews3set.start();
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
        });
        
        // news3停留2秒
        ObjectAnimator news3keepAnim = ObjectAnimator.ofFloat(findViewById(R.id.guide2_news3), "alpha", new float[]{1f, 1f});
        // News3 has no fade-out step, so it stays on screen once the sequence ends.
        news3keepAnim.setDuration(2000);
        
       
        AnimatorSet  animatorSet = new AnimatorSet();
        // After a 1000 ms delay the steps take 200 + 1000 + 200 + 200 + 2000 = 3600 ms, ending
        // 4600 ms after page two is selected. Unlike the radar, this sequence plays only once.
        animatorSet.setStartDelay(1000);
        animatorSet.playSequentially(news2InAnim, news2keepAnim, news2OutAnim, news3InAnim, news3keepAnim);
        animatorSet.start();
    }
    
    /**
     * Initialised during construction, before onCreate runs, so bindViews never attaches a null
     * listener.
     */
    private OnClickListener skipClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            goToMainActivity();
        }
    };
    
    /**
     * 去往主页面
     *
     */
    private void goToMainActivity() {
        // The flag is stored as the string "false" rather than a boolean. Calling finish removes
        // this screen, so going back from the main activity does not return to the guide.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        PrefUtil.put("is_first_start", "false");
        finish();
    }
    
    /**
     * 释放内存
     *
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both posted runnables stops the banner loop. Without this, a pending runnable
        // would restart an animation on a destroyed activity's views.
        danmuView1.removeCallbacks(danmu2Runnable);
        danmuView2.removeCallbacks(danmu1Runnable);
        if (radar != null) {
            radar.cancel();
        }
        // Clears the backgrounds and images of the large page views so they no longer hold their
        // drawables. System.gc below only asks the runtime to collect and does not guarantee it.
        guides[0].findViewById(R.id.guide1_bg).setBackgroundDrawable(null);
        ((ImageView)guides[0].findViewById(R.id.mask)).setImageDrawable(null);
        guides[1].findViewById(R.id.guide2_bg).setBackgroundDrawable(null);
        guides[1].findViewById(R.id.guide2_news2).setBackgroundDrawable(null);
        guides[1].findViewById(R.id.guide2_news3).setBackgroundDrawable(null);
        guides[2].findViewById(R.id.guide3_bg).setBackgroundDrawable(null);
        danmuView1.setBackgroundDrawable(null);
        danmuView2.setBackgroundDrawable(null);
        System.gc();
    }
}
