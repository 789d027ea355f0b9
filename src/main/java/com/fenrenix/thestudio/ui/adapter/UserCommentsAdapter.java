/*
 * Shows a list of user comments, each row with the author's avatar, nick, an optional reply
 * target, the time, the text and up to three image thumbnails. resData replaces the whole backing
 * list and refreshes. getView then binds each row from that list. Row views are recycled, so every
 * visibility that can change is set in both directions on each bind. Click handlers read the
 * stored "user_id" preference when tapped, not when bound. With it they choose between the login
 * screen, the tapped user's home page and the user's own personal data screen.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.PersonalDataActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.UserHomePageActivity2;
import com.fenrenix.thestudio.ui.activity.pic.PreviewActivity;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserCommentsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter. resData copies the caller's items into it, so later changes to the
     * caller's list are not shown until resData is called again.
     */
    private List<UserCommentsEntity> list = new ArrayList<UserCommentsEntity>();

    public UserCommentsAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Clears before adding, so the result is exactly temp's items in order. temp must not be null,
     * since ArrayList.addAll throws on null.
     */
    public void resData(List<UserCommentsEntity> temp) {
        this.list.clear();
        this.list.addAll(temp);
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
        // The id is just the position, so ids are not stable across resData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and scaling happen only for a new row. A recycled convertView was already
        // scaled once, so it is reused as is.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adp_usercomments2, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
        }

        final UserCommentsEntity userCommentsEntity = list.get(position);

        ImageView iv_adp_usercom_imgcom = (ImageView) convertView.findViewById(R.id.iv_adp_usercom_imgcom);
        TextView tv_adp_usercom_fname = (TextView) convertView.findViewById(R.id.tv_adp_usercom_fname);
        TextView tv_adp_usercom_replay = (TextView) convertView.findViewById(R.id.tv_adp_usercom_replay);
        TextView tv_adp_usercom_tname = (TextView) convertView.findViewById(R.id.tv_adp_usercom_tname);
        TextView tv_adp_usercom_time = (TextView) convertView.findViewById(R.id.tv_adp_usercom_time);
        LinearLayout ll_adp_usercom_imgs = (LinearLayout) convertView.findViewById(R.id.ll_adp_usercom_imgs);
        TextView tv_adp_usercom_content = (TextView) convertView.findViewById(R.id.tv_adp_usercom_content);
        View adp_uc_v_line = (View) convertView.findViewById(R.id.adp_uc_v_line);
        View adp_uc_v_line2 = (View) convertView.findViewById(R.id.adp_uc_v_line2);
        // The last row shows the second divider and every other row the first one. Both views are
        // set in each branch because a recycled row keeps the state of its previous position. For
        // example, with 5 items only position 4 gets adp_uc_v_line2.
        if(position == list.size()-1){
            adp_uc_v_line.setVisibility(View.GONE);
            adp_uc_v_line2.setVisibility(View.VISIBLE);
        }
        else{
            adp_uc_v_line.setVisibility(View.VISIBLE);
            adp_uc_v_line2.setVisibility(View.GONE);
        }

        iv_adp_usercom_imgcom.setVisibility(View.VISIBLE);
        // The avatar URL is the author's icon with a size suffix matching the 110 passed in. from
        // must be non-null here and in the click handlers.
        ImageLoading.getInstance().downLoadImage(iv_adp_usercom_imgcom, userCommentsEntity.from.icon + "?imageView2/0/w/110/h/110", R.drawable.act_usercomments_uimg, 110, 4.0F);

        // Without a reply target, the reply label and target name are hidden. Otherwise both are
        // made visible again, since a recycled row may have hidden them.
        if (CheckUtil.isEmpty(userCommentsEntity.to)) {
            tv_adp_usercom_replay.setVisibility(View.GONE);
            tv_adp_usercom_tname.setVisibility(View.GONE);
        } else {
            tv_adp_usercom_replay.setVisibility(View.VISIBLE);
            tv_adp_usercom_tname.setVisibility(View.VISIBLE);
            tv_adp_usercom_tname.setText(userCommentsEntity.to.nick);
        }
        tv_adp_usercom_fname.setText(userCommentsEntity.from.nick);
        tv_adp_usercom_time.setText(DateUtils.getDateStr(userCommentsEntity.ct, DateUtils.FORMATOR_YMDHMS_1));

        tv_adp_usercom_content.setText(userCommentsEntity.txt);

        //image
        if (!CheckUtil.isEmpty(userCommentsEntity.img) && userCommentsEntity.img.size() > 0) {
            ll_adp_usercom_imgs.setVisibility(View.VISIBLE);
            ll_adp_usercom_imgs.removeAllViews();
            for (int i = 0, num = userCommentsEntity.img.size(); i < (num > 3 ? 3 : num); i++) {
                View view = View.inflate(context, R.layout.item_usercomments, null);
                RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
                ImageView item_usercomments_img = (ImageView) view.findViewById(R.id.item_usercomments_img);
                ImageLoading.getInstance().downLoadImage(item_usercomments_img, userCommentsEntity.img.get(i) + "?imageView2/0/w/140/h/140", R.drawable.common_common, 140);

                ll_adp_usercom_imgs.addView(view);
                // The tag holds the thumbnail's index i. The click handler reads it back because
                // its own position variable shadows getView's parameter.
                item_usercomments_img.setTag(i);
                item_usercomments_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();

                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.putExtra("is_delete", 0);
                        intent.putExtra("pictures-index", position);
                        // The full image list is passed, not only the three shown thumbnails, and
                        // the preview opens at the tapped index.
                        intent.putStringArrayListExtra("pictures-intent", (ArrayList<String>) userCommentsEntity.img);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            ll_adp_usercom_imgs.setVisibility(View.GONE);
        }

        // An empty "user_id" preference sends the user to login. Otherwise, another author opens
        // their home page with their id, and the user's own avatar opens personal data and records
        // an analytics event.
        iv_adp_usercom_imgcom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
                    if (!userCommentsEntity.from.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
                        // 非自己
                        Intent intent = new Intent(context, UserHomePageActivity2.class);
                        intent.putExtra("user_id", userCommentsEntity.from.id);
                        context.startActivity(intent);
                    } else {
                        // 自己
                        Intent intent = new Intent(context, PersonalDataActivity.class);
                        MobclickAgent.onEvent(context, "ID_Photo");
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // Tapping the author's nick follows exactly the same branches as tapping the avatar.
        tv_adp_usercom_fname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
                    if (!userCommentsEntity.from.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
                        // 非自己
                        Intent intent = new Intent(context, UserHomePageActivity2.class);
                        intent.putExtra("user_id", userCommentsEntity.from.id);
                        context.startActivity(intent);
                    } else {
                        // 自己
                        Intent intent = new Intent(context, PersonalDataActivity.class);
                        MobclickAgent.onEvent(context, "ID_Photo");
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // Unlike the author handlers, this one has no self check: a logged-in tap always opens the
        // reply target's home page by to.id. The listener is attached even when there is no
        // target, but the view is hidden then.
        tv_adp_usercom_tname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //回复
                if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
                    Intent intent = new Intent(context, UserHomePageActivity2.class);
                    intent.putExtra("user_id", userCommentsEntity.to.id);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }
}
