/*
 * Edits or previews one news release as a ListView of paragraphs. ReleaseNewsAdapter reports edits
 * through onActionLegacy, which forwards them to the presenter and sets hasChanged; the presenter
 * answers through showParagraphs, showError and the other view callbacks. Releasing validates the
 * news, then opens ReleaseNewsDialogViewHolder to upload images. The dialog's onRetry calls
 * presenter.uploadNews, whose outcome reaches the dialog through onUploadSuccess or showMessage.
 * Leaving goes through confirmExit, which offers to save or discard a draft of changed new news.
 */
package com.fenrenix.thestudio.releasenews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.LocationEntity;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.location.LocationActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.picturemanage.PictureManageActivity;
import com.fenrenix.thestudio.util.DialogUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNewsFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, Listener, ReleaseNewsContract.ReleaseNewsView {
    /**
     * Request codes matched in onActivityResult for the picture picker and the location screen.
     */
    private static final int REQUEST_PICTURE = 10000;
    private static final int REQUEST_LOCATION = 10001;
    @BindView(R.id.list) ListView mList;
    @BindView(R.id.loading) LoadingDataBaseLayout mLoading;
    @BindView(R.id.back) ImageView mBack;
    @BindView(R.id.cancel) TextView mCancel;
    @BindView(R.id.release) TextView mRelease;
    @BindView(R.id.title) TextView mTitle;

    private ReleaseNewsAdapter adapter;
    private ReleaseNewsContract.ReleaseNewsPresenter presenter;
    private ReleaseNewsDialogViewHolder dialogViewHolder;
    private View rootView;
    /**
     * Last scroll window, updated only in edit mode because the scroll listener is attached only
     * then; showParagraphs uses it to bring the selected paragraph into view.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private boolean canEdit = false;
    private boolean isPreview;
    /**
     * Set by any content edit; a preview can be re-released only when it is set, and exit offers a
     * draft only when it is set.
     */
    private boolean hasChanged = false;
    private long releaseId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is assigned only in setPresenter; init calls it without a null
        // check, so it must be set before init runs.
        ReleaseNewsPresenterImpl.create(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound once; later calls return the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_release_news, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    public void init(long releaseId, boolean isPreviewModel, boolean canEdit) {
        this.releaseId = releaseId;
        this.canEdit = canEdit;
        this.isPreview = isPreviewModel;
        // Uses the bound views, so this must run after onCreateView; the activity calls it from
        // initViews.
        adapter = new ReleaseNewsAdapter(getContext(), this, isPreviewModel, canEdit);
        mList.setAdapter(adapter);
        mLoading.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReloadData() {
                // Reload reads the isPreview field rather than the init parameter.
                presenter.loadNews(releaseId, ReleaseNewsFragment.this.isPreview);
            }
        });

        presenter.loadNews(releaseId, isPreviewModel);
        // Read-only mode shows the preview title, hides release and shows back; the scroll, cancel
        // and release listeners are attached only when editing is allowed.
        if (!canEdit) {
            mTitle.setText(R.string.preview_text);
            mRelease.setVisibility(View.INVISIBLE);
            mBack.setOnClickListener(this);
            mBack.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
        } else {
            mList.setOnScrollListener(this);
            mCancel.setOnClickListener(this);
            mRelease.setOnClickListener(this);
        }
    }

    @Override
    public void setPresenter(ReleaseNewsContract.ReleaseNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActionLegacy(int viewType, int position, long action, int extra, String text) {
        // Dispatches adapter events by action code: codes that change content go to the presenter
        // and set hasChanged, 11 and 12 only set hasChanged, and 8, 9 and 10 move the selection,
        // open location picking or refocus; other codes are only logged.
        if (action == 2L) {
            presenter.mergeTextParagraph(position, text);
            hasChanged = true;
        } else if (action == 5L) {
            presenter.deleteParagraph(position);
            hasChanged = true;
        } else if (action == 1L) {
            presenter.insertTextParagraph(position);
            hasChanged = true;
        } else if (action == 3L) {
            presenter.updateText(position, text);
            hasChanged = true;
        } else if (action == 6L) {
            presenter.setImageDescription(position, text);
            hasChanged = true;
        } else if (action == 7L) {
            presenter.setTitle(text);
            hasChanged = true;
        } else if (action == 8L) {
            scrollToPosition(position);
        } else if (action == 9L) {
            openLocation();
        } else if (action == 10L) {
            // Selects the row before the last one, redraws the list, and reopens the keyboard on
            // the focused view if there is one.
            scrollToPosition(adapter.getCount() - 2);
            refreshTitle();
            View v = getActivity().getCurrentFocus();
            if (ValidationUtils.isNotNull(v))
                KeyboardUtil.showKeyboard(v);
        } else if (action == 11L) {
            hasChanged = true;
        } else if (action == 12L) {
            hasChanged = true;
        }

        Logger.debug(pageName, "position= " + position + " arg0= " + action + " arg2= " + text);
    }

    @Override
    public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {

    }


    @Override
    public void onDestroyView() {
        // Releases the presenter and cancels any image upload before the view goes away.
        if (ValidationUtils.isNotNull(presenter)) {
            presenter.release();
        }
        if (ValidationUtils.isNotNull(dialogViewHolder)) {
            dialogViewHolder.cancelUpload();
            dialogViewHolder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void scrollToPosition(int position) {
        adapter.setSelectedPosition(position);
    }

    @Override
    public void hideLoading() {
        mLoading.showContent();
    }

    @Override
    public void showEmpty() {
        mLoading.showEmpty();
    }

    @Override
    public void showParagraphs(List<NewsParagraphEntity> entities) {
        if (!canEdit) {
            adapter.replaceItems(entities);
            mLoading.showContent();
        } else {

            // The entry at index 1 gets the presenter's body flag; lists shorter than two skip
            // this.
            if (entities.size() >= 2)
                entities.get(1).setHasBody(presenter.hasBodyContent());

            adapter.replaceItems(entities);
            int selected = adapter.getSelectedPosition();
            // Keeps the selected row visible, with -1 meaning none: given firstVisibleItem 5 and
            // visibleItemCount 4, rows 5 to 8 show, so selected 3 jumps to 3, selected 10 jumps to
            // 7 and selected 6 stays put.
            if (selected != -1) {
                if (selected < firstVisibleItem) {
                    mList.setSelection(selected);
                } else if (selected >= firstVisibleItem + visibleItemCount) {
                    mList.setSelection(firstVisibleItem + 2);
                }
                Logger.debug(pageName, "selected = " + selected + " mFirstVisibleItem = " + firstVisibleItem + " mVisibleItemCount = " + visibleItemCount);
            }
        }
    }

    @Override
    public void showError(int errorType, int code, String message) {
        mLoading.showError();
    }

    @Override
    public void refreshTitle() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadSuccess() {
        // With no open dialog the result is dropped.
        if (ValidationUtils.isNotNull(dialogViewHolder)) {
            dialogViewHolder.showUploadSuccess();
        }
    }

    @Override
    public void showMessage(String error) {
        if (ValidationUtils.isNotNull(dialogViewHolder)) {
            dialogViewHolder.showError(error);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debug(pageName, "onScrollStateChanged");
        // Image loading pauses during a fling and resumes once scrolling stops; the keyboard is
        // also hidden on a fling.
        if (scrollState == SCROLL_STATE_FLING) {
            Fresco.getImagePipeline().pause();
            hideKeyboard(getActivity().getCurrentFocus());
        } else if (scrollState == SCROLL_STATE_IDLE) {
            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    public void hideKeyboard(View v) {
        if (ValidationUtils.isNotNull(v)) {
            KeyboardUtil.hideKeyboard(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_PICTURE) {
                //选择图片返回
                if (ValidationUtils.isNotNull(data)) {
                    ArrayList<PictureEntity> selectedFiles = data.getParcelableArrayListExtra("selects");
                    if (ValidationUtils.isNotEmpty(selectedFiles)) {
                        // No selection (-1) or position 0 becomes 1, so pictures are inserted at
                        // position 1 or later.
                        if (adapter.getSelectedPosition() <= 0)
                            adapter.setSelectedPosition(1);
                        presenter.insertPictures(adapter.getSelectedPosition(), selectedFiles);
                        hasChanged = true;
                    }
                }
            } else if (requestCode == REQUEST_LOCATION) {
                //选择位置返回
                if (ValidationUtils.isNotNull(data)) {
                    LocationEntity location = (LocationEntity) data.getSerializableExtra("location");
                    if (null != location) {
                        // Converts the picked location into the GeoInfo the presenter stores.
                        ReleaseNewsEntity.LonLat loc = new ReleaseNewsEntity.LonLat(location.getLatitude(), location.getLongitude());
                        ReleaseNewsEntity.GeoInfo geoInfo = new ReleaseNewsEntity.GeoInfo(location.getAddress(), loc);
                        hasChanged = true;
                        presenter.setLocation(geoInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (mCancel == view) {
            confirmExit();
        } else if (mRelease == view) {
            // Without network, the login screen opens instead of releasing.
            if (presenter.isNetworkAvailable()) {
                if (presenter.validate()){
                    // A preview is re-released only after an edit, with updateNews running before
                    // the dialog, and an unchanged preview gets a toast instead; new news goes
                    // straight to the dialog.
                    if (isPreview) {
                        if (hasChanged) {
                            presenter.updateNews(releaseId);
                            showReleaseDialog(getContext());
                        }else {
                            ToastUtil.showToast(getString(R.string.release_news_need_change));
                        }
                    } else {
                        showReleaseDialog(getContext());
                    }
                }
            } else {
                LoginActivity.start(getActivity());
            }
            // Runs after every release click, whatever the outcome.
            hideKeyboard(getActivity().getCurrentFocus());
        } else if (mBack == view) {
            getActivity().finish();
        }
    }

    private void showReleaseDialog(Context context) {
        // onRetry submits the news once images are handled; onConfirm clears the draft for new
        // news, returns RESULT_OK and finishes; onCancel does nothing. Passing !isPreview makes a
        // preview skip image upload and open in the finish view.
        dialogViewHolder = new ReleaseNewsDialogViewHolder(new ReleaseNewsDialogViewHolder.UploadDialogListener() {

            @Override
            public void onRetry() {
                presenter.uploadNews();
            }

            @Override
            public void onConfirm(DialogBuilder dialog) {
                // 上传成功
                if (!isPreview)
                    presenter.clearDraft();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onCancel(DialogBuilder dialog) {

            }
        }, presenter.getReleaseNews(), !isPreview);

        // Not cancelable, so only the dialog's own buttons close it.
        DialogBuilder.with(context).setContent(dialogViewHolder).setOnClickListener(dialogViewHolder).setCancelable(false).setHeight(-2).setWidth(-1)
                .setBackgroundColor(R.color.transparent).setInAnimation(R.anim.fade_in_center).setOutAnimation(R.anim.fade_out_center).setGravity(Gravity.CENTER).create().show();

    }

    public void openLocation() {
        Intent intent = new Intent(getContext(), LocationActivity.class);
        startActivityForResult(intent, REQUEST_LOCATION);
    }

    public void openPictureManage() {
        Intent intent = new Intent(getContext(), PictureManageActivity.class);
        // Passes the current image count to the picker as img_size.
        intent.putExtra("img_size", presenter.countImages());
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * Called when the keyboard hides; -1 clears the selection, so showParagraphs stops
     * repositioning.
     */
    public void resetSelection() {
        mList.clearFocus();
        adapter.setSelectedPosition(-1);
    }


    public void confirmExit() {
        // Only changed, non-preview news prompts the user to save a draft or discard it, and
        // either choice then finishes; otherwise the activity finishes at once.
        if (hasChanged && !isPreview)
            DialogUtils.showConfirm(getContext(), getString(R.string.save_news_title), getString(R.string.news_save_prompt),
                    new DialogUtils.YesClickListener() {
                        @Override
                        public void onClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            presenter.saveDraft();
                            getActivity().finish();
                        }
                    }, new DialogUtils.NoClickListener() {
                        @Override
                        public void onClick(DialogBuilder dialog) {
                            presenter.clearDraft();
                            getActivity().finish();
                        }
                    }, getString(R.string.save_news), getString(R.string.no_save_news), true);

        else {
            getActivity().finish();
        }

    }

}
