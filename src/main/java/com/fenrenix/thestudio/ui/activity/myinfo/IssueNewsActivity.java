/*
 * An Android screen for writing a news post or editing an existing one: title, body, an ordered
 * list of images with captions, an optional location and an anonymous flag. On start, NewsInfoTask
 * looks for a saved draft under the draft key plus news_id; if there is none, the post is loaded
 * from the server when a news id is present. Publishing validates the form in checkInfo. It then
 * uploads each image that has no server id yet, showing a progress overlay, collects the returned
 * ids into resource, and calls doIssue once every image has an id. newsReleaseEntities is the
 * image list the adapter shows, and list_pics mirrors the picker's selection. Leaving the screen
 * offers to save a draft, and onDestroy saves one unless isFinish was set.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.future.Future;
import com.fenrenix.library.dslv.DragSortController;
import com.fenrenix.library.dslv.DragSortListView;
import com.fenrenix.library.net.FileCallback;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.IntentUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.ChoosePicEntity;
import com.fenrenix.thestudio.entity.CityEntity;
import com.fenrenix.thestudio.entity.GeoCoordinatesEntity;
import com.fenrenix.thestudio.entity.GeoEntity;
import com.fenrenix.thestudio.entity.LatLonEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.entity.PositionEntity;
import com.fenrenix.thestudio.entity.ResourceEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest.TheStudioRequestCallback;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.home.MyNewsActivity;
import com.fenrenix.thestudio.ui.activity.pic.ChoosePicsActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.adapter.IssueNewsAdapter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.DialogUtil.DialogUtilListener;
import com.fenrenix.thestudio.ui.util.PictureUtil;
import com.fenrenix.thestudio.ui.util.TheImgUtil;
import com.fenrenix.thestudio.util.FileUpLoadUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IssueNewsActivity extends BaseActivity implements OnClickListener {
	/**
	 * Root layout that reports keyboard state changes; setWidgetState handles state -3 as shown
	 * and -2 as hidden.
	 */
	private KeyboardListenRelativeLayout kl_commentinfo_keyboard;// 键盘事件dialog

	private DragSortListView lv_act_issuenews;// 所有控件view
	private DragSortController mController;// 拖动数组页面
	private View headView = null;// 头文件

	private EditText et_act_issuenews_title, et_act_issuenews_content;// title文字内容、文字内容
	private LinearLayout ll_act_issuenews_map, ll_act_issuenews_anonymous;// 地点标签、匿名
	private ImageView iv_act_issuenews_maplog, iv_act_issuenews_pic, iv_act_issuenews_camera, iv_act_issuenews_anonymous;// 地点图片、1-10相册图片、camera图片、匿名图标
	private TextView tv_act_issuenews_anonymous, tv_act_issuenews_maplocal, tv_issuenews_nopic, tv_issuenews_notice,tv_act_issuenews_textnum;// 匿名text，地点名称、提示文字、文字限制
	// 进度加载页面
	private RelativeLayout rl_dialog_all;
	private ProgressBar my_profile_tracker;
	private TextView tv_dialog_title, tv_dialog_left;

	/**
	 * Selectors passed to showDial, each choosing the text and buttons of one prompt.
	 */
	private final int DIALOG_IMGNUM = 1011, DIALOG_CONTENT = 1012, DIALOG_IDRESS = 1013, DIALOG_SUCCE = 1014, DIALOG_FAIL = 1015, DIALOG_EXIT = 1016, DIALOG_ADDR = 1017;// 提示框
	/**
	 * Request codes for startActivityForResult. ISSUE_MAX and ISSUE_PIC are the two branches of
	 * getPic, split by API level. ISSUE_CAM is the camera and ISSUE_IMGS the multi-image picker.
	 */
	public final static int ISSUE_PIC = 2101, ISSUE_MAX = 2102, ISSUE_CAM = 2103, ISSUE_IMGS = 2104;// 1-10相册图片,4.4相册选取图片,相机,图片选取多图
	/**
	 * REQUESCODE_ISSUE opens the image preview, whose result code is 3222. ISSUE_LOCAL opens the
	 * location picker, whose result code is 9110.
	 */
	private final int REQUESCODE_ISSUE = 2311, ISSUE_LOCAL = 2312;// 回调，选取发布位置
	/**
	 * Sent to the picker as "from_pics_num"; Integer.MAX_VALUE puts no cap on the selection from
	 * this side.
	 */
	private int ISSUE_MAX_NUM = Integer.MAX_VALUE;// 最大选取数目
	public static final String ISSUE_NEWSID = "issue_newsid";
	// 页面参数
	private List<ChoosePicEntity> list_pics = new ArrayList<ChoosePicEntity>();// 选取图片集合

	/**
	 * Upload futures indexed by image position. The handler nulls a slot when that upload
	 * succeeds, and the cancel button walks the list.
	 */
	private List<Future> futures = new ArrayList<Future>();// 上传图片回调集合，保存任务

	/**
	 * max is the number of images in the current upload batch and progress how many have finished.
	 * progress == 0 means no batch is running. Both return to 0 when a batch completes or is
	 * cancelled.
	 */
	private int max, progress;// 最大值，当前值

	private String title, txt;// 标题栏，正文内容
	/**
	 * Images in display and posting order. An entry with an empty id still has to be uploaded
	 * before publishing.
	 */
	private List<NewsReleaseEntity> newsReleaseEntities = new ArrayList<NewsReleaseEntity>();// 发贴支持图片集合
	/**
	 * Server ids of the first three images, used as the post's cover images.
	 */
	private List<String> previews = new ArrayList<String>();// 页面展示，前三个图片集合
	/**
	 * Id and caption pairs sent with the post. Publishing starts when its size equals the number
	 * of images.
	 */
	private List<ResourceEntity> resource = new ArrayList<ResourceEntity>();// 支持贴子集合

	/**
	 * maxnum caps the body at 500 characters. thisnum is the current body length, and picnum
	 * tracks the image count after each list change.
	 */
	private int maxnum = 500, thisnum = 0, picnum = 0;// 最大输入数目、当前输入数目
	/**
	 * Rebuilt by checkInfo before publishing and by doDraft on exit. It is replaced by the draft
	 * or the server copy when the screen loads.
	 */
	private NewsEntity newsEntity = new NewsEntity();// 发贴对象容器
	/**
	 * Location chosen in InsertPositionActivity or restored from a loaded post. checkInfo uses it
	 * only when its latLonPoint is set.
	 */
	private PositionEntity positionEntity = new PositionEntity();
	/**
	 * True while the keyboard is open and focus is outside the title and body fields; the adapter
	 * is told through changeKeyWord.
	 */
	private boolean isShowKeyWord = false;

	/**
	 * Empty for a new post and the id of the post being edited otherwise. It is also the suffix of
	 * the draft storage key, so each edited post has its own draft.
	 */
	private String news_id = "";// 新闻id，用于修改
	private String default_address = "";// 默认地址
	/**
	 * City coordinates from the location picker or from a loaded post's geo.city. They go into
	 * CityEntity when the post or draft is built.
	 */
	private Double long_news = 0D, lat_news = 0D;

	/**
	 * Lets the list scroll back to the top only once each time the keyboard opens over the title
	 * or body.
	 */
	private boolean num_keyboard = true;

	/**
	 * Set as soon as the location picker is opened. Once set, a post without a picked point is
	 * sent with no geo instead of the stored default address.
	 */
	private boolean isChoose = false;// 该地点是否是选择地点
	/**
	 * isNeting blocks drag and swipe edits while an upload runs. isIssuing stops a second publish
	 * request while one is pending. isFinish stops onDestroy from saving a draft after an explicit
	 * exit.
	 */
	private boolean isNeting = false, isIssuing = false, isFinish = false;// 是否正在请求，是否正在发布新闻，是否已经完成弹出框显示
	/**
	 * Absolute path the camera writes to. It is read back when ISSUE_CAM returns.
	 */
	private String imageFileName;// 相机路径

	private IssueNewsAdapter adapter;

	// 拖拽排序图片
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (!isNeting) {
				NewsReleaseEntity item = adapter.getItem(from);
				newsReleaseEntities.remove(item);
				newsReleaseEntities.add(to, item);
				adapter.resData(newsReleaseEntities);
			}
		}
	};

	// 滑动删除图片
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			if (!isNeting) {
				// list_pics can be shorter than the image list, because loaded images without a
				// local path are not added to it. The index is therefore checked before removing.
				if (list_pics.size() > which) {
					list_pics.remove(which);
				}
				newsReleaseEntities.remove(which);
				adapter.resData(newsReleaseEntities);
				if (CheckUtil.isEmpty(newsReleaseEntities)) {
					tv_issuenews_nopic.setVisibility(View.VISIBLE);
					tv_issuenews_notice.setVisibility(View.GONE);
				} else {
					tv_issuenews_nopic.setVisibility(View.GONE);
					tv_issuenews_notice.setVisibility(View.VISIBLE);
					picnum = newsReleaseEntities.size();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_issuenews);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "FoundStar");
	}

	@Override
	protected void initHeader() {
		// 设置头部关闭按钮监听
		showLeftButton(new OnClickListener() {
			public void onClick(View v) {
				doExit();
			}
		});
		setTitleTxt(R.string.issue_news);
		// 设置头部右侧按钮监听-info
		showRightButton(R.string.issue_info, "130x60", -1, new OnClickListener() {
			public void onClick(View v) {
				if (checkInfo()) {// 检查文章内容
					resource = new ArrayList<ResourceEntity>();// 初始化新闻图片素材,防止二次进入时出现问题
					// Each image either already has a server id, which goes straight into
					// resource, or starts an upload whose callback adds to resource later.
					for (int j = 0; j < newsReleaseEntities.size(); j++) {
						if (CheckUtil.isEmpty(newsReleaseEntities.get(j).id)) {// 仅在第一次进入发布页面时和新增图片时会过滤该图片
							// Only the first image still lacking an id sets up the progress
							// dialog, and progress is 0 only when no upload batch is running. max
							// counts the images that still lack an id. For example, with 5 images
							// of which 2 were uploaded earlier, max is 3.
							if (progress == 0) {// 防止多次传入多张图片， 进度条设定需要上传的图片数目
								max = 0;// 加载进度条最大值，用于上传多张图片,将过滤掉已经上传的图片
								for (int k = 0; k < newsReleaseEntities.size(); k++) {
									if (CheckUtil.isEmpty(newsReleaseEntities.get(k).id)) {
										max += 1;
									}
								}
								tv_dialog_title.setText(progress + "/" + max);// 更改提示文字，展示当前您的上传进度..以及最大值
								my_profile_tracker.setProgress(progress);// 设置图片上传进度
								my_profile_tracker.setMax(max);// 设置进度条最大值，用于上传多张图片
								rl_dialog_all.setVisibility(View.VISIBLE);// 打开进度条
							}
							// The upload runs asynchronously; position j ties its callback back to
							// this entry.
							requestUploadImage(j);
						} else {// 已上传的图片，直接添加该照片的素材信息
							resource.add(new ResourceEntity(newsReleaseEntities.get(j).id, 0, adapter.getItem(j).msg));
						}
					}

					// True only when no upload was started. For example, an edited post whose 4
					// images all have ids gives 4 == 4 and publishes at once; otherwise the last
					// upload callback calls doIssue.
					if (resource.size() == newsReleaseEntities.size()) {
						newsEntity.resource = resource;
						doIssue();
					}
				}
			}
		});
	}

	@Override
	protected void initWidget() {
		// Null when the extra is missing; later checks go through CheckUtil.isEmpty.
		news_id = getIntent().getStringExtra(ISSUE_NEWSID);// 获取新闻id,没有则为空
		kl_commentinfo_keyboard = (KeyboardListenRelativeLayout) findViewById(R.id.kl_commentinfo_keyboard);// dialog键盘事件
		// 首先获取listview具体页面，后依次渲染上层header、footer添加header加入listview中
		lv_act_issuenews = (DragSortListView) findViewById(R.id.lv_act_issuenews);// dragView控件
		lv_act_issuenews.setDropListener(onDrop);
		lv_act_issuenews.setRemoveListener(onRemove);
		// All form fields live in this header view. Because it is added as list header, item
		// positions are offset by one.
		headView = View.inflate(this, R.layout.head_issuenews, null);// 头结点内容
		RelayoutViewTool.relayoutViewWithScale(headView, TheStudio.screenWidthScale);

		et_act_issuenews_title = (EditText) headView.findViewById(R.id.et_act_issuenews_title);// 标题
		et_act_issuenews_content = (EditText) headView.findViewById(R.id.et_act_issuenews_content);// 正文
		ll_act_issuenews_map = (LinearLayout) headView.findViewById(R.id.ll_act_issuenews_map);// 地址图标
		iv_act_issuenews_maplog = (ImageView) headView.findViewById(R.id.iv_act_issuenews_maplog);// 地址图标

		// 提示地址
		tv_act_issuenews_maplocal = (TextView) headView.findViewById(R.id.tv_act_issuenews_maplocal);// 地址选择
		tv_act_issuenews_textnum = (TextView) headView.findViewById(R.id.tv_act_issuenews_textnum);// 数目提示
		iv_act_issuenews_pic = (ImageView) headView.findViewById(R.id.iv_act_issuenews_pic);// 添加1-10
		iv_act_issuenews_camera = (ImageView) headView.findViewById(R.id.iv_act_issuenews_camera);// 添加相机拍摄
		tv_issuenews_nopic = (TextView) headView.findViewById(R.id.tv_issuenews_nopic);// 暂未拖拽照片
		tv_issuenews_notice = (TextView) headView.findViewById(R.id.tv_issuenews_notice);// 拖拽排序照片

		// 为发件人
		ll_act_issuenews_anonymous = (LinearLayout) headView.findViewById(R.id.ll_act_issuenews_anonymous);// 匿名
		iv_act_issuenews_anonymous = (ImageView) headView.findViewById(R.id.iv_act_issuenews_anonymous);// 匿名-图片
		tv_act_issuenews_anonymous = (TextView) headView.findViewById(R.id.tv_act_issuenews_anonymous);// 匿名提示

		lv_act_issuenews.addHeaderView(headView, null, false);// 为头结点添加内容

		// Only the application context is passed to the adapter.
		adapter = new IssueNewsAdapter(getApplicationContext());
		// 进度条控件
		rl_dialog_all = (RelativeLayout) findViewById(R.id.rl_dialog_all);// 进度条所在界面
		my_profile_tracker = (ProgressBar) findViewById(R.id.my_profile_tracker);// 进度条
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);// 提示图片：已经上传：xx/xx
		tv_dialog_left = (TextView) findViewById(R.id.tv_dialog_left);// 取消上传

		// 选取图片查看
		lv_act_issuenews.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(IssueNewsActivity.this, PreviewActivity.class);
				intent.putExtra("issue_pics", (Serializable) newsReleaseEntities);// 上一页的数据queren
				intent.putExtra("is_delete", 1);// 是否允许删除，1允许，其余不允许
				intent.putExtra("pictures-index", position - 1);
				startActivityForResult(intent, REQUESCODE_ISSUE);
			}
		});

	}

	private void setDefault() {
		// Keeps the stored "key-address" up to its third space and drops the spaces. For example,
		// "A B C D" gives "A", then "B", then "C", after which j reaches 3 and the rest is
		// skipped, so the result is "ABC". Nothing is shown if the result is empty.
		default_address = KvDbUtil.getPreferences("key-address", "");
		if (!CheckUtil.isEmpty(default_address)) {
			char[] infos = default_address.toCharArray();
			String s = "";
			int j = 0;
			for (int i = 0; i < infos.length; i++) {
				if (j < 3) {
					if (infos[i] != ' ') {
						s += infos[i];
					} else {
						j += 1;
					}
				}
			}
			default_address = s;
			if (!CheckUtil.isEmpty(default_address)) {
				tv_act_issuenews_maplocal.setText(default_address);
			}
		}
	}

	@Override
	protected void setWidgetState() {

		// Starts loading the draft or server copy in the background before the listeners below are
		// attached.
		new NewsInfoTask().execute();

		kl_commentinfo_keyboard.setOnKeyboardStateChangedListener(new IOnKeyboardStateChangedListener() {

			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				case -3:// 被弹出
					// The adapter is told about keyboard state only when focus is outside the
					// title and body.
					if (!(et_act_issuenews_title.isFocused()) && !(et_act_issuenews_content.isFocused())) {// 如果编码框不在焦点
						num_keyboard = true;
						isShowKeyWord = true;
					} else {
						isShowKeyWord = false;
					}
					adapter.changeKeyWord(isShowKeyWord);// 改变键盘显示

					if (!isShowKeyWord && num_keyboard) {
						// Posted so the selection is applied after the list has laid out for the
						// keyboard; num_keyboard then blocks repeats until the keyboard hides.
						lv_act_issuenews.post(new Runnable() {
							public void run() {
								lv_act_issuenews.setSelection(0);// 将listview第一项置顶隐藏
								num_keyboard = false;
							}
						});
					}
					break;
				case -2:// 被隐藏
					isShowKeyWord = false;// 调用OK键盘事件
					num_keyboard = true;// 拖拽图片，则不需要统一显示
					adapter.changeKeyWord(isShowKeyWord);// 改变键盘显示
					break;
				}
			}
		});

		et_act_issuenews_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int t_l = s.length();
				// Cuts anything past 16 characters, so 18 characters become delete(16, 18).
				// Setting the text runs this watcher again, but the length is then 16 and nothing
				// more happens.
				if (t_l > 16) {// 标题栏限制在16字以内
					et_act_issuenews_title.setText(s.delete(16, t_l));
					et_act_issuenews_title.setSelection(s.length());
					ToastUtil.toast("标题字数不能超过16字..");
				}
			}
		});

		et_act_issuenews_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				thisnum = s.length();// 获取字数
				// The counter is written before trimming, so a paste can briefly show 503/500. The
				// setText below reruns the watcher, which then shows 500/500.
				tv_act_issuenews_textnum.setText(thisnum + "/" + maxnum);// 更改指示信息
				if (thisnum > maxnum) {
					et_act_issuenews_content.setText(s.delete(maxnum, thisnum));// 500字的长度，超过的字数将被删除
					et_act_issuenews_content.setSelection(s.length());// 恢复焦点
				}
			}
		});

		lv_act_issuenews.setAdapter(adapter);
		tv_issuenews_nopic.setVisibility(View.VISIBLE);// 设置默认显示还没有添加图片
		
		et_act_issuenews_title.setHint(getResources().getString(R.string.issue_news_title_info));
		et_act_issuenews_content.setHint(getResources().getString(R.string.issue_news_content_info));

		// 设置点击监听
		ll_act_issuenews_map.setOnClickListener(this);// 地址标签

		tv_act_issuenews_textnum.setText(thisnum + "/" + maxnum);// 指示信息
		iv_act_issuenews_pic.setOnClickListener(this);// 添加1-10图片
		iv_act_issuenews_camera.setOnClickListener(this);// 相机拍摄
		ll_act_issuenews_anonymous.setOnClickListener(this);// 匿名按钮
		rl_dialog_all.setOnClickListener(this);// 拖拽取消按钮
		tv_dialog_left.setOnClickListener(this);// 拖拽取消文字
	}

	// 检查用户上传的文章
	private boolean checkInfo() {
		newsEntity = new NewsEntity();
		title = et_act_issuenews_title.getText().toString();
		// Newlines become "<br>", so each one counts as four characters toward the 10-character
		// minimum. For example, "abc\ndefgh" is 9 characters and becomes 12, which passes.
		txt = et_act_issuenews_content.getText().toString().replace("\n", "<br>");;// 选过了的
		
		int t_l = title.length();
		

		if (CheckUtil.isEmpty(title)) {
			ToastUtil.toast("标题为空..");
			return false;
		} else if (t_l < 6 || t_l > 16) {
			ToastUtil.toast("标题字数为6-16字");// 标题6-16字
			return false;
		} else {
			newsEntity.mainTitle = title;
		}

		if (!CheckUtil.isEmpty(txt) && txt.length() >= 10) {// 正文内容不为空
			newsEntity.txt = txt;
		} else {
			showDial(DIALOG_CONTENT);
			return false;
		}

		if (adapter.getCount() < 1) {// 图片整体没有数目
			showDial(DIALOG_IMGNUM);
			return false;
		}

		// Three cases for geo: a picked location with a point is used as is; a picker opened
		// without a point yields no geo; otherwise the default address and the stored location are
		// used.
		GeoEntity go = new GeoEntity();
		if (!CheckUtil.isEmpty(positionEntity) && !CheckUtil.isEmpty(positionEntity.latLonPoint)) {// 地址不为空，且是用户手动选择的
			go.name = positionEntity.title;
			go.address = positionEntity.snippet;
			CityEntity temp_city = new CityEntity(positionEntity.cityName, long_news, lat_news);
			go.city = temp_city;
			go.coordinates = new GeoCoordinatesEntity(positionEntity.latLonPoint.longitude, positionEntity.latLonPoint.latitude);
			newsEntity.geo = go;
		} else if (isChoose) {// 用户选择地点，取消地点
			newsEntity.geo = null;
		} else {
			go.name = default_address;// 新闻发生地
			go.address = default_address;
			String cityname = KvDbUtil.getPreferences("key-address-city", "");
			double city_lat = Double.valueOf(KvDbUtil.getPreferences("Location_Latitude", "0"));
			double city_lon = Double.valueOf(KvDbUtil.getPreferences("Location_Longitude", "0"));
			CityEntity temp_city = new CityEntity(cityname, city_lon, city_lat);
			go.city = temp_city;
			go.coordinates = new GeoCoordinatesEntity(city_lon, city_lat);
			newsEntity.geo = go;
			// The stored location defaults to "0", so a missing coordinate or city name means the
			// post is sent without geo.
			if (city_lat == 0 || city_lon == 0 || CheckUtil.isEmpty(cityname)) {
				newsEntity.geo = null;
			}
		}

		return true;
	}

	// 发布新闻
	private void doIssue() {
		if (!isIssuing) {// 如果没有进行中的发布，则可以发布
			if (CheckUtil.isEmpty(previews) && previews.size() <= 0) {
				for (int i = 0; i < newsReleaseEntities.size(); i++) {
					if (i < 3) {// 仅设置前三个为封面
						previews.add(newsReleaseEntities.get(i).id);
					}
				}
			}
			// 需要重新添加信息
			newsEntity.previews = previews;// resource已经在提交前添加了
			if (iv_act_issuenews_anonymous.isSelected()) {// 匿名
				newsEntity.anonymous = 1;
			} else {
				newsEntity.anonymous = 0;// 默认不匿名
			}
			newsEntity.tp = 1;// 默认接口需要
			isIssuing = true;
			// An empty news_id creates a post and a non-empty one updates it. Each callback clears
			// isIssuing before showing the result dialog.
			TheStudioLoading.getInstance().issueNews(this, true, news_id, newsEntity, new TheStudioRequestCallback() {

				@Override
				public void requestSuccess(String result) {
					isIssuing = false;
					showDial(DIALOG_SUCCE);
				}

				@Override
				public void exception(Exception e) {
					isIssuing = false;
					showDial(DIALOG_FAIL);
				}

				@Override
				public void netWorkError() {

					isIssuing = false;
					showDial(DIALOG_FAIL);
				}
			});
		}
	}

	/**
	 * Runs only when no draft was found, and fetches only when editing an existing post. The JSON
	 * reply is parsed into newsEntity, and errors leave the form as it is.
	 */
	private void getNewsInfo() {
		if (!CheckUtil.isEmpty(news_id)) {
			TheStudioLoading.getInstance().getNewsInfo(this, true, news_id, new TheStudioRequestCallback() {

				@Override
				public void requestSuccess(String result) {
					if (!CheckUtil.isEmpty(result)) {
						newsEntity = new Gson().fromJson(result, NewsEntity.class);
						// 设置新闻信息
						setNewsInfo();
					}
				}

				@Override
				public void exception(Exception e) {

				}

				@Override
				public void netWorkError() {

				}
			});
		}
	}

	/**
	 * Fills the form from newsEntity. Images keep their server ids, so publishing does not upload
	 * them again, and only entries with a local path are added to list_pics.
	 */
	private void setNewsInfo() {
		newsReleaseEntities.clear();// 清空集合
		list_pics.clear();
		if (!CheckUtil.isEmpty(newsEntity)) {
			news_id = newsEntity.id;
			if (newsEntity.anonymous == 1) {// 是否匿名
				iv_act_issuenews_anonymous.setSelected(true);
			} else {
				iv_act_issuenews_anonymous.setSelected(false);
			}

			positionEntity = new PositionEntity();
			if (!CheckUtil.isEmpty(newsEntity.geo)) {// 判断地址不为空
				positionEntity.title = newsEntity.geo.name;// 新闻发生地-name
				positionEntity.snippet = newsEntity.geo.address;// 新闻发生地-address
				// Saved so the location picker opens with this name.
				default_address = positionEntity.title;
				positionEntity.cityName = newsEntity.geo.city.name;// 城市名称
				positionEntity.latLonPoint = new LatLonEntity(newsEntity.geo.coordinates.latitude, newsEntity.geo.coordinates.longitude);// 新闻发生地-经纬度
				long_news = newsEntity.geo.city.longitude;
				lat_news = newsEntity.geo.city.latitude;
				tv_act_issuenews_maplocal.setText(newsEntity.geo.name);
			} else {
				if (!isChoose) {// 用户未手动选择地点
					setDefault();
				} else {
					tv_act_issuenews_maplocal.setText("新闻发生地");
				}
			}

			// Turns "<br>" back into newlines for display.
			et_act_issuenews_title.setText(newsEntity.mainTitle.toString().replace("<br>", "\n"));// 标题
			et_act_issuenews_content.setText(newsEntity.txt);// 内容
			List<NewsReleaseEntity> news_temp = new ArrayList<NewsReleaseEntity>();// 发贴支持图片集合
			for (int i = 0; i < newsEntity.resource.size(); i++) {
				NewsReleaseEntity newsReleaseEntity = new NewsReleaseEntity();
				newsReleaseEntity.url = newsEntity.resource.get(i).url;// 发贴原图
				newsReleaseEntity.img = newsEntity.resource.get(i).img;// 发贴原图
				newsReleaseEntity.id = newsEntity.resource.get(i).id;// 待用id
				newsReleaseEntity.msg = newsEntity.resource.get(i).desc;// 图片描述
				if (!CheckUtil.isEmpty(newsReleaseEntity.img)) {
					list_pics.add(new ChoosePicEntity(newsReleaseEntity.img, true, ""));
				}
				news_temp.add(newsReleaseEntity);
			}
			newsReleaseEntities.addAll(news_temp);// 发贴支持图片集合
			// resource now refers to the loaded post's own list, which upload callbacks later
			// append to.
			resource = newsEntity.resource;// 支持贴子集合
			adapter.resData(newsReleaseEntities);

			if (!CheckUtil.isEmpty(newsReleaseEntities) && newsReleaseEntities.size() > 0) {// 已有图片
				tv_issuenews_nopic.setVisibility(View.GONE);
				tv_issuenews_notice.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Marks the location as user-chosen before opening the picker, so even a cancelled pick counts
	 * as chosen in checkInfo.
	 */
	private void setAddress() {
		isChoose = true;// 用户手动选取
		Intent intent_insert = new Intent(this, InsertPositionActivity.class);
		intent_insert.putExtra("default_address", default_address);
		startActivityForResult(intent_insert, ISSUE_LOCAL);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_dialog_left:// 取消上传图片
			// Only cancels while a batch is unfinished. Images that finished keep their ids, so
			// the next publish uploads only the rest.
			if (max > progress && !CheckUtil.isEmpty(futures)) {
				for (int i = 0; i < futures.size(); i++) {
					if (!CheckUtil.isEmpty(futures.get(i))) {
						futures.get(i).cancel(true);// 取消线程
						futures.get(i).isCancelled();// 确保取消..或已经完成
					}
				}
				max = 0;// 取消后最大值置0
				progress = 0;// 当前值置0
			}
			rl_dialog_all.setVisibility(View.GONE);
			break;
		case R.id.ll_act_issuenews_map:// 选取地址
			setAddress();
			break;
		case R.id.iv_act_issuenews_camera:
			toCrameView(ISSUE_CAM);
			break;
		case R.id.iv_act_issuenews_pic:
			// 选取图片
			Intent intent = new Intent(IssueNewsActivity.this, ChoosePicsActivity.class);
			intent.putExtra("third_select_pics", (Serializable) list_pics);// 之前选取集合
			intent.putExtra("from_pics_num", ISSUE_MAX_NUM);
			startActivityForResult(intent, ISSUE_IMGS);
			break;
		case R.id.ll_act_issuenews_anonymous:
			// Toggles the selected state, which doIssue and doDraft read as the anonymous flag,
			// and recolours the label.
			if (iv_act_issuenews_anonymous.isSelected()) {
				iv_act_issuenews_anonymous.setSelected(false);
				tv_act_issuenews_anonymous.setTextColor(getResources().getColor(R.color.item_sn_line));
			} else {
				iv_act_issuenews_anonymous.setSelected(true);
				tv_act_issuenews_anonymous.setTextColor(getResources().getColor(R.color.clr_orderlist_itemtitle));
			}
			break;
		default:
			break;
		}
	}

	// 进入相机页面
	private void toCrameView(int requestCode) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 检测当前可用
			try {
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/thestudio");
				String pathname = new Date().getTime() + ".jpg";
				imageFileName = dir + "/" + pathname;// 照片名称
				if (!dir.exists()) {// 如果文件目录不存在，创建文件目录
					dir.mkdirs();
				}
				File file = new File(dir, pathname);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri u = Uri.fromFile(file);

				intent.putExtra("orientation", 0);// 图片横向展示

				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, requestCode);
			} catch (ActivityNotFoundException e) {
				ToastUtil.toast("没有找到储存目录..");
			}
		} else {
			ToastUtil.toast("没有储存卡..");
		}
	}

	/**
	 * 手动截图
	 * 
	 * @param uri
	 *            本地路径
	 * @param toUri
	 *            保存路径
	 */
	private void toCatPhoto(Uri uri, Uri toUri, int size, int back) {
		Intent intent = IntentUtil.startPhotoZoomIntent(uri, toUri, size);
		startActivityForResult(intent, back);
	}

	/**
	 * 压缩图片
	 * 
	 * @param path
	 * @return urlpath
	 */
	private String getSmallSizePic(String path) {
		String _picturePath = "";
		try {
			_picturePath = TheImgUtil.getTheScaleFile(path, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
		} catch (OutOfMemoryError e) {
			_picturePath = TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg";
			Bitmap bitmap = TheImgUtil.saveThePath(path);
			ImageUtil.saveBitmap(bitmap, _picturePath);
		}
		return _picturePath;
	}

	/**
	 * 上传图片
	 */
	private void requestUploadImage(final int position) {
		NewsReleaseEntity newsReleaseEntity = newsReleaseEntities.get(position);// 图片
		String path = newsReleaseEntity.img;// 路径
		path = getSmallSizePic(path);// 压缩图片
		isNeting = true;// 正在上传图片

		Lg.d("===upDate==", "==start==" + position);
		Future future = FileUpLoadUtil.getInstance().getIon(this, "http://www.newsportal.example/api/pub/up", path, "bin", new FileCallback() {

			@Override
			public void onError(Exception e) {
				rl_dialog_all.setVisibility(View.GONE);// 关闭进度条
				isNeting = false;
			}

			@Override
			public void onSuccess(int i, String id) {
				Lg.d("===upDate==", "==onSuccess==positioni==" + position + "==i==" + i + "==id==" + id);
				// Either status 200 or a non-empty id counts as success.
				if (i == 200 || !CheckUtil.isEmpty(id)) {
					newsReleaseEntities.get(position).id = id;
					ResourceEntity r = new ResourceEntity(id, 0, newsReleaseEntities.get(position).msg);
					resource.add(r);// 待使用数据

					Message msg = new Message();
					msg.what = 1;
					msg.obj = position;
					handler.sendMessage(msg);
					// Uploads can finish out of order, so resource is rebuilt in list order before
					// publishing. For example, if ids for A, B and C arrive as C, A, B, resource
					// becomes [A, B, C].
					if (resource.size() == newsReleaseEntities.size()) {// 发贴数目
						resource.clear();
						for (int j = 0; j < newsReleaseEntities.size(); j++) {
							ResourceEntity re = new ResourceEntity(newsReleaseEntities.get(j).id, 0, newsReleaseEntities.get(j).msg);
							resource.add(re);

							newsEntity.resource = resource;// 发贴列表
						}
						doIssue();// 请求返回成功，并添加最新图片的url和id
					}
				} else {
					ToastUtil.toast("图片上传失败,请重新上传..");
					rl_dialog_all.setVisibility(View.GONE);
				}
				isNeting = false;
			}

			@Override
			public void onProgress(long l, long l2) {
				Lg.d("===upDate==", "==onSuccess==position==" + position + "=l=" + l + "==l2==" + l2);
			}
		});

		// Pads with nulls so set(position) is in range. For example, an empty list and position 2
		// gets three nulls.
		while (futures.size() <= position) {
			futures.add(null);
		}
		futures.set(position, future);
	}

	/**
	 * Runs on the main thread for each finished upload. With max = 3 it shows 1/3, then 2/3, then
	 * hides the overlay and resets both counters to 0, so the next publish computes a fresh batch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int position = (Integer) msg.obj;
				futures.set(position, null);// 上传一张图片后会置空线程
				progress += 1;// 进度
				if (max <= progress) {// 看是否完成
					tv_dialog_title.setText("上传完毕.");
					rl_dialog_all.setVisibility(View.GONE);// 取消进度条
					progress = max = 0;
				} else {
					tv_dialog_title.setText(progress + "/" + max);
					my_profile_tracker.setProgress(progress);
				}
				break;
			}
			super.handleMessage(msg);
		};

	};

	// 添加图片
	private void addView(String path) {
		if (CheckUtil.isEmpty(path)) {
			ToastUtil.toast("未找到该图片");
		} else {
			tv_issuenews_nopic.setVisibility(View.GONE);
			tv_issuenews_notice.setVisibility(View.VISIBLE);
			NewsReleaseEntity newsReleaseEntity = new NewsReleaseEntity();
			newsReleaseEntity.msg = "";
			newsReleaseEntity.img = path;
			newsReleaseEntities.add(newsReleaseEntity);
			adapter.resData(newsReleaseEntities);

			picnum = newsReleaseEntities.size();

		}
	}

	// 删除图片
	private void delView(String path) {
		if (CheckUtil.isEmpty(path)) {
			ToastUtil.toast("未找到该图片");
		} else {
			List<NewsReleaseEntity> temp = new ArrayList<NewsReleaseEntity>();
			for (int i = 0; i < newsReleaseEntities.size(); i++) {
				if (!path.equals(newsReleaseEntities.get(i).img)) {// 相同的则不会添加至集合中
					temp.add(newsReleaseEntities.get(i));
				}
			}
			newsReleaseEntities = temp;
			
			adapter.resData(newsReleaseEntities);// 更改
			picnum = newsReleaseEntities.size();
			if (picnum == 0) {// 图片为空，则显示暂无图片
				tv_issuenews_nopic.setVisibility(View.VISIBLE);
				tv_issuenews_notice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示提示框
	 * 
	 * @param state
	 */
	private void showDial(int state) {
		switch (state) {
		case DIALOG_IMGNUM:// 图片少于一张时
			DialogUtil.getInstance().showDialog(IssueNewsActivity.this, "请补充内容", "为保证新闻真实性，至少需要上传一张相关新闻图片", "好的", "", new DialogUtilListener() {

				@Override
				public void rightBtn() {

				}

				@Override
				public void leftBtn() {

				}
			});
			break;
		case DIALOG_CONTENT:// 内容少于10字
			DialogUtil.getInstance().showDialog(IssueNewsActivity.this, "请补充内容", "为保证新闻真实性，新闻内容至少需要10字以上", "好的", "", new DialogUtilListener() {

				@Override
				public void rightBtn() {

				}

				@Override
				public void leftBtn() {

				}
			});
			break;
		case DIALOG_IDRESS:// 请输入有效地址
			DialogUtil.getInstance().showDialog(IssueNewsActivity.this, "请输入有效地址", "您输入的地址无效，请重新选择", "好的", "", new DialogUtilListener() {

				@Override
				public void rightBtn() {

				}

				@Override
				public void leftBtn() {

				}
			});
			break;
		case DIALOG_SUCCE:
			DialogUtil.getInstance().showDialog(IssueNewsActivity.this, "发布成功", "已经提交管理员审核，若审核通过则增加5积分，请等待审核通知！", "好的", "查看发帖记录",
					new DialogUtilListener() {

						// For an edit, RESULT_OK is returned to the caller; for a new post the
						// post list opens. Both buttons clear the draft by storing null under its
						// key, and set isFinish so onDestroy does not save it again.
						@Override
						public void rightBtn() {
							// 清除草稿
							if (!CheckUtil.isEmpty(news_id)) {// 修改已有新闻，则返回结果
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
							} else {
								Intent intent = new Intent(IssueNewsActivity.this, MyNewsActivity.class);
								startActivity(intent);
							}
							Db4o.put(TheStudioCfg.NEWS_DRAFT + news_id, null);
							isFinish = true;
							finish();
						}

						@Override
						public void leftBtn() {
							// 清除草稿
							Db4o.put(TheStudioCfg.NEWS_DRAFT + news_id, null);
							isFinish = true;
							finish();
						}
					});
			break;
		case DIALOG_FAIL:
			DialogUtil.getInstance().showDialog(IssueNewsActivity.this, "发布失败", "请确认您的网络是否正常连接", "好的", "重新发布", new DialogUtilListener() {

				@Override
				public void rightBtn() {
					doIssue();
				}

				@Override
				public void leftBtn() {

				}
			});
			break;
		case DIALOG_EXIT:
			DialogUtil.getInstance().showDialog(IssueNewsActivity.this, "确认退出", "退出编辑界面，是否保存草稿？", "保存", "清除", new DialogUtilListener() {

				@Override
				public void rightBtn() {
					Db4o.put(TheStudioCfg.NEWS_DRAFT + news_id, null);
					isFinish = true;
					finish();
				}

				// The left button, labelled save, stores a draft; the right button clears it. Both
				// set isFinish before finishing.
				@Override
				public void leftBtn() {
					doDraft();
					isFinish = true;
					finish();
				}
			});
			break;
		case DIALOG_ADDR:
			DialogUtil.getInstance().showDialog(IssueNewsActivity.this, "请设置新闻发生地", "您尚未选择新闻发生地", "待会再说", "马上设置", new DialogUtilListener() {

				@Override
				public void rightBtn() {
					setAddress();
				}

				@Override
				public void leftBtn() {

				}
			});
			break;
		}
	}

	/**
	 * 选取图片
	 */
	private void getPic() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= 19) {// android4.4版本获取图片问题，特殊处理
			startActivityForResult(intent, ISSUE_MAX);// 添加回调结果
		} else {
			Intent wrapperIntent = Intent.createChooser(intent, null);
			startActivityForResult(wrapperIntent, ISSUE_PIC);// 添加回调结果
		}
	}

	/**
	 * 处理图片回传结果
	 * 
	 * @param data
	 */
	private void returnView(Intent data) {
		String path_img = "";
		if (data == null) {
			ToastUtil.toast("没有找到该图片..");
		} else {
			Lg.d("returnview", "data==" + data.toString());
			Uri uri = data.getData();
			boolean is_img = false;
			if (Build.VERSION.SDK_INT >= 19) {
				if (!CheckUtil.isEmpty(uri))
					is_img = DocumentsContract.isDocumentUri(this, uri);
			}
			if (is_img) {// 4.4及以上的文档路径，压缩并添加
				path_img = PictureUtil.getPath(this, uri);
				String _picturePath = TheImgUtil.getTheScaleFile(path_img, 1136, TheStudioCfg.FILE_HOME + new Date().getTime()
						+ ".jpg");
				addView(_picturePath);
			} else if (CheckUtil.isEmpty(path_img)) {
				// 压缩图片大小，生成新文件
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor == null) {
					ToastUtil.toast("没有找到该图片..");
				} else {
					// Reads the file path from the first row, then closes the cursor after the
					// image is added.
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					String _picturePath = "";
					try {
						_picturePath = TheImgUtil.getTheScaleFile(picturePath, 1136, TheStudioCfg.FILE_HOME
								+ new Date().getTime() + ".jpg");
					} catch (OutOfMemoryError e) {
						_picturePath = TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg";
						Bitmap bitmap = TheImgUtil.saveThePath(picturePath);
						ImageUtil.saveBitmap(bitmap, _picturePath);
					}
					addView(_picturePath);
					cursor.close();
				}
			} else {
				ToastUtil.toast("请使用本地相册...");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ISSUE_PIC:
				returnView(data);
				break;
			case ISSUE_MAX:
				returnView(data);
				break;
			case ISSUE_CAM:
				// Added to list_pics as well, so the picker shows the photo as selected next time.
				list_pics.add(new ChoosePicEntity(imageFileName, true, ""));
				addView(imageFileName);
				break;
			}
		} else if (resultCode == 3222) {// 返回选取照片集合
			if (requestCode == REQUESCODE_ISSUE) {// 图片处理
				// The preview returns the whole edited list, which replaces the local one.
				// afteDeleterChoose then drops picker entries for removed images.
				newsReleaseEntities = (List<NewsReleaseEntity>) data.getSerializableExtra("issue_pics");// 拖拽页面回传出集合
				afteDeleterChoose();
				adapter.resData(newsReleaseEntities);
				if (CheckUtil.isEmpty(newsReleaseEntities)) {
					tv_issuenews_nopic.setVisibility(View.VISIBLE);// 显示没有图片
					tv_issuenews_notice.setVisibility(View.GONE);
				} else {// 显示拖动排序
					tv_issuenews_nopic.setVisibility(View.GONE);
					tv_issuenews_notice.setVisibility(View.VISIBLE);
					picnum = newsReleaseEntities.size();
				}
			}
		} else if (resultCode == 9110) {
			if (requestCode == ISSUE_LOCAL) {
				positionEntity = (PositionEntity) data.getSerializableExtra("insert_local");// 设置回传的地址
				// Both default to 0 when the picker sends no value.
				long_news = data.getDoubleExtra("insert_long", 0);// 经度
				lat_news = data.getDoubleExtra("insert_lat", 0);// 纬度
				if (!CheckUtil.isEmpty(positionEntity)) {
					default_address = positionEntity.title;
					tv_act_issuenews_maplocal.setText(default_address);// 设置新地址
				} else {
					tv_act_issuenews_maplocal.setText("新闻发生地");
				}
			}
		} else if (resultCode == 3101) {// 选取返回结果
			if (requestCode == ISSUE_IMGS) {
				// Every pick becomes a new entry through addView, so ids and captions on earlier
				// entries are not carried over and those images are uploaded again on publish.
				newsReleaseEntities = new ArrayList<NewsReleaseEntity>();// 重新制作
				if (!CheckUtil.isEmpty(data)) {
					list_pics = (List<ChoosePicEntity>) data.getSerializableExtra("from_pics_list");
					for (int i = 0; i < list_pics.size(); i++) {
						addView(list_pics.get(i).getData());
					}
				} else {
					list_pics = new ArrayList<ChoosePicEntity>();// 初始化
				}
				adapter.resData(newsReleaseEntities);
				if (CheckUtil.isEmpty(newsReleaseEntities)) {
					tv_issuenews_nopic.setVisibility(View.VISIBLE);// 显示没有图片
					tv_issuenews_notice.setVisibility(View.GONE);
				} else {// 显示拖动排序
					tv_issuenews_nopic.setVisibility(View.GONE);
					tv_issuenews_notice.setVisibility(View.VISIBLE);
					picnum = newsReleaseEntities.size();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 预览删除图片后，同步选取图片集合
	 */
	private void afteDeleterChoose() {
		if (!CheckUtil.isEmpty(newsReleaseEntities)) {
			List<ChoosePicEntity> temp = new ArrayList<ChoosePicEntity>();
			for (int i = 0; i < list_pics.size(); i++) {
				for (int j = 0; j < newsReleaseEntities.size(); j++) {
					if (list_pics.get(i).getData().equals(newsReleaseEntities.get(j).img)) {
						temp.add(list_pics.get(i));
					}
				}
			}
			list_pics.clear();
			list_pics.addAll(temp);
		} else {
			list_pics = new ArrayList<ChoosePicEntity>();// 初始化
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes through doExit and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Covers leaving the screen without an explicit choice. The draft is written by an
		// AsyncTask, so it can finish after this call returns.
		if (!isFinish) {// 没有点击确认退出，并且手势退出时
			doDraft();
		}
		super.onDestroy();
	}

	// 退出时保存草稿
	private class DraftTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			newsEntity.isChoose = isChoose;
			Db4o.put(TheStudioCfg.NEWS_DRAFT + news_id, newsEntity);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			isFinish = true;
		}
	}

	// 退出编辑页面
	private void doExit() {
		String t = et_act_issuenews_title.getText().toString();
		String c = et_act_issuenews_content.getText().toString();
		int length = newsReleaseEntities.size();

		// Finishes without a prompt only for a new post with empty title and body, no images, no
		// location picker opened and a location with no fields set.
		if (CheckUtil.isEmpty(news_id) && CheckUtil.isEmpty(t) && CheckUtil.isEmpty(c) && length <= 0 && !isChoose && !CheckUtil.isEmpty(positionEntity)
				&& CheckUtil.isEmpty(positionEntity.cityName) && CheckUtil.isEmpty(positionEntity.title) && CheckUtil.isEmpty(positionEntity.snippet)
				&& CheckUtil.isEmpty(positionEntity.latLonPoint)) {// 标题、内容以及照片都为空时,直接退出，不需要提示
			finish();
		} else {
			showDial(DIALOG_EXIT);
		}
	}

	// 退出存储服务
	private void doDraft() {
		newsEntity = new NewsEntity();
		newsEntity.id = news_id;
		newsEntity.mainTitle = et_act_issuenews_title.getText().toString();
		newsEntity.txt = et_act_issuenews_content.getText().toString();
		if (!CheckUtil.isEmpty(newsReleaseEntities) && newsReleaseEntities.size() > 0) {// 处理已经存储的图片数据
			resource.clear();
			for (int j = 0; j < newsReleaseEntities.size(); j++) {// 存储图片数据
				resource.add(new ResourceEntity(newsReleaseEntities.get(j).url, newsReleaseEntities.get(j).img, newsReleaseEntities.get(j).msg));
			}
			newsEntity.resource = resource;
		}
		// Gson leaves out null fields by default, so "{}" means the location has no field set and
		// no geo is stored.
		if (!CheckUtil.isEmpty(positionEntity) && !(new Gson().toJson(positionEntity).toString()).equals("{}")) {
			GeoEntity go = new GeoEntity();
			go.name = positionEntity.title;
			go.address = positionEntity.snippet;
			go.city = new CityEntity(positionEntity.cityName, long_news, lat_news);
			go.coordinates = new GeoCoordinatesEntity(positionEntity.latLonPoint.longitude, positionEntity.latLonPoint.latitude);
			newsEntity.geo = go;
		}
		if (iv_act_issuenews_anonymous.isSelected()) {// 匿名
			newsEntity.anonymous = 1;
		} else {
			newsEntity.anonymous = 0;// 默认不匿名
		}
		new DraftTask().execute();
	}

	// 获取草稿箱内容
	private class NewsInfoTask extends AsyncTask<Void, Void, NewsEntity> {

		@Override
		protected NewsEntity doInBackground(Void... params) {
			return (NewsEntity) Db4o.get(TheStudioCfg.NEWS_DRAFT + news_id);
		}

		@Override
		protected void onPostExecute(NewsEntity aVoid) {
			newsEntity = aVoid;
			if (!CheckUtil.isEmpty(newsEntity)) {
				isChoose = newsEntity.isChoose;
				setNewsInfo();
			} else {
				setDefault();
				getNewsInfo();
			}
		}
	}

}
