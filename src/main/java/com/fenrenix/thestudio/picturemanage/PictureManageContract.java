/*
 * Declares the MVP pairing for the picture management screen: a view that receives its presenter
 * through ViewBindable, and a presenter that loads picture entities from a ContentResolver.
 */
package com.fenrenix.thestudio.picturemanage;

import android.content.ContentResolver;

import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

import java.util.List;

/**
 * 图片管理Contract
 */

public interface PictureManageContract extends Marker {
    /**
     * These are interface fields, so the three modes are implicitly public static constants.
     */
    public final int MODE_FIRST = 1;
    public final int MODE_SECOND = 2;
    public final int MODE_THIRD = 3;

    interface PictureManageView extends ViewBindable<PictureManagePresenter> {
    }

    abstract class PictureManagePresenter extends BasePresenter {
        abstract List<PictureEntity> loadPictures(ContentResolver contentResolver);
    }
}
