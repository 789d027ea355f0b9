/*
 * Binds comment entries into list rows, each showing the sender's avatar and nick, a "replied to
 * you in 《title》" line, a timestamp, the full comment text and the news item's preview images.
 * resData replaces the data and reallocates deleteTextviews with one slot per row, and getView
 * fills the slot for each row it binds. Swiping left across a row reveals that row's delete
 * button. While a button is showing, the next touch-down hides it instead of acting. Item, avatar
 * and delete taps reach PersonInfoListener as row positions.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.UnCmtEntity;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoCmtAdapter extends BaseAdapter
{
	private Context             context;

	/**
	 * Owned by the adapter. resData copies into this list, so later changes to the caller's list
	 * do not show until resData is called again.
	 */
	private List<UnCmtEntity>   list_comments      = new ArrayList<>();

	// 手指开始位置.
	private float               x;
	// 手指移动到的位置.
	private float               ux;

	/**
	 * Callbacks receive the row position, which indexes the list last passed to resData.
	 */
	public interface PersonInfoListener {
		public void doItem(int position);

		public void doDel(int position);

		public void doInItemIcon(int position);

	}

	private PersonInfoListener  personInfoListener;
	/**
	 * Holds, per position, the delete TextView most recently bound for that row. Its length always
	 * equals getCount() after resData.
	 */
	private TextView[]          deleteTextviews;

	public PersonInfoCmtAdapter(Context context, PersonInfoListener personInfoListener) {
		this.context = context;
		this.personInfoListener = personInfoListener;

	}

	/**
	 * getCount() is 0 until this runs, so getView never indexes deleteTextviews before it is
	 * allocated here.
	 */
	public void resData(List<UnCmtEntity> temp) {

		list_comments.clear();
		list_comments.addAll(temp);
		deleteTextviews = new TextView[list_comments.size()];
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return list_comments.size();
	}

	@Override
	public Object getItem(int position) {

		return list_comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup group)
	{
		// Rows are inflated and scaled once, then recycled. Every field below is set on each bind
		// so a reused row carries nothing over from its previous position.
		if (view == null) {
			view = View.inflate(context, R.layout.adp_personinfo, null);
			RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		}

		final int position = pos;
		UnCmtEntity unCmtEntity = list_comments.get(position);

		LinearLayout ll_act_personinfo_all = (LinearLayout) view.findViewById(R.id.ll_act_personinfo_all);
		ImageView iv_adp_personinfo_bk = (ImageView) view.findViewById(R.id.iv_adp_personinfo_bk);
		ImageView iv_adp_personinfo_head = (ImageView) view.findViewById(R.id.iv_adp_personinfo_head);
		ImageView iv_adp_personinfo_circle = (ImageView) view.findViewById(R.id.iv_adp_personinfo_circle);
		TextView tv_adp_personinfo_nick = (TextView) view.findViewById(R.id.tv_adp_personinfo_nick);
		TextView tv_adp_personinfo_replay = (TextView) view.findViewById(R.id.tv_adp_personinfo_replay);
		LinearLayout ll_adp_personinfo_pics = (LinearLayout) view.findViewById(R.id.ll_adp_personinfo_pics);
		TextView tv_adp_personinfo_titletime = (TextView) view.findViewById(R.id.tv_adp_personinfo_titletime);
		TextView tv_adp_personinfo_info = (TextView) view.findViewById(R.id.tv_adp_personinfo_info);
		TextView tv_adp_personinfo_delete = (TextView) view.findViewById(R.id.tv_adp_personinfo_delete);

		// The delete button always starts hidden on bind. A swipe must reveal it again.
		deleteTextviews[position] = tv_adp_personinfo_delete;
		deleteTextviews[position].setVisibility(View.GONE);

		ImageLoading.getInstance().
				downLoadImage(iv_adp_personinfo_head, unCmtEntity.from.icon + "?imageView2/0/w/72/h/72", R.drawable.act_myinfo_person_img, 18 * 4, (float) 4.0);

		iv_adp_personinfo_circle.setVisibility(unCmtEntity.isnew ? View.VISIBLE : View.GONE);
		tv_adp_personinfo_nick.setText(unCmtEntity.from.nick);

		tv_adp_personinfo_replay.setVisibility(View.VISIBLE);
		tv_adp_personinfo_replay.setText("在《" + unCmtEntity.news.mainTitle + "》中回复了您");

		tv_adp_personinfo_titletime.setText(DateUtils.getDateStr(unCmtEntity.ct, DateUtils.FORMATOR_YMDHM));

		tv_adp_personinfo_info.setVisibility(View.VISIBLE);
		// Shows the full comment text. The layout is shared with the message adapter, which limits
		// it to 2 lines.
		tv_adp_personinfo_info.setMaxLines(Integer.MAX_VALUE);
		tv_adp_personinfo_info.setText(unCmtEntity.txt);

		if (!CheckUtil.isEmpty(unCmtEntity.news.previewImg)) {// 有图片

			ll_adp_personinfo_pics.setVisibility(View.VISIBLE);
			// A recycled row may still hold an earlier row's thumbnails, so they are cleared
			// before one item_usercomments view is added per preview image.
			ll_adp_personinfo_pics.removeAllViews();
			for (int i = 0; i < unCmtEntity.news.previewImg.size(); i++) {

				View v2 = View.inflate(this.context, R.layout.item_usercomments, null);
				RelayoutViewTool.relayoutViewWithScale(v2, TheStudio.screenWidthScale);
				final ImageView item_usercomments_img = (ImageView) v2.findViewById(R.id.item_usercomments_img);

				ll_adp_personinfo_pics.addView(v2);
				ImageLoading.getInstance().downLoadImage(item_usercomments_img, unCmtEntity.news.previewImg.get(i).url + "?imageView2/0/w/140/h/140", R.drawable.common_common, 140);

				item_usercomments_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}

				});

			}
		}
		else {
			ll_adp_personinfo_pics.setVisibility(View.GONE);
		}

		// 给父容器的点击事件，目的是为了实现点击Item项做相应的响应动作。 tag传的是位置，用来做特定条件的判断
		ll_act_personinfo_all.setTag(Integer.valueOf(pos));
		ll_act_personinfo_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A tap opens the item only when this row's delete button is hidden. A tap that
				// ends a reveal does nothing else.
				if (deleteTextviews[(Integer) v.getTag()].getVisibility() == View.GONE) {
					int position = (Integer) v.getTag();
					personInfoListener.doItem(position);
				}

			}
		});

		// 给父容器添加touch，用来判断点击或滑动，滑动的话实现删除按钮的显隐
		ll_act_personinfo_all.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean booleand = false;
				int position = Integer.parseInt(v.getTag().toString());

				// On ACTION_DOWN, if any row's delete button is visible, only the first one found
				// is hidden, and true is returned so the gesture is consumed and no click follows.
				// Otherwise false lets the normal click handling run.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						x = event.getX();
						for (int i = 0; i < deleteTextviews.length; i++) {

							if (deleteTextviews[i] != null && deleteTextviews[i].getVisibility() == View.VISIBLE) {

								deleteTextviews[i].setVisibility(View.GONE);
								booleand = true;
								break;
							}
						}
						break;

					case MotionEvent.ACTION_MOVE:

						// The x of the last pointer is compared with the x recorded on
						// ACTION_DOWN. For example, a down at 300 and a move to 240 gives 60 > 50,
						// which reveals this row's delete button. A rightward move or one of 50 or
						// less changes nothing.
						ux = event.getX(event.getPointerCount() - 1);

						if (x - ux > 50) {

							for (int i = 0; i < deleteTextviews.length; i++) {

								if (i == position) {

									if (deleteTextviews[i] != null) {
										deleteTextviews[i].setVisibility(View.VISIBLE);

									}
								}
							}
						}

						break;

					case MotionEvent.ACTION_UP:

						break;
				}
				return booleand;
			}
		});

		// 点击item上的icon响应动作
		iv_adp_personinfo_head.setTag(Integer.valueOf(pos));
		iv_adp_personinfo_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Avatar taps follow the same rule as item taps and are ignored while this row's
				// delete button is visible.
				if (deleteTextviews[(Integer) view.getTag()].getVisibility() == View.GONE) {

					int position = Integer.parseInt(view.getTag().toString());
					personInfoListener.doInItemIcon(position);
				}
			}
		});

		// 子容器的删除按钮点击事件
		tv_adp_personinfo_delete.setTag(Integer.valueOf(pos));

		tv_adp_personinfo_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The loop only matches i == position, so it hides just this row's button before
				// the deletion is reported.
				int position = Integer.parseInt(view.getTag().toString());
				for (int i = 0; i < deleteTextviews.length; i++) {

					if (i == position) {

						if (deleteTextviews[i] != null) {

							deleteTextviews[i].setVisibility(View.GONE);
						}
					}
				}

				personInfoListener.doDel(position);
			}
		});

		return view;
	}
}
