/*
 * Turns a mixed list of star-page entities into typed rows. The constructor registers one renderer
 * per row kind, all sharing the caller's listener. getItemType first chooses a code from the
 * entity class, and for news entities it then chooses from the style number. A static helper tells
 * which of these codes are full-span.
 */
package com.fenrenix.thestudio.star;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeEntityAdapter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;
import com.fenrenix.thestudio.core.model.entity.StarInfoEntity;
import com.fenrenix.thestudio.core.model.entity.StarLineEntity;
import com.fenrenix.thestudio.core.model.entity.StarTeamEntity;
import com.fenrenix.thestudio.star.item.StarHearType;
import com.fenrenix.thestudio.star.item.StarLineType;
import com.fenrenix.thestudio.star.item.StarRouteType;
import com.fenrenix.thestudio.star.item.StarTeamType;
import com.fenrenix.thestudio.star.types.StarTypeEight;
import com.fenrenix.thestudio.star.types.StarTypeFive;
import com.fenrenix.thestudio.star.types.StarTypeFour;
import com.fenrenix.thestudio.star.types.StarTypeOne;
import com.fenrenix.thestudio.star.types.StarTypeSeven;
import com.fenrenix.thestudio.star.types.StarTypeSix;
import com.fenrenix.thestudio.star.types.StarTypeThree;
import com.fenrenix.thestudio.star.types.StarTypeTwo;
import com.fenrenix.thestudio.star.types.StarTypeZero;
import com.fenrenix.thestudio.widgets.componentview.adapter.DefaultAdapter;

public class StarListAdapter extends MultiTypeEntityAdapter<BaseEntity> {
    /**
     * The listener must be given here, because every registered renderer keeps it and there is no
     * setter to change it later.
     */
    public StarListAdapter(Context context, Listener listener) {
        super(context);
        registerItemTypes(listener);
    }

    /**
     * Registers the default renderer, nine numbered renderers and four header-style renderers.
     * Each one gets the same listener, so every row kind reports actions to one place.
     */
    private void registerItemTypes(Listener listener) {
        addTypeAdapter(new DefaultAdapter(listener));
        addTypeAdapter(new StarTypeZero(listener));
        addTypeAdapter(new StarTypeOne(listener));
        addTypeAdapter(new StarTypeTwo(listener));
        addTypeAdapter(new StarTypeThree(listener));
        addTypeAdapter(new StarTypeFour(listener));
        addTypeAdapter(new StarTypeFive(listener));
        addTypeAdapter(new StarTypeSix(listener));
        addTypeAdapter(new StarTypeSeven(listener));
        addTypeAdapter(new StarTypeEight(listener));
        addTypeAdapter(new StarHearType(listener));
        addTypeAdapter(new StarTeamType(listener));
        addTypeAdapter(new StarRouteType(listener));
        addTypeAdapter(new StarLineType(listener));
    }

    @Override
    public int getItemType(int position) {
        // -1 is what comes back when nothing matches: a null item (instanceof is false for null),
        // an entity class not checked below, or a news style with no case such as 8 or 10.
        int itemType = -1;
        BaseEntity item = getItemAt(position);
        // The checks run in order and the first matching class wins, so an entity that is an
        // instance of more than one of these classes takes the earliest code.
        if (item instanceof StarInfoEntity) {
            itemType = StarContract.ITEM_TYPE_9;
        } else if (item instanceof StarTeamEntity) {
            itemType = StarContract.ITEM_TYPE_10;
        } else if (item instanceof RouteEntity) {
            itemType = StarContract.ITEM_TYPE_11;
        } else if (item instanceof StarLineEntity) {
            itemType = StarContract.ITEM_TYPE_12;
        } else if (item instanceof NewsListItemEntity) {
            NewsListItemEntity itemEntity = (NewsListItemEntity) item;
            // Style numbers do not map to codes one to one. For example, style 2 gives code 2 but
            // style 3 gives code 1, styles 5 and 6 both give code 6, and style 9 gives code 5.
            switch (itemEntity.getStyleType()) {
                case 1:
                    itemType = StarContract.ITEM_TYPE_0;
                    break;
                case 2:
                    itemType = StarContract.ITEM_TYPE_2;
                    break;
                case 3:
                    itemType = StarContract.ITEM_TYPE_1;
                    break;
                case 4:
                    itemType = StarContract.ITEM_TYPE_4;
                    break;
                case 5:
                case 6:
                    itemType = StarContract.ITEM_TYPE_6;
                    break;
                case 7:
                    itemType = StarContract.ITEM_TYPE_3;
                    break;
                case 9:
                    itemType = StarContract.ITEM_TYPE_5;
                    break;
                case 11:
                    itemType = StarContract.ITEM_TYPE_7;
                    break;
                case 12:
                    itemType = StarContract.ITEM_TYPE_8;
                    break;
                default:
                    break;
            }
        }
        return itemType;
    }

    /**
     * Returns true only for codes 0, 1, 2 and 7, which are news rows with style 1, 3, 2 or 11.
     * Header codes 9 to 12, other news codes and -1 all return false.
     */
    public static boolean isFullSpanType(int itemType) {
        return itemType == StarContract.ITEM_TYPE_2
                || itemType == StarContract.ITEM_TYPE_1
                || itemType == StarContract.ITEM_TYPE_0
                || itemType == StarContract.ITEM_TYPE_7;
    }
}
