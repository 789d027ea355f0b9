/*
 * Shows a share sheet and hands the tapped platform to ShareUtil2. showShareDialog builds a new
 * ShareUtil carrying the share content, makes it both the dialog's content holder and its click
 * listener, and shows it sliding in from the bottom. When the layout is inflated, bindView lets
 * ButterKnife fill the five icon fields, and onClick dismisses the dialog and compares the clicked
 * view against those fields to pick a platform.
 */
package com.fenrenix.thestudio.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilderConfig;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtil extends DialogViewHolder implements DialogClickListener {
    @BindView(R.id.qq)
    ImageView mQq;
    @BindView(R.id.qzone)
    ImageView mQzone;
    @BindView(R.id.weixin)
    ImageView mWeixin;
    @BindView(R.id.circle)
    ImageView mCircle;
    @BindView(R.id.sina)
    ImageView mSina;

    private Activity activity;
    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;

    /**
     * Returns an instance whose share fields stay null; showShareDialog does not read them but
     * builds its own populated holder.
     */
    public static ShareUtil create() {
        return new ShareUtil();
    }

    public ShareUtil() {
        super(R.layout.dialog_share);
    }

    public ShareUtil(Activity activity, String title, String content, String targetUrl, String img) {
        super(R.layout.dialog_share);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imageUrl = img;
    }

    public DialogBuilder showShareDialog(Activity activity, String title, String content, String targetUrl, String img) {
        ShareUtil holder = new ShareUtil(activity, title, content, targetUrl, img);
        DialogBuilderConfig builder = DialogBuilder.create(activity);
        DialogBuilder dialog = builder
                .setContent(holder)
                .setClickListener(holder)
                .setEnterAnim(R.anim.slide_in_bottom)
                .setExitAnim(R.anim.slide_out_bottom)
                .build();
        dialog.show();
        return dialog;
    }

    @Override
    public void bindView(View contentView) {
        super.bindView(contentView);
        // Fills the five @BindView fields from the inflated layout; until this runs they are null
        // and onClick matches no branch.
        ButterKnife.bind(this,contentView);
    }

    @Override
    public void onClick(DialogBuilder dialog, View view) {
        // Dismisses on every click, so a click that matches none of the five icons only closes the
        // sheet.
        dialog.dismiss();
        // Compares by identity with the bound fields; each match passes the stored title, content,
        // link and image to ShareUtil2 with its own platform.
        if(view==mSina){
            ShareUtil2.getInstance().share(activity,SHARE_MEDIA.SINA,title,content,targetUrl,imageUrl);
        }else if(view==mWeixin){
            ShareUtil2.getInstance().share(activity,SHARE_MEDIA.WEIXIN,title,content,targetUrl,imageUrl);
        }else if(view==mCircle){
            ShareUtil2.getInstance().share(activity,SHARE_MEDIA.WEIXIN_CIRCLE,title,content,targetUrl,imageUrl);
        }else if(view==mQq){
            ShareUtil2.getInstance().share(activity,SHARE_MEDIA.QQ,title,content,targetUrl,imageUrl);
        }else if(view==mQzone){
            ShareUtil2.getInstance().share(activity,SHARE_MEDIA.QZONE,title,content,targetUrl,imageUrl);
        }
    }
}
