/*
 * Runs the three-page first-launch guide and, from its last page, opens MainActivity and records
 * that the guide has been seen. getViews inflates every page up front. Each page gets a background
 * and either an animated GifMovieView or a WebView that loads the matching GIF from assets. The
 * pager adapter only attaches and detaches these prebuilt views. The page listener stores the
 * current index in where and reloads that page's animation, and both exits require the last page.
 */
package com.fenrenix.thestudio.ui.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Movie;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.NumberUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.util.GifMovieView;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
	private ViewPager act_guide_gallery;
	private MPagerAdapter adapter;
	private List<View> views;
	private ImageView adapter_guide_iv;

	/**
	 * Page-indexed tables. getViews loops over imageviews.length and reads bks, gif, widths and
	 * gifs at the same index, so each of them needs at least as many entries as this one.
	 */
	private int[] imageviews = new int[] { R.drawable.giftest_first,
			R.drawable.giftest_second, R.drawable.giftest_third };

	private String[] gifs = new String[] { "guide_a.gif", "guide_b.gif",
			"guide_c.gif" };

	private int[] bks = new int[] { R.drawable.guide_bka, R.drawable.guide_bkb,
			R.drawable.guide_bkc };

	private int[] gif = new int[] { R.drawable.guide_a, R.drawable.guide_b,
			R.drawable.guide_c };

	private float[] widths = new float[] { 326f, 442f, 589f };
	private int window_width;
	private int default_width = 640;
	private int gif_width;
	/**
	 * Index of the selected page, from 0 to 2. It starts at 0, and only onPageSelected changes it.
	 */
	private int where;
	private int sdknum;
	/**
	 * Chooses GifMovieView or WebView rendering. getViews overwrites it for each page, so after
	 * the loop it holds the last page's result, and later code applies that one value to every
	 * page.
	 */
	private boolean is_gif = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
	}

	@Override
	protected void initHeader() {

		Lg.d("gif_view", "sdk==" + getHandSetInfo());

	}

	@Override
	protected void initWidget() {
		adapter_guide_iv = (ImageView) findViewById(R.id.adapter_guide_iv);
		sdknum = android.os.Build.VERSION.SDK_INT;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		window_width = wm.getDefaultDisplay().getWidth();

		act_guide_gallery = (ViewPager) findViewById(R.id.act_guide_gallery);
		adapter = new MPagerAdapter();

		// 执行页面加载操作
		executor.execute(new Runnable() {
			@Override
			public void run() {
				getViews();
			}
		});
		// With three pages, a limit of 2 keeps every page attached, so pages are not destroyed and
		// re-added while the user swipes.
		act_guide_gallery.setOffscreenPageLimit(2);
		act_guide_gallery.setCurrentItem(0);

		// Runs after the pager is laid out. Page 0 is shown without a page-selection event, so in
		// WebView mode its GIF is loaded here rather than in onPageSelected.
		act_guide_gallery.post(new Runnable() {
			@Override
			public void run() {
				if (!CheckUtil.isEmpty(views) && views.size() > 0
						&& !is_gif) {
					final WebView runWebView1 = (WebView) views.get(0)
							.findViewById(R.id.runWebView1);
					final String data = "<HTML><body bgcolor='#fe8f0d'>"
							+ "<div align=center><IMG src='file:///android_asset/splash/"
							+ gifs[0]
							+ "'style=\"width:100%;height:auto\"/></div></body></html>";
					runWebView1.post(new Runnable() {
						@Override
						public void run() {
							runWebView1.loadDataWithBaseURL(null, data,
									"text/html", "UTF-8", null);
						}
					});
				}
			}
		});

	}

	@Override
	protected void setWidgetState() {
		act_guide_gallery
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(final int i) {
						where = i;
						gif_width = NumberUtil.convertFloatToInt(window_width
								* (default_width / widths[i]));
						final String data = "<HTML><body bgcolor='#fe8f0d'>"
								+ "<div align=center><IMG src='file:///android_asset/splash/"
								+ gifs[i]
								+ "'style=\"width:100%;height:auto\"/></div></body></html>";
						if (!CheckUtil.isEmpty(views) && views.size() > 0) {
							if (!is_gif) {
								final WebView runWebView1 = (WebView) views
										.get(i).findViewById(R.id.runWebView1);
								runWebView1
										.loadDataWithBaseURL(null, data,
												"text/html", "UTF-8", null);
							} else {
								GifMovieView gif1 = (GifMovieView) views.get(i)
										.findViewById(R.id.gm_gif);
								gif1.setMovieResource(gif[i]);
							}
						}
					}

					@Override
					public void onPageScrolled(int i, float v, int i2) {
					}

					@Override
					public void onPageScrollStateChanged(int i) {
					}
				});

		act_guide_gallery.setOnTouchListener(new View.OnTouchListener() {
			private float x;
			private boolean opened;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The drag exit works only in GIF mode. In WebView mode, leaving is possible only
				// through the tap on adapter_guide_iv.
				if (is_gif) {
					// x keeps the touch position from ACTION_DOWN. On the last page (where == 2) a
					// drag of more than 50 px to the left opens home once.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = event.getX();
						break;
					case MotionEvent.ACTION_MOVE:
						if (!opened && x - event.getX() > 50 && where == 2) {
							opened = true;
							toHome();
						}
						break;
					default:
						break;
					}
				}
				// Returning false leaves the event to the ViewPager, so paging keeps working
				// alongside this check.
				return false;
			}
		});

		adapter_guide_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (where == 2 && adapter_guide_iv != null) {
					toHome();
				}
			}
		});

	}

	private void toHome() {
		Intent intent = new Intent(this.getApplicationContext(),
				MainActivity.class);
		startActivity(intent);
		// Writes the flag that SplashActivity reads, so later launches route to the ad or to
		// MainActivity instead of this guide.
		KvDbUtil.putPreferences("is_first_start", "false");
		finish();
	}

	/**
	 * Owns no views of its own; it serves the list built by getViews. getCount needs views to be
	 * set before attachment, which holds because getViews calls setAdapter last.
	 */
	private class MPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (container != null) {
				container.addView(views.get(position));
			}
			return views.get(position);
		}
	}

	/**
	 * For each page, the method scales the inflated layout by the shared width scale, sets its
	 * background and its GIF resource. The GIF view is kept if the SDK is 11 or higher and either
	 * the view or the decoded movie reports a non-zero width. Otherwise the GIF view is hidden and
	 * the WebView is shown on the guide background colour.
	 */
	private void getViews() {
		views = new ArrayList<View>();
		for (int i = 0; i < imageviews.length; i++) {
			gif_width = NumberUtil.convertFloatToInt(window_width
					* (default_width / widths[i]));
			View convertView = View.inflate(this.getApplicationContext(),
					R.layout.adapter_guide, null);
			RelayoutViewTool
					.relayoutViewWithScale(convertView,
							TheStudio.screenWidthScale);
			ImageView adapter_guide_all = ((ImageView) convertView
					.findViewById(R.id.adapter_guide_all));
			final WebView runWebView1 = (WebView) convertView
					.findViewById(R.id.runWebView1);
			GifMovieView gif1 = (GifMovieView) convertView
					.findViewById(R.id.gm_gif);
			adapter_guide_all.setBackgroundResource(bks[i]);
			gif1.setMovieResource(gif[i]);
			Movie move = gif1.getMovie();
			int gifw = gif1.getWidth();
			int gifm = move.width();
			if (sdknum >= 11 && (gifw != 0 || gifm != 0)) {
				is_gif = true;
			} else {
				is_gif = false;
			}

			if (!is_gif) {
				gif1.setVisibility(View.GONE);
				final String s = "<HTML><body bgcolor='#fe8f0d'>"
						+ "<div align=center><IMG src='file:///android_asset/splash/"
						+ gifs[i]
						+ "'style=\"width:100%;height:auto\"/></div></body></html>";
				runWebView1.setVisibility(View.VISIBLE);
				runWebView1
						.setBackgroundColor(getResources().getColor(R.color.common_guide_bk));
			} else {
				gif1.setVisibility(View.VISIBLE);
				runWebView1.setVisibility(View.GONE);
			}
			views.add(convertView);
		}
		act_guide_gallery.setAdapter(adapter);
	}

	private String getAppVersionName(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Queries this app's package. Any exception, or an empty versionName, yields "".
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
			if (TextUtils.isEmpty(version)) {
				version = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Builds the model, SDK level, release and app version string that initHeader logs.
	 */
	private String getHandSetInfo() {
		String handSetInfo = "手机型号:" + android.os.Build.MODEL + ",SDK版本:"
				+ android.os.Build.VERSION.SDK_INT + ",系统版本:"
				+ android.os.Build.VERSION.RELEASE + ",软件版本:"
				+ getAppVersionName(this);
		return handSetInfo;
	}

	// 在调用线程中直接执行
	private Executor executor = new Executor() {
		public void execute(Runnable r) {
			r.run();
		}
	};

}
