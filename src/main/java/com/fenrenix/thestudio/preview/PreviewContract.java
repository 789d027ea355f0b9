/*
 * Contract between the preview screen and its presenter: the view only receives a presenter, and
 * the presenter adds to BasePresenter a download of one image URL.
 */
package com.fenrenix.thestudio.preview;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

public interface PreviewContract extends Marker
{
    interface PreviewView extends ViewBindable<Presenter>
    {

    }

    abstract class Presenter extends BasePresenter
    {
        public abstract void download(Context context, String url);
    }
}
