/*
 * Shows the attitudes received by the logged-in user, mixing locally cached entries with pages
 * fetched from the API. On open, a background task reads the cache and then requests the first
 * page with a progress bar. Pull-to-refresh restarts from the first page, and scrolling near the
 * end fetches older pages. Each request sends the stored unread date and an until timestamp, and
 * loading and noMore prevent overlapping or pointless requests. Fetched pages are saved to the
 * cache; after the last page, the list shows fetched entries followed by cached ones.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.util.EntityCache;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.entity.UnAttitudeEntity;
import com.fenrenix.thestudio.entity.UserAttitudeEntity;
import com.fenrenix.thestudio.ui.adapter.AttitudeAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.widgets.RefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class UnAttitudeAcivity extends BaseFragmentActivity
{
	private TextView tvBack;

	private ListView listView;
	private AttitudeAdapter adapter;

	private RefreshHeader headerHelper;
	private PtrClassicFrameLayout ptrFrame;

	/**
	 * A page shorter than this is taken as the last one.
	 */
	private int pageSize = 20;
	private boolean noMore;
	private boolean loading;
	/**
	 * Read only in jumpToSplash. Every request from this screen sends the value present when it
	 * opened, even after a first-page load updates the stored one.
	 */
	private long unreadDate;
	/**
	 * Pages fetched during this visit, appended in request order. The ct of its last entry sets
	 * the until value for the next page.
	 */
	private List<UserAttitudeEntity> attitudes       = new ArrayList<UserAttitudeEntity>();
	/**
	 * Filled from EntityCache by the background task. Shown alone after onComplete or onFailure,
	 * and appended after fetched entries once paging ends.
	 */
	private List<UnAttitudeEntity> cachedAttitudes   = new ArrayList<UnAttitudeEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userattitude);

		jumpToSplash();
		initViews();
		initListeners();
	}

	private void jumpToSplash()
    {
		// Defaults to 0 when never stored. Each successful first-page load overwrites it with the
		// current time. Kept per logged-in user, as the cache is.
		unreadDate = PrefUtil.get(PrefUtil.get(TheStudioCfg.USER_ID, "") + "user_unread_attitudenumdate", 0L);
    }

	private void initViews(){
		headerHelper = new RefreshHeader(this);
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		ptrFrame.setHeaderView(headerHelper.getView());
		ptrFrame.addPtrUIHandler(headerHelper);

		TextView tv_userattitude_info = (TextView) findViewById(R.id.tv_userattitude_info);
		tvBack = (TextView) findViewById(R.id.tv_common_new_back);
		listView = (ListView) findViewById(R.id.lv_userattitude);
		adapter = new AttitudeAdapter(this, true);
		listView.setAdapter(adapter);

		tv_userattitude_info.setText("我收到的态度");
	}

	private void initListeners(){
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, headerHelper.getView());
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull restarts paging: the flag and the collected list are reset, and the first
				// page (until 0) is requested. A pull while a page loads is ended at once.
				if (loading) {
					frame.refreshComplete();
					return;
				}
				noMore = false;
				attitudes.clear();
				loadAttitudes(false, 0L);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires once the last visible row reaches the one before the end. It runs only when
				// idle, with more pages left and at least one item loaded.
				if(!noMore && !loading && attitudes.size() > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1))
				{
					// Requests entries strictly older than the last one shown. If its ct is 1000,
					// until becomes 999.
					loadAttitudes(false, attitudes.get(attitudes.size() - 1).ct - 1l);
				}
			}
		});

		// The first network request waits until the cache read finishes, so cachedAttitudes is
		// filled before any callback uses it.
		new UnAttitudeLoadTask().execute();
	}

	private class UnAttitudeLoadTask extends AsyncTask<Void, Void, List<UnAttitudeEntity>>
    {
        @Override
        protected List<UnAttitudeEntity> doInBackground(Void... params)
        {
			// Runs on a worker thread. The field is read on the main thread only after
			// onPostExecute starts the first request.
			cachedAttitudes = EntityCache.getInstance().getAttitudes(0);
			return cachedAttitudes;
        }

        @Override
        protected void onPostExecute(List<UnAttitudeEntity> result)
        {
            super.onPostExecute(result);
			loadAttitudes(true, 0l);
        }
    }

	private void loadAttitudes(boolean isShowBar, long until)
    {
		// Set before the call and cleared in every callback, so the pull and scroll handlers skip
		// new requests in between.
		loading = true;
		ApiClient.getInstance().getAttitudes(this, 0, unreadDate, until, pageSize, true, isShowBar,new ApiCallback.Callback()
		{
			@Override
			public void onComplete()
			{
				ptrFrame.refreshComplete();
				loading = false;
				// Whenever this or onFailure runs, a non-empty cache replaces the adapter rows
				// with the cached entries alone.
				showCachedAttitudes();
			}

			@Override
			public void onFailure(Exception e)
			{
				ptrFrame.refreshComplete();
				loading = false;
				e.printStackTrace();
				showCachedAttitudes();
			}

			@Override
			public void onSuccess(String result)
			{
				loading = false;
				ptrFrame.refreshComplete();
				// Any successful load resets the stored unread count to zero.
				PrefUtil.put("user_unread_attitudenum", 0);

				List<UserAttitudeEntity> all = new ArrayList<UserAttitudeEntity>();

				if(until == 0l)
				{
					// Only the first page moves the unread date forward, so fetching older pages
					// leaves it unchanged.
					PrefUtil.put(PrefUtil.get(TheStudioCfg.USER_ID, "") + "user_unread_attitudenumdate", System.currentTimeMillis());
				}
				if(!EmptyUtils.isEmpty(result) && !result.equals("[]"))
				{
					List<UnAttitudeEntity> cmt_temp = new ArrayList<UnAttitudeEntity>();
					try
                    {
						cmt_temp = JSON.parseArray(result, UnAttitudeEntity.class);
                    }
					catch(Exception e)
					{
						e.printStackTrace();
					}
					// If parsing throws, cmt_temp stays empty and also counts as a short page.
					// Example: 15 items against a page size of 20 ends paging.
					if(cmt_temp.size() < pageSize)
					{
						noMore = true;
					}
					if(!EmptyUtils.isEmpty(cmt_temp))
					{
						// UnAttitudeEntity items go into the UserAttitudeEntity list, which
						// compiles only because the types are assignable.
						EntityCache.getInstance().saveAttitudes(cmt_temp);
						attitudes.addAll(cmt_temp);
					}
				}
				else
				{
					noMore = true;
				}

				// Cached entries are added only after the last page. While more pages remain, the
				// list shows fetched entries alone.
				if(noMore)
				{
					if (!EmptyUtils.isEmpty(attitudes))
					{
						all.addAll(attitudes);
					}
					if (!EmptyUtils.isEmpty(cachedAttitudes))
					{
						all.addAll(cachedAttitudes);
					}
					if (EmptyUtils.isEmpty(all))
					{
						all = new ArrayList<UserAttitudeEntity>();
					}
					adapter.setData(all);
				}
				else
				{
					adapter.setData(attitudes);
				}
			}
		});
	}

	/**
	 * Copies the cache into a new list typed for the adapter. An empty cache leaves the current
	 * rows as they are.
	 */
	private void showCachedAttitudes()
    {
        if (!EmptyUtils.isEmpty(cachedAttitudes))
        {
			List<UserAttitudeEntity> list = new ArrayList<UserAttitudeEntity>();
			for(int i = 0 ; i < cachedAttitudes.size() ; i++)
			{
				list.add(cachedAttitudes.get(i));
			}
            adapter.setData(list);
        }
    }
}
