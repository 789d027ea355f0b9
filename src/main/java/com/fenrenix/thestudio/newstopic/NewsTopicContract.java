package com.fenrenix.thestudio.newstopic;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.List;

/**
 * Contract between the topic page and its presenter.
 */
public interface NewsTopicContract extends Marker
{
	interface CommentView extends ViewBindable<BasePresenter>
	{
		void showError(int errorCode, int httpCode, String errMsg);

		void onLoadStart();

		void onLoadFinish();

		/**
		 * items is the whole row list built so far: header, section titles, their rows and "more"
		 * rows.
		 */
		void showItems(List<BaseEntity> items);
	}

	abstract class BasePresenter extends com.fenrenix.thestudio.base.mvp.BasePresenter
	{
		public abstract void loadTopic(long topicId);

		/**
		 * Cancels the pending request; subclasses cancel their own calls.
		 */
		public void cancelRequest()
		{
		}
	}
}
