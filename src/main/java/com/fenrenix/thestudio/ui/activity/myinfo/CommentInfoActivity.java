/*
 * Screen for writing a comment of up to 500 characters with up to three attached images, then
 * posting it. Images come from a gallery picker or a camera capture. Each is scaled into a new
 * file under TheStudioCfg.FILE_HOME and appended to cmt_imgs, and the strip in ll_act_commentinfo
 * is rebuilt from that list. The header's right button runs checkInfo. It uploads every image that
 * has no server id yet, collecting ids in img, and once img matches cmt_imgs in size, sendInfo
 * posts the text, ids, com_tid and com_uid. On success the screen returns COM_OK true and
 * finishes.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.net.FileCallback;
import com.fenrenix.library.net.FileUpLoad;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.PictureUtil;
import com.fenrenix.thestudio.ui.util.TheImgUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论众库,评论别人的评价
 */
public class CommentInfoActivity extends BaseActivity implements View.OnClickListener {
    //跳转到相册选择 版本在4.3以下
    public static final int COM_PIC = 1101;
    //跳转到相册选择 版本在4.4以上
    public static final int COM_MAX = 1102;
    //跳转到相机拍摄
    public static final int COM_CAM = 1103;
    //预览
    public static final int PREVIEW_REQUEST_CODE = 1098;
    //状态
    public static final int COM_STATE = 1011;
    /**
     * Selectors for showDlog: DLOG_IMG asks what to do when a fourth image is added, DLOG_EXIT
     * asks for confirmation before finishing.
     */
    private final int DLOG_IMG = 1201;
    private final int DLOG_EXIT = 1202;

    //布局
    private KeyboardListenRelativeLayout kl_commentinfo;
    private EditText et_act_commentinfo;
    private LinearLayout ll_act_commentinfo;
    private TextView tv_act_commentinfo;
    private ImageView iv_act_commentinfo_pic;
    private ImageView iv_act_commentinfo_camera;

    //变量
    private List<NewsReleaseEntity> cmt_imgs = new ArrayList<NewsReleaseEntity>();
    /**
     * Server ids of the images for the current send attempt. checkInfo replaces it with a new list
     * on every attempt, upload callbacks append to it, and sendInfo sends it.
     */
    private List<String> img = new ArrayList<String>();
    /**
     * Absolute path handed to the camera as its output file; set in toCrameView before launch and
     * read back in onActivityResult for COM_CAM.
     */
    private String imageFileName; // 相机拍摄后的图片
    /**
     * Last measured text length, updated in afterTextChanged.
     */
    private int length;  //输入的长度
    /**
     * Limit enforced by the text watcher; checkInfo compares against the literal 500 separately,
     * so both must change together.
     */
    private int maxnum = 500;  //输入的最大长度
    /**
     * Trimmed text captured in checkInfo and read later by sendInfo, possibly after asynchronous
     * uploads have finished.
     */
    private String send_content; //需要上传的内容

    //活动外传值
    public static final String COM_UID = "com_uid";
    /**
     * Overwritten in initWidget by getStringExtra, so it is null when the caller did not supply
     * the extra.
     */
    private String com_uid = "";
    public static final String COM_TID = "com_tid";
    private String com_tid = "";

