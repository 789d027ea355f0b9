/*
 * Shows the user's invite text and QR code and lets them share the invite through several
 * channels. Both are first filled from local caches: the Db4o key "invite_friend_text" and
 * invitefriend.jpg under AppConstants.SAVE_PATH. They are then refreshed from ApiClient; a
 * successful response sets inviteEntity, updates the views, stores the text and rewrites the
 * cached image. Each share button hands inviteEntity either to ShareSinaActivity or to ShareHelper
 * with a share code. SMS first requests SEND_SMS, finishing in onRequestPermissionsResult, and
 * onActivityResult passes results to the UMeng SSO handler.
 */
package com.fenrenix.thestudio.ui.activity.other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.LogUtils;
import com.fenrenix.library.util.PermissionUtils;
import com.fenrenix.library.util.StorageUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.thestudio.AppConstants;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.ApiRequest;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.InviteEntity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.ShareSinaActivity;
import com.fenrenix.thestudio.ui.util.FileUtils;
import com.fenrenix.thestudio.ui.util.ImageLoader;
import com.fenrenix.thestudio.ui.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.IOException;

public class InviteFriendsActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TextView inviteText;
    private SimpleDraweeView qrCodeView;
    private LinearLayout sinaLayout;
    private LinearLayout weixinLayout;
    private LinearLayout weixinFriendLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout backLayout;
    private LinearLayout smsLayout;

    /**
     * Null until the invite request succeeds and parses. The Sina branch checks it first; the
     * other share branches pass it on as it stands.
     */
    private InviteEntity inviteEntity;
    /**
     * Used only to look up an SSO handler for results that come back to onActivityResult.
     */
    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share);

        initTitleBar();
        initViews();
        initListeners();
    }

    private void initTitleBar(){
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleRes(R.string.act_invite_friends);
    }

    private void initViews(){
        inviteText=(TextView) findViewById(R.id.tv_act_info_invite);
        qrCodeView=(SimpleDraweeView) findViewById(R.id.act_invite_two_dimention_code);
        sinaLayout=(LinearLayout) findViewById(R.id.ll_share_sina);
        weixinLayout=(LinearLayout) findViewById(R.id.ll_share_weixin);
        weixinFriendLayout=(LinearLayout) findViewById(R.id.ll_share_weixinfriend);
        qqLayout=(LinearLayout) findViewById(R.id.ll_share_qq);
        qqZoneLayout=(LinearLayout) findViewById(R.id.ll_share_qqzone);
        backLayout=(LinearLayout) findViewById(R.id.ll_share_back);
        smsLayout = (LinearLayout) findViewById(R.id.ll_share_sms);

        // In the act_share layout, this screen shows the SMS option and hides the back option.
        smsLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);

        // Shows the cached content at once and starts the network refresh, so the views must
        // already be bound above.
        loadInviteInfo();
    }

    private void initListeners(){
        sinaLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weixinFriendLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.ll_share_sina://新浪微博
                // Sina sharing opens a separate screen with the entity as an extra, and only once
                // the entity has loaded. A tap before that does nothing.
                if(!EmptyUtils.isEmpty(inviteEntity)){
                    MobclickAgent.onEvent(this, "share_sina");
                    Intent intent = new Intent(this, ShareSinaActivity.class);
                    intent.putExtra("share_info_entity2", inviteEntity);
                    startActivity(intent);
                }
                break;
            case R.id.ll_share_qq://qq
                MobclickAgent.onEvent(this, "share_qq");
                // Each ShareHelper call pairs a channel with its own numeric share code.
                ShareHelper.getInstance(this).share(10014, inviteEntity);
                break;
            case R.id.ll_share_weixin://微信
                MobclickAgent.onEvent(this, "share_weixin");
                ShareHelper.getInstance(this).share(10010, inviteEntity);
                break;
            case R.id.ll_share_qqzone://qq空间
                MobclickAgent.onEvent(this, "share_qzone");
                ShareHelper.getInstance(this).share(10015, inviteEntity);
                break;
            case R.id.ll_share_weixinfriend://微信朋友圈
                MobclickAgent.onEvent(this, "share_weixinfriend");
                ShareHelper.getInstance(this).share(10011, inviteEntity);
                break;
            case R.id.ll_share_sms:
                MobclickAgent.onEvent(this, "share_sms");
                // If requestPermission returns true, the SMS share runs now. Otherwise it is left
                // to onRequestPermissionsResult under the same request code, 10020.
                if(PermissionUtils.requestPermission(this, 10020, Manifest.permission.SEND_SMS)) {
                    ShareHelper.getInstance(this).share(10013, inviteEntity);
                }
                break;

        }
    }
    //加载邀请信息
    private void loadInviteInfo(){
        // Shows the text cached by an earlier successful fetch before the network answer arrives.
        String invite = (String) Db4o.get("invite_friend_text");
        inviteText.setText(invite);
        // Also shows, as a file Uri, the QR image that saveQrCode wrote on an earlier visit.
        ImageLoader.getInstance().displayImage(qrCodeView, Uri.fromFile(new File(AppConstants.SAVE_PATH+"invitefriend.jpg")).toString());
        //重新获取当前界面的新数据
        ApiClient.getInstance().getInviteInfo(this, new ApiRequest.ApiCallback() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onError(Exception e) {
                LogUtils.print("inviteFriends---->",e.toString());
                e.printStackTrace();
            }
            @Override
            public void onSuccess(String result) {
                LogUtils.print("inviteFriends_successfully",result);
                if(!EmptyUtils.isEmpty(result)){
                    // A parse failure is only logged and keeps the previous inviteEntity. The
                    // apply step below then runs only when some entity is present.
                    try{
                        inviteEntity= JSON.parseObject(result, InviteEntity.class);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if(!EmptyUtils.isEmpty(inviteEntity)){
                        applyInviteInfo(inviteEntity);
                    }
                }
            }
        });
    }

    private void applyInviteInfo(InviteEntity invite){
        // Each field is applied only when non-empty, so a partial response leaves the cached text
        // or image in place. New text also replaces the Db4o entry read at startup.
        if(!EmptyUtils.isEmpty(invite.txt)){
            inviteText.setText(invite.txt);
            Db4o.put("invite_friend_text",invite.txt);
        }
        if(!EmptyUtils.isEmpty(invite.qrcode)){
            ImageLoader.getInstance().displayImage(qrCodeView, invite.qrcode);
            // The view shows the remote image now, and the download refreshes the local copy shown
            // on the next visit.
            saveQrCode(invite.qrcode);
        }
        if(!EmptyUtils.isEmpty(invite.url)){

        }
    }
    //缓存二维码
    private void saveQrCode(String uri){
        // Without external storage, the QR code is only displayed, not cached, and the user gets a
        // toast.
        if(!StorageUtils.isSdCardAvailable()){
            ToastUtils.showToast("SD卡异常，保存失败！");
        }else{
            File file1= new File(AppConstants.SAVE_PATH);
            if(!file1.exists()){
                // Creates the save directory so that Ion can write the file into it.
                file1.mkdirs();
            }
            Ion.with(getApplicationContext()).load(uri)
                    .progress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                        }
                    })
                    .write(new File(AppConstants.SAVE_PATH + "invitefriend.jpg"))
                    .setCallback(new FutureCallback<File>() {
                        // Ion calls this when the download ends. On failure e is set; otherwise
                        // filename is the file that was written.
                        @Override
                        public void onCompleted(Exception e,
                                                File filename) {
                            FileUtils.clearCache();
                            if (!EmptyUtils.isEmpty(filename)) {
                                final File file = new File(AppConstants.SAVE_PATH);
                                try {
                                    if (!file.exists()) {
                                        FileUtils.copyFile(filename, file);
                                        scanMediaFile(AppConstants.SAVE_PATH);
                                    }
                                } catch (IOException _e) {
                                    _e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }
    //刷新sdcard中的media
    public void scanMediaFile(String fName) {
        // Asks the media scanner to index the given path so that it shows up to other apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(fName));
        intent.setData(uri);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, not only the first open, so coming back from a share screen
        // counts again.
        MobclickAgent.onEvent(this,"Invitation_num");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When UMeng has an SSO handler for this request code, that handler gets the login result
        // first. super is called in every case.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 10020){
            // A denied or empty result shows a toast, and no SMS share is sent.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ShareHelper.getInstance(this).share(10013, inviteEntity);
            } else {
                ToastUtils.showToast(getResources().getString(R.string.no_authority_please_open));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
