/*
 * Lists the comments on one news item, whose id arrives in the UCOM_NID extra, in a
 * pull-to-refresh list that loads ten at a time. The private four-argument getData drives all
 * loading. Pulling down asks for comments newer than the first entry and puts them in front.
 * Reaching the last row asks for comments older than the last entry and appends them, and both
 * paths share the list, isLoading and isEnd. setWidgetState relies on the views and adapter that
 * initWidget assigns, so initWidget must run first, and a reply posted from CommentInfoActivity
 * triggers a reload from the first page.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity2;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.adapter.UserCommentsAdapter;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCommentsActivity extends BaseActivity implements View.OnClickListener{

	/**用户评论 */
	public static final String UCOM_NID="ucom_nid";
	/**
	 * Request code for CommentInfoActivity; onActivityResult reacts only to this code paired with
	 * result code 1011.
	 */
	public static final int  UCOM_RECODE=2010;
	private  String news_id;
	private PullToRefreshListView lv_usercomments;
	private ListView lv;
	private UserCommentsAdapter  adpter;
	private TextView tv_usercomments_replay,tv_usercomments_text;
	/**
	 * Comments in display order, newest first as the cursors assume: index 0 bounds refreshes and
	 * the last entry bounds paging. The adapter is handed this same list after every successful
	 * load.
	 */
	private List<UserCommentsEntity> list = new ArrayList<UserCommentsEntity>();
	private List<UserEntity> list_friend = new ArrayList<UserEntity>();
	/**
	 * Page size sent with every request; a non-refresh page shorter than this marks the end of the
	 * comments.
	 */
	private int count = 10;// 一次取多少条
	private View footer;
	private int requesCode=UCOM_RECODE;
	/**
	 * isLoading blocks overlapping page loads while a request is in flight; isEnd stops further
	 * paging once no older comments remain.
	 */
	private boolean isLoading, isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_usercomments);
	}

	@Override
	protected void initHeader() {
		showLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleTxt(R.string.user_comments);
	}

	@Override
	protected void initWidget() {
		news_id=getIntent().getStringExtra(UCOM_NID);
		lv_usercomments=(PullToRefreshListView) findViewById(R.id.lv_usercomments);
		tv_usercomments_replay=(TextView) findViewById(R.id.tv_usercomments_replay);
		tv_usercomments_text=(TextView) findViewById(R.id.tv_usercomments_text);
		adpter = new UserCommentsAdapter(UserCommentsActivity.this);
		lv = lv_usercomments.getRefreshableView();
		registerForContextMenu(lv);

		// 加载更多（分页获取）
		footer = View.inflate(getApplicationContext(), R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);
		footer.setVisibility(View.GONE);
		// Added as a non-selectable footer and kept hidden except while an older page is loading.
		lv.addFooterView(footer, null, false);

	}

	@Override
	protected void setWidgetState() {
		lv.setAdapter(adpter);
		tv_usercomments_replay.setOnClickListener(this);
		tv_usercomments_text.setOnClickListener(this);
		lv_usercomments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A user counts as logged in when the stored user_id is non-empty; the code treats
				// position as one past the list index, hence position-1.
				if(!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
					if (!list.get(position-1).from.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
					    	Intent intent = new Intent(UserCommentsActivity.this,CommentInfoActivity.class);
	                    	intent.putExtra("com_uid", list.get(position-1).from.id);
	        	            intent.putExtra("com_tid",  news_id);
	        	            intent.putExtra("com_uname", list.get(position-1).from.nick);
	        	            startActivityForResult(intent, requesCode);
					} else {
						ToastUtil.toast("不能回复自己..");
					}
				}else {
					Intent intent=new Intent(UserCommentsActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		lv_usercomments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh cursor: with a newest ct of 500 this asks for ct from 501 up, and an
				// empty list sends 0 for no lower bound.
				long since_id = list.size() == 0 ? 0 : (list.get(0).ct + 1);// 取比since_id大的消息id
				getData(false, true, since_id, 0);
			}
		});

		lv_usercomments.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Prevents a second request while one is pending and stops paging after the last
				// page.
				if (!isEnd && !isLoading) {
					if (list.size() > 0) {
						footer.setVisibility(View.VISIBLE);
						// Paging cursor: if the oldest shown ct is 300, this asks for 299 and
						// below.
						long max_id = list.get(list.size() - 1).ct - 1; // 取比max_id小的消息id
						getData(false, false, 0, max_id);
					}
				}
			}
		});
		// 更新网络数据
		getData();
	}
	//获取新闻评论数据
	private void getData(){
		if(!CheckUtil.isEmpty(news_id)){
			Lg.d("tg", "=====comment.news_id======>"+news_id);
			// Initial load shows the progress bar, sends no cursors and re-enables paging.
			isEnd = false;
			getData(true, false, 0, 0);
		}else{
			ToastUtil.toast("获取信息失败，请返回重新选择..");
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.tv_usercomments_replay:
		if(!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
                Intent intent = new Intent(UserCommentsActivity.this,CommentInfoActivity.class);
				intent.putExtra("com_tid",  news_id);
				startActivityForResult(intent, requesCode);
			}else {
				Intent intent=new Intent(UserCommentsActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_usercomments_text:
			Intent intent_text = new Intent(UserCommentsActivity.this,NewsDetailsActivity2.class);
			intent_text.putExtra("pass_data_news_id", news_id);
			intent_text.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//接受了这个flag后，如果要开启的Activity的task已经存在了，那么在这个task中，这个activity上面的所有的activity会被干掉，而这个activity也会被干掉，并重新开启。
			startActivity(intent_text);
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * isShowBar 是否显示进度条 isFresh 是否为下拉刷新（新数据加到头部）
	 * */
	private void getData(boolean isShowBar, final boolean isFresh, long since_comment_ct, long max_comment_ct) {
		isLoading = true;

		TheStudioLoading.getInstance().getNewsCmtList(this, isShowBar, news_id, count, since_comment_ct,
				max_comment_ct, new TheStudioRequest.TheStudioRequestCallback() {
					@Override
					public void netWorkError() {
						isLoading = false;
						lv_usercomments.onRefreshComplete();
						footer.setVisibility(View.GONE);
						Lg.e("UserCommentsActivity","netWorkError");
					}

					@Override
					public void exception(Exception e) {
						isLoading = false;
						lv_usercomments.onRefreshComplete();
						footer.setVisibility(View.GONE);
						Lg.e("UserCommentsActivity","e=="+e.toString());
					}

					@Override
					public void requestSuccess(String result) {
						Lg.d("UserCommentsActivity","result=="+result.toString());
						isLoading = false;
						footer.setVisibility(View.GONE);
						lv_usercomments.onRefreshComplete();
						// 判断是否还有数据
						if (CheckUtil.isEmpty(result) || result.equals("[]")) {
							if (!isFresh) isEnd = true;
							footer.setVisibility(View.GONE);
						} else {
							List<UserCommentsEntity> list_comment = new Gson().fromJson(result,new TypeToken<List<UserCommentsEntity>>() {}.getType());
							// Refresh results are placed before the existing entries through a
							// temporary list so the newest stay at index 0.
							if (isFresh) {
								// 当数据刷新时候，加入新的数据到头部
								List<UserCommentsEntity> list_temp = new ArrayList<UserCommentsEntity>();
								list_temp.addAll(list_comment);
								list_temp.addAll(list);
								list.clear();
								list.addAll(list_temp);
							} else {
								list.addAll(list_comment);
								// For example 7 comments against a count of 10 means no older page
								// exists.
								if (list_comment.size() < count) {
									isEnd = true;
									footer.setVisibility(View.GONE);
								}
							}
						}
						// 绑定更新的数据到adapter中
						adpter.resData(list);
					}
				});
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Result 1011 with com_ok true means a reply was posted: the list is cleared and the
            // first page is fetched again without the progress bar.
            if(requestCode == UCOM_RECODE && resultCode == 1011) {
            	boolean state=data.getBooleanExtra("com_ok", false);
                    if(state){
                    	list.clear();
            			isEnd = false;
            			getData(false, false, 0, 0);
                    }
            }
    }

	/*用户好友数据*/
	public class MyFriendAny extends AsyncTask<Void, Void, List<UserEntity>> {
		@Override
		protected List<UserEntity> doInBackground(Void... params) {
			// Reads the cached friend list from Db4o off the main thread; the cast assumes the
			// stored value is a list of UserEntity.
			return (List<UserEntity>) Db4o.get(TheStudioCfg.CACHE_DATA_ALLFRIEND);
		}

		@Override
		protected void onPostExecute(List<UserEntity> userEntities) {
			list_friend = userEntities;
			if (!CheckUtil.isEmpty(news_id)) {
				isEnd = false;
				// The progress bar shows only when no cached friends were found.
				getData(CheckUtil.isEmpty(userEntities), false, 0, 0);
			} else {
				ToastUtil.toast("获取信息失败，请返回重新选择..");
			}
		}
	}

}
