/*
 * Builds the live player's control by inflating the operate layer and the error layer into the
 * given VideoPlayerView. Each layer is linked to this control and registered as a receiver. The
 * operate layer is also kept in a field.
 */
package com.norbenex.videoplayer.live;

import android.content.Context;
import android.view.View;

import com.norbenex.videoplayer.LayerView;
import com.norbenex.videoplayer.R;
import com.norbenex.videoplayer.VideoPlayerControl;
import com.norbenex.videoplayer.VideoPlayerView;

/**
 * 直播层
 * <p>
 * 直播操作   {@link LiveOperateLayerView}
 */

public class LiveLayer extends VideoPlayerControl {

    private LiveOperateLayerView operateLayer;

    public LiveLayer(Context context) {
        super(context);
    }

    @Override
    public void attachView(VideoPlayerView videoPlayerView, Context context) {

        LayerView controlLayer;

        /**操作层*/
        View.inflate(context, R.layout.live_operate_layer, videoPlayerView);
        controlLayer = (LiveOperateLayerView) videoPlayerView.findViewById(R.id.live_operate_layer);
        operateLayer = (LiveOperateLayerView) controlLayer;
        // setControl comes before initView and addReceiver, so the layer holds this control before
        // any click or message can reach it. The same order is repeated for the error layer below.
        controlLayer.setControl(this);
        controlLayer.initView();
        addReceiver(controlLayer);

        View.inflate(context, R.layout.live_error_layer, videoPlayerView);
        controlLayer = (LayerView) videoPlayerView.findViewById(R.id.live_error_layer);
        controlLayer.setControl(this);
        controlLayer.initView();
        addReceiver(controlLayer);


    }

    @Override
    public int getPlayerType() {
        return 1;
    }
}
