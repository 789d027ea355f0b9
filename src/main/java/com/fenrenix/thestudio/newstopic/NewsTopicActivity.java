/*
 * Topic page. start passes the topic id, and onCreate builds the list, the adapter and both
 * presenters. Each presenter hands itself back through setPresenter, and only then does loadTopic
 * run. The topic presenter reports through onLoadStart, showItems, showError and onLoadFinish,
 * which switch the loading layout between loading, error, empty and content. Row taps arrive in
 * onActionLegacy keyed by NewsTopicAdapter's item type; they open details, live or web pages, send
 * votes (logged-in users only), scroll to a section or open a whole section. onDestroy cancels the
 * topic request and releases the vote presenter.
 */
package com.fenrenix.thestudio.newstopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.item.ItemMoreType;
import com.fenrenix.thestudio.newstopic.item.TopicHeaderType;
import com.fenrenix.thestudio.newsvote.NewsVoteContract;
import com.fenrenix.thestudio.newsvote.NewsVotePresenter;
import com.fenrenix.thestudio.topiclist.TopicListActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.webview.WebviewActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import java.util.List;

/**
 * 专题页: header image and section grid, then each section's title, news and votes. A section's
 * "more" row opens the whole section in TopicListActivity.
 */
public class NewsTopicActivity extends BaseActivity implements NewsTopicContract.CommentView, Listener
{
	/**
	 * Intent extra key shared by start and onCreate.
	 */
	private static final String EXTRA_TOPIC_ID = "topic_id";

	private TitleView mTitle;
	private ListView mList;
	private LoadingDataBaseLayout mLoadingLayout;

	private NewsTopicAdapter adapter;
	private NewsTopicContract.BasePresenter presenter;
	private NewsVoteContract.VotePresenter votePresenter;
	/**
	 * Read once in onCreate and reused for reloads and for the section list screen.
	 */
	private long topicId;

	/**
	 * Takes any Context, not just an Activity, and puts the topic id into the intent.
	 */
	public static void start(Context context, long topicId)
	{
		Intent intent = new Intent(context, NewsTopicActivity.class);
		intent.putExtra(EXTRA_TOPIC_ID, topicId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_topic);
		// A missing extra gives 0, which is then passed to loadTopic as is.
		topicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, 0);

		mTitle = (TitleView) findViewById(R.id.title);
		mList = (ListView) findViewById(R.id.list);
		mLoadingLayout = (LoadingDataBaseLayout) findViewById(R.id.loading_layout);

