/*
 * Shows a bottom sheet for choosing what to publish. The article option opens the news release
 * screen. The video option reveals a second menu for recording or for picking from the video
 * manager. show() makes the holder both the dialog's content and its click listener, so every tap
 * goes to onClick, and views are bound once the content view exists. The film option casts the
 * stored context to Activity, so show needs an Activity context for that path.
 */
package com.fenrenix.thestudio.main;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.releasenews.ReleaseNewsActivity;
import com.fenrenix.thestudio.releasevideo.ReleaseVideoActivity;
import com.fenrenix.thestudio.videomanage.VideoManageActivity;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;

import galdavo.camera.model.MediaRecorderConfig;
import galdavo.camera.ui.MediaRecorderActivity;

/**
 * UGC选择栏
 */
public class UgcViewHolder extends DialogViewHolder implements DialogClickListener {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.news)
    TextView mNews;
    @BindView(R.id.video)
    TextView mVideo;

    /**
     * Full-screen dialog with an f4f4f4 background that slides in from and out to the bottom.
     */
    public static void show(Context context) {
        UgcViewHolder holder = new UgcViewHolder(context);
        DialogBuilder.create(context)
                .setContent(holder)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackgroundColor(R.color.color_f4f4f4)
                .setDimColor(R.color.transparent)
                .setEnterAnim(R.anim.slide_in_bottom)
                .setExitAnim(R.anim.slide_out_bottom)
                .setGravity(Gravity.BOTTOM)
                .setClickListener(holder)
                .build().show();
    }

    /**
     * Private, so the holder is only ever made and shown through show().
     */
    private UgcViewHolder(Context context) {
        super(R.layout.dialog_ugc);
        this.context = context;
    }

    @Override
    public void onContentViewCreated(View v) {
        super.onContentViewCreated(v);
        // Binds the close and option views and the secondary video menu views from the same
        // content view.
        ButterKnife.bind(this, v);
    }

    private Context context;

    @Override
    public void onClick(DialogBuilder b, View v) {
        // Compares views by identity. Close and article dismiss the dialog, while the video,
        // backdrop and cancel taps only toggle the secondary menu.
        if (v == mClose) {
            b.dismiss();
        } else if (v == mNews) {
            b.dismiss();
            ReleaseNewsActivity.start(context);
        } else if (v == mVideo) {
            // Keeps the dialog open and slides the film and album menu in over it.
            mMenuBar.setVisibility(View.VISIBLE);
            mMenu.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        } else if (v == mFilm) {
            b.dismiss();
            openVideoRecorder();
            UmengStatistical.logEvent("ugc_video_film_into");
        } else if (v == mAlbum) {
            VideoManageActivity.start(context);
            b.dismiss();
            UmengStatistical.logEvent("ugc_video_photo_album_into");
        } else if (v == mMenuBar || v == mCancel) {
            mMenuBar.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.menu)
    LinearLayout mMenu;
    @BindView(R.id.menu_bar)
    RelativeLayout mMenuBar;
    @BindView(R.id.film)
    TextView mFilm;
    @BindView(R.id.album)
    TextView mAlbum;
    @BindView(R.id.cancel)
    TextView mCancel;

    /**
     * Records a 480x480 non-fullscreen video between 2,000 and 120,000 ms long at 15 to 20 fps. It
     * passes ReleaseVideoActivity's class name along with the config.
     */
    private void openVideoRecorder() {
        MediaRecorderConfig config = new MediaRecorderConfig.Builder()
                .fullScreen(false)
                .smallVideoWidth(480)
                .smallVideoHeight(480)
                .recordTimeMax(120000)
                .maxFrameRate(20)
                .minFrameRate(15)
                .captureThumbnailsTime(1)
                .recordTimeMin(2000)
                .build();
        MediaRecorderActivity.goSmallVideoRecorder((Activity) context, ReleaseVideoActivity.class.getName(), config);
    }
}
