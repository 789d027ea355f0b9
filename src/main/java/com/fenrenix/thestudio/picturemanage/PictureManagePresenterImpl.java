/*
 * Picture management presenter that reuses the preview screen's media query and prepends a camera
 * icon entry, so the grid's first cell is that icon rather than a photo. Instances are built
 * through create, which also hands the presenter to the view.
 */
package com.fenrenix.thestudio.picturemanage;

import android.content.ContentResolver;

import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.picturepreview.PicturePreviewPresenterImpl;
import com.fenrenix.thestudio.util.AssetHelper;

import java.util.List;

public class PictureManagePresenterImpl extends PictureManageContract.PictureManagePresenter {
    private PictureManageContract.PictureManageView view;

    private PictureManagePresenterImpl(PictureManageContract.PictureManageView view) {
        this.view = view;
        // The presenter registers itself with the view during construction, so the view already
        // has its presenter when create returns.
        this.view.setPresenter(this);
    }

    public static PictureManagePresenterImpl create(PictureManageContract.PictureManageView view) {
        return new PictureManagePresenterImpl(view);
    }

    @Override
    List<PictureEntity> loadPictures(ContentResolver contentResolver) {
        List<PictureEntity> list = PicturePreviewPresenterImpl.queryPictures(contentResolver);
        // Index 0 holds the camera icon with id, width, height and size all 0. This works because
        // queryPictures always returns an ArrayList, which accepts the insert.
        list.add(0, new PictureEntity(AssetHelper.iconUri("edting_pic_icon_camera.png"), 0, 0, 0, 0));
        return list;
    }
}