    /**
     * Boolean extra set to true in the result intent after a successful post.
     */
    public static final String COM_OK = "com_ok";
    /**
     * Result
     */
    private int reultCode = COM_STATE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commentinfo);
    }

    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleTxt(R.string.act_personinfo_comments);

        // The right header button starts validation and sending through checkInfo.
        showRightButton(R.string.issue_info, "130x60", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });
    }

    @Override
    protected void initWidget() {
        com_uid = getIntent().getStringExtra(COM_UID);
        com_tid = getIntent().getStringExtra(COM_TID);

        kl_commentinfo = (KeyboardListenRelativeLayout) findViewById(R.id.kl_commentinfo);
        et_act_commentinfo = (EditText) findViewById(R.id.et_act_commentinfo);
        ll_act_commentinfo = (LinearLayout) findViewById(R.id.ll_act_commentinfo);
        tv_act_commentinfo = (TextView) findViewById(R.id.tv_act_commentinfo);
        iv_act_commentinfo_pic = (ImageView) findViewById(R.id.iv_act_commentinfo_pic);
        iv_act_commentinfo_camera = (ImageView) findViewById(R.id.iv_act_commentinfo_camera);

        tv_act_commentinfo.setVisibility(View.GONE);
        // Either extra leads to the same hint text, so the hint does not depend on which id was
        // supplied.
        if (!CheckUtil.isEmpty(com_uid)) {
            et_act_commentinfo.setHint(getResources().getString(R.string.info_less_than_fivetheen));
        } else if (!CheckUtil.isEmpty(com_tid)) {
            et_act_commentinfo.setHint(getResources().getString(R.string.info_less_than_fivetheen));
        }
    }

    @Override
    protected void setWidgetState() {
        kl_commentinfo.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // Only state -2 is acted on, by giving focus back to the editor; any other state
                // is ignored.
                switch (state) {
                    case -2:
                        et_act_commentinfo.requestFocus();
                        break;
                }
            }
        });
        et_act_commentinfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text beyond maxnum is cut off in place: pasting to 520 characters deletes
                // characters 500 to 520. That edit fires this callback again with length 500,
                // which needs no further cut.
                length = s.length();
                if (length > maxnum) {
                    s.delete(maxnum, length);
                    ToastUtil.toast("字数达到限制..");
                }
            }
        });
        iv_act_commentinfo_pic.setOnClickListener(this);
        iv_act_commentinfo_camera.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Gallery icon opens the picker; camera icon launches capture with COM_CAM as the request
        // code.
        int id = v.getId();
        switch (id) {
            case R.id.iv_act_commentinfo_pic:
                getPic();
                break;
            case R.id.iv_act_commentinfo_camera:
                toCrameView(COM_CAM);
                break;
        }
    }

    /**
     * 添加到布局
     *
     * @param path
     */
    private void addView(String path) {
        // Paths come from the scaling helper; an empty one means no file to attach, so the list
        // stays unchanged.
        if (CheckUtil.isEmpty(path)) {
            ToastUtil.toast("未找到该图片");
            return;
        }

        NewsReleaseEntity newsReleaseEntity = new NewsReleaseEntity();
        newsReleaseEntity.msg = "";
        newsReleaseEntity.img = path;
        cmt_imgs.add(newsReleaseEntity);
        ll_act_commentinfo.setVisibility(View.VISIBLE);
        // The entry is appended before the limit check, so on a fourth image the list briefly
        // holds four. The dialog then removes one: cancel drops the newest, replace drops index 0.
        if (cmt_imgs.size() > 3) {
            showDlog(DLOG_IMG);
        } else {
            initView();
        }
    }

    /**
     * 初始化图片显示
     */
    private void initView() {
        // The whole strip is rebuilt from cmt_imgs on each call, so the index tags set below match
        // the list only until it changes again.
        ll_act_commentinfo.removeAllViews();
        iv_act_commentinfo_pic.setBackgroundResource(R.drawable.act_commentinfo_pic);
        for (int i = 0; i < cmt_imgs.size(); i++) {
            View view = View.inflate(CommentInfoActivity.this, R.layout.item_commentinfo_pic, null);
            RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);

            ImageView iv_commentinfo_pic = (ImageView) view.findViewById(R.id.iv_commentinfo_pic);
            Bitmap bitmap = ImageUtil.convertBitmap(cmt_imgs.get(i).img, 640.0F);
            iv_commentinfo_pic.setImageBitmap(bitmap);
            ll_act_commentinfo.addView(view);

            // The tag carries the list index, read back on click to open the preview at that
            // image.
            iv_commentinfo_pic.setTag(i);
            iv_commentinfo_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();    //得到图片的位置
                    if (cmt_imgs.size() > 0) {
                        // Preview receives the whole list with deletion enabled. A result code of
                        // 3222 sends a revised list back, which onActivityResult installs and
                        // redraws.
                        Intent intent_preview = new Intent(CommentInfoActivity.this, PreviewActivity.class);
                        intent_preview.putExtra("is_delete", 1);
                        intent_preview.putExtra("issue_pics", (Serializable) cmt_imgs);
                        intent_preview.putExtra("pictures-index", position);
                        startActivityForResult(intent_preview, PREVIEW_REQUEST_CODE);
                    }
                }
            });
        }
    }

    /**
     * 上传图片
     *
     * @param position
     */
    private void requestUploadImage(final int position) {
        // Uploads run asynchronously, and the callback that brings img up to the size of cmt_imgs
        // is the one that sends the comment.
        String path = cmt_imgs.get(position).img;
        startProgressBar(R.string.updata_img_ing, true, false, null);
        FileUpLoad.getInstance().upLoadImage(CommentInfoActivity.this, "http://www.upload-host.example/api/pub/up", path, "bin", new FileCallback() {

            @Override
            public void onSuccess(int statusCode, String id) {
                // An empty id counts as failure; the toast uses the 1-based number, so position 1
                // is reported as image 2.
                if (CheckUtil.isEmpty(id)) {
                    ToastUtil.toast("第" + (position + 1) + "张图片上传失败,请重新上传..");
                    closeProgressBar();
                } else {
                    // Storing the id on the entry lets a later checkInfo skip this image instead
                    // of uploading it again.
                    cmt_imgs.get(position).id = id;
                    img.add(id);
                    if (img.size() == cmt_imgs.size()) {
                        //发布评论
                        closeProgressBar();
                        sendInfo();
                    }
                }
            }

            @Override
            public void onProgress(long count, long current) {

            }

            @Override
            public void onError(Exception ex) {
                closeProgressBar();
                ToastUtil.toast("第" + (position + 1) + "张图片上传失败,请重新上传..");
            }
        });
    }

    /**
     * 验证数据
     */
    private void checkInfo() {
        // img starts empty on each attempt so ids from an earlier attempt are not counted twice.
        hideKeyBoard();
        img = new ArrayList<String>();
        send_content = et_act_commentinfo.getText().toString().trim();
        if (CheckUtil.isEmpty(send_content)) {
            ToastUtil.toast("输入内容为空");
        } else if (send_content.length() > 500) {
            ToastUtil.toast("最多可输入500字..");
        } else {
            if (cmt_imgs.size() == 0) {
                sendInfo();
            } else {
                // Example with three images where only the first already has an id: img becomes
                // [id0], images 1 and 2 are uploaded, and the second successful callback finds
                // size 3 and sends.
                for (int i = 0; i < cmt_imgs.size(); i++) {
                    if (!CheckUtil.isEmpty(cmt_imgs.get(i).id)) {
                        img.add(cmt_imgs.get(i).id);
                        continue;
                    }
                    requestUploadImage(i);
                }
                // When every entry already had an id, the sizes match here and the comment is sent
                // at once; with uploads still pending, sending is left to their callbacks.
                if (!CheckUtil.isEmpty(img)) {
                    if (img.size() == cmt_imgs.size()) {
                        sendInfo();
                    }
                }
            }
        }
    }


    private void sendInfo() {
        // Only the success callback acts: it clears the editor, returns reultCode with COM_OK
        // true, and finishes. Network errors and exceptions do nothing here.
        TheStudioLoading.getInstance().discussNews(this, true, com_tid, send_content, img, com_uid, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {

            }

            @Override
            public void exception(Exception e) {

            }

            @Override
            public void requestSuccess(String result) {
                et_act_commentinfo.setText("");//清空信息
                Intent intent = new Intent();
                intent.putExtra(COM_OK, true);
                setResult(reultCode, intent);
                finish();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // Hiding needs the editor's window token, which is why the service is reached through the
        // editor's context.
        InputMethodManager imm = (InputMethodManager) et_act_commentinfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_act_commentinfo.getWindowToken(), 0);
    }

    /**
     * 弹出框
     */
    private void showDlog(int state) {
        switch (state) {
            case DLOG_IMG:
                // Cancel removes the newest image, which was never drawn because addView skipped
                // initView. Replace drops the oldest and redraws.
                DialogUtil.getInstance().showDialog(CommentInfoActivity.this, "替换图片", "图片上限为3张，是否替换掉最左边的图片？", "取消", "替换", new DialogUtil.DialogUtilListener() {
                    @Override
                    public void leftBtn() {
                        cmt_imgs.remove(cmt_imgs.size() - 1);
                    }

                    @Override
                    public void rightBtn() {
                        cmt_imgs.remove(0);
                        initView();
                    }
                });
                break;
            case DLOG_EXIT:
                // Confirm finishes without saving; cancel leaves the screen as it is.
                DialogUtil.getInstance().showDialog(CommentInfoActivity.this, "确认退出", "退出后，会清空当前编辑的信息..", "取消", "确认", new DialogUtil.DialogUtilListener() {
                    @Override
                    public void leftBtn() {

                    }

                    @Override
                    public void rightBtn() {
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * 跳转照相
     */
    private void toCrameView(final int requestCode) {
        // Capture needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/thestudio");
                // The file name is the current time in milliseconds, e.g. 1234 gives
                // ".../thestudio/1234.jpg", and that path is kept in imageFileName.
                String pathname = new Date().getTime() + ".jpg";
                imageFileName = dir + "/" + pathname;
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, pathname);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(file);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT tells the camera app to write the full image to this file Uri,
                // which is why the result is read from imageFileName rather than from the returned
                // intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                ToastUtil.toast("没有找到储存目录..");
            }
        } else {
            ToastUtil.toast("没有储存卡..");
        }
    }

    /**
     * 返回
     */
    private void returnView(Intent data) {
        // Resolves the picked Uri to a file path in one of two ways, then scales it to 1136 into a
        // new time-named file under FILE_HOME and passes that path to addView.
        String path_img = "";
        if (data == null) {
            ToastUtil.toast("没有找到该图片..");
            return;
        } else {
            Uri uri = data.getData();
            boolean is_img = false;
            // Document Uris can only be detected from KitKat on; on older versions is_img stays
            // false and the MediaStore query is used.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                is_img = DocumentsContract.isDocumentUri(this, uri);
            }
            if (is_img) {
                path_img = PictureUtil.getPath(this, uri);
                String _picturePath = TheImgUtil.getTheScaleFile(path_img, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                addView(_picturePath);
                return;
            } else {
                // On this path path_img is still empty, so the MediaStore DATA column is queried
                // for the file path.
                if (CheckUtil.isEmpty(path_img)) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor == null) {
                        ToastUtil.toast("没有找到该图片..");
                    } else {
                        // A path is read only when a row exists and the DATA column is present;
                        // the cursor is closed in both cases.
                        if (cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            picturePath = TheImgUtil.getTheScaleFile(picturePath, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                            addView(picturePath);
                        } else {
                            ToastUtil.toast("没有找到该图片..");
                        }
                        cursor.close();
                    }
                } else {
                    ToastUtil.toast("请使用本地相册...");
                }
            }

        }
    }

    /**
     * 唤起图库 获取图片
     */
    private void getPic() {
        // Both request codes lead to returnView; before KitKat the picker intent is wrapped in a
        // chooser.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, COM_MAX);
        } else {
            Intent wrapperIntent = Intent.createChooser(intent, null);
            startActivityForResult(wrapperIntent, COM_PIC);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful picks and captures are handled; a cancelled camera leaves the file at
        // imageFileName unused and the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case COM_PIC:
                    returnView(data);
                    break;
                case COM_MAX:
                    returnView(data);
                    break;
                case COM_CAM:
                    // The camera wrote to imageFileName, which is scaled to 1136 into a new
                    // time-named file before being attached.
                    String _picturePath = TheImgUtil.getTheScaleFile(imageFileName, 1136, TheStudioCfg.FILE_HOME + new Date().getTime() + ".jpg");
                    addView(_picturePath);
                    break;
                default:
                    break;
            }
        } else if (resultCode == 3222) {
            switch (requestCode) {
                case PREVIEW_REQUEST_CODE:
                    cmt_imgs = (List<NewsReleaseEntity>) data.getSerializableExtra("issue_pics");
                    initView();
                    break;
            }
        }

        // The base class is called for every result, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
