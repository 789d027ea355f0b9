package com.fenrenix.thestudio.widgets.imageview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.util.ImageUrlChecker;

import java.io.File;

/**
 * 网络图片控件：Fresco 的 SimpleDraweeView，加载时按 ImageSizes 请求缩略图。
 */
public class NetImageView extends SimpleDraweeView {

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads url at the given size. Only an unprocessed URL on the image host gets the size
     * parameters, e.g. ".../a.jpg" with SIZE_100X100 becomes ".../a.jpg?imageView2/1/w/100/h/100";
     * local files, other hosts and DefaultImage load as given.
     */
    public void setImageURI(String url, ImageSizes size) {
        if (size != null && size != ImageSizes.DefaultImage && ImageUrlChecker.isValidImageUrl(url)) {
            url = url + "?imageView2/1/w/" + size.getWidth() + "/h/" + size.getHeight();
        }
        setImageURI(url);
    }

    /**
     * Loads a local path or a URL decoded down to about width x height, so large pictures do not
     * fill the memory.
     */
    public static void loadImage(NetImageView view, int width, int height, String path) {
        if (path == null) {
            view.setImageURI((Uri) null);
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build();
        view.setController(controller);
    }
}