		mTitle.setTitleText(getString(R.string.news_topic));
		mTitle.setOnBackListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// The activity is both the adapter's Listener and the presenter's view, so every row
		// action and load event lands in this class.
		adapter = new NewsTopicAdapter(this, this);
		mList.setAdapter(adapter);
		mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener()
		{
			@Override
			public void onReload()
			{
				// Reload reuses the same topicId. The presenter field is set by then, because the
				// reload button only shows after a load has failed.
				presenter.loadTopic(topicId);
			}
		});

		// The vote presenter's constructor calls setPresenter on this anonymous view, so
		// votePresenter is set as soon as create returns.
		NewsVotePresenter.create(new NewsVoteContract.NewsVoteView()
		{
			@Override
			public void showVoteResult(NewsVoteResultEntity result, int position)
			{
				// The list may have changed since the vote was sent.
				if (adapter.getCount() > position && adapter.getItemAt(position) instanceof NewsVoteItemEntity)
				{
					((NewsVoteItemEntity) adapter.getItemAt(position)).setNewVoteResultEntity(result);
					// The whole list is redrawn so the vote row shows the returned counts.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void setPresenter(NewsVoteContract.VotePresenter presenter)
			{
				votePresenter = presenter;
			}
		});
		// Must run before loadTopic below, because this create sets the presenter field through
		// setPresenter; otherwise presenter would still be null.
		NewsTopicPresenter.create(this);
		presenter.loadTopic(topicId);
	}

	@Override
	protected void onDestroy()
	{
		// Guards in case creation stopped before setPresenter ran.
		if (ValidationUtils.isNotNull(presenter))
			presenter.cancelRequest();
		if (ValidationUtils.isNotNull(votePresenter))
			votePresenter.release();
		super.onDestroy();
	}

	@Override
	public void setPresenter(NewsTopicContract.BasePresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public void showError(int errorCode, int httpCode, String errMsg)
	{
		// The error view only replaces an empty list; a failed refresh leaves rows already shown
		// in place.
		if (adapter.getCount() == 0)
			mLoadingLayout.showError();
	}

	@Override
	public void onLoadStart()
	{
		// Same rule as showError: the loading view only covers an empty list.
		if (adapter.getCount() == 0)
			mLoadingLayout.showLoading();
	}

	@Override
	public void onLoadFinish()
	{
		mLoadingLayout.hideLoading();
	}

	@Override
	public void showItems(List<BaseEntity> items)
	{
		// Replaces every row, because items is the full list built so far.
		adapter.replaceItems(items);
		// The header carries the topic's own title when the server sends one.
		if (ValidationUtils.isNotEmpty(items) && items.get(0) instanceof TopicHeaderType.TopicHeaderEntity)
		{
			String title = ((TopicHeaderType.TopicHeaderEntity) items.get(0)).getTitle();
			if (ValidationUtils.isNotEmpty(title))
				mTitle.setTitleText(title);
		}
		// The count is read after replaceItems, so an empty result shows the empty state instead
		// of a blank list.
		if (adapter.getCount() == 0)
			mLoadingLayout.showEmpty();
		else
			mLoadingLayout.showContent();
	}

	/**
	 * viewType is the cell type of NewsTopicAdapter.
	 */
	@Override
	public void onActionLegacy(int viewType, int position, long id, int arg, String text)
	{
		// Cases 0, 1, 2 and 6 open the news item. Cases 3, 4 and 8 are vote rows. 5 is video or
		// live, 7 is an ad, 9 comes from a grid cell in the header, and 11 is a section's "more"
		// row.
		switch (viewType)
		{
			case 0:
			case 1:
			case 2:
			case 6:
				// id is the row's news id.
				NewsDetailsActivity.start(this, id);
				break;
			case 3:
			case 4:
			case 8:
				// Logged-out users are sent to login, and the vote is not kept for later.
				if (UserPrefs.isLoggedIn(this))
					votePresenter.vote(id, arg, position);
				else
					LoginActivity.start(this);
				// arg is the chosen option and position is handed back in showVoteResult.
				break;
			case 5:
				// arg is the row's video type: 6 a live show, 5 a video news item
				NewsListItemEntity item = (NewsListItemEntity) adapter.getItemAt(position);
				if (ValidationUtils.isNotNull(item))
				{
					if (arg == 6)
						LiveActivity.start(this, id, item.getLiveStreamType());
					else if (arg == 5)
						ContentRouter.openNewsItem(this, item);
				}
				break;
			case 7:
				// The row's text is what is loaded, under the fixed ad title.
				WebviewActivity.start(this, text, getString(R.string.ad_title), true);
				break;
			case 9:
				// arg is the list position of the tapped section's title row, -1 for "加载更多"
				if (arg >= 0)
					mList.setSelection(arg);
				break;
			case 11:
				// Type 11 only comes from an ItemMoreEntity in NewsTopicAdapter.getItemType, so
				// this cast matches the row.
				ItemMoreType.ItemMoreEntity more = (ItemMoreType.ItemMoreEntity) adapter.getItemAt(position);
				// Passes the page's topic id together with the section's own id and title.
				TopicListActivity.start(this, topicId, more.getTopicId(), more.getTitle());
				break;
		}
	}

	/**
	 * Action 4 is a tap on a video row's picture.
	 */
	@Override
	public void onAction(int action, int arg, EntityAdapter.ViewHolder holder)
	{
		// Other actions are ignored here.
		if (action == 4)
		{
			NewsListItemEntity item = (NewsListItemEntity) holder.getItem();
			// Style 6 opens the live show by its live id; style 5 opens the video item; any other
			// style does nothing.
			if (item.getStyleType() == 6)
				LiveActivity.start(this, item.getLiveId(), item.getLiveStreamType());
			else if (item.getStyleType() == 5)
				ContentRouter.openNewsItem(this, item);
		}
	}
}
