/*
 * Composes and publishes a news post with a title, body text with emoji, at least one picture, an
 * optional location and an anonymous flag. onCreate binds the views and starts LoadDraftTask,
 * which restores a draft stored in Db4o under AppConstants.ISSUE_SUBTITLE plus newsId, or
 * otherwise shows the saved address. Publishing runs publish, then validateInput, then a confirm
 * dialog; uploadPictures then sends each picture without a server id through uploadPicture, whose
 * callbacks fill resources and drive uploadHandler's progress display. Once every picture has an
 * id, submitNews sends newsEntity. Leaving saves or clears the draft through
 * showStateDialog(1016), and onDestroy saves one unless finished is set.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.fenrenix.library.net.UploadCallback;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.LogUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.thestudio.AppConstants;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.BaseApi;
import com.fenrenix.thestudio.util.FileExtUtil;
import com.fenrenix.thestudio.util.LinkOpener;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.util.UploadUtil;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.CityEntity;
import com.fenrenix.thestudio.entity.GeoCoordinatesEntity;
import com.fenrenix.thestudio.entity.GeoEntity;
import com.fenrenix.thestudio.entity.LatLonEntity;
import com.fenrenix.thestudio.entity.NetEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.entity.PositionEntity;
import com.fenrenix.thestudio.entity.ResourceEntity;
import com.fenrenix.thestudio.ui.adapter.ReleasePicAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.PersonalHomeActivity;
import com.fenrenix.thestudio.ui.activity.pic.ChoosePicsActivity;
import com.fenrenix.thestudio.ui.util.BitmapLoader;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.emoji.face.EmojiHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发帖
 */
