/*
 * Lets the user write a comment on a news item, or a reply to another comment, with up to three
 * pictures and an optional like or dislike attitude. onCreate reads the intent extras and binds
 * views, then wires listeners and sets the first attitude and hint. Sending runs submitComment,
 * which uploads each picture that has no server id; once every picture has an id it calls
 * checkAttitudeAndPublish, which may ask for an attitude in a dialog before publishComment posts
 * to the server. The pics list is shared by the chooser, preview, upload and thumbnail code, and
 * is replaced whole when the chooser or preview returns. On success the updated news entity goes
 * back to the caller as the result.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.net.FileUploader;
import com.fenrenix.library.net.UploadCallback;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.callback.ApiCallback;
import com.fenrenix.thestudio.danmu.DanmuManager;
import com.fenrenix.thestudio.entity.InstantDanmuEntity;
import com.fenrenix.thestudio.entity.NetEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.pic.ChoosePicsActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.util.BitmapLoader;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.input.emoji.EmojiHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论添加界面
 */
public class IssueCommentActivity extends BaseFragmentActivity implements View.OnClickListener {	
	private NewsEntity news;//新闻实体
	
	private KeyboardListenRelativeLayout keyboardLayout; // 活动最外部的布局
	private ImageView finishButton; // 完成按钮
	private TextView sendButton; // 发送按钮
	private EditText contentEdit; // 评论内容
	private LinearLayout imageContainer; // 图片容器
	private RelativeLayout emojiButton; // 表情按钮
	private RelativeLayout likeLayout; // 点赞布局
	private ImageView likeIcon; // 点赞按钮
	private TextView likeText; // 点赞文本
	private RelativeLayout dislikeLayout; // 踩布局
	private ImageView dislikeIcon; // 踩按钮
	private TextView dislikeText; // 踩文本
	private ImageView addPicButton; // 添加图片按钮

	/**
	 * An entry whose id is non-empty has already been uploaded, so a later send reuses that id
	 * instead of uploading again.
	 */
	private List<NewsReleaseEntity> pics = new ArrayList<NewsReleaseEntity>();//添加图片集合
	/**
	 * Ids gathered during one send; the upload callback compares its size with pics.size() to know
	 * when every picture has an id.
	 */
	private List<String> uploadedPicIds = new ArrayList<String>();//上传后的图片id集合
	private String newsId;//新闻id
	private String commentText;//评论内容
	/**
	 * 0 means no attitude, as setAttitude also accepts; replies are always published with 0.
	 */
	private int attitude; //点赞或踩状态 1- 赞 2-踩
	/**
	 * When all three reply fields are empty the comment is top-level: the like and dislike layouts
	 * show and an attitude may be asked for.
	 */
	private String replyToUserId = "";//回复的用户id
	private String replyToCommentId = "";//回复的评论id
	private String replyToName = "";//回复的评论人名称

