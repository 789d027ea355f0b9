/*
 * A keyword tag adapter for stars: it lets KeywordAdapter build the row and name, then shows the
 * star's picture in the same row.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.KeywordEntity;

/**
 * 明星标签列表：关键词行再加明星头像。
 */
public class StarAdapter extends KeywordAdapter {

    public StarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row and sets the name first.
        View view = super.getView(position, convertView, parent);
        KeywordEntity star = getItem(position);
        ImageView img = (ImageView) view.findViewById(R.id.iv_tag_keyword_img);
        // Shown here because the keyword row layout is shared with plain keywords.
        img.setVisibility(View.VISIBLE);
        // Reset because a recycled row may still show another star's picture; an empty img keeps
        // it.
        img.setImageResource(R.drawable.default_headimg);
        if (!EmptyUtils.isEmpty(star.img)) {
            ImageLoading.getInstance().downLoadImage(img, star.img, R.drawable.default_headimg, 80);
        }
        return view;
    }
}
