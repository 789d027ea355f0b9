/*
 * Shows the album's mp4 and QuickTime videos in a three-column grid and lets the user open one in
 * PreviewVideoActivity. onCreate binds the views and creates AlbumVideoPresenter, which injects
 * itself through setPresenter, then loads the videos synchronously. A tap is checked against
 * duration and size limits before the preview opens, and an OK result from the preview closes this
 * screen.
 */
package com.fenrenix.thestudio.videomanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.picturemanage.PictureManageActivity;
import com.fenrenix.thestudio.releasevideo.ReleaseVideoActivity;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import java.util.List;

import galdavo.camera.ui.PreviewVideoActivity;

public class VideoManageActivity extends BaseActivity implements VideoAdapter.OnItemClickListener, VideoManageContract.VideoListView {

    @BindView(R.id.title)
    TitleView mTitle;
    @BindView(R.id.grid)
    RecyclerView mGrid;
    @BindView(R.id.loading)
    LoadingDataBaseLayout mLoading;

    private VideoAdapter adapter;

    private VideoManageContract.VideoListPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_manage);
        ButterKnife.bind(this);
        // Must precede initViews: create calls setPresenter, which sets the presenter field that
        // initViews queries.
        AlbumVideoPresenter.create(this);
        initViews();
    }


    private void initViews() {
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoManageActivity.this.finish();
            }
        });
        //初始化内容
        mGrid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoAdapter();
        mGrid.setAdapter(adapter);
        mGrid.addItemDecoration(new PictureManageActivity.GridSpacingDecoration(8, 3));
        // Queries on the calling thread; an empty result or a failed query shows the empty state
        // instead of the grid.
        List<AlbumVideoEntity> entities = presenter.queryVideos(getContentResolver());
        if (ValidationUtils.isNotEmpty(entities)) {
            adapter.setVideos(entities);
        } else {
            mLoading.showEmpty();
        }
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void setPresenter(VideoManageContract.VideoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AlbumVideoEntity video) {
        if (video != null) {

            // Rejects clips shorter than 2000 ms or longer than 300000 ms (5 minutes), and files
            // over 500 * 1024 * 1024 = 524288000 bytes; values equal to a limit pass, e.g. exactly
            // 300000 ms is accepted.
            if (video.getDuration() < 2000) {
                ToastUtil.showToast("不能上传不足2秒钟的视频");
            } else if (video.getDuration() > 300000) {
                ToastUtil.showToast("不能上传超过5分钟的视频");
            } else if (video.getSize() > 500 * 1024 * 1024) {
                ToastUtil.showToast("视频过大");
            } else {
                Intent intent = new Intent(this, PreviewVideoActivity.class);
                intent.putExtra("video_url", video.getPath());
                intent.putExtra("size", video.getSize());
                intent.putExtra("time", video.getDuration());
                intent.putExtra("from", 1);
                intent.putExtra("goto_name", ReleaseVideoActivity.class.getName());
                // Request code 10000 is matched in onActivityResult; goto_name carries
                // ReleaseVideoActivity's class name as an extra.
                startActivityForResult(intent, 10000);
            }

            // Logged for every tapped video, including ones rejected by the limits above.
            UmengStatistical.logEvent("ugc_video_photo_album_select", UmengStatistical.builder()
                    .setDuration(video.getDuration()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the preview request closes this screen; any other result returns
        // the user to the grid.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
