/*
 * Full-screen swipe preview of device pictures, where a corner tag on each page toggles that
 * picture's selection and a horizontal strip below shows the current picks. onCreate binds the
 * views, lets PicturePreviewPresenterImpl.create register the presenter through setPresenter, and
 * reads the selection limit. It then builds the pager and the strip, both seeded from the
 * "selects" string array in the launching intent. Each toggle updates the pager adapter's selected
 * list, the strip and the done button, and sets a result whose "finish" flag is false. The done
 * button sets the result with "finish" true and closes the screen.
 */
package com.fenrenix.thestudio.picturepreview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.CheckPermissionsActivity;
import com.fenrenix.thestudio.picturemanage.PictureSelectedAdapter;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicturePreviewActivity extends CheckPermissionsActivity implements PicturePreviewContract.PicturePreviewView {
    @BindView(R.id.title_bar)
    TitleView mTitleBar;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.selected_pic)
    RecyclerView mSelectedPic;
    @BindView(R.id.ok)
    TextView mOk;

    private static final String selectsKey = "selects";

    private PicturePreviewContract.PicturePreviewPresenter presenter;
    private PicturePreviewAdapter pagerAdapter;
    private Intent resultIntent = new Intent();
    private PictureSelectedAdapter adapter;

    //图片选择数量
    private int maxCount = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        ButterKnife.bind(this);
        // This must come before setupViews, because setupPagerAdapter calls
        // presenter.loadPictures, and presenter is only set by the setPresenter callback this call
        // triggers.
        PicturePreviewPresenterImpl.create(this);
        maxCount = getIntent().getIntExtra("img_size", 20);
        setupViews();
    }

    private void setupViews() {
        // Index of the first page to show, or 0 when the intent has no "current" extra. It also
        // feeds the initial title.
        int current = getIntent().getIntExtra("current", 0);
        // The pager adapter must exist before setupPager attaches it and before formatTitle reads
        // its count, and setupSelectedList must run before the done text reads
        // adapter.getItemCount.
        setupPagerAdapter();
        setupPager(current);
        setupSelectedList();
        mTitleBar.setTitleText(formatTitle(current));
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOk.setText(formatDoneText(adapter.getItemCount()));
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, buildResultIntent(true));
                finish();
            }
        });
    }

    private void setupPager(int current) {
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(current);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTitleBar.setTitleText(formatTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private String formatDoneText(int size) {
        // With 3 pictures selected and maxCount 20, this gives the done label, a line break and "
        // 3/20".
        return String.format("完成\n %d/%d", size, maxCount);
    }

    private void setupSelectedList() {
        adapter = new PictureSelectedAdapter();
        mSelectedPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedPic.setAdapter(adapter);
        // The strip and the pager each get their own list from loadSelectedPaths, so only the
        // click handler keeps them in step; they do not share one list.
        List<String> selects = loadSelectedPaths();
        adapter.setPaths(selects);
    }

    private String formatTitle(int position) {
        // Pages are shown 1-based, so position 0 of 12 pages reads "1/12".
        return String.format("%s/%s", position + 1, pagerAdapter.getCount());
    }

    private void setupPagerAdapter() {
        pagerAdapter = new PicturePreviewAdapter();
        pagerAdapter.setSelectedPaths(loadSelectedPaths());
        pagerAdapter.setEntities(presenter.loadPictures(getContentResolver()));
        pagerAdapter.setSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = (String) view.getTag();
                // The tag is the picture path that PicturePreviewAdapter stored on the view. A
                // null or empty tag makes the click do nothing.
                if (ValidationUtils.isNotEmpty(path)) {
                    if (pagerAdapter.isSelected(path)) {
                        adapter.removePath(path);
                    } else {
                        // The limit only blocks adding. At 20 of 20, a new pick shows a toast and
                        // leaves every list unchanged, while the deselect branch above runs with
                        // no check.
                        if (adapter.getItemCount() >= maxCount) {
                            ToastUtil.showFormatToast("图片最多添加%d张!", 1, maxCount);
                            return;
                        }
                        adapter.addPath(path);
                    }
                    // toggleSelected flips the pager's own list, and the tapped tag's selected
                    // state is then read back from that list so the icon matches it.
                    pagerAdapter.toggleSelected(path);
                    view.setSelected(pagerAdapter.isSelected(path));
                    mOk.setText(formatDoneText(adapter.getItemCount()));
                    // Because the result is set on every toggle, leaving with back still returns
                    // the current picks, with finish set to false.
                    setResult(RESULT_OK, buildResultIntent(false));
                }
            }
        });
    }

    private Intent buildResultIntent(boolean isFinish) {
        resultIntent.putExtra("finish", isFinish);
        // The same Intent is reused, so each call overwrites the previous finish and selects
        // extras. The picks come from the pager adapter's list, and an empty list yields an empty
        // array.
        return pagerAdapter.getSelectedPaths().size() == 0 ? resultIntent.putExtra(selectsKey, new String[]{}) : resultIntent.putExtra(selectsKey, pagerAdapter.getSelectedPaths().toArray(new String[1]));
    }

    @NonNull
    private List<String> loadSelectedPaths() {
        // Returns a new mutable list on each call, empty when the extra is missing or empty, so
        // each caller can add to and remove from its own list.
        String[] selects = getIntent().getStringArrayExtra(selectsKey);
        List<String> list = new ArrayList<>();
        if (ValidationUtils.isNotEmpty(selects)) {
            Collections.addAll(list, selects);
        }
        return list;
    }

    @Override
    public void setPresenter(PicturePreviewContract.PicturePreviewPresenter presenter) {
        this.presenter = presenter;
    }
}
