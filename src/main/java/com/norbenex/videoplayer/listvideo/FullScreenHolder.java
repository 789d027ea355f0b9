/*
 * Dialog content holder that, when bound, pulls the shared player view out of its current parent
 * and adds it to the dialog's root, so one player instance shows full screen.
 */
package com.norbenex.videoplayer.listvideo;

import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.norbenex.videoplayer.R;
import com.norbenex.videoplayer.VideoPlayerView;

public class FullScreenHolder extends DialogViewHolder {
	private VideoPlayerView playerView;

	public FullScreenHolder(VideoPlayerView playerView) {
		super(R.layout.full_video);
		this.playerView = playerView;
	}

	@Override
	public void bindView(View holderView) {
		super.bindView(holderView);
		ViewGroup videoParent = (ViewGroup) playerView.getParent();

		// A view may have only one parent, and addView below throws if the player is still
		// attached elsewhere.
		if (videoParent != null) {
			videoParent.removeView(playerView);
		}

		((ViewGroup) holderView).addView(playerView);
	}
}
