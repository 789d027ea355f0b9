/*
 * Pages through images full-screen and, depending on IS_DELETE, lets the user delete the current
 * image or save it to the phone. Image paths come from the PICTURESINTENT string list, or else
 * from the img field of the ISSUE_PICS entities. Deleting, the back button and the back key all
 * return the remaining entities with RESULTCODE, the last two only when that list is not empty.
 * When DETAIL_EDIT is true, each of these exits also sets NewsDetailsActivity2.isEdit.
 */
package com.fenrenix.thestudio.ui.activity.pic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.StorageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.home.NewsDetailsActivity2;
import com.fenrenix.thestudio.ui.adapter.ViewPagerAdapter;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent keys shared with callers such as ChoosePicsActivity.
     */
    public static final String PICTURESINTENT = "pictures-intent", PICTURES_INTENT_INDEX = "pictures-index", IS_DELETE = "is_delete", ISSUE_PICS = "issue_pics", DETAIL_EDIT = "detail_edit";
    private RelativeLayout act_picture_back;
    private Button act_picture_save;
    private ViewPager act_picture_viewpager;
    private List<String> urls = new ArrayList<>();
    public ViewPagerAdapter viewPagerAdapter;
    private TextView act_picture_title;
    /**
     * Current page, starting from PICTURES_INTENT_INDEX and kept in step by the page listener;
     * delete and save both act on it.
     */
    private int index = 0;
    /**
     * Button mode from IS_DELETE: 1 deletes, 0 saves, 2 shows an empty label.
     */
    private int state;
    /**
     * ChoosePicsActivity only rebuilds its selection when it gets this result code.
     */
    public static final int RESULTCODE = 3222;
    private List<NewsReleaseEntity> newsReleaseEntities = new ArrayList<>();
    private boolean news_edit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pictrue);
    }

    @Override
    protected void initHeader() {
        act_picture_back = (RelativeLayout) findViewById(R.id.act_picture_back);
        act_picture_save = (Button) findViewById(R.id.act_picture_save);
        act_picture_title = (TextView) findViewById(R.id.act_picture_title);
        act_picture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the entity list is empty, no result is set and the caller keeps its own
                // selection.
                if (!CheckUtil.isEmpty(newsReleaseEntities)) {
                    Intent intent = new Intent();
                    intent.putExtra(ISSUE_PICS, (Serializable) newsReleaseEntities);
                    setResult(RESULTCODE, intent);
                }
                //修改options状态
                if(news_edit){
                    NewsDetailsActivity2.isEdit=true;
                }
                finish();
            }
        });
        news_edit = getIntent().getBooleanExtra(PreviewActivity.DETAIL_EDIT, false);
        state = getIntent().getIntExtra(IS_DELETE, 1);
        index = getIntent().getIntExtra(PICTURES_INTENT_INDEX, 0);
        newsReleaseEntities = (List<NewsReleaseEntity>) getIntent().getSerializableExtra(ISSUE_PICS);
        if (state == 1) {
            act_picture_save.setText("删除");
        } else if (state == 0) {
            act_picture_save.setText("保存");
        } else if (state == 2) {
            act_picture_save.setText("");
        }
        act_picture_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than 1 saves on click, including state 2 with its blank label.
                if (state == 1) {
                    //跳转对话框
                    DialogUtil.getInstance().showDialog(PreviewActivity.this, "", getResources().getString(R.string.act_preview_dialog), getResources().getString(R.string.act_preview_dialog_no), getResources().getString(R.string.act_preview_dialog_yes), new DialogUtil.DialogUtilListener() {
                        @Override
                        public void leftBtn() {

                        }

                        @Override
                        public void rightBtn() {
                            if (!CheckUtil.isEmpty(newsReleaseEntities)) {
                                // The same index is removed from both lists so they stay aligned,
                                // since urls was built from the entities in the same order.
                                newsReleaseEntities.remove(index);
                                urls.remove(index);
                                viewPagerAdapter.resetData(urls, state);
                                // Keeps the title within range: with 3 images and index 2 deleted,
                                // 3 > 2 so it shows "2/2"; deleting index 0 shows "1/2".
                                act_picture_title.setText((index + 1 > newsReleaseEntities.size() ? index : index + 1) + "/" + newsReleaseEntities.size());
                                Intent intent = new Intent();
                                intent.putExtra(ISSUE_PICS, (Serializable) newsReleaseEntities);
                                setResult(RESULTCODE, intent);
                                //修改options状态
                                if(news_edit){
                                    NewsDetailsActivity2.isEdit=true;
                                }
                                finish();
                            }
                        }
                    });
                } else {
                    doSaveIntoPhone();
                }
            }
        });
    }

    @Override
    protected void initWidget() {
        act_picture_viewpager = (ViewPager) findViewById(R.id.act_picture_viewpager);
        //取得路径
        urls = getIntent().getStringArrayListExtra(PICTURESINTENT);
        if (CheckUtil.isEmpty(urls) && !CheckUtil.isEmpty(newsReleaseEntities)) {
            urls = new ArrayList<>();
            for (int i = 0; i < newsReleaseEntities.size(); i++) {
                urls.add(newsReleaseEntities.get(i).img);
            }
        }

    }

    @Override
    protected void setWidgetState() {
        // With no paths, no adapter is set and the title keeps its layout text.
        if (!CheckUtil.isEmpty(urls)) {
            viewPagerAdapter = new ViewPagerAdapter(PreviewActivity.this, new ViewPagerAdapter.DoCollectListener() {
                @Override
                public void pass(int pass_way) {
                    //修改options状态
                    if(news_edit){
                        NewsDetailsActivity2.isEdit=true;
                    }
                    // The adapter's pass callback closes the preview.
                    finish();
                }
            });
            act_picture_viewpager.setAdapter(viewPagerAdapter);
            viewPagerAdapter.resetData(urls, state);
            act_picture_viewpager.setCurrentItem(index);
            // The title is 1-based: index 0 of 4 shows "1/4".
            act_picture_title.setText(index + 1 + "/" + urls.size());
        }

        act_picture_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // Reads urls.size(), which the delete path shrinks.
                act_picture_title.setText(index + 1 + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fetches the current image with Ion into FILE_SAVE/jpg, then copies it to APP_PATH. ".jpg" is
     * appended unless the name already ends in it, so "a.jpg" is saved as "a.jpg".
     */
    private void doSaveIntoPhone() {
        String path_all = TheStudioCfg.FILE_SAVE + "/jpg/";
        if (!StorageUtil.isSdcardAvailable()) {
            ToastUtil.toast("SD卡异常，保存失败！");
        } else {
            File file = new File(path_all);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The match is case-sensitive, so "a.JPG" is saved as "a.JPG.jpg".
            final String name = new File(urls.get(index)).getName().replaceFirst("\\.jpg$", "");
            // Ion loads the current path or URL and writes it into the FILE_SAVE/jpg folder before
            // the copy step runs.
            Ion.with(getApplicationContext(), urls.get(index)).progress(new ProgressCallback() {
                @Override
                public void onProgress(long downloaded, long total) {

                }
            }).write(new File(path_all + name + ".jpg")).setCallback(new FutureCallback<File>() {
                @Override
                public void onCompleted(Exception e, File filename) {
                    if (e != null) {
                        ToastUtil.toast("图片保存失败!");
                        return;
                    }
                    FileUtils.createAppDir();
                    if (!CheckUtil.isEmpty(filename)) {
                        try {
                            String destFileName = FileUtils.APP_PATH + name + ".jpg";
                            File file = new File(destFileName);
                            // An existing copy is never overwritten; the file under FILE_SAVE
                            // stays written either way.
                            if (file.exists()) {
                                ToastUtil.toast("图片已存在...");
                                return;
                            }
                            FileUtils.copyFile(filename, file);
                            ToastUtil.toast("图片保存成功!");
                            //刷新相册
                            fileScan(destFileName);
                        } catch (IOException _e) {
                            _e.printStackTrace();
                            ToastUtil.toast("图片保存失败!");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 重写返回键，跳转页面
     *
     * @param keyCode
     * @param event
     * @return
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button. finish is called here and the event is still passed to super.
        if (keyCode == event.KEYCODE_BACK) {
            if (!CheckUtil.isEmpty(newsReleaseEntities)) {
                Intent intent = new Intent();
                intent.putExtra(ISSUE_PICS, (Serializable) newsReleaseEntities);
                setResult(RESULTCODE, intent);
            }
            //修改options状态
            if(news_edit){
                NewsDetailsActivity2.isEdit=true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //---------------------------------相册广播
    /**
     * 通知相册更新
     * @param fName
     */
    public void fileScan(String fName) {
        // Broadcasts a file URI so the media store indexes the saved image.
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fName);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }
}
