/*
 * Lets the user edit and post a Sina Weibo share for either a news item or an invite link passed
 * in the launching Intent. initWidget takes the title, link and image address from whichever
 * entity is present. setWidgetState then fills the editor, computes the remaining character budget
 * and starts a background download of the image. The downloaded bitmap comes back through the
 * main-thread handler, which builds a removable preview panel. The header's share button calls
 * toShare, which checks the budget, joins text, link and info string, and posts through the Umeng
 * service; the SSO login result returns via onActivityResult.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.InviteEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.TheImgUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

public class ShareSinaActivity extends BaseActivity {
    /**
     * Intent extra keys; when both entities are present, the news entity under the first key is
     * used for title and link ahead of the invite entity under the second.
     */
    public static final String SHARE_INFO_ENTITY = "share_info_entity";
    public static final String SHARE_INFO_ENTITY2 = "share_info_entity2";
    private ImageView iv_share_sina, iv_share_sina_del;
    private EditText et_share_weibo_content;
    private LinearLayout ll_share_all;
    private RelativeLayout rl_share_img;
    private TextView tv_share_weibo_num, tv_share_weibo_info;
    /**
     * Shared Umeng controller: toShare sets its Sina SSO handler and content, and onActivityResult
     * later looks that same handler up by request code.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");


    /**
     * Starts at the Weibo limit and is reduced in setWidgetState by the space the appended link
     * and info string take, so after that it holds the budget left for the user's text.
     */
    private int max_num = 140;
    private int ynum;//剩余字数

    private NewsEntity newsEntity; //新闻实体类
    private InviteEntity inviteEntity; //链接分享

    private String title = "";
    private String content = "";
    private String url = "";//链接
    private String info = "";//网址
    private String imgUrl = "";//图片地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_sina);
    }

    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleTxt("分享到新浪微博");
        showRightButton(R.string.act_news_details_txt_share, "130x60", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare();
            }
        });
    }

    @Override
    protected void initWidget() {
        ll_share_all = (LinearLayout) findViewById(R.id.ll_share_all);
        et_share_weibo_content = (EditText) findViewById(R.id.et_share_weibo_content);
        tv_share_weibo_num = (TextView) findViewById(R.id.tv_share_weibo_num);
        tv_share_weibo_info = (TextView) findViewById(R.id.tv_share_weibo_info);
        // Suffix text appended after the link in every post; it is an empty string when nothing is
        // stored under that key.
        info = KvDbUtil.getPreferences("data_net_info_sina", "");

        newsEntity = (NewsEntity) this.getIntent().getSerializableExtra(SHARE_INFO_ENTITY);
        inviteEntity = (InviteEntity) this.getIntent().getSerializableExtra(SHARE_INFO_ENTITY2);
        // Only one source fills the title and link; if neither entity is present they stay empty
        // strings and the hint text is left unchanged.
        if (!CheckUtil.isEmpty(newsEntity)) {
            title = newsEntity.mainTitle;
            url = newsEntity.url;
            tv_share_weibo_info.setText("已附原文链接");
        } else if (!CheckUtil.isEmpty(inviteEntity)) {
            title = inviteEntity.txt;
            url = inviteEntity.androidUrl;
            tv_share_weibo_info.setText("已附下载链接");
        }
        // An empty news image falls through to the invite check, so the invite image is used
        // whenever no news image is set and an invite entity is present.
        if (!CheckUtil.isEmpty(newsEntity) && !CheckUtil.isEmpty(newsEntity.shareImg)) {
            imgUrl = newsEntity.shareImg;
        } else if (!CheckUtil.isEmpty(inviteEntity) && !CheckUtil.isEmpty(inviteEntity.androidImg)){
            imgUrl = inviteEntity.androidImg;
        }
    }

    /**
     * 设置默认分享字数为140,描述+链接+网址
     */
    @Override
    protected void setWidgetState() {
        et_share_weibo_content.setText(title);
        et_share_weibo_content.setSelection(title.length());
        // Lengths are taken in bytes of the default charset and divided by three, so a three-byte
        // character counts as one. Example: a 40-byte link and a 10-byte info string give
        // (40+10+5)/3 = 18, leaving max_num at 122.
        max_num -= (url.getBytes().length + info.getBytes().length + 5) / 3;
        // Example: a 30-character title of three-byte characters is 90 bytes, so (90+3)/3 = 31,
        // and with max_num at 122 the counter shows 91.
        ynum = max_num - (title.getBytes().length + 3) / 3;
        tv_share_weibo_num.setText(ynum + "");
        // The download runs off the main thread; its result, which may be null, is posted to
        // handler, and only the handler touches the views.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Bitmap bitmap = TheImgUtil.returnBitMap(imgUrl);
                msg.obj = bitmap;
                handler.sendMessage(msg);
                super.run();
            }
        }.start();

        //设置EDITTEXT监听器
        et_share_weibo_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit with the same byte formula, so ynum always reflects the
                // current text when toShare reads it; a negative value blocks sending.
                ynum = max_num - (s.toString().getBytes().length + 3) / 3;
                tv_share_weibo_num.setText(ynum + "");
            }
        });

    }

    private void toShare() {
        // Uses the count from the last edit rather than recounting, relying on the text watcher to
        // keep ynum current.
        if (ynum < 0) {
            ToastUtil.toast("字数已超出");
        } else {
            content = et_share_weibo_content.getText().toString();
            // The link and info are joined after the user text with single spaces, the same parts
            // whose length was reserved in max_num.
            String shareContent = content + " " + url + " " + info;
            mController.getConfig().setSsoHandler(new SinaSsoHandler());
            mController.getConfig().setDefaultShareLocation(false);
            mController.setShareContent(shareContent);
            // imgUrl is empty when no entity supplied an image or after the user deleted the
            // preview; the post then goes out as text only.
            if (!CheckUtil.isEmpty(imgUrl)) {
                mController.setShareImage(new UMImage(ShareSinaActivity.this, imgUrl));
            }
            share(SHARE_MEDIA.SINA);
        }
    }

    private void share(SHARE_MEDIA platform) {

        // Posts straight to the platform; the listener receives the result code once the post
        // finishes.
        mController.directShare(this, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Only code 200 counts as success and closes the screen; any other code keeps it
                // open so the user can retry, and the code is logged.
                if (eCode == 200) {
                    Toast.makeText(ShareSinaActivity.this, "分享成功", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    Toast.makeText(ShareSinaActivity.this, "分享失败", Toast.LENGTH_SHORT)
                            .show();
                    Log.d("pet", "************************************eCode===>" + eCode);
                }
            }
        });
    }

    /**
     * 显示下载好的分享图片
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as a field while the activity is constructed, so this runs on
            // the main thread. A null bitmap means no image was fetched, and then no panel is
            // added.
            Bitmap bitmap = (Bitmap) msg.obj;
            if (bitmap == null) {
                super.handleMessage(msg);
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Height keeps the bitmap's aspect ratio at a 600-unit width scaled to the screen. For
            // example, a 300x150 bitmap at scale 1 gives h = 300, and the panel becomes 620 by 320
            // with 10-unit padding.
            int h = (int) (600*TheStudio.screenWidthScale*height/width);
            int l_s = (int) (10 * TheStudio.screenWidthScale);

            int w1 = (int) (620 * TheStudio.screenWidthScale);
            int h1 = (int) (h + 20 * TheStudio.screenWidthScale);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w1, h1);
            params1.setMargins(l_s, l_s * 2, l_s, l_s);

            rl_share_img = new RelativeLayout(ShareSinaActivity.this);
            rl_share_img.setPadding(l_s, l_s, l_s, l_s);
            rl_share_img.setBackgroundColor(getResources().getColor(R.color.white));
            rl_share_img.setLayoutParams(params1);

            int w2 = (int) (35 * TheStudio.screenWidthScale);
            int h2 = (int) (35 * TheStudio.screenWidthScale);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(w2, h2);
            int l_s2 = (int) (4 * TheStudio.screenWidthScale);
            params2.setMargins(0, l_s2, l_s2, 0);
            // Pins the delete icon to the top-right corner, over the image.
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            iv_share_sina_del = new ImageView(ShareSinaActivity.this);
            iv_share_sina_del.setBackgroundResource(R.drawable.icon_delete_share);
            iv_share_sina_del.setLayoutParams(params2);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            iv_share_sina = new ImageView(ShareSinaActivity.this);
            iv_share_sina.setLayoutParams(params);

            iv_share_sina.setImageBitmap(bitmap);
            rl_share_img.addView(iv_share_sina);
            rl_share_img.addView(iv_share_sina_del);

            // For invite shares the panel is built but hidden, while imgUrl stays set, so toShare
            // still attaches the invite image.
            if (!CheckUtil.isEmpty(inviteEntity)){
                rl_share_img.setVisibility(View.GONE);
            }
            ll_share_all.addView(rl_share_img);

            iv_share_sina_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getInstance().showDialog(ShareSinaActivity.this, "", "你确定删除图片吗?", "取消", "确定", new DialogUtil.DialogUtilListener() {
                        @Override
                        public void leftBtn() {

                        }

                        @Override
                        public void rightBtn() {
                            // Clearing imgUrl is what removes the image from the post; hiding the
                            // panel only updates the view.
                            imgUrl = "";
                            rl_share_img.setVisibility(View.GONE);
                        }
                    });
                }
            });
            super.handleMessage(msg);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Sina SSO login reports back through this activity. The result goes to the handler
        // registered for that request code and is ignored when none matches.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
