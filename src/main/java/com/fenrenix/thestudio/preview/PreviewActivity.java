/*
 * Full-screen pager that shows a list of image URLs, opens at a given index, shows a position
 * counter and lets the user save the current image. start packs the index and URL list into the
 * intent. onCreate binds views and creates DownloadPresenter, which stores itself here through
 * setPresenter. initView then reads the extras, trims URL queries and wires up the pager and
 * download button. Tapping a page closes the screen, and onDestroy releases the presenter so a
 * running download is cancelled.
 */
package com.fenrenix.thestudio.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ImageTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity implements PreviewContract.PreviewView
{
    /**
     * Extra keys shared by start and initView, so both sides read and write the same names.
     */
    public static String EXTRA_INDEX = "preview_index";
    public static String EXTRA_IMAGES = "preview_inner";

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.num)
    TextView mNum;
    @BindView(R.id.down)
    ImageView mDown;

    private PreviewContract.Presenter presenter;
    private PreviewAdapter adapter;

    private int currentIndex;
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        // The return value is not kept because the presenter's constructor calls setPresenter,
        // which fills presenter before any download can be triggered.
        DownloadPresenter.create(this);
        initView();
    }

    @Override
    public void setPresenter(PreviewContract.Presenter presenter)
    {
        this.presenter = presenter;
    }

    private void initView()
    {
        if (ValidationUtils.isNotNull(getIntent()))
        {
            currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
            // Receives the ArrayList put by start, and its queries are trimmed in place before the
            // adapter copies it.
            imgList = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
            trimUrlQueries();
        }

        mDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCurrentImage();
            }
        });

        // A single tap on any page finishes the activity.
        adapter = new PreviewAdapter(this, new ImageTouchListener.TapListener() {
            @Override
            public void onTap() {
                PreviewActivity.this.finish();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (ValidationUtils.isNotEmpty(imgList))
                {
                    mNum.setVisibility(View.VISIBLE);
                    // The counter is one-based: position 2 of 5 images reads 3/5.
                    mNum.setText((position + 1) + "/" + imgList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setAdapter(adapter);

        adapter.setUrls(imgList);
        // Called after the adapter has its URLs, so the requested index exists in the pager.
        mPager.setCurrentItem(currentIndex);

        // Sets the counter for the starting page, e.g. index 0 of 4 images shows 1/4.
        if (ValidationUtils.isNotEmpty(imgList))
        {
            mNum.setVisibility(View.VISIBLE);
            mNum.setText((currentIndex + 1) + "/" + imgList.size());
        }
    }

    public static void start(Context context, int index, ArrayList<String> imgList)
    {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putStringArrayListExtra(EXTRA_IMAGES, imgList);
        context.startActivity(intent);
    }

    private void downloadCurrentImage()
    {
        // The size check keeps an out-of-range pager position away from get, and empty URLs are
        // never passed to the presenter.
        int index = mPager.getCurrentItem();
        if (imgList.size() > index)
        {
            String url = imgList.get(index);
            if (ValidationUtils.isNotEmpty(url))
            {
                presenter.download(this, url);
            }
        }
    }

    // Drops the query part of every image URL
    private void trimUrlQueries()
    {
        // Entries are replaced in place, so the same list later read by the adapter and by
        // downloadCurrentImage holds the trimmed URLs, e.g. x.png?v=2 becomes x.png. Null or empty
        // entries are left as they are.
        if (ValidationUtils.isNotEmpty(imgList))
        {
            for (int i = 0; i < imgList.size(); i++)
            {
                String img = imgList.get(i);
                if (ValidationUtils.isNotEmpty(img))
                {
                    int qmark = img.indexOf("?");
                    if (qmark != -1)
                    {
                        imgList.set(i, img.substring(0, qmark));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels a download still running through the presenter's release before the activity
        // goes away.
        if (presenter != null)
        {
            presenter.release();
        }
        super.onDestroy();
    }
}
