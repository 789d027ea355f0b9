/*
 * Shows a list of gossip entries in a pull-to-refresh list, merging local drafts (kept as JSON in
 * KvDb under CACHE_DATA_DRAFTGOSSIP) with pages fetched from the server. initWidget reads the
 * drafts and builds the list with a header showing avatar and nickname. setWidgetState wires the
 * refresh, paging, click and long-click listeners, then loads page 1. A long press enters delete
 * mode. In that mode, clicks toggle items into ids_draft (every picked id) and ids (non-draft ids
 * only). The right title button then removes picked drafts from storage and, when server ids
 * exist, deletes them remotely before pruning the list.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.db.KvDb;
import com.fenrenix.thestudio.entity.GossipEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.adapter.BrokeNewsAdapter;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料页面
 */
public class BrokeNewsActivity extends BaseActivity {
	/**
	 * 参数
	 */
	public final static int BROKE_NEWS = 4118;
	/**
	 * Intent extra key under which the raw draft JSON is handed to GossipInfoActivity.
	 */
	public final static String DRAFT_GOSSIP_LIST = "draft_gossip_list";

	/**
	 * view
	 */
	private TextView common_title_right_btn;
	private Button common_title_left_back_btn;
	private PullToRefreshListView lv_broke_news;
	private ListView listView;
	private View footer, header;
	private ImageView iv_joinin_sy_head;
	private TextView tv_joinin_sy_nick;

	/**
	 * adapter
	 */
	private BrokeNewsAdapter adapter;

	/**
	 * data
	 */
	private UserEntity userEntity;
	private List<GossipEntity> list = new ArrayList<GossipEntity>();
	private List<GossipEntity> list_draft = new ArrayList<GossipEntity>();
	/**
	 * Server ids picked for deletion; ids containing "draft_gossip_" are kept out so drafts never
	 * reach the delete request.
	 */
	private List<String> ids = new ArrayList<String>();
	/**
	 * Every picked id, drafts included, used to prune both the draft store and the shown list.
	 */
	private List<String> ids_draft = new ArrayList<String>();
	private GossipEntity selected = new GossipEntity();
	/**
	 * Item that started delete mode, so the click arriving with that long press does not toggle it
	 * back.
	 */
	private GossipEntity longPressed = new GossipEntity();
	private int selectedPosition;
	/**
	 * Clicks since the last reset; a long press enters delete mode only while this is 0.
	 */
	private int clickCount;
	private boolean isDelete;
	/**
	 * Raw draft JSON as last read or written, passed on to the detail screen.
	 */
	private String draft_info;

