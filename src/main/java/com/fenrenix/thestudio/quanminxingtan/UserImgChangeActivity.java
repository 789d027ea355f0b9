/*
 * Lets the signed-in user replace their avatar: pick one picture, crop it, preview it, upload it,
 * then save the returned address to the profile. The replace button starts the picker (request
 * 10015). The returned path is cropped into a new file whose path is kept in picPath (request
 * 10016), and DecodeTask previews that file. The save button uploads picPath, and a successful
 * upload feeds updateUserImage, which marks the change and closes through finishWithResult so the
 * caller receives the updated user.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.library.net.FileUploader;
import com.fenrenix.library.net.UploadCallback;
import com.fenrenix.library.util.CropUtils;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.thestudio.AppConstants;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.ApiRequest;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NetEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.pic.ChoosePicsActivity;
import com.fenrenix.thestudio.ui.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

/**
 * 修改用户头像页面
 */
public class UserImgChangeActivity extends BaseFragmentActivity implements OnClickListener {

    private SimpleDraweeView headImage;            //头像
    private TextView replaceButton;            //替换头像按钮
    private TextView saveButton;            //保存图片按钮
    private int headSize;                //头像显示大小

    private UserEntity user;        //用户实体对象

    private String picPath;            //图片路径
    /**
     * Set only after the profile update succeeds; finishWithResult reads it to decide whether to
     * hand the user back to the caller, then clears it.
     */
    private boolean changed;        //改变与否