	private Map<String,String> statParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_issuecomment);
		// Must run before setupListeners, which reads the reply fields and the bound views.
		jumpToSplash();
		setupListeners();
		// Runs after jumpToSplash so newsId is already set.
		initStatParams();
	}

	/**
	 * 读取其他页面传入的参数并绑定视图
	 */
	private void jumpToSplash() {
		// Callers must pass this extra; without it the next line throws on news.id.
		news = (NewsEntity) this.getIntent().getSerializableExtra("comment_issue_news");
		newsId = news.id;
		replyToUserId = getIntent().getStringExtra("comment_issue_touid");
		replyToCommentId = getIntent().getStringExtra("comment_issue_tocid");
		replyToName = getIntent().getStringExtra("comment_issue_toname");

		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.kv_issuecomment);
		finishButton = (ImageView) findViewById(R.id.iv_issuecomment_finish);
		sendButton = (TextView) findViewById(R.id.tv_issuecomment_send);
		contentEdit = (EditText) findViewById(R.id.et_issuecomment_content);
		imageContainer = (LinearLayout) findViewById(R.id.ll_issuecomment_imgs);
		emojiButton = (RelativeLayout) findViewById(R.id.rl_issuecomment_emoji);
		likeLayout = (RelativeLayout) findViewById(R.id.rl_issuecomment_laud);
		likeIcon = (ImageView) findViewById(R.id.iv_issuecomment_laud);
		likeText = (TextView) findViewById(R.id.tv_issuecomment_laud);
		dislikeLayout = (RelativeLayout) findViewById(R.id.rl_issuecomment_tread);
		dislikeIcon = (ImageView) findViewById(R.id.iv_issuecomment_tread);
		dislikeText = (TextView) findViewById(R.id.tv_issuecomment_tread);
		addPicButton = (ImageView) findViewById(R.id.iv_item_issuecomment_add);
	}

	/**
	 * 设置点击监听器
	 */
	private void setupListeners() {
		// Like and dislike controls only appear for top-level comments, since
		// checkAttitudeAndPublish sends replies with attitude 0.
		if (EmptyUtils.isEmpty(replyToCommentId) && EmptyUtils.isEmpty(replyToUserId) && EmptyUtils.isEmpty(replyToName)) {
			likeLayout.setVisibility(View.VISIBLE);
			dislikeLayout.setVisibility(View.VISIBLE);
		} else {
			likeLayout.setVisibility(View.GONE);
			dislikeLayout.setVisibility(View.GONE);
		}

		finishButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		dislikeLayout.setOnClickListener(this);
		addPicButton.setOnClickListener(this);
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
					// Hides the emoji panel when the layout reports state -3 while the panel is
					// showing.
					case -3:
						if(EmojiHelper.isShowing()) {
							EmojiHelper.hide();
						}
						break;
				}
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Trims anything past 500 characters; pasting up to 520 characters keeps the first
				// 500, and the delete calls afterTextChanged again, where the length is now 500
				// and nothing more happens.
				if (s.length() > 500) {
					ToastUtils.show("最多可输入500字..");
					s.delete(500, s.length());
				}
			}
		});
		// Starts from the attitude already stored on the news, so the earlier choice shows as
		// selected.
		if(!EmptyUtils.isEmpty(news)) {
			attitude = news.attitude;
		}
		setAttitude(attitude);
		updateHint();
	}

	private void initStatParams() {
		statParams = new HashMap<String, String>();
		statParams.put("news_id",newsId);
	}

	/**
	 * 更新提示框
	 */
	private void updateHint() {
		if(EmptyUtils.isEmpty(contentEdit)) {
			return;
		}
		// A reply hint needs both the user id and the name; otherwise the generic prompt is shown.
		if (!EmptyUtils.isEmpty(replyToUserId) && !EmptyUtils.isEmpty(replyToName)) {
			contentEdit.setHint("回复" + replyToName + ":");
		} else {
			contentEdit.setHint(R.string.hint_comeon_issueyouridea);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.iv_item_issuecomment_add:
				openPicChooser();
				break;
			case R.id.rl_issuecomment_emoji:
				toggleEmojiKeyboard();
				break;
			case R.id.rl_issuecomment_laud:
				setAttitude(1);
				break;
			case R.id.rl_issuecomment_tread:
				setAttitude(2);
				break;
			case R.id.iv_issuecomment_finish:
				trackEvent("write_cmt_close");
				finish();
				break;
			case R.id.tv_issuecomment_send:
				trackEvent("write_cmt_send");
				submitComment();
				break;
		}
	}

	/**
	 * Adds only the news fields that are present to the analytics attributes, and catches any
	 * exception so tracking cannot stop the click that triggered it.
	 */
	private void trackEvent(String eventId){
		try {
			Map<String,String> map=new HashMap<String, String>();
			if(!EmptyUtils.isEmpty(news)){
				if(!EmptyUtils.isEmpty(news.id)){
					map.put("news_id",news.id);
				}
				if(!EmptyUtils.isEmpty(news.user)){
					if(!EmptyUtils.isEmpty(news.user.id)){
						map.put("author_id",news.user.id);
					}
					if(!EmptyUtils.isEmpty(news.user.nick)){
						map.put("author",news.user.nick);
					}
				}
				if(!EmptyUtils.isEmpty(news.mainTitle)){
					map.put("news",news.mainTitle);
				}
			}
			MobclickAgent.onEvent(this, eventId,map);
		}catch (Exception e) { e.printStackTrace();}
	}

	private void toggleEmojiKeyboard() {
		if (EmojiHelper.isShowing()) {
			EmojiHelper.hide();
		} else {
			hideKeyboard(contentEdit);
			EmojiHelper.show(this, contentEdit);
		}
	}

	/**
	 * 重置评论状态
	 */
	private void resetReplyState() {
		// Called after a successful publish; clearing the reply target first means the editor text
		// is then set to an empty name.
		replyToUserId = "";
		replyToCommentId = "";
		replyToName = "";
		contentEdit.setHint(R.string.act_news_details_txt_comment_hint);
		contentEdit.setText(replyToName);
	}

	private void submitComment() {
		if (EmptyUtils.isEmpty(newsId)) {
			ToastUtils.show("无回复对象,请重新打开该页面.");
		} else {
			commentText = contentEdit.getText().toString();
			// Rebuilt on each send so ids from an earlier, partly failed send are not counted
			// twice; pictures uploaded before keep their id on the entity and are added again
			// below.
			uploadedPicIds = new ArrayList<String>();
			if (EmptyUtils.isEmpty(commentText)) {
				ToastUtils.show("输入内容为空");
			} else if (commentText.length() > 500) {
				ToastUtils.show("最多可输入500字..");
			} else {
				if (pics.size() == 0) {
					checkAttitudeAndPublish();
				} else {
					// Pictures with an id add it at once; each of the others starts its own
					// upload, and its callback publishes when the count reaches pics.size(). With
					// three pictures of which one has an id, two uploads start and the second
					// success brings the count to 3.
					for (int i = 0; i < pics.size(); i++) {
						if (!EmptyUtils.isEmpty(pics.get(i).id)) {
							uploadedPicIds.add(pics.get(i).id);
						} else {
							uploadPic(i);
						}
					}
					// 所有图片均已上传过时直接发布
					if (!EmptyUtils.isEmpty(uploadedPicIds) && uploadedPicIds.size() == pics.size()) {
						checkAttitudeAndPublish();
					}
				}
			}
		}
	}

	/**
	 * 打开图片选择界面
	 */
	private void openPicChooser() {
		// Three pictures at most; the chooser gets the current list and the same limit.
		if (EmptyUtils.isEmpty(pics) || pics.size() < 3) {
			Intent intent = new Intent(this, ChoosePicsActivity.class);
			intent.putParcelableArrayListExtra("third_pics", (ArrayList) pics);
			intent.putExtra("from_pics_num", 3);
			// Request code 10007 is matched in onActivityResult to take the chooser's list.
			startActivityForResult(intent, 10007);
		} else {
			ToastUtils.show("最多三张.");
		}
	}

	/**
	 * 设置点赞外观
	 *
	 * @param attitude 1- 赞 2-踩 0-无
	 */
	private void setAttitude(int attitude) {
		// Each icon's selected state follows the stored value, so 0 deselects both.
		this.attitude = attitude;
		likeIcon.setSelected(this.attitude == 1);
		dislikeIcon.setSelected(this.attitude == 2);
	}

	/**
	 * 从缓冲中移除图片
	 *
	 * @param position
	 */
	private void removePic(int position) {
		// A position past the end removes nothing, but the thumbnails are still rebuilt.
		if (!EmptyUtils.isEmpty(pics) && position <= pics.size() - 1) {
			pics.remove(position);
		}
		if (EmptyUtils.isEmpty(pics)) {
			pics = new ArrayList<NewsReleaseEntity>();
		}
		refreshPicViews();
	}

	/**
	 * 刷新图片视图
	 */
	private void refreshPicViews() {
		// The add button hides once three pictures are present.
		if (pics.size() < 3) {
			addPicButton.setVisibility(View.VISIBLE);
		} else {
			addPicButton.setVisibility(View.GONE);
		}
		// Rebuilds every thumbnail from pics, so each tag holds the current index and stays right
		// after a removal.
		imageContainer.removeAllViews();
		for (int i = 0; i < pics.size(); i++) {
			View item = View.inflate(this, R.layout.item_issuecomment, null);
			ImageView img = (ImageView) item.findViewById(R.id.iv_item_issuecomment_img);
			ImageView ivDel = (ImageView) item.findViewById(R.id.iv_item_issuecomment_del);
			NewsReleaseEntity entity = pics.get(i);
			if (!EmptyUtils.isEmpty(entity) && !EmptyUtils.isEmpty(entity.img)) {
				// Thumbnails are decoded to the px220 dimension size.
				int size = img.getResources().getDimensionPixelSize(R.dimen.px220);
				Bitmap bitmap = BitmapLoader.load(pics.get(i).img, size);
				if (!EmptyUtils.isEmpty(bitmap)) {
					img.setImageBitmap(bitmap);
				}
			}
			imageContainer.addView(item);
			img.setTag(i);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					trackEvent("write_cmt_delete_pic");
					Intent intent_preview = new Intent(IssueCommentActivity.this, PreviewActivity.class);
					intent_preview.putExtra("is_delete", 1);
					intent_preview.putExtra("issue_pics", (Serializable) pics);
					intent_preview.putExtra("pictures-index", position);
					intent_preview.putExtra("detail_edit",true);
					// Preview opens with deletion enabled; its edited list comes back under
					// request code 10006.
					startActivityForResult(intent_preview, 10006);
				}

			});
			ivDel.setTag(i);
			ivDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					if (!EmptyUtils.isEmpty(pics) && pics.size() >= 1 && pics.size() <= 3) {
						removePic(position);
					}
				}
			});
		}
	}

	/**
	 * 判断是否评论有态度,可以弹出答题框,3个选择
	 */
	private void checkAttitudeAndPublish() {
		// Top-level comments with no attitude ask for one first; replies always have attitude
		// forced to 0.
		if (EmptyUtils.isEmpty(replyToCommentId) && EmptyUtils.isEmpty(replyToUserId) && EmptyUtils.isEmpty(replyToName)) {
			if (attitude == 0) {
				showDanmuDialog();
			} else {
				publishComment();
			}
		} else {
			attitude = 0;
			publishComment();
		}
	}

	/**
	 * 发布评论
	 */
	private void publishComment() {
		// The emoji-encoded editor text is sent, not the raw commentText read in submitComment.
		String emojiUnicode = EmojiHelper.encode(contentEdit);
		ApiClient.getInstance().sendComment(this, true, newsId, emojiUnicode, uploadedPicIds,
				replyToUserId, replyToCommentId, attitude, new ApiCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Exception ex) {
				ex.printStackTrace();
			}

			@Override
			public void onSuccess(String result) {
				// Only a chosen attitude is tracked, as either like or dislike.
				if (attitude > 0) {
					trackEvent(attitude==1?"write_cmt_like":"write_cmt_dislike");
				}
				// The new count and attitude reach the caller through the result intent below.
				news.cmtCount += 1;
				// 普通评论才设置主页态度
				if (EmptyUtils.isEmpty(replyToUserId) || EmptyUtils.isEmpty(replyToCommentId)) {
					news.attitude = attitude;
				}
				if (!EmptyUtils.isEmpty(result)) {
					// A response with a non-zero attitude is shown at once as a danmu with its
					// text.
					InstantDanmuEntity entity = JSON.parseObject(result, InstantDanmuEntity.class);
					if (entity != null && entity.attitude != 0) {
						DanmuManager.getInstance().addDanmu(entity.txt, entity.attitude);
					}
				}
				// Clears the pictures and reply state before finishing and returning news to the
				// caller.
				pics.clear();
				resetReplyState();
				refreshPicViews();
				Intent intent = new Intent();
				intent.putExtra("comment_issue_entity", news);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}


	/**
	 * 弹出答题框
	 */
	private void showDanmuDialog() {
		// Every choice publishes; ignoring keeps attitude at its current 0.
		DialogUtil.getInstance().showOptionDialog(this, "领个态度上弹幕吧!", "无视", new DialogUtil.OptionDialogCallback() {
			@Override
			public void onIgnore() {
				publishComment();
			}

			@Override
			public void onDislike() {
				attitude = 2;
				publishComment();
			}

			@Override
			public void onLike() {
				attitude = 1;
				publishComment();
			}
		});
	}

	/**
	 * 向服务器上传图片
	 *
	 * @param position
	 */
	private void uploadPic(final int position) {
		// Each call shows the loading indicator; it is dismissed on any failure, or once the id
		// count reaches pics.size().
		String path = pics.get(position).img;
		showLoading(R.string.updata_img_ing, true, false, null);
		FileUploader.getInstance().upload(this, "http://api.example/pub/up", path, "bin", new UploadCallback() {
			@Override
			public void onProgress(long total, long current) {}

			@Override
			public void onFailure(Exception e) {
				e.printStackTrace();
				ToastUtils.show("第" + (position + 1) + "张图片上传失败,请重新上传..");
				dismissLoading();
			}

			@Override
			public void onResponse(int code, String result) {
				if (code == 200 && !EmptyUtils.isEmpty(result)) {
					// A parse error leaves net null, which then takes the failure branch.
					NetEntity net = null;
					try {
						net = JSON.parseObject(result, NetEntity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!EmptyUtils.isEmpty(net) && net.code == 0 && !EmptyUtils.isEmpty(net.result)) {
						// Storing the id on the entity lets a resend skip this picture if another
						// one failed.
						pics.get(position).id = net.result;
						uploadedPicIds.add(net.result);
						if (uploadedPicIds.size() == pics.size()) {
							dismissLoading();
							checkAttitudeAndPublish();
						}
					} else {
						ToastUtils.show("第" + (position + 1) + "张图片上传失败,请重新上传..");
						dismissLoading();
					}
				} else {
					ToastUtils.show("第" + (position + 1) + "张图片上传失败,请重新上传..");
					dismissLoading();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results change pics.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10006) {
				// The preview returns the list after deletions; an empty or missing list is
				// replaced with a new one before refreshing.
				pics = (List<NewsReleaseEntity>) data.getSerializableExtra("issue_pics");
				if(EmptyUtils.isEmpty(pics)) {
					pics = new ArrayList<NewsReleaseEntity>();
				}
				refreshPicViews();
			} else if (requestCode == 10007) {
				if (!EmptyUtils.isEmpty(data)) {
					// The chooser's list replaces pics entirely rather than being appended to it.
					pics = (List<NewsReleaseEntity>) data.getSerializableExtra("from_pictags_list");
					refreshPicViews();
					trackEvent("write_cmt_pic_added");
				}
			}
		}
	}

}
