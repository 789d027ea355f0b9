/*
 * Renders message rows for a ListView. Each row inflates list_adapter_item_msg into a
 * MsgViewHolder whose fields are annotated for ButterKnife. bindViewHolder fills it from the
 * MsgEntity at the holder's position: a fixed icon and nickname, the entry's time text, and the
 * content. For non-zero types, that content is wrapped in colored HTML together with a review
 * status.
 */
package com.fenrenix.thestudio.msg;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class MsgAdapter extends SingleTypeAdapter<MsgEntity> {

    // review status text, indexed by message type
    private String[] statusTexts = {"", "已通过审核", "未通过审核"};

    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        // Inflated with a null parent, so layout attributes on the root element of the XML are not
        // applied here.
        return layoutInflater.inflate(R.layout.list_adapter_item_msg, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new MsgViewHolder(view);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder viewHolder) {
        MsgViewHolder holder = (MsgViewHolder) viewHolder;
        MsgEntity data = getItemAt(holder.getPosition());
        holder.mIvIcon.setImageResource(R.drawable.app_icon);
        holder.mTvDate.setText(data.getCtInfo());
        holder.mTvNick.setText("当前用户");

        String content = data.getContent().getContent();
        // Type 0 shows the content as it is. Any other type is used as an index into statusTexts:
        // type 2, for example, yields the content in orange followed by the text at index 2, and
        // the result goes through Html.fromHtml. The content is HTML-escaped first so its own
        // characters appear literally inside the font tag.
        if (data.getType() != 0){
            content = "<font color=\"#333333\">您发布的资讯 </font>" +
                    "<font color=\"#ff8100\">" + TextUtils.htmlEncode(content) + "</font>" +
                    "<font color=\"#333333\"> "+ statusTexts[data.getType()] + "</font>";
        }
        holder.mTvContent.setText(Html.fromHtml(content));
    }

    static class MsgViewHolder extends EntityAdapter.ViewHolder{

        @BindView(R.id.iv_icon)
        NetImageView mIvIcon;
        @BindView(R.id.tv_nick)
        TextView mTvNick;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        public MsgViewHolder(View view) {
            super(view, null);
        }
    }

}
