/*
 * Fills a slide-down dialog with one star's details. The constructor only stores the context and
 * entity. Once DialogBuilder creates the content view, onContentViewCreated binds the views, sets
 * the name and icon, and turns the entity into label/value rows for a StarItemAdapter list. Which
 * rows appear depends on getType(): 1 adds a type row, 0 adds personal rows such as gender, birth,
 * height, weight, blood type and sign, and nation, career and description rows are added for any
 * type that has them. Only the cancel button reacts to clicks and closes the dialog.
 */
package com.fenrenix.thestudio.star;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.StarBaseInfoEntity;
import com.fenrenix.thestudio.core.model.entity.StarInfoEntity;
import com.fenrenix.thestudio.core.model.entity.StarInfoItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogItemClickListener;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class StarInfoViewHolder extends DialogViewHolder implements DialogClickListener, DialogItemClickListener {
    @BindView(R.id.background)
    NetImageView mBackground;
    @BindView(R.id.cancel)
    ImageView mCancel;
    @BindView(R.id.icon)
    NetImageView mIcon;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.list)
    ListView mList;
    private Context context;
    private StarInfoEntity starInfo;
    /**
     * Indexed by getGender(), which must be 0 to 2. Index 0 is an empty string, so the gender row
     * is left out for 0.
     */
    private String[] genders = {"", "男", "女"};
    /**
     * Indexed by getBlood() from 0 to 4. Entry 0 is a non-empty label, so a blood row is still
     * added for 0 when the type is 0.
     */
    private String[] bloodTypes = {"未知", "A型", "B型", "O型", "AB型"};
    /**
     * Indexed by getHoroscope() from 0 to 12. Entry 0 is also non-empty, so the sign row always
     * appears for type 0.
     */
    private String[] horoscopes = {"未知", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private StarItemAdapter itemAdapter;

    public StarInfoViewHolder(Context context, StarInfoEntity starInfo) {
        super(R.layout.dialog_star_info);
        this.context = context;
        this.starInfo = starInfo;
    }

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        // Binding must come before setupList, because buildInfoItems writes into mName and mIcon.
        ButterKnife.bind(this, rootView);
        setupList();
    }

    private void setupList() {
        mBackground.setImageResource(R.color.transparent);
        itemAdapter = new StarItemAdapter(buildInfoItems(), context);
        mList.setAdapter(itemAdapter);
    }

    private List<StarInfoItemEntity> buildInfoItems() {
        List<StarInfoItemEntity> items = new ArrayList<>();
        // A null entity gives an empty list and leaves the name and icon untouched.
        if (ValidationUtils.isNotNull(starInfo)) {
            mName.setText(starInfo.getName());
            String type = "";
            // The type row needs both getType() == 1 and base info; otherwise type stays empty and
            // the row is skipped.
            if (starInfo.getType() == 1 && ValidationUtils.isNotNull(starInfo.getBaseInfo())) {
                type = starInfo.getBaseInfo().getType();
            }
            if (ValidationUtils.isNotEmpty(type)) {
                items.add(new StarInfoItemEntity("类型:", type));
            }
            if (ValidationUtils.isNotNull(starInfo.getBaseInfo())) {
                StarBaseInfoEntity baseInfo = starInfo.getBaseInfo();
                mIcon.setImageURI(baseInfo.getPic(), ImageSizes.SIZE_100X100);
                if (ValidationUtils.isNotEmpty(baseInfo.getNation())) {
                    items.add(new StarInfoItemEntity("国籍:", baseInfo.getNation()));
                }
                if (ValidationUtils.isNotEmpty(baseInfo.getCareer())) {
                    items.add(new StarInfoItemEntity("职业:", baseInfo.getCareer()));
                }
                // All three array lookups run whenever base info exists, whatever the type, even
                // though their rows are used only for type 0.
                String gender = genders[baseInfo.getGender()];
                if (starInfo.getType() == 0 && ValidationUtils.isNotEmpty(gender)) {
                    items.add(new StarInfoItemEntity("性别:", gender));
                }
                if (starInfo.getType() == 0 && ValidationUtils.isNotEmpty(baseInfo.getBirthday())) {
                    items.add(new StarInfoItemEntity("出生:", baseInfo.getBirthday()));
                }
                // The check reads getHeight() but the row shows getHeightInfo(); weight below
                // works the same way.
                if (starInfo.getType() == 0 && ValidationUtils.isNotEmpty(baseInfo.getHeight())) {
                    items.add(new StarInfoItemEntity("身高:", baseInfo.getHeightInfo()));
                }
                if (starInfo.getType() == 0 && ValidationUtils.isNotEmpty(baseInfo.getWeight())) {
                    items.add(new StarInfoItemEntity("体重:", baseInfo.getWeightInfo()));
                }
                String bloodType = bloodTypes[baseInfo.getBlood()];
                if (starInfo.getType() == 0 && ValidationUtils.isNotEmpty(bloodType)) {
                    items.add(new StarInfoItemEntity("血型:", bloodType));
                }
                String horoscope = horoscopes[baseInfo.getHoroscope()];
                if (starInfo.getType() == 0 && ValidationUtils.isNotEmpty(horoscope)) {
                    items.add(new StarInfoItemEntity("星座:", horoscope));
                }
            }
            // The description row always comes last and does not depend on type or base info.
            if (ValidationUtils.isNotEmpty(starInfo.getDescrib())) {
                items.add(new StarInfoItemEntity("简介:", starInfo.getDescrib()));
            }
        }
        return items;
    }

    @Override
    public void onItemClick(DialogBuilder dialog, Object item, View view, int position) {

    }

    @Override
    public void onClick(DialogBuilder dialog, View view) {
        // Only the cancel image closes the dialog; clicks on any other view are ignored.
        if (view == mCancel) {
            dialog.dismiss();
        }
    }
}
