/*
 * Declares the view and presenter roles for writing a news article as an ordered list of
 * paragraphs. The view shows paragraph lists, scrolls, refreshes the title and reports upload
 * outcomes. Its default showData forwards to showParagraphs, so generic list delivery and
 * paragraph updates share one display path. The presenter edits paragraphs by list position, keeps
 * a local draft, validates, and publishes or updates the article remotely.
 */
package com.fenrenix.thestudio.releasenews;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.ItemListView;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;

import java.util.List;

public interface ReleaseNewsContract extends Marker {

    /**
     * Twelve plain integer action codes; no type or method in this contract refers to them.
     */
    int ACTION_1 = 1;
    int ACTION_2= 2;
    int ACTION_3 = 3;
    int ACTION_4 = 4;
    int ACTION_5= 5;
    int ACTION_6 = 6;
    int ACTION_7 = 7;
    int ACTION_8 = 8;
    int ACTION_9 = 9;
    int ACTION_10 = 10;
    int ACTION_11 = 11;
    int ACTION_12 = 12;


    interface ReleaseNewsView extends ItemListView<List<NewsParagraphEntity>, ReleaseNewsPresenter> {

        void refreshTitle();

        void scrollToPosition(int i);

        void showMessage(String msg);

        void showParagraphs(List<NewsParagraphEntity> data);

        /**
         * Routes the generic item-list callback into showParagraphs, so implementations only need
         * to write the latter.
         */
        @Override
        default void showData(List<NewsParagraphEntity> data) {
            showParagraphs(data);
        }

        void onUploadSuccess();
    }

    abstract class ReleaseNewsPresenter extends BasePresenter {

        /**
         * Positions in these methods are indexes into the presenter's paragraph list; in the
         * implementation, index 0 holds the title paragraph.
         */
        abstract void insertTextParagraph(int i);

        abstract void mergeTextParagraph(int position, String text);

        abstract void insertPictures(int position, List<PictureEntity> data);

        public abstract void updateNews(long newsId);

        abstract void loadNews(long newsId, boolean isPreviewModel);

        abstract void setLocation(ReleaseNewsEntity.GeoInfo geoInfo);

        abstract void setTitle(String s);

        abstract void uploadNews();

        abstract void deleteParagraph(int position);

        abstract void updateText(int position, String s);

        abstract void saveDraft();

        abstract void setImageDescription(int position, String s);

        abstract void clearDraft();

        abstract int countImages();

        abstract ReleaseNewsEntity getReleaseNews();

        /**
         * The implementation checks the title first and then hasBodyContent, and returns true only
         * when both pass.
         */
        abstract boolean validate();

        abstract boolean hasBodyContent();
    }
}
