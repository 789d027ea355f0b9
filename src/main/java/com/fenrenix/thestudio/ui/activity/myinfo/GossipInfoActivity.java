/*
 * Lets the user write a gossip text with at least one contact detail (mobile, email, WeChat, QQ),
 * then either post it to the server or keep it as a local draft. The intent may carry a
 * GossipEntity to edit and a JSON list of saved drafts. initHeader must run before initWidget,
 * which parses that list and binds the views, and both must run before setWidgetState, which adds
 * length limits and fills the avatar, nick and fields. Posting validates, sends, and on success
 * removes the matching draft. Leaving with changed text offers to save a draft; both paths rewrite
 * the whole draft list under one KvDb key.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.db.KvDb;
import com.fenrenix.thestudio.entity.GossipEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽填写页
 */
public class GossipInfoActivity extends BaseActivity {

	/**
	 * Result code set both after a successful post and after saving a draft, each time with
	 * GOSSIP_SUCC true.
	 */
	public static final int GOSSIP_CODE = 4117;
	public static final String GOSSIP_INFO = "gossip_info";
	public static final String GOSSIP_SUCC = "gossip_succ";

	private ImageView iv_joinin_sy_head;
	private TextView tv_joinin_sy_nick;
	private EditText et_gossipinfo_moblie;
	private EditText et_gossipinfo_email;
	private EditText et_gossipinfo_weixin;
	private EditText et_gossipinfo_qq;
	private EditText et_gossipinfo_context;

