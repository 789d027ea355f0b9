/*
 * Lists gossip entries as rows showing text, a draft marker, and either a date or a selection
 * icon. resData replaces the entries together with the state flag and refreshes the list. getView
 * reads that flag on every bind, so one call switches all rows between the date view and the icon
 * view.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.GossipEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BrokeNewsAdapter extends BaseAdapter {
    private List<GossipEntity> list = new ArrayList<GossipEntity>();

    public static final DateFormat FORMATOR_DDMMYYYY = new SimpleDateFormat("dd-MM-yyyy");

    private Context context;
    /**
     * When true, rows show the selection icon instead of the date. It is set only through resData.
     */
    private boolean state;

    public BrokeNewsAdapter(Context context) {
        super();
        this.context = context;
    }

    public void resData(List<GossipEntity> temp, boolean state) {
        list.clear();
        list.addAll(temp);
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_brokenews, null);
            // Scaling by screen width runs only when a row is freshly inflated; recycled rows are
            // already scaled.
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
        }

        // The position indexes the list directly, so it must lie within 0 to getCount() - 1.
        GossipEntity gossipEntity = list.get(position);

        TextView tv_brokenews_item_txt = (TextView) convertView.findViewById(R.id.tv_brokenews_item_txt);
        TextView tv_brokenews_item_draft = (TextView) convertView.findViewById(R.id.tv_brokenews_item_draft);
        TextView tv_brokenews_item_icon = (TextView) convertView.findViewById(R.id.tv_brokenews_item_icon);

        TextView tv_brokenews_item_time = (TextView) convertView.findViewById(R.id.tv_brokenews_item_time);

        if(state){
            tv_brokenews_item_time.setVisibility(View.GONE);
            tv_brokenews_item_icon.setVisibility(View.VISIBLE);
            // The icon's selected state mirrors isDelete, so marked entries appear selected while
            // the flag is on.
            if(gossipEntity.isDelete){
                tv_brokenews_item_icon.setSelected(true);
            }else{
                tv_brokenews_item_icon.setSelected(false);
            }
        }else{
            tv_brokenews_item_time.setVisibility(View.VISIBLE);
            tv_brokenews_item_icon.setVisibility(View.GONE);
        }
        // The date text is set even while the date is hidden, so it is already correct when the
        // flag turns off.
        tv_brokenews_item_time.setText(DateUtils.getDateStr(gossipEntity.ct, FORMATOR_DDMMYYYY));

        String info = "";
        // A null or empty txt becomes an empty string, which also clears text left over from a
        // recycled row.
        info = !CheckUtil.isEmpty(gossipEntity.txt) ? gossipEntity.txt : "";
        tv_brokenews_item_txt.setText(info);
        // The draft marker is visible only when isDraft is true.
        tv_brokenews_item_draft.setVisibility(gossipEntity.isDraft? View.VISIBLE : View.GONE);
        return convertView;
    }
}
