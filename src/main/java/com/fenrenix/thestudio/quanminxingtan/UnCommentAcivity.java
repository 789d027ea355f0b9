/*
 * Shows the comments received by the logged-in user, mixing locally cached entries with pages
 * fetched from the API. On open, a background task reads the cache and then requests the first
 * page with a progress bar. Pull-to-refresh restarts from the first page, and scrolling near the
 * end fetches older pages. Requests are sent only when a user id is stored, and loading and noMore
 * prevent overlapping or pointless requests. Fetched pages are saved to the cache; after the last
 * page, the list shows fetched entries followed by cached ones.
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
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.util.EntityCache;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.entity.UnCommentsEntity;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.ui.adapter.CommentAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.widgets.RefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class UnCommentAcivity extends BaseFragmentActivity implements View.OnClickListener
{
	private TextView tvTitle;
	private TextView tvBack;

	private ListView listView;
	private CommentAdapter adapter;

	private RefreshHeader headerHelper;
	private PtrClassicFrameLayout ptrFrame;

	/**
	 * A page shorter than this is taken as the last one.
	 */
	private int pageSize = 20;
	private boolean noMore;
	private boolean loading;
	/**
	 * Read once when the screen opens and sent with every request. A first-page load stores a
	 * newer value but does not update this field.
	 */
	private long unreadDate;
	/**
	 * Read once at open. When it is empty, loadComments sends nothing and only closes any pull
	 * refresh.
	 */
	private String userId;
	/**
	 * Pages fetched during this visit, appended in request order. The ct of its last entry sets
	 * the until value for the next page.
	 */
	private List<UserCommentsEntity> comments       = new ArrayList<UserCommentsEntity>();
	private List<UnCommentsEntity> cachedComments   = new ArrayList<UnCommentsEntity>();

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
		// Defaults to 0 when never stored. The key carries no user id, so all accounts on the
		// device share it.
		unreadDate = PrefUtil.get("user_unreadcmt_numdate", 0L);
		userId = PrefUtil.get("user_id", "");
    }

	private void initViews(){
		headerHelper = new RefreshHeader(this);
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		ptrFrame.setHeaderView(headerHelper.getView());
		ptrFrame.addPtrUIHandler(headerHelper);

		tvTitle = (TextView) findViewById(R.id.tv_userattitude_info);
		tvBack = (TextView) findViewById(R.id.tv_common_new_back);
		listView = (ListView) findViewById(R.id.lv_userattitude);
		adapter = new CommentAdapter(this, true);
		listView.setAdapter(adapter);
	}

	private void initListeners()
	{
		// Uses the shared attitude layout, so the title is replaced here.
		tvTitle.setText("我收到的评论");
		tvBack.setOnClickListener(this);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, headerHelper.getView());
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull restarts paging: the flag and the collected comments are reset, and the
				// first page (until 0) is requested. A pull while a page loads is ended at once.
				if (loading) {
					frame.refreshComplete();
					return;
				}
				noMore = false;
				comments.clear();
				loadComments(false, 0L);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires once the last visible row reaches the one before the end. It runs only when
				// idle, with more pages left and at least one comment loaded.
				if(!noMore && !loading && comments.size() > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1))
				{
					// Requests entries strictly older than the last comment shown. If its ct is
					// 5000, until becomes 4999.
					loadComments(false, comments.get(comments.size() - 1).ct - 1l);
				}
			}
		});

		// The first network request waits for the cache read, so cachedComments is filled before
		// any callback uses it.
		new UnCommentLoadTask().execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_common_new_back:
				finish();
				break;
			default:
				break;
		}
	}

	private class UnCommentLoadTask extends AsyncTask<Void, Void, List<UnCommentsEntity>>
    {
        @Override
        protected List<UnCommentsEntity> doInBackground(Void... params)
        {
			// Runs on a worker thread. The field is read on the main thread only after
			// onPostExecute starts the first request.
			cachedComments = EntityCache.getInstance().getComments();
			return cachedComments;
        }

        @Override
        protected void onPostExecute(List<UnCommentsEntity> result)
        {
            super.onPostExecute(result);
			loadComments(true, 0l);
        }
    }

	private void loadComments(boolean isShowBar, long until)
    {
		// Without a stored user id, no request is sent.
		if(!EmptyUtils.isEmpty(userId))
		{
			// Cleared in every callback, so the pull and scroll handlers skip new requests until
			// the response arrives.
			loading = true;
			ApiClient.getInstance().getComments(this, unreadDate, until,pageSize,isShowBar,new ApiCallback.Callback()
			{
				@Override
				public void onComplete()
				{
					ptrFrame.refreshComplete();
					loading = false;
					// Whenever this or onFailure runs, a non-empty cache replaces the adapter rows
					// with the cached entries alone.
					showCachedComments();
				}

				@Override
				public void onFailure(Exception e)
				{
					ptrFrame.refreshComplete();
					loading = false;
					e.printStackTrace();
					showCachedComments();
				}

				@Override
				public void onSuccess(String result)
				{
					loading = false;
					ptrFrame.refreshComplete();
					List<UserCommentsEntity> all = new ArrayList<UserCommentsEntity>();
					// Any successful load resets the stored unread comment count to zero.
					PrefUtil.put("user_unreadcmt_num", 0);
					if(until == 0l)
					{
						// Only the first page moves the unread date forward, so fetching older
						// pages leaves it unchanged.
						PrefUtil.put("user_unreadcmt_numdate", System.currentTimeMillis());
					}
					if(!EmptyUtils.isEmpty(result) && !result.equals("[]"))
					{
						List<UnCommentsEntity> cmt_temp = new ArrayList<UnCommentsEntity>();
						try
						{
							cmt_temp = JSON.parseArray(result, UnCommentsEntity.class);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						// If parsing throws, cmt_temp stays empty and counts as a short page.
						// Example: 7 comments against a page size of 20 ends paging.
						if(cmt_temp.size() < pageSize)
						{
							noMore = true;
						}
						if(!EmptyUtils.isEmpty(cmt_temp))
						{
							// UnCommentsEntity items go into the UserCommentsEntity list, which
							// compiles only because the types are assignable.
							EntityCache.getInstance().saveComments(cmt_temp);
							comments.addAll(cmt_temp);
						}
					}
					else
					{
						noMore = true;
					}

					// Cached comments are added only after the last page. While more pages remain,
					// the list shows fetched comments alone.
					if(noMore)
					{
						if (!EmptyUtils.isEmpty(comments))
						{
							all.addAll(comments);
						}
						if (!EmptyUtils.isEmpty(cachedComments))
						{
							all.addAll(cachedComments);
						}
						if (EmptyUtils.isEmpty(all))
						{
							all = new ArrayList<UserCommentsEntity>();
						}
						adapter.setData(all);
					}
					else
					{
						adapter.setData(comments);
					}
				}
			});
		}
		else
		{
			// No request was started, so loading stays false and only the pull indicator needs
			// closing.
			ptrFrame.refreshComplete();
		}
	}

	/**
	 * Copies the cache into a new list typed for the adapter. An empty cache leaves the current
	 * rows as they are.
	 */
	private void showCachedComments()
    {
        if (!EmptyUtils.isEmpty(cachedComments))
        {
			List<UserCommentsEntity> list = new ArrayList<UserCommentsEntity>();
			for(int i = 0 ; i < cachedComments.size() ; i++)
			{
				list.add(cachedComments.get(i));
			}
            adapter.setData(list);
        }
    }
}