	/**
	 * Replaced in initHeader by the intent extra, which may be null, so most uses first check it
	 * with CheckUtil.isEmpty.
	 */
	private GossipEntity entity = new GossipEntity();
	private UserEntity userEntity;
	/**
	 * Together with the next four fields, holds the latest snapshot of the inputs taken by
	 * checkInfo or doFinish, which the later callbacks read.
	 */
	private String mobile = "";
	private String email = "";
	private String weixin = "";
	private String qq = "";
	private String context;
	/**
	 * Copied from entity in setData and stays empty for a new text; doCommit and delDraft both key
	 * on it.
	 */
	private String id = "";
	private List<GossipEntity> list_draft = new ArrayList<GossipEntity>();
	private String draft_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gossipinfo);
	}

	@Override
	protected void initHeader() {
		entity = (GossipEntity) getIntent().getSerializableExtra(GossipInfoActivity.GOSSIP_INFO);
		draft_info = getIntent().getStringExtra("draft_gossip_list");
		showLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doFinish();
			}
		});

		boolean isNet = false;
		// True when there is no entity, no id, or the id has the local draft prefix, meaning
		// nothing has reached the server yet; for example, "draft_gossip_5" gives true and a
		// server id such as "42" gives false, which shows the recommit label.
		if (CheckUtil.isEmpty(entity) || CheckUtil.isEmpty(entity.id) || (!CheckUtil.isEmpty(entity) && !CheckUtil.isEmpty(entity.id) && entity.id.indexOf("draft_gossip_") != -1)) {
			isNet = true;
		}

		showRightButton(isNet ? R.string.item_join_sy_commit : R.string.item_join_sy_recommit, isNet ? "120x60" : "150x60", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommit();
			}
		});
	}

	@Override
	protected void initWidget() {
		if (!CheckUtil.isEmpty(draft_info)) {
			// The TypeToken makes Gson build GossipEntity elements instead of generic maps.
			list_draft = new Gson().fromJson(draft_info, new TypeToken<List<GossipEntity>>() {
			}.getType());
		}
		iv_joinin_sy_head = (ImageView) findViewById(R.id.iv_joinin_sy_head);
		tv_joinin_sy_nick = (TextView) findViewById(R.id.tv_joinin_sy_nick);
		et_gossipinfo_moblie = (EditText) findViewById(R.id.et_gossipinfo_moblie);

		et_gossipinfo_email = (EditText) findViewById(R.id.et_gossipinfo_email);
		et_gossipinfo_weixin = (EditText) findViewById(R.id.et_gossipinfo_weixin);
		et_gossipinfo_qq = (EditText) findViewById(R.id.et_gossipinfo_qq);
		et_gossipinfo_context = (EditText) findViewById(R.id.et_gossipinfo_context);
	}

	@Override
	protected void setWidgetState() {
		// 电话
		et_gossipinfo_moblie.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting here fires afterTextChanged again, but the length is then 11, so it
				// stops; pasting 13 digits keeps the first 11.
				if (s.length() > 11) {
					s.delete(11, s.length());
				}
			}
		});
		// 简介
		et_gossipinfo_context.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same trimming for the text body, with a toast so the user sees why the input was
				// cut at 1000 characters.
				if (s.length() > 1000) {
					s.delete(1000, s.length());
					ToastUtil.toast("超过1000字的字数限制..");
				}
			}
		});

		setInitData();
		setData();
	}

	private void setData() {
		if (!CheckUtil.isEmpty(entity)) {

			if (!CheckUtil.isEmpty(entity.mobile)) {
				et_gossipinfo_moblie.setText(entity.mobile);
			} else {
				// Missing values become "" so doFinish's equals checks match an untouched empty
				// field; a null would never equal the "" read from the EditText and would trigger
				// the draft prompt.
				entity.mobile = "";
			}

			if (!CheckUtil.isEmpty(entity.email)) {
				et_gossipinfo_email.setText(entity.email);
			} else {
				entity.email = "";
			}

			if (!CheckUtil.isEmpty(entity.weixin)) {
				et_gossipinfo_weixin.setText(entity.weixin);
			} else {
				entity.weixin = "";
			}

			if (!CheckUtil.isEmpty(entity.qq)) {
				et_gossipinfo_qq.setText(entity.qq);
			} else {
				entity.qq = "";
			}

			if (!CheckUtil.isEmpty(entity.txt)) {
				et_gossipinfo_context.setText(entity.txt);
			} else {
				entity.txt = "";
			}
			this.id = entity.id;

		}
	}

	// 设置默认页面数据
	private void setInitData() {
		userEntity = Db4o.get("key_db_login_success", UserEntity.class);
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();

		if (!CheckUtil.isEmpty(userEntity)) {
			// With no active network, the avatar comes from a local jpg named by the stored
			// user_id (default "temp") and is drawn with rounded corners.
			if (CheckUtil.isEmpty(info)) {
				String path = KvDbUtil.getPreferences("user_id", "temp");
				Bitmap map = ImageUtil.extractPicture(TheStudioCfg.FILE_SAVE + path + ".jpg");
				if (map != null) {
					iv_joinin_sy_head.setImageBitmap(ImageUtil.getRoundedCornerBitmap(map, 130.0F));
				}
			} else {
				// The query suffix asks for a 48x48 image, and default_headimg shows meanwhile.
				ImageLoading.getInstance().downLoadImage(iv_joinin_sy_head, userEntity.icon + "?imageView2/0/w/48/h/48", R.drawable.default_headimg, 48, 2.0F);
			}
		}

		tv_joinin_sy_nick.setText(CheckUtil.isEmpty(userEntity) || CheckUtil.isEmpty(userEntity.nick) ? "" : userEntity.nick);
	}

	/**
	 * @return 验证内容
	 */
	private boolean checkInfo() {
		mobile = et_gossipinfo_moblie.getText().toString();
		email = et_gossipinfo_email.getText().toString();
		weixin = et_gossipinfo_weixin.getText().toString();
		qq = et_gossipinfo_qq.getText().toString();
		context = et_gossipinfo_context.getText().toString();

		// The body is checked first, so an empty body is reported even when every contact field is
		// also empty.
		if (CheckUtil.isEmpty(context)) {
			ToastUtil.toast("输入的内容为空..");
			return false;
		}
		if (CheckUtil.isEmpty(mobile) && CheckUtil.isEmpty(email) && CheckUtil.isEmpty(weixin) && CheckUtil.isEmpty(qq)) {
			ToastUtil.toast("至少填写一种联系方式..");
			return false;
		}

		return true;
	}

	private void doCommit() {
		if (checkInfo()) {
			String toid = id;
			// A local draft id is sent as an empty toid so the server treats it as new, while
			// this.id keeps it so delDraft can find the entry.
			if (!CheckUtil.isEmpty(id) && id.indexOf("draft_gossip_") != -1) {
				toid = "";
			}
			TheStudioLoading.getInstance().postNewGossip(this, mobile, email, weixin, qq, context, toid, new TheStudioRequest.TheStudioRequestCallback() {

				@Override
				public void requestSuccess(String result) {
					Intent intent = new Intent();
					intent.putExtra(GossipInfoActivity.GOSSIP_SUCC, true);
					setResult(GossipInfoActivity.GOSSIP_CODE, intent);
					// Runs before finish while this.id still names the draft being posted.
					delDraft();
					finish();

				}

				// Network errors and exceptions are ignored here, so the activity stays open with
				// the text intact.
				@Override
				public void netWorkError() {
				}

				@Override
				public void exception(Exception exDesc) {
				}
			});
		}
	}

	/**
	 * 如果成功删除草稿箱
	 */
	private void delDraft() {
		if (!CheckUtil.isEmpty(list_draft)) {
			int position = -1;
			// The loop does not break, so the last match wins and only one entry is removed.
			for (int i = 0; i < list_draft.size(); i++) {
				String iid = list_draft.get(i).id;
				if (!CheckUtil.isEmpty(id) && !CheckUtil.isEmpty(iid) && id.equals(iid)) {
					position = i;
				}
			}
			if (position != -1) {
				list_draft.remove(position);
			}

			// If the removal empties the list, "" is saved, which clears the stored drafts; when
			// no draft list was passed in, storage is left alone.
			String info = "";
			if (!CheckUtil.isEmpty(list_draft)) {
				info = new Gson().toJson(list_draft, new TypeToken<List<GossipEntity>>() {
				}.getType());
			}
			KvDb.save(TheStudioCfg.CACHE_DATA_DRAFTGOSSIP, info);
		}
	}

	private void doFinish() {
		final GossipEntity save = new GossipEntity();
		mobile = et_gossipinfo_moblie.getText().toString();
		email = et_gossipinfo_email.getText().toString();
		weixin = et_gossipinfo_weixin.getText().toString();
		qq = et_gossipinfo_qq.getText().toString();
		context = et_gossipinfo_context.getText().toString();

		// Nothing typed, so the activity closes without asking.
		if (CheckUtil.isEmpty(mobile) && CheckUtil.isEmpty(context) && CheckUtil.isEmpty(email) && CheckUtil.isEmpty(weixin) && CheckUtil.isEmpty(qq)) {
			finish();
		} else if (!CheckUtil.isEmpty(entity) && mobile.equals(entity.mobile) && context.equals(entity.txt) && email.equals(entity.email) && weixin.equals(entity.weixin)
				&& qq.equals(entity.qq)) {
			// Reached when an entity exists and every field equals its value, which works because
			// setData turned null fields into "".
			finish();
		} else {
			// leftBtn builds and saves the draft, while rightBtn closes without saving.
			DialogUtil.getInstance().showDialog(this, "", "是否存储为草稿？", "确认", "取消", new DialogUtil.DialogUtilListener() {

				@Override
				public void rightBtn() {
					finish();
				}

				@Override
				public void leftBtn() {
					// Only non-empty inputs are copied, so empty ones keep GossipEntity's default
					// values.
					if (!CheckUtil.isEmpty(mobile)) {
						save.mobile = mobile;
					}
					if (!CheckUtil.isEmpty(email)) {
						save.email = email;
					}
					if (!CheckUtil.isEmpty(weixin)) {
						save.weixin = weixin;
					}
					if (!CheckUtil.isEmpty(qq)) {
						save.qq = qq;
					}
					if (!CheckUtil.isEmpty(context)) {
						save.txt = context;
					}
					// A posted text keeps its creation time; a new text or an existing draft gets
					// the current time, so re-saving a draft restamps it.
					if (!CheckUtil.isEmpty(entity) && entity.ct != 0 && !entity.isDraft) {
						save.ct = entity.ct;
					} else {
						save.ct = System.currentTimeMillis();
					}
					// Reusing the id, whether a draft id or a server id, lets doDraft replace the
					// existing entry instead of adding a copy.
					if (!CheckUtil.isEmpty(entity) && !CheckUtil.isEmpty(entity.id)) {
						save.id = entity.id;
					}
					save.isDraft = true;
					doDraft(save);

				}
			});
		}
	}

	private void doDraft(GossipEntity save) {
		// For example, at 1700000000000 ms the id becomes "draft_gossip_1700000000000"; initHeader
		// and doCommit both recognize this prefix.
		if (CheckUtil.isEmpty(save.id)) {
			save.id = "draft_gossip_" + System.currentTimeMillis();
		}
		if (CheckUtil.isEmpty(list_draft)) {
			list_draft = new ArrayList<GossipEntity>();
			list_draft.add(save);
		} else {
			if (!CheckUtil.isEmpty(save.id)) {
				int position = -1;
				// Stops at the first entry with the same id and overwrites it in place.
				for (int i = 0; i < list_draft.size(); i++) {
					String iid = list_draft.get(i).id;
					if (!CheckUtil.isEmpty(iid) && !CheckUtil.isEmpty(save.id) && iid.equals(save.id)) {
						position = i;
						break;
					}
				}
				if (position != -1) {
					list_draft.set(position, save);
				} else {
					list_draft.add(save);
				}
			} else {
				list_draft.add(save);
			}
		}
		if (!CheckUtil.isEmpty(list_draft)) {
			// Serializes the whole list, not just this draft, since the key holds every draft at
			// once.
			String save_info = new Gson().toJson(list_draft, new TypeToken<List<GossipEntity>>() {
			}.getType());
			KvDb.save(TheStudioCfg.CACHE_DATA_DRAFTGOSSIP, save_info);
		}
		// Saving a draft also reports GOSSIP_SUCC true, so the caller cannot tell it apart from a
		// successful post.
		Intent intent = new Intent();
		intent.putExtra(GossipInfoActivity.GOSSIP_SUCC, true);
		setResult(GOSSIP_CODE, intent);
		finish();
	}
}