	/**
	 * 分页参数
	 */
	private boolean isEnd;
	/**
	 * Set while a page request is in flight so the last-item listener cannot start a second one.
	 */
	private boolean isLoading;
	private int page = 1;
	/**
	 * Page size; a reply of exactly this many items means another page may exist.
	 */
	private int size = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_broke_news);
	}

	@Override
	protected void initHeader() {
		// 返回按钮
		showLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In delete mode, back cancels: every item is unflagged and the selection is
				// reset; otherwise the screen closes.
				if (isDelete) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).isDelete = false;
					}
					clearData();
					adapter.resData(list, isDelete);
				} else {
					finish();
				}
				// Runs after clearData so the buttons revert to their normal look.
				changeTxt();
			}
		});
		setTitleTxt(R.string.my_gossip);// 我的爆料
		showRightButton(R.string.item_add, "130x60", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDelete) {// 删除
					// Picked drafts are removed from storage first; if server ids remain, the list
					// is pruned only after the remote delete succeeds, otherwise it is pruned
					// right away. With nothing picked, the screen stays in delete mode.
					delLoaclData();
					if (!CheckUtil.isEmpty(ids) && ids.size() > 0) {
						doDel();
					} else if (!CheckUtil.isEmpty(ids_draft)) {
						changeTxt();
						delData();
					}
				} else {
					// selected is normally the empty entity here (reset by toDetail and
					// clearData), so the detail screen opens for a new entry.
					toDetail();
				}
			}
		});

	}

	@Override
	protected void initWidget() {
		// 获取草稿
		getDraft();

		common_title_right_btn = (TextView) findViewById(R.id.common_title_right_btn);
		common_title_left_back_btn = (Button) findViewById(R.id.common_title_left_back_btn);
		lv_broke_news = (PullToRefreshListView) findViewById(R.id.lv_broke_news);
		footer = View.inflate(getApplicationContext(), R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);

		header = View.inflate(getApplicationContext(), R.layout.item_head_joinsy, null);
		RelayoutViewTool.relayoutViewWithScale(header, TheStudio.screenWidthScale);
		iv_joinin_sy_head = (ImageView) header.findViewById(R.id.iv_joinin_sy_head);
		tv_joinin_sy_nick = (TextView) header.findViewById(R.id.tv_joinin_sy_nick);

		listView = lv_broke_news.getRefreshableView();
		registerForContextMenu(listView);// 设置menu

		// The footer starts hidden and is shown only while a further page loads.
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
		// The click handlers treat positions 0 and 1 as header rows and subtract 2 to get a list
		// index.
		listView.addHeaderView(header, null, false);

		adapter = new BrokeNewsAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void setWidgetState() {

		// 刷新和加载监听
		lv_broke_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets paging, rereads drafts and fetches page 1 without a progress
				// bar.
				isEnd = false;
				list.clear();
				page = 1;
				getDraft();
				getGossip(false);
			}
		});

		lv_broke_news.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Loads more only if the last reply was a full page, no request is running and the
				// list is not empty.
				if (!isEnd && !isLoading && list.size() > 0) {
					page++;
					footer.setVisibility(View.VISIBLE);
					getGossip(false);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Counted before any checks, so header clicks also count.
				clickCount += 1;

				if (CheckUtil.isEmpty(list)) {
					return;
				}

				if (position > 1) {
					// For example, position 2 maps to list[0].
					selectedPosition = position - 2;
					selected = list.get(selectedPosition);

					if (!isDelete) { // 详情页
						clickCount = 0;
						toDetail();
					} else {
						// A long press returns false, so the click that follows it on the same
						// item arrives with clickCount 1 and is ignored.
						if (longPressed.id.equals(selected.id) && clickCount == 1) {
							return;
						} else { // 多选操作
							if (CheckUtil.isEmpty(ids)) {
								ids = new ArrayList<String>();
							}

							if (!CheckUtil.isEmpty(selected) && !CheckUtil.isEmpty(selected.id)) {
								// An unflagged item adds its id to ids_draft, and to ids unless it
								// is a draft.
								if (!selected.isDelete) {
									ids_draft.add(selected.id);
									if (selected.id.indexOf("draft_gossip_") == -1) {// 如果为草稿id不请求网络
										ids.add(selected.id);
									}
								} else {
									// A flagged item is unpicked by rebuilding both lists without
									// its id, which drops every copy of it.
									List<String> temp = new ArrayList<String>();
									for (int i = 0; i < ids.size(); i++) {
										if (!ids.get(i).equals(selected.id)) {
											temp.add(ids.get(i));
										}
									}
									ids = temp;

									List<String> temp1 = new ArrayList<String>();
									for (int i = 0; i < ids_draft.size(); i++) {
										if (!ids_draft.get(i).equals(selected.id)) {
											temp1.add(ids_draft.get(i));
										}
									}
									ids_draft = temp1;
								}
							}

							// The flag flips only after the id lists match its old value.
							selected.isDelete = !selected.isDelete;
							list.set(selectedPosition, selected);
							adapter.resData(list, isDelete);
						}
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Delete mode starts only with no click since the last reset.
				if (clickCount == 0) {
					isDelete = true;
					changeTxt();
				} else {
					return false;
				}

				if (!CheckUtil.isEmpty(list)) {
					if (position > 1) {
						selectedPosition = position - 2;
						longPressed = list.get(selectedPosition);
						if (CheckUtil.isEmpty(ids)) {
							ids = new ArrayList<String>();
						}

						// Unlike a click, a long press always adds the id and never removes it.
						if (!CheckUtil.isEmpty(longPressed) && !CheckUtil.isEmpty(longPressed.id)) {
							ids_draft.add(longPressed.id);
							if (longPressed.id.indexOf("draft_gossip_") == -1) {// 如果为草稿id不请求网络
								ids.add(longPressed.id);
							}
						}
						longPressed.isDelete = !longPressed.isDelete;
						list.set(selectedPosition, longPressed);
						adapter.resData(list, isDelete);
					}
				}
				return false;
			}
		});

		// The header is filled and page 1 is loaded with a progress bar.
		setInitData();
		getGossip(true);
	}

	// 获取本地草稿
	private void getDraft() {
		draft_info = KvDb.read(TheStudioCfg.CACHE_DATA_DRAFTGOSSIP);
		// An empty value or "[]" gives a fresh empty draft list instead of a parsed one.
		if (!CheckUtil.isEmpty(draft_info) && !draft_info.equals("[]")) {
			list_draft = new Gson().fromJson(draft_info, new TypeToken<List<GossipEntity>>() {
			}.getType());
		} else {
			list_draft = new ArrayList<GossipEntity>();
		}

	}

	// 到详情页
	private void toDetail() {
		Intent intent = new Intent(this, GossipInfoActivity.class);
		intent.putExtra("gossip_info", selected);
		intent.putExtra(DRAFT_GOSSIP_LIST, draft_info);
		startActivityForResult(intent, BROKE_NEWS);
		// Reset so a later title-button press opens a blank entry.
		selected = new GossipEntity();
	}

	// 添加数据
	private void setInitData() {
		userEntity = Db4o.get("key_db_login_success", UserEntity.class);

		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();

		if (!CheckUtil.isEmpty(userEntity)) {
			// With an active network, the icon URL plus a size suffix is loaded at 48px. Offline,
			// a cached jpg named after the stored user id is read and corner-rounded; if that file
			// is missing, the avatar is left unchanged.
			if (!CheckUtil.isEmpty(info)) {
				ImageLoading.getInstance().downLoadImage(iv_joinin_sy_head, userEntity.icon + "?imageView2/0/w/48/h/48", R.drawable.default_headimg, 48, 2f);
			} else {
				String path = KvDbUtil.getPreferences("user_id", "temp");
				Bitmap map = ImageUtil.extractPicture(TheStudioCfg.FILE_SAVE + path + ".jpg");
				if (map != null) {
					iv_joinin_sy_head.setImageBitmap(ImageUtil.getRoundedCornerBitmap(map, 130.0f));
				}
			}
		}

		// Nickname is empty when no user or nick is stored.
		tv_joinin_sy_nick.setText(CheckUtil.isEmpty(userEntity) || CheckUtil.isEmpty(userEntity.nick) ? "" : userEntity.nick);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Drafts are reread on every return. A 4117 result with gossip_succ true reloads from page
		// 1.
		getDraft();
		if (resultCode == 4117) {
			boolean isRefresh = data.getBooleanExtra("gossip_succ", false);
			if (isRefresh) {
				list.clear();
				page = 1;
				isEnd = false;
				getGossip(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 文字改变
	private void changeTxt() {
		if (!isDelete) {
			common_title_right_btn.setText(getResources().getText(R.string.item_add));
			common_title_left_back_btn.setBackgroundResource(R.drawable.common_title_left_back_bg2);
		} else {
			common_title_right_btn.setText(getResources().getText(R.string.act_preview_delete));
			common_title_left_back_btn.setBackgroundResource(R.drawable.item_brokenews_cancle);
		}

	}

	/**
	 * 获取爆料列表
	 */
	private void getGossip(boolean isShowBar) {
		isLoading = true;
		TheStudioLoading.getInstance().getGossipList(this, isShowBar, page, size, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void requestSuccess(String result) {
				isLoading = false;
				lv_broke_news.onRefreshComplete();
				// isEnd is assumed true and cleared only for a full page: 20 items keep paging on,
				// 7 items end it.
				isEnd = true;
				footer.setVisibility(View.GONE);

				// The reply is parsed as a JSON array of GossipEntity only when it is non-empty
				// and contains "id".
				if (!CheckUtil.isEmpty(result) && result.indexOf("id") != -1 && result.indexOf("id") != -1 && result.indexOf("id") != -1 && result.indexOf("id") != -1) {
					List<GossipEntity> temp = new Gson().fromJson(result, new TypeToken<List<GossipEntity>>() {
					}.getType());
					if (!CheckUtil.isEmpty(temp)) {
						if (temp.size() == size) {
							isEnd = false;
						}

						// With drafts present, server items are merged through doDraftData.
						if (!CheckUtil.isEmpty(list_draft)) {
							list.addAll(doDraftData(temp));
						} else {
							list.addAll(temp);
						}
					}
				}

				if (CheckUtil.isEmpty(list)) {
					// If nothing was loaded, the draft list object itself is shown.
					list = list_draft;
				}
				adapter.resData(list, isDelete);
			}

			@Override
			public void netWorkError() {
				isLoading = false;
				lv_broke_news.onRefreshComplete();
				isEnd = true;
				footer.setVisibility(View.GONE);
				// 网络加载失败
				if (CheckUtil.isEmpty(list)) {
					list = new ArrayList<GossipEntity>();
					if (!CheckUtil.isEmpty(list_draft))
						list.addAll(list_draft);

				}
				adapter.resData(list, isDelete);
			}

			@Override
			public void exception(Exception error) {
				// An exception only ends the loading state; the adapter is not refreshed.
				isLoading = false;
				lv_broke_news.onRefreshComplete();
				isEnd = true;
				footer.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 草稿处理
	 */
	private List<GossipEntity> doDraftData(List<GossipEntity> temp) {
		List<GossipEntity> result = new ArrayList<GossipEntity>();
		// Drafts are placed before the first page only. Server items whose id matches a draft id
		// are dropped, so each entry appears once. For example, drafts [A, B(id 5)] with server
		// [5, 6] give [A, B, 6].
		if (page == 1) {
			result.addAll(list_draft);
		}

		for (int i = 0; i < temp.size(); i++) {
			boolean isContains = false;
			for (int j = 0; j < list_draft.size(); j++) {

				if (!CheckUtil.isEmpty(list_draft.get(j).id) && list_draft.get(j).id.equals(temp.get(i).id)) {
					isContains = true;
					break;
				}
			}
			if (!isContains) {
				result.add(temp.get(i));
			}
		}

		return result;
	}

	/**
	 * 删除爆料列表
	 */
	private void doDel() {
		// Success prunes the list and restores the buttons. Both failure callbacks do nothing, so
		// delete mode and the picked ids remain.
		TheStudioLoading.getInstance().delGossipList(this, ids, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void requestSuccess(String result) {
				delData();
				changeTxt();
			}

			@Override
			public void netWorkError() {

			}

			@Override
			public void exception(Exception error) {

			}
		});
	}

	/**
	 * 删除数据
	 */
	private void delData() {

		// Keeps entries whose id is not in ids_draft. Since ids_draft holds every picked id, both
		// drafts and server items disappear.
		List<GossipEntity> temp = new ArrayList<GossipEntity>();
		for (int i = 0; i < list.size(); i++) {
			boolean isDel = false;
			for (int j = 0; j < ids_draft.size(); j++) {
				if (ids_draft.get(j).equals(list.get(i).id)) {
					isDel = true;
					break;
				}
			}

			if (!isDel) {
				temp.add(list.get(i));
			}
		}

		if (!CheckUtil.isEmpty(temp)) {
			list = temp;
		} else {
			list = new ArrayList<GossipEntity>();
		}

		// clearData leaves delete mode before the redraw, so the adapter gets isDelete false.
		clearData();
		adapter.resData(list, isDelete);

	}

	/**
	 * 删除本地数据
	 */
	private void delLoaclData() {

		// Does nothing without drafts. Otherwise it saves the remaining drafts as JSON (or an
		// empty string when none are left) and updates draft_info for the next detail screen.
		if (!CheckUtil.isEmpty(list_draft)) {

			List<GossipEntity> temp = new ArrayList<GossipEntity>();
			for (int i = 0; i < list_draft.size(); i++) {
				boolean isDel = false;
				for (int j = 0; j < ids_draft.size(); j++) {
					if (ids_draft.get(j).equals(list_draft.get(i).id)) {
						isDel = true;
						break;
					}
				}

				if (!isDel) {
					temp.add(list_draft.get(i));
				}
			}

			if (!CheckUtil.isEmpty(temp)) {
				list_draft = temp;
			} else {
				list_draft = new ArrayList<GossipEntity>();
			}

			String info = "";
			if (!CheckUtil.isEmpty(list_draft)) {
				info = new Gson().toJson(list_draft, new TypeToken<List<GossipEntity>>() {
				}.getType());
			}
			KvDb.save(TheStudioCfg.CACHE_DATA_DRAFTGOSSIP, info);
			draft_info = info;
		}
	}

	// 清除数据
	private void clearData() {
		// Resets the click count, both id lists, both picked entities and delete mode together.
		clickCount = 0;
		ids = new ArrayList<String>();
		ids_draft = new ArrayList<String>();
		longPressed = new GossipEntity();
		selected = new GossipEntity();
		isDelete = false;
	}

}
