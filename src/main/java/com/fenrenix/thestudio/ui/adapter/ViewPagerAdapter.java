/*
 * Pages through full-screen pictures, taken either from URLs or from local paths depending on the
 * state passed to resetData. resetData swaps in the list, sizes the imageViews array to match and
 * refreshes. instantiateItem builds each page, loads its bitmap asynchronously or at once, and
 * hands it to show. show fits and centres the bitmap with a matrix and attaches an ImageTouch
 * handler, whose finish callback reaches the DoCollectListener given to the constructor.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenrenix.library.net.urlimageviewhelper.UrlImageViewCallback;
import com.fenrenix.library.net.urlimageviewhelper.UrlImageViewHelper;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.ui.util.ImageTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * viewPager适配器
 *
 */
public class ViewPagerAdapter extends PagerAdapter {

    public Context context;

    List<String> url_all = new ArrayList<String>();
    private DoCollectListener doCollectListener;
    /**
     * One slot per picture, filled by instantiateItem; resetData allocates it, so resetData must
     * run before any page is built.
     */
    private ImageView[] imageViews;
    private int state;//网络：0 本地：1

    public ViewPagerAdapter(Context context, DoCollectListener doCollectListener) {
        this.context = context;
        this.doCollectListener = doCollectListener;
    }

    public void resetData(List<String> list, int state) {
        this.state = state;
        url_all.clear();
        url_all.addAll(list);
        imageViews = new ImageView[list.size()];
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return url_all.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so no
        // page keeps a picture from the previous list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rootView = View.inflate(context, R.layout.item_picture, null);
        container.addView(rootView);
        ImageView item_picture_img = (ImageView) rootView.findViewById(R.id.item_picture_img);
        final ProgressBar progress_bar_item = (ProgressBar) rootView.findViewById(R.id.progress_bar_item);
        item_picture_img.getHeight();
        imageViews[position] = item_picture_img;
        final String url = url_all.get(position);
        // State 0 loads from the network, showing the progress bar until the callback arrives; any
        // other value treats the string as a local path and decodes it straight away.
        if (state == 0) {
            progress_bar_item.setVisibility(View.VISIBLE);
            UrlImageViewHelper.setUrlDrawable(item_picture_img, url, R.drawable.translate_img, 640, new UrlImageViewCallback() {
                @Override
                public void onLoaded(ImageView imageView, Bitmap _bitmap, String imageUrl,
                                     boolean loadedFromCache) {

                    progress_bar_item.setVisibility(View.GONE);
                    imageView.setImageBitmap(_bitmap);

                    show(imageView, _bitmap);
                }
            });
        } else {
            // Decoded with a 640 size argument, the same figure the network branch passes to the
            // loader.
            Bitmap bm = ImageUtil.convertBitmap(url, 640.0F);

            item_picture_img.setImageBitmap(bm);

            show(item_picture_img, bm);

        }
        item_picture_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return rootView;
    }


    public void show(ImageView item_picture_img, Bitmap bm) {

        // A null bitmap leaves the page as it is, with no matrix and no touch handler.
        if (bm != null) {

            float defaultScale = 0.0f;
            // 图片宽和高
            float pic_width = bm.getWidth();
            float pic_height = bm.getHeight();

            float zoom = 1.0f;
            // 屏幕宽和高
            float width = TheStudio.displayMetrics.widthPixels;
            float height = TheStudio.displayMetrics.heightPixels;
            // The scale follows the side with the smaller screen-to-picture ratio. For example, a
            // 1080x1920 screen and a 540x600 picture give ratios of 2 and 3.2, so zoom = 1080 / 540 = 2.
            if ((width / pic_width) < (height / pic_height)) {
                zoom = Math.abs(width / pic_width); //图片拉伸倍数
                defaultScale = zoom;
            } else {
                zoom = Math.abs(height / pic_height);//图片拉高倍数
                defaultScale = zoom;
            }
            // measure(0, 0) gives the view's unconstrained size, since the view may not be laid
            // out yet; the matrix is built from that size.
            item_picture_img.measure(0, 0);
            Matrix m = new Matrix();
            // Scaling is about the view's centre, then the view is shifted by half the gap between
            // screen and view, e.g. a 1080 wide screen and a 360 wide view give (1080 - 360) / 2 =
            // 360 pixels to the right.
            m.postScale(zoom, zoom, item_picture_img.getMeasuredWidth() / 2, item_picture_img.getMeasuredHeight() / 2);
            m.postTranslate((TheStudio.displayMetrics.widthPixels - item_picture_img.getMeasuredWidth()) / 2, (TheStudio.displayMetrics.heightPixels - item_picture_img.getMeasuredHeight()) / 2);
            item_picture_img.setImageMatrix(m);
            // ImageTouch receives the bitmap, this starting matrix, the screen size and the fit
            // scale as its base; when it reports finish, the listener's pass is called with the
            // constant 1.
            item_picture_img.setOnTouchListener(new ImageTouch(bm, m, TheStudio.displayMetrics.widthPixels, TheStudio.displayMetrics.heightPixels, item_picture_img, defaultScale, new ImageTouch.PreViewListener() {
                @Override
                public void doFinish() {
                    Lg.d("pass_______finish==pass");
                    doCollectListener.pass(1);
                }
            }));

        }
    }

    /**
     * Implemented by the host to learn when a page's touch handler finishes; pass receives the
     * value sent by show.
     */
    public interface DoCollectListener {
        public void pass(int position);
    }
}