public class ReleaseNewsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView finishButton; // 完成
    private TextView sendButton; // 发送
    private EditText titleEdit; // 资讯标题
    private EditText contentEdit; // 资讯内容
    private ReleasePicAdapter picAdapter; // 图片适配

    private LinearLayout anonymousLayout; // 匿名发送
    private ImageView anonymousImage;

    private LinearLayout locationLayout; // 地理位置
    private TextView locationText;

    private RelativeLayout progressDialogLayout; // 进度对话框
    private ImageView progressAllImage;
    private ImageView progressBar;
    private TextView progressText;
    private TextView dialogLeftText;

    private KeyboardListenRelativeLayout keyboardLayout; // 整个布局

    /**
     * One upload future per picture index, padded with null for indexes that are not uploading.
     * The dialog's left button cancels the non-null ones, and uploadHandler nulls a slot once its
     * upload succeeds.
     */
    private List<com.koushikdutta.async.future.Future> uploadFutures = new ArrayList<>(); // 上传图片控制
    /**
     * Number of pictures in the current upload round, shown as the denominator of the progress
     * text.
     */
    private int totalCount; // 总上传数量
    /**
     * Starts at 1, and uploadPictures only sets up the progress dialog while it is 1.
     * uploadHandler increments it per finished upload and resets both counters to 0 when the round
     * completes.
     */
    private int uploadedCount = 1; // 上传数量

    /**
     * True once the location chooser returns RESULT_OK or a restored draft had isChoose set.
     * validateInput then never falls back to the saved address, and SaveDraftTask stores it as
     * isChoose.
     */
    private boolean locationPicked; // 是否选择定位

    private RelativeLayout toolLayout; // 工具框
    private RelativeLayout emojiLayout; // 表情

    private String titleText = null;
    private String content = null;

    /**
     * Pictures the user has chosen, in display order; an entry's index is the position passed to
     * uploadPicture and used in uploadFutures.
     */
    private List<NewsReleaseEntity> picItems = new ArrayList<>();
    /**
     * picItems plus one empty trailing entry that the adapter shows as the add tile; rebuilt only
     * by refreshPicList.
     */
    private List<NewsReleaseEntity> picItemsWithAdd = new ArrayList<>();
    /**
     * Resources sent with the post. Refilled by uploadPictures, the upload callback and saveDraft,
     * and replaced by a restored draft's list.
     */
    private List<ResourceEntity> resources = new ArrayList<>();
    private NewsEntity newsEntity = new NewsEntity(); // 资讯信息

    /**
     * Location picked in LocationChooseActivity or restored from a draft. It starts as an empty
     * entity rather than null, and tryExit only closes without the save dialog when it is
     * non-empty with all fields empty.
     */
    private PositionEntity position = new PositionEntity(); // 位置

    private int maxTitleLength = 26; // 标题最大字数
    private int minTitleLength = 6; // 标题最小字数
    private int maxContentLength = 10000; // 内容最大字数
    private int minContentLength = 10; // 内容最小字数
    private int minPicCount = 1; // 至少上传图片数量
    /**
     * Id of the news being edited, from the "issue_newsid" extra. It is part of the draft storage
     * key and is passed to releaseNews. A non-empty value makes the success dialog return
     * RESULT_OK instead of opening the history page.
     */
    private String newsId = "";

    /**
     * Set by every exit path and by SaveDraftTask so that onDestroy does not save the draft again,
     * for example after the user chose to clear it.
     */
    private boolean finished; // 是否退出
    /**
     * Guards submitNews so only one release request is in flight; each of its callbacks clears it.
     */
    private boolean submitting; // 是否正在提交数据

    private String address = "";
    /**
     * City longitude and latitude returned by the location chooser or restored from a draft's
     * city. They are used as the city coordinates of geo, separately from position.latLonPoint.
     */
    private Double longitude = 0.0;
    private Double latitude = 0.0;
    /**
     * Passed to ChoosePicsActivity as the selectable count, so the album sets no practical limit
     * here.
     */
    private int maxPicCount = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before setupListeners attaches listeners and starts the draft load.
        setContentView(R.layout.act_releasenews);
        jumpToSplash();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event on every resume, not only on first creation.
        MobclickAgent.onEvent(this, "FoundStar");
    }

    // 初始化
    private void jumpToSplash() {
        // Read before anything else because newsId forms the draft key used by LoadDraftTask.
        newsId = getIntent().getStringExtra("issue_newsid");
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_releasenews);
        finishButton = (ImageView) findViewById(R.id.iv_releasenews_finish);
        sendButton = (TextView) findViewById(R.id.tv_releasenews_send);
        titleEdit = (EditText) findViewById(R.id.et_releasenews_title);
        contentEdit = (EditText) findViewById(R.id.et_releasenews_content);
        RecyclerView gv_releasenews_img = (RecyclerView) findViewById(R.id.gv_releasenews_img);
        anonymousLayout = (LinearLayout) findViewById(R.id.ll_releasenews_niming);
        anonymousImage = (ImageView) findViewById(R.id.iv_releasenews_niming);
        locationLayout = (LinearLayout) findViewById(R.id.ll_releasenews_location);
        locationText = (TextView) findViewById(R.id.tv_releasenews_location);
        toolLayout = (RelativeLayout) findViewById(R.id.rl_releasenews_tool);
        emojiLayout = (RelativeLayout) findViewById(R.id.rl_releasenews_emoji);

        // Pictures are shown in a horizontal list whose adapter receives picItemsWithAdd.
        gv_releasenews_img.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_releasenews_img.setLayoutManager(mLayoutManager);
        picAdapter = new ReleasePicAdapter(this);
        gv_releasenews_img.setAdapter(picAdapter);

        progressDialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog_all);
        progressAllImage = (ImageView) findViewById(R.id.iv_progress_all);
        progressBar = (ImageView) findViewById(R.id.iv_progress_bar);
        progressText = (TextView) findViewById(R.id.tv_dialog_title);
        dialogLeftText = (TextView) findViewById(R.id.tv_dialog_left);

        picAdapter.setOnPicActionListener(new ReleasePicAdapter.OnPicActionListener() {
            @Override
            public void onItemClick(int position) {
                // Positions inside picItems open the tag editor with the whole list and the tapped
                // index, answered through request 2311. The trailing add tile, at
                // picItemsWithAdd.size() - 1, opens the album instead: with two pictures, index 2
                // opens the album.
                if (position < picItems.size()) {
                    Intent intent = new Intent(ReleaseNewsActivity.this, AddImageTagActivity.class);
                    intent.putExtra("addimg_tag_pics", (Serializable) picItems);
                    intent.putExtra("addimg_tag_position", position);
                    startActivityForResult(intent, 2311);
                    MobclickAgent.onEvent(ReleaseNewsActivity.this, "issue_item_pic");
                } else if (position == picItemsWithAdd.size() - 1) {
                    openAlbum();
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Long clicks are not consumed.
                return false;
            }

            @Override
            public void onItemDelete(int position) {
                // Only real pictures can be deleted, never the add tile. refreshPicList then
                // rebuilds the list so the add tile stays last.
                if (!EmptyUtils.isEmpty(picItems) && position < picItems.size()) {
                    MobclickAgent.onEvent(ReleaseNewsActivity.this, "issue_item_pic_delete");
                    picItems.remove(position);
                    refreshPicList();
                }
            }
        });
    }

    /**
     * Starts the picture chooser for request 2104 in selection mode 1.
     */
    private void openAlbum() {
        MobclickAgent.onEvent(this, "issue_album");

        Intent intent = new Intent(this, ChoosePicsActivity.class);
        // The current picks go to the chooser, which returns the full selection under
        // "from_pictags_list". That result replaces picItems rather than adding to it.
        intent.putExtra("third_pics", (ArrayList<NewsReleaseEntity>) picItems);
        intent.putExtra("from_pics_num", maxPicCount);
        intent.putExtra("choose_TYPE", 1);
        startActivityForResult(intent, 2104);
    }

    private void loadSavedAddress() {
        // Reads the address stored under "key-address"; nothing is shown when it is empty, before
        // or after trimming.
        address = ((String) PrefUtil.get("key-address", "")).toString();

        if (!EmptyUtils.isEmpty(address)) {
            char[] infos = address.toCharArray();
            String s = "";
            int j = 0;
            // 只保留前三段空格分隔的地址
            for (int i = 0; i < infos.length; i++) {
                if (j < 3) {
                    if (infos[i] != ' ') {
                        s += infos[i];
                    } else {
                        j++;
                    }
                }
            }
            // With "A B C D", the letters A, B and C are appended while j counts the spaces up to
            // 3, and D is dropped. The address becomes "ABC", with the separators removed.
            address = s;

            if (!EmptyUtils.isEmpty(address)) {
                locationText.setText(address);
            }
        }
    }

    private void refreshPicList() {
        // The trailing empty NewsReleaseEntity is the add tile, so picItems with two pictures
        // gives the adapter three entries.
        picItemsWithAdd = new ArrayList<>();
        picItemsWithAdd.addAll(picItems);
        picItemsWithAdd.add(new NewsReleaseEntity());
        picAdapter.setData(picItemsWithAdd);
    }

    private void setupListeners() {
        refreshPicList();

        // The draft load runs off the main thread. Its onPostExecute calls either restoreDraft or
        // loadSavedAddress, so the fields they fill can change after onCreate returns.
        new LoadDraftTask().execute(); // 获取草稿

        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // Keyboard states other than -3 leave the emoji panel unchanged.
                switch (state) {
                    case -3: { // 隐藏表情框
                        if (EmojiHelper.isShowing())
                            EmojiHelper.hide();
                        break;
                    }
                }
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When LinkOpener.getCount exceeds maxTitleLength, everything from
                // LinkOpener.getCutIndex onward is deleted and the cursor moves to the end.
                // Because setText triggers this watcher again, it then runs with the shortened
                // text.
                int titleNum = s.length();
                int index = LinkOpener.getCutIndex(s.toString(), maxTitleLength);
                int count = LinkOpener.getCount(s.toString());
                if (count > maxTitleLength) {
                    titleEdit.setText(s.delete(index, titleNum));
                    titleEdit.setSelection(s.length());
                    ToastUtils.show("标题的长度为" + minTitleLength + "-" + maxTitleLength + "字");
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same truncation as the title watcher, with maxContentLength as the limit.
                int contentNum = s.length();
                int index = LinkOpener.getCutIndex(s.toString(), maxContentLength);
                int count = LinkOpener.getCount(s.toString());
                if (count > maxContentLength) {
                    contentEdit.setText(s.delete(index, contentNum));
                    contentEdit.setSelection(s.length());
                    ToastUtils.show("内容的长度为" + minContentLength + "-" + maxContentLength + "字");
                }
            }
        });
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The emoji toolbar is shown only after the content field gains focus, because
                // emoji are inserted into contentEdit.
                if (hasFocus) { // 展示表情工具栏
                    toolLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { // 隐藏表情工具栏
                    toolLayout.setVisibility(View.GONE);
                }
            }
        });

        // All clicks go to onClick. progressDialogLayout has no case there, so taps on the overlay
        // do nothing.
        anonymousLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emojiLayout.setOnClickListener(this);
        progressDialogLayout.setOnClickListener(this);
        dialogLeftText.setOnClickListener(this);
    }

    /**
     * Checks the title, then the content length, then the picture count, stopping at the first
     * failure with a toast or dialog. Only on success does it fill newsEntity's title, text and
     * geo. newsEntity is recreated first, so a previous attempt leaves nothing behind.
     */
    private boolean validateInput() {
        boolean valid = true;
        newsEntity = new NewsEntity();

        content = EmojiHelper.getText(contentEdit);
        // Title newlines become <br> before counting, so the length limits apply to the converted
        // text.
        titleText = titleEdit.getText().toString().replace("\n", "<br>");

        int titleNum = LinkOpener.getCount(titleText);
        int txtNum = LinkOpener.getCount(content);

        // With minTitleLength 6 and maxTitleLength 26, a title counted as 5 or as 27 shows the
        // length toast and stops validation.
        if (EmptyUtils.isEmpty(titleText) || titleNum < minTitleLength || titleNum > maxTitleLength) {
            ToastUtils.show("标题的长度为" + minTitleLength + "-" + maxTitleLength + "字");
            valid = false;
        } else {
            newsEntity.mainTitle = titleText;
        }
        if (valid) {
            if (EmptyUtils.isEmpty(content) || txtNum < minContentLength) {
                valid = false;
                showStateDialog(1012);
            } else {
                newsEntity.txt = EmojiHelper.getText(contentEdit);
                // picAdapter.getPicCount is compared with minPicCount, so at least one picture is
                // required.
                if (picAdapter.getPicCount() < minPicCount) {
                    valid = false;
                    showStateDialog(1011);
                } else {
                    GeoEntity go = new GeoEntity();
                    // Three cases apply. A picked position builds geo from it. A chooser result
                    // with no position (locationPicked true) sends no geo. Otherwise the saved
                    // address is used, with the city name and coordinates stored in preferences.
                    if (EmptyUtils.isEmpty(position) || EmptyUtils.isEmpty(position.latLonPoint)) {
                        if (locationPicked) {
                            newsEntity.geo = null;
                        } else {
                            go.name = address;
                            go.address = address;
                            String cityname = PrefUtil.get("key-address-city", "");
                            double city_lat = Double.valueOf(PrefUtil.get("Location_Latitude", "0"));
                            double city_lon = Double.valueOf(PrefUtil.get("Location_Longitude", "0"));
                            go.city = new CityEntity(cityname, city_lon, city_lat);
                            go.coordinates = new GeoCoordinatesEntity(city_lon, city_lat);
                            newsEntity.geo = go;
                            // A zero coordinate or an empty city name drops the fallback geo, so
                            // this branch never sends the default 0 coordinates.
                            if (city_lat == 0 || city_lon == 0 || EmptyUtils.isEmpty(cityname)) {
                                newsEntity.geo = null;
                            }
                        }
                    } else {
                        go.name = position.title;
                        go.address = position.snippet;
                        // City coordinates come from the chooser's separate longitude and latitude
                        // extras, and point coordinates from position.latLonPoint. CityEntity and
                        // GeoCoordinatesEntity both take longitude first.
                        go.city = new CityEntity(position.cityName, longitude, latitude);
                        go.coordinates = new GeoCoordinatesEntity(position.latLonPoint.longitude, position.latLonPoint.latitude);
                        newsEntity.geo = go;
                    }
                }
            }
        }

        return valid;
    }

    private void showPublishConfirm() {
        // Confirming starts uploadPictures, which ends in submitNews once every picture has an id.
        // Cancelling leaves the form as it is.
        DialogUtil.getInstance().showDialog(this, "发送新闻", "您确认要发送该条新闻么？", "取消", "确认", false, true,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        uploadPictures();
                    }
                });
    }

    private void submitNews() {
        if (!submitting) {
            submitting = true;
            // newsEntity must already hold the title, text and geo from validateInput, plus the
            // anonymous flag and resource list from uploadPictures or the upload callback.
            ApiClient.getInstance().releaseNews(this, true, newsId, newsEntity, new BaseApi.ApiCallback() {
                @Override
                public void onFinish() {
                    // Each callback clears submitting so a later publish can send again; only
                    // onSuccess shows the success dialog.
                    submitting = false;
                }

                @Override
                public void onError(Exception e) {
                    submitting = false;
                }

                @Override
                public void onSuccess(String result) {
                    submitting = false;
                    showStateDialog(1014);
                }
            });
        }
    }

    // 恢复上次修改未发布的内容
    private void restoreDraft() {

        // Runs with newsEntity holding the loaded draft. picItems is cleared first, so restored
        // pictures replace any current ones instead of joining them.
        picItems.clear();
        if (!EmptyUtils.isEmpty(newsEntity)) {

            // The draft's id becomes newsId, which keeps the same storage key for later saves.
            newsId = newsEntity.id;
            position = new PositionEntity();
            if (!EmptyUtils.isEmpty(newsEntity.geo)) {
                position.title = newsEntity.geo.name;
                position.snippet = newsEntity.geo.address;
                address = position.title;
                position.cityName = newsEntity.geo.city.name;
                // LatLonEntity takes latitude first, the reverse of GeoCoordinatesEntity, so the
                // stored coordinates are passed in swapped order.
                position.latLonPoint = new LatLonEntity(newsEntity.geo.coordinates.latitude, newsEntity.geo.coordinates.longitude);
                longitude = newsEntity.geo.city.longitude;
                latitude = newsEntity.geo.city.latitude;
                locationText.setText(newsEntity.geo.name);
            } else {
                // Without a draft location, the saved address is shown. The exception is a
                // location choice that returned no result, which shows the placeholder text.
                if (!locationPicked) {
                    loadSavedAddress();
                } else {
                    locationText.setText("资讯发生地");
                }
            }
            contentEdit.setText(EmojiHelper.parse(newsEntity.txt,
                    getResources().getDimensionPixelOffset(R.dimen.px50)));
            titleEdit.setText(newsEntity.mainTitle);
            anonymousImage.setSelected(newsEntity.anonymous == 1);
            List<NewsReleaseEntity> news_temp = new ArrayList<>();
            // Each draft resource becomes a selected picture. Its desc is copied into msg, which
            // saveDraft and the upload callback read back as the description.
            for (int i = 0; i < newsEntity.resource.size(); i++) {
                NewsReleaseEntity newsReleaseEntity = new NewsReleaseEntity();
                newsReleaseEntity.url = newsEntity.resource.get(i).url;
                newsReleaseEntity.img = newsEntity.resource.get(i).img;
                newsReleaseEntity.id = newsEntity.resource.get(i).id;
                newsReleaseEntity.msg = newsEntity.resource.get(i).desc;
                newsReleaseEntity.tags = newsEntity.resource.get(i).tags;
                newsReleaseEntity.isSelect = true;
                news_temp.add(newsReleaseEntity);
            }
            picItems.addAll(news_temp);
            resources = newsEntity.resource;
            refreshPicList();
        }
    }

    private void openLocationChooser() {
        MobclickAgent.onEvent(this, "issue_locate");
        Intent intent_insert = new Intent(this, LocationChooseActivity.class);
        // The chooser gets the current address and position as defaults and answers under request
        // 2312.
        intent_insert.putExtra("default_address", address);
        intent_insert.putExtra("insert_position", position);
        startActivityForResult(intent_insert, 2312);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the anonymous toggle, location chooser, emoji panel, close, send and
        // progress-dialog button by view id.
        int id = v.getId();
        switch (id) {
            // 切换匿名按钮
            case R.id.ll_releasenews_niming: {
                anonymousImage.setSelected(!anonymousImage.isSelected());
                break;
            }
            // 切换资讯发生的地点
            case R.id.ll_releasenews_location: {
                openLocationChooser();
                break;
            }
            // 切换表情按钮
            case R.id.rl_releasenews_emoji: {
                toggleEmojiPanel();
                break;
            }
            // 关闭界面
            case R.id.iv_releasenews_finish: {
                MobclickAgent.onEvent(this, "issue_back");
                tryExit();
                break;
            }
            // 发送
            case R.id.tv_releasenews_send: {
                publish();
                break;
            }
            case R.id.tv_dialog_left: {
                // Pending uploads are cancelled only while fewer than totalCount have finished.
                // The counters return to 1 so the next uploadPictures sets up the progress dialog
                // again.
                if (totalCount > uploadedCount && !EmptyUtils.isEmpty(uploadFutures)) {
                    for (int i = 0; i < uploadFutures.size(); i++) {
                        if (!EmptyUtils.isEmpty(uploadFutures.get(i))) {
                            uploadFutures.get(i).cancel(true);
                            uploadFutures.get(i).isCancelled();
                        }
                    }
                    totalCount = 1;
                    uploadedCount = 1;
                }
                progressDialogLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void publish()
    {
        // A missing "user_id" preference sends the user to login without validating the form.
        if (EmptyUtils.isEmpty((String) PrefUtil.get("user_id", ""))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(this, "issue_publish");
            if (validateInput()) { // 检查发布的内容是否包含必要元素
                showPublishConfirm();
            }
        }
    }

    // 上传图片
    private void uploadPictures() {
        // Pictures that already carry a server id go straight into resources, and every other
        // picture is uploaded through uploadPicture. If none needs uploading, the post is
        // submitted here; otherwise the last successful upload callback submits it.
        newsEntity.anonymous = anonymousImage.isSelected() ? 1 : 0;
        resources = new ArrayList<>();
        for (int j = 0; j < picItems.size(); j++) {
            if (EmptyUtils.isEmpty(picItems.get(j).id)) {
                // While uploadedCount is still 1, totalCount is recomputed for each pending
                // picture as the picture count minus the resources added so far. For pictures
                // [new, has id, new] it is 3 at the first and 2 at the third, so the text ends as
                // "1/2".
                if (uploadedCount == 1) {
                    totalCount = picItems.size() - resources.size();
                    progressText.setText(uploadedCount + "/" + totalCount);
                    updateProgress(uploadedCount * 1f / totalCount * 1f);
                    progressDialogLayout.setVisibility(View.VISIBLE);
                }
                uploadPicture(j);
            } else {
                // Already-uploaded pictures are listed here with an empty description; the
                // callback's final rebuild takes descriptions from msg.
                resources.add(new ResourceEntity(picItems.get(j).id, 0, "", picItems.get(j).tags));
            }
        }
        if (resources.size() == picItems.size()) {
            newsEntity.resource = resources;
            submitNews();
        }
    }

    /**
     * The Handler is created with the activity on the main thread, so progress messages posted
     * from upload callbacks are handled on that thread.
     */
    private Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the picture index. Its future slot is cleared so the cancel
                    // button skips it.
                    int position = (int) msg.obj;
                    uploadFutures.set(position, null);
                    uploadedCount++;
                    // With totalCount 3, the first success moves uploadedCount from 1 to 2 and
                    // shows "2/3" with the bar at two thirds. The next success reaches 3, hides
                    // the dialog and zeroes both counters.
                    if (totalCount <= uploadedCount) {
                        progressText.setText("上传完毕.");
                        progressDialogLayout.setVisibility(View.GONE);
                        uploadedCount = totalCount = 0;
                    } else {
                        progressText.setText(uploadedCount + "/" + totalCount);
                        updateProgress(uploadedCount * 1f / totalCount * 1f);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void updateProgress(final float scale) {
        // The bar's width is the full track's width times scale: a 300 px track at scale 0.5 gives
        // 150 px.
        int allW = progressAllImage.getWidth();
        int w = (int) (allW * scale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(params);
    }

    /**
     * Writes a compressed copy under AppConstants.STORE_PATH_COMPRESS, named by the current time
     * in milliseconds plus the original suffix, and returns its path. On OutOfMemoryError the
     * image is instead decoded and saved at quality 100 under a new timestamped path.
     */
    private String compressImage(String path) {
        String _picturePath = path;
        String suffix = FileExtUtil.getSuffix(path);

        try {
            _picturePath = BitmapLoader.compress(this, _picturePath, AppConstants.STORE_PATH_COMPRESS + new Date().getTime() + "." + suffix);
        } catch (OutOfMemoryError oomerror) {
            _picturePath = AppConstants.STORE_PATH_COMPRESS + new Date().getTime() + "." + suffix;
            BitmapLoader.save(BitmapLoader.decode(path), _picturePath, 100);
        }
        return _picturePath;
    }

    // 上传单张图片
    private void uploadPicture(final int position) {
        // The compressed copy, not the original file, is what gets uploaded.
        NewsReleaseEntity newsReleaseEntity = picItems.get(position);
        String path = newsReleaseEntity.img;
        path = compressImage(path);

        // 上传图片，并获取服务器返回的图片id
        LogUtils.d("===upDate==", "==start==" + position);

        // The callbacks capture position, so each reply updates the picture its upload was started
        // for.
        com.koushikdutta.async.future.Future future = UploadUtil.getInstance().upload(this, "http://upload.example/pub/up", path, "bin", new UploadCallback() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        progressDialogLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onSuccess(int i, String id) {
                        LogUtils.d("===upDate==", "==onSuccess==position==" + position + "==i==" + i + "==id==" + id
                        );
                        // Only status 200 with a non-empty body is parsed, as a NetEntity. Code 0
                        // with a non-empty result means result is the new picture id; a parse
                        // failure leaves net null and the reply is ignored.
                        if (i == 200 && !EmptyUtils.isEmpty(id)) {
                            NetEntity net = null;
                            try {
                                net = JSON.parseObject(id, NetEntity.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!EmptyUtils.isEmpty(net) && net.code == 0 && !EmptyUtils.isEmpty(net.result)) {
                                // Replies whose index no longer exists in picItems are skipped.
                                if (!EmptyUtils.isEmpty(picItems) && position != -1 && position < picItems.size()) {
                                    picItems.get(position).id = net.result;
                                    ResourceEntity r = new ResourceEntity(net.result, 0, picItems.get(position).msg, picItems.get(position).tags);
                                    resources.add(r);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = position;
                                    uploadHandler.sendMessage(msg); // 上传进度更新
                                    // Once resources matches the picture count, it is rebuilt in
                                    // picItems order with each picture's description and tags,
                                    // because replies can arrive in any order. The post is then
                                    // submitted.
                                    if (resources.size() == picItems.size()) {
                                        resources.clear();
                                        for (int j = 0; j < picItems.size(); j++) {
                                            ResourceEntity re = new ResourceEntity(picItems.get(j).id, 0, picItems.get(j).msg, picItems.get(j).tags);
                                            resources.add(re);
                                            newsEntity.resource = resources;
                                        }
                                        submitNews();
                                    }
                                }
                            }
                        } else {
                            // A non-200 status or an empty body shows the failure toast and hides
                            // the progress dialog.
                            ToastUtils.show("图片上传失败,请重新上传..");
                            progressDialogLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onProgress(long l, long l2) {

                        LogUtils.d("===upDate==", "==onSuccess==position==" + position + "=l=" + l + "==l2==" + l2);

                    }
                }

        );
        // 列表按图片位置存放，跳过的位置以 null 占位
        while (uploadFutures.size() < position) {
            uploadFutures.add(null);
        }
        uploadFutures.add(position, future);
    }

    /**
     * Shows one of the fixed dialogs chosen by its numeric state code.
     */
    private void showStateDialog(int state) {
        switch (state) {
            // Shown after a successful submit. Both buttons clear the stored draft, set finished
            // and close the screen. The right button also either returns RESULT_OK when editing an
            // existing post, or opens the personal home page with start_page 0.
            case 1014: {
                DialogUtil.getInstance().showDialog(this, "发布成功", "已经提交管理员审核，若审核通过则增加5积分，请等待审核通知！",
                        "好的", "查看发帖记录", false, new DialogUtil.DialogListener() {
                            @Override
                            public void onLeftClick() {
                                MobclickAgent.onEvent(ReleaseNewsActivity.this, "issue_ok");
                                Db4o.put(AppConstants.ISSUE_SUBTITLE + newsId, "");
                                finished = true;
                                hideKeyboard(contentEdit);
                                finish();
                            }

                            @Override
                            public void onRightClick() {
                                if (!EmptyUtils.isEmpty(newsId)) {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                } else {
                                    MobclickAgent.onEvent(ReleaseNewsActivity.this, "issue_ok_history");
                                    Intent intent = new Intent(ReleaseNewsActivity.this, PersonalHomeActivity.class);
                                    intent.putExtra("user_id", (String) PrefUtil.get("user_id", ""));
                                    intent.putExtra("start_page", 0);
                                    startActivity(intent);
                                }

                                Db4o.put(AppConstants.ISSUE_SUBTITLE + newsId, "");
                                finished = true;
                                hideKeyboard(contentEdit);
                                finish();
                            }
                        });
                break;
            }
            // 1012 and 1011 only inform the user; validateInput shows them for content that is too
            // short and for missing pictures.
            case 1012: {
                DialogUtil.getInstance().showDialog(this, "请补充内容", "为保证资讯真实性，资讯内容至少需要" + minContentLength + "字以上", "好的", "", true, new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {

                    }
                });
                break;
            }
            case 1011: {
                DialogUtil.getInstance().showDialog(this, "请补充内容", "为保证资讯真实性，至少需要上传一张相关资讯图片", "好的", "", true, new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {

                    }
                });
                break;
            }
            case 1015: {
                DialogUtil.getInstance().showDialog(this, "发布失败", "请确认您的网络是否正常连接", "好的", "重新发布", false, new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {

                    }
                });
                break;
            }
            case 1016: {
                // "Save" stores the current form through saveDraft, and "Clear" overwrites the
                // stored draft with an empty string. Both set finished so onDestroy does not save
                // again.
                DialogUtil.getInstance().showDialog(this, "确认退出", "退出编辑界面，是否保存草稿？", "保存", "清除", true, new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {
                        MobclickAgent.onEvent(ReleaseNewsActivity.this, "issue_draft");
                        saveDraft();
                        finished = true;
                        hideKeyboard(contentEdit);
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        MobclickAgent.onEvent(ReleaseNewsActivity.this, "issue_clean");
                        Db4o.put(AppConstants.ISSUE_SUBTITLE + newsId, "");
                        finished = true;
                        hideKeyboard(contentEdit);
                        finish();
                    }
                });
                break;
            }
            case 1017: {
                // Offers to open the location chooser.
                DialogUtil.getInstance().showDialog(this, "请设置资讯发生地", "您尚未选择资讯发生地", "待会再说", "马上设置", false, new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        openLocationChooser();
                    }
                });
                break;
            }
            case 1013: {
                DialogUtil.getInstance().showDialog(this, "请输入有效地址", "您输入的地址无效，请重新选择", "好的", "", true, new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {

                    }
                });
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are used. 2311 returns the tag editor's edited picture list, 2312
        // the chosen location, and 2104 the album selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2311) {
                picItems = (List<NewsReleaseEntity>) data.getSerializableExtra("addimg_tag_pics");
                refreshPicList();
            } else if (requestCode == 2312) {
                locationPicked = true;
                // A missing position still sets locationPicked. validateInput then sends no geo,
                // and the placeholder text is shown.
                position = (PositionEntity) data.getSerializableExtra("insert_local");
                longitude = data.getDoubleExtra("insert_long", 0.0);
                latitude = data.getDoubleExtra("insert_lat", 0.0);
                if (!EmptyUtils.isEmpty(position)) {
                    address = position.title;
                    locationText.setText(address);
                } else {
                    locationText.setText("资讯发生地");
                }
            } else if (requestCode == 2104) {
                // A null data intent leaves an empty picture list.
                picItems = new ArrayList<>();
                if (!EmptyUtils.isEmpty(data))
                    picItems = (List<NewsReleaseEntity>) data.getSerializableExtra("from_pictags_list");
                refreshPicList();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same exit check as the close button before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MobclickAgent.onEvent(this, "issue_back");
            tryExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Any destroy that no exit path has marked finished, such as one started by the system,
        // saves the draft.
        if (!finished) // 保存草稿
        {
            saveDraft();
        }
        super.onDestroy();
    }

    // 保存草稿
    private void saveDraft() {
        // Builds a new NewsEntity from the current form: the id, the anonymous flag, the text and
        // the title with newlines removed. Pictures become resources holding url, img, description
        // and tags, and resources is only replaced when there are pictures.
        newsEntity = new NewsEntity();
        newsEntity.id = newsId;
        newsEntity.mainTitle = "";
        newsEntity.anonymous = anonymousImage.isSelected() ? 1 : 0;
        newsEntity.txt = EmojiHelper.getText(contentEdit);
        newsEntity.mainTitle = titleEdit.getText().toString().replace("\n", "");
        if (!EmptyUtils.isEmpty(picItems) && picItems.size() > 0) {
            resources.clear();
            for(int j = 0; j < picItems.size(); j++) {
                resources.add(new ResourceEntity(picItems.get(j).url, picItems.get(j).img, picItems.get(j).msg, picItems.get(j).tags));
            }
            newsEntity.resource = resources;
        }

        // Gson omits null fields by default, so "{}" means no field of position is set, and no geo
        // is saved in that case.
        if (!EmptyUtils.isEmpty(position) && !new Gson().toJson(position).toString().equals("{}")) {
            GeoEntity go = new GeoEntity();
            go.name = position.title;
            go.address = position.snippet;
            go.city = new CityEntity(position.cityName, longitude, latitude);
            go.coordinates = new GeoCoordinatesEntity(position.latLonPoint.longitude, position.latLonPoint.latitude);
            newsEntity.geo = go;
        }
        // Storage happens in SaveDraftTask on a background thread.
        new SaveDraftTask().execute();
    }

    // 尝试退出当前界面
    private void tryExit() {
        // Closes straight away only when nothing was entered. That means no newsId, content and
        // title blank after removing newlines, no pictures, no picked location, and a position
        // whose fields are all empty. Any other state asks whether to save or clear the draft.
        String c = contentEdit.getText().toString().replace("\n", "");
        String t = titleEdit.getText().toString().replace("\n", "");
        int length = picItems.size();
        if (EmptyUtils.isEmpty(newsId) && EmptyUtils.isEmpty(c) && EmptyUtils.isEmpty(t) && length <= 0 && !locationPicked) {
            if (!EmptyUtils.isEmpty(position)) {
                if (EmptyUtils.isEmpty(position.cityName) && EmptyUtils.isEmpty(position.title) && EmptyUtils.isEmpty(position.snippet) && EmptyUtils.isEmpty(position.latLonPoint)) {
                    hideKeyboard(contentEdit);
                    finish();
                } else {
                    showStateDialog(1016);
                }
            } else {
                showStateDialog(1016);
            }
        } else {
            showStateDialog(1016);
        }
    }

    private void toggleEmojiPanel() {
        // Opening the panel hides the keyboard first, so the two are not shown together.
        if (EmojiHelper.isShowing()) {
            EmojiHelper.hide();
        } else {
            hideKeyboard(contentEdit);
            EmojiHelper.show(this, contentEdit);
        }
    }

    private class SaveDraftTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // locationPicked is copied to isChoose so LoadDraftTask can restore it. The JSON is
            // stored under the same key LoadDraftTask reads.
            if (newsEntity != null) {
                newsEntity.isChoose = locationPicked;
                try {
                    String draft = new Gson().toJson(newsEntity, NewsEntity.class);
                    Db4o.put(AppConstants.ISSUE_SUBTITLE + newsId, draft);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // finished is set after storing, so a later onDestroy does not save again.
            finished = true;
        }
    }

    private class LoadDraftTask extends AsyncTask<Void, Void, NewsEntity> {
        @Override
        protected NewsEntity doInBackground(Void... params) {
            // An absent draft, an empty one or one that fails to parse yields null, and
            // onPostExecute then shows the saved address instead.
            String draft = Db4o.get(AppConstants.ISSUE_SUBTITLE + newsId, String.class);
            NewsEntity entity = null;
            try {
                if (!EmptyUtils.isEmpty(draft))
                    entity = JSON.parseObject(draft, NewsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entity;
        }

        @Override
        protected void onPostExecute(NewsEntity entity) {
            newsEntity = entity;
            if (!EmptyUtils.isEmpty(newsEntity)) {
                // isChoose is restored before restoreDraft, which reads locationPicked to choose
                // between the saved address and the placeholder.
                locationPicked = newsEntity.isChoose;
                restoreDraft();
            } else {
                loadSavedAddress();
            }
        }
    }


}
