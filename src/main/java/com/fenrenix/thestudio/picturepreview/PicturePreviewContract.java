/*
 * Pairs the preview screen's view, which receives its presenter via ViewBindable, with a presenter
 * that loads picture entities from a ContentResolver.
 */
package com.fenrenix.thestudio.picturepreview;

import android.content.ContentResolver;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;

import java.util.List;

public interface PicturePreviewContract extends Marker {
    interface PicturePreviewView extends ViewBindable<PicturePreviewPresenter> {
    }

    abstract class PicturePreviewPresenter extends BasePresenter {
        abstract List<PictureEntity> loadPictures(ContentResolver contentResolver);
    }
}
