/*
 * Binds unread private-message entries into the same row layout used for comments, showing avatar,
 * nick, timestamp, a new-marker and a two-line "私信：" text, with the reply line and image strip
 * hidden. resData replaces the data and sizes deleteTextviews to match, and getView stores each
 * bound row's delete button in its slot. Swiping left across a row reveals its delete button.
 * While one is showing, the next touch-down only hides it, and item and avatar taps on that row
 * are ignored. PersonInfoListener receives item, avatar and delete actions by position.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.UnreadMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoMsgAdapter extends BaseAdapter
{
	private Context             context;

	/**
	 * Owned by the adapter and refilled only through resData.
	 */
	private List<UnreadMsgEntity>   list_comments      = new ArrayList<>();
	
	private PersonInfoListener personInfoListener;

	// 手指开始位置.
	private float               x;
	// 手指移动到的位置.
	private float               ux;

	public interface PersonInfoListener {
		public void doItem(int position);

		public void doDel(int position);

		public void doInItemIcon(int position);

	}

	/**
	 * Indexed by row position and reallocated on every resData, so after a data change it holds
	 * only buttons from rows bound since then.
	 */
	private TextView[]          deleteTextviews;

	public PersonInfoMsgAdapter(Context context, PersonInfoListener personInfoListener) {
		this.context = context;
		this.personInfoListener = personInfoListener;

	}

	public void resData(List<UnreadMsgEntity> temp) {

		list_comments.clear();
		list_comments.addAll(temp);
		// Sizing the array here keeps each position getView can receive within bounds, because
		// getCount() reads the same list.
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

		// Recycled rows keep their children, so every visibility and text below is set on each
		// bind.
		if (view == null) {
			view = View.inflate(context, R.layout.adp_personinfo, null);
			RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		}

		final int position = pos;
		UnreadMsgEntity unreadMsgEntity = list_comments.get(position);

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

		deleteTextviews[position] = tv_adp_personinfo_delete;
		// Each bind starts with the delete button hidden.
		deleteTextviews[position].setVisibility(View.GONE);
		
		ImageLoading.getInstance().downLoadImage(iv_adp_personinfo_head,
				unreadMsgEntity.from.icon+"?imageView2/0/w/72/h/72", R.drawable.act_myinfo_person_img,
				18 * 4,(float)4.0);
		
		iv_adp_personinfo_circle.setVisibility(unreadMsgEntity.isNew ? View.VISIBLE : View.GONE);
		tv_adp_personinfo_nick.setText(unreadMsgEntity.from.nick);

		// Messages have no reply line or images, so these are hidden explicitly in case the layout
		// shows them.
		tv_adp_personinfo_replay.setVisibility(View.GONE);

		tv_adp_personinfo_titletime.setText(DateUtils.getDateStr(unreadMsgEntity.ct, DateUtils.FORMATOR_YMDHM));

		tv_adp_personinfo_info.setVisibility(View.VISIBLE);
		// The message text is capped at 2 lines.
		tv_adp_personinfo_info.setMaxLines(2);
		ll_adp_personinfo_pics.setVisibility(View.GONE);
		// 私信内容需转义，避免被当作HTML标签解析
		tv_adp_personinfo_info.setText(Html.fromHtml("<font color=\"#ec652e\">" + "私信：" + "</font>" + "<font color=\"#a1a19a\">" + TextUtils.htmlEncode(String.valueOf(unreadMsgEntity.txt)) + "</font>"));

		// 给父容器的点击事件，目的是为了实现点击Item项做相应的响应动作。 tag传的是位置，用来做特定条件的判断
		ll_act_personinfo_all.setTag(Integer.valueOf(pos));
		// The click opens the item only while this row's delete button is GONE. The position is
		// read back from the tag set just above.
		ll_act_personinfo_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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

				// ACTION_DOWN records the start x and hides the first visible delete button found.
				// It then returns true so that touch does not also become a click.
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

						// The last pointer's x is used. When the finger is more than 50 px left of
						// the down point, for example moving from 200 to 140 gives 60, this row's
						// delete button is shown.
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
				// The return is true only when ACTION_DOWN hid a button. Moves and ups return
				// false, so normal click detection still runs.
				return booleand;
			}
		});

		// 点击item上的icon响应动作
		iv_adp_personinfo_head.setTag(Integer.valueOf(pos));
		iv_adp_personinfo_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The avatar tap is dropped while this row's delete button is showing.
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

				// The button is hidden before doDel, so the row does not stay in the revealed
				// state while the caller handles the deletion.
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