    /**
     * Chooses the profile field written in updateUserImage (icon when true, cover otherwise) and
     * gates the preview in DecodeTask; no code in this class sets it to false.
     */
    private boolean isHead = true;//目前修改的是头像

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changeimg);

        loadUser();

        bindViews();
        setupViews();

    }

    private void loadUser() {
        // Reads the logged-in user cached under a fixed key; it may be empty, so every later use
        // of user is guarded. headSize is the px1080 dimension, used both as the crop output size
        // and as the resized display size.
        user = Db4o.get("key_db_login_success", UserEntity.class);
        headSize = getResources().getDimensionPixelSize(R.dimen.px1080);
    }

    private void bindViews() {
        headImage = (SimpleDraweeView) findViewById(R.id.iv_changeimg_head);
        replaceButton = (TextView) findViewById(R.id.tv_changeimg_replace);
        saveButton = (TextView) findViewById(R.id.tv_changeimg_save);
    }

    private void setupViews() {
        // The stored icon is shown only when both user and icon exist; otherwise the view keeps
        // its layout default.
        if (!EmptyUtils.isEmpty(user) && !EmptyUtils.isEmpty(user.icon))
            ImageLoader.getInstance().displayImage(headImage, user.icon);

        headImage.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changeimg_head:
                // Tapping the avatar itself leaves the page, returning the updated user only if a
                // save went through.
                finishWithResult();
                break;

            case R.id.tv_changeimg_replace:
                MobclickAgent.onEvent(this, "modify_head_switch");
                Intent intent = new Intent(UserImgChangeActivity.this, ChoosePicsActivity.class);
                // Asks the picker for a single picture; its path comes back in onActivityResult
                // under request 10015.
                intent.putExtra("from_pics_num", 1);
                startActivityForResult(intent, 10015);
                break;

            case R.id.tv_changeimg_save:
                MobclickAgent.onEvent(this, "modify_head_save");
                // Save does nothing until a crop has been started, because picPath is only
                // assigned in cropImage.
                if (!EmptyUtils.isEmpty(picPath))
                    uploadImage(picPath);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only successful results are handled: 10015 is the picker returning and 10016 is the
            // crop finishing, after which DecodeTask previews the cropped file off the main
            // thread.
            if (requestCode == 10015) {
                /**
                 * 选择图片后进行裁剪
                 */
                if (data != null) {
                    // The picker returns a file path string, which is turned into a file Uri to
                    // serve as the crop source.
                    String url = data.getStringExtra("from_pictags_list");
                    Uri fromUri = Uri.fromFile(new File(url));
                    cropImage(fromUri, headSize, 10016);
                }

            } else if (requestCode == 10016) {
                /**
                 * 裁剪后修改显示view
                 */
                new DecodeTask().execute();
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri fromUri, int size, int requestCode) {
        // Each crop targets a fresh file named by the current epoch milliseconds, so repeated
        // crops don't overwrite each other.
        picPath = AppConstants.IMAGE_PATH + new Date().getTime() + ".jpg";
        Uri toUri = Uri.fromFile(new File(picPath));

        Intent intent = CropUtils.getCropIntent(fromUri, toUri, size);
        // Extra crop options are added on top of the CropUtils intent; the result arrives in
        // onActivityResult under the given requestCode, which is 10016 from the caller.
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, requestCode);
    }

    //上传图片
    private void uploadImage(String picPath) {
        // The loading indicator is shown before the empty-path check so that every exit below can
        // dismiss it.
        showLoading(R.string.updata_img_ing, true, false, null);
        if (EmptyUtils.isEmpty(picPath)) {
            ToastUtils.show("未找到该图片");
            dismissLoading();
            return;
        }
        FileUploader.getInstance().upload(this, "http://api.example/pub/up", picPath, "bin", new UploadCallback() {
            public void onResponse(int i, String resp) {
                // Success needs HTTP 200, a non-empty body that parses as NetEntity, code 0 and a
                // non-empty result. A parse failure leaves net null and falls into the failure
                // toast. On success the indicator stays up until updateUserImage finishes.
                if (i == 200 && !EmptyUtils.isEmpty(resp)) {
                    NetEntity net = null;
                    try {
                        net = JSON.parseObject(resp, NetEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!EmptyUtils.isEmpty(net) && net.code == 0 && !EmptyUtils.isEmpty(net.result)) {
                        updateUserImage(net.result);
                    } else {
                        ToastUtils.show("图片上传失败,请重新上传..");
                        dismissLoading();
                    }
                } else {
                    ToastUtils.show("图片上传失败,请重新上传..");
                    dismissLoading();
                }
            }

            public void onProgress(long current, long count) {
                // do nothing
            }

            // Transport errors only hide the indicator, without a toast.
            public void onError(Exception e) {
                dismissLoading();
            }
        });
    }

    //发送头像到服务器上
    private void updateUserImage(String userImage) {
        // The uploaded file's result string is written to the icon field, or to cover when isHead
        // is false.
        String key = "icon";
        if (!isHead) {
            key = "cover";
        }
        ApiClient.getInstance().modifyUserInfo(this, key, userImage, new ApiRequest.ApiCallback() {
            public void onSuccess(String resp) {
                // changed is set before parsing, so the caller gets a result even when the
                // response yields no new icon.
                changed = true;
                UserEntity updated = JSON.parseObject(resp, UserEntity.class);
                // Only the icon is copied into the cached user, and only in head mode.
                if (!EmptyUtils.isEmpty(user) && isHead && !EmptyUtils.isEmpty(updated))
                    user.icon = updated.icon;

                dismissLoading();
                if (!EmptyUtils.isEmpty(user) && !EmptyUtils.isEmpty(user.icon))
                    ImageLoader.getInstance().displayResizedImage(headImage, user.icon, R.drawable.default_headimg, headSize, headSize, true);

                finishWithResult();
            }

            public void onFailure() {
                dismissLoading();
            }

            public void onError(Exception e) {
                dismissLoading();
            }
        });
    }

    //改变finish时的result
    private void finishWithResult() {
        // Without a change no result is set, so the caller gets the default cancelled result; code
        // 30003 with the user under change_extras signals an update.
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("change_extras", user);
            setResult(30003, intent);
            changed = false;
        }
        finish();
    }

    /**
     * 解码并显示用户选择的新的头像图片
     *
     */
    class DecodeTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Decodes the cropped file on a worker thread, bounded by the px540 dimension in both
            // directions.
            int temp = getResources().getDimensionPixelSize(R.dimen.px540);
            Bitmap bitmap = ImageLoader.getInstance().decodeBitmap(new File(picPath), temp, temp);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the view can be updated here.
            showBitmap(bitmap);
        }


        //显示用户新选择的头像
        protected void showBitmap(Bitmap bitmap) {
            // A failed decode is ignored, leaving the previous image in place.
            if (!EmptyUtils.isEmpty(bitmap) && isHead) {
                headImage.setImageBitmap(bitmap);
            }
        }

    }

}
