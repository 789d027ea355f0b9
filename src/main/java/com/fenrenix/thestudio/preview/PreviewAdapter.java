/*
 * Pager adapter that builds one page per image URL, inflating a new item view each time.
 * instantiateItem picks the view: .gif URLs go to the NetImageView and all others to the plain
 * ImageView. loadImage shows the image straight from the ImageCache disk cache, or prefetches it
 * first and shows it in the callback. showImage decodes the cached file scaled to the screen width
 * and lets ImageLoader fit it, and taps call the shared tap listener.
 */
package com.fenrenix.thestudio.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.html.render.ImageCache;
import com.fenrenix.thestudio.html.web.PrefetchCallback;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.BitmapUtils;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ImageLoader;
import com.fenrenix.thestudio.utils.ImageTouchListener;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends PagerAdapter
{
    /**
     * The adapter's own copy of the URLs; setUrls replaces its contents instead of keeping the
     * caller's list.
     */
    private List<String> urls = new ArrayList<String>();
    private Context context;
    private ImageTouchListener.TapListener listener;
    /**
     * A single cache per adapter, used both for the disk check and for the prefetch.
     */
    private ImageCache htmlCache;

    public PreviewAdapter(Context context, ImageTouchListener.TapListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.htmlCache = new ImageCache();
    }

    public void setUrls(List<String> list)
    {
        // Clearing first makes setUrls a full replacement, and an empty list leaves zero pages.
        urls.clear();
        urls.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // new URLs show even on pages that already exist.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = View.inflate(context, R.layout.list_adapter_item_preview, null);
        PreviewHolder holder = new PreviewHolder(view);

        String url = "";
        // A position past the end of the list leaves url empty instead of throwing.
        if (ValidationUtils.isNotEmpty(urls) && urls.size() > position)
        {
            url = urls.get(position);
        }

        // The extension is compared with its dot included, so only an extension of exactly .gif
        // takes this branch, e.g. a/b.gif is shown in mImg through setImageURI.
        if (FileTypeUtils.getExtensionFromPath(url).equals(".gif"))
        {
            holder.mMatrix.setVisibility(View.GONE);
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mImg.setImageURI(url);
            loadImage(url, holder.mMatrix);
        }
        else
        {
            holder.mImg.setVisibility(View.GONE);
            holder.mMatrix.setVisibility(View.VISIBLE);
            loadImage(url, holder.mMatrix);

            holder.mMatrix.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    return false;
                }
            });
        }

        // The page view itself is the key object, which isViewFromObject and destroyItem rely on.
        container.addView(view);
        return view;
    }

    private void loadImage(String url, ImageView matrix)
    {
        // A cached file is shown at once; otherwise the prefetch callback shows the image using
        // the URL it reports.
        if (htmlCache.isInDiskCache(url))
        {
            showImage(url, matrix);
        }
        else
        {
            htmlCache.prefetch("", url, new PrefetchCallback()
            {
                @Override
                public void onResult(String id, String url)
                {
                    PreviewAdapter.this.showImage(url, matrix);
                }
            });
        }
    }

    private void showImage(String url, ImageView matrix)
    {
        if (ValidationUtils.isNotEmpty(url) && ValidationUtils.isNotNull(matrix))
        {
            File cacheFile = htmlCache.getCacheFile(url);
            Bitmap bitmap = null;

            if (ValidationUtils.isNotNull(cacheFile))
            {
                // The screen width in pixels is passed as the target width for decoding the cached
                // file.
                int width = AppUtils.getDisplayMetrics(context).widthPixels;
                bitmap = BitmapUtils.decodeScaled(cacheFile.getAbsolutePath(), width);
            }

            if (ValidationUtils.isNotNull(bitmap))
            {
                matrix.setImageBitmap(bitmap);
                ImageLoader.create().fitBitmap(context, matrix, bitmap, this.listener);
            }
            else
            {
                // When there is no cache file or decoding gives no bitmap, tapping the image view
                // still closes the screen.
                matrix.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        listener.onTap();
                    }
                });
            }
        }
    }

    /**
     * Holds the two image views of one page, and its item view closes the screen on tap through
     * the adapter's listener.
     */
    class PreviewHolder extends EntityAdapter.ViewHolder
    {
        @BindView(R.id.matrix)
        ImageView mMatrix;
        @BindView(R.id.img)
        NetImageView mImg;

        PreviewHolder(View itemView)
        {
            super(itemView, null);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PreviewAdapter.this.listener.onTap();
                }
            });
        }
    }
}
