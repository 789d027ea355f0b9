/*
 * Lets the user pick pictures from a three-column grid, either several at once or a single one,
 * and returns them to the caller. The presenter set through attach supplies the picture list,
 * which is reloaded whenever a LoginStateEvent arrives while the activity is started. Grid taps
 * arrive through onPictureAction: the first cell takes a photo, other cells open a preview in
 * multi mode or return at once in single mode, and mark taps update both adapters and the counter.
 * Results from the preview replace the selection wholesale, and a captured photo is scanned into
 * the media store, which then triggers the reload.
 */
package com.fenrenix.thestudio.picturemanage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.LoginStateEvent;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.picturepreview.PicturePreviewActivity;
import com.fenrenix.thestudio.util.CropUtil;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.PermissionUtils;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.DividerView;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureManageActivity extends BaseActivity implements PictureActionListener, PictureManageContract.PictureManageView {


    /**
     * Request codes for startActivityForResult and for the permission request; RESULT_SINGLE_PICK
     * is instead a result code sent back to the caller in single mode.
     */
    public static final int REQUEST_CAPTURE = 1000;
    public static final int REQUEST_PICK = 1001;
    public static final int REQUEST_CAMERA_PERMISSION = 1002;
    public static final int RESULT_SINGLE_PICK = 1003;

    public static final String EXTRA_PIC_INTENT = "pic_intent";
    public static final String EXTRA_PIC_TYPE = "pic_type";  //图片类型   单选和多选


    public static final int MODE_MULTI = 0;         //多选
    public static final int MODE_SINGLE = 1;        //单选

    @BindView(R.id.title_bar)
    TitleView mTitleBar;
    @BindView(R.id.grid)
    RecyclerView mGrid;
    @BindView(R.id.ok)
    TextView mOk;
    @BindView(R.id.selected_pic)
    RecyclerView mSelectedPicture;
    @BindView(R.id.bottom)
    View mBottom;
    @BindView(R.id.line_bottom)
    DividerView mLineBottom;

    private PictureAdapter adapter;
    private PictureSelectedAdapter selectedAdapter;
    private PictureManageContract.PictureManagePresenter presenter;
    /**
     * Number of slots still free; readIntentArgs sets it to 20 minus "img_size", so a caller
     * already holding 5 pictures gets 15.
     */
    private int maxCount = 20;
    public int pictureType;

    /**
     * Set just before the camera is launched; the scanner reads it only after the capture result
     * arrives.
     */
    private String capturePath;

    /**
     * After a capture, connecting triggers onMediaScannerConnected, which scans the captured file.
     */
    private final MediaScannerConnection scanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(capturePath, "image/jpeg");
        }

        // When the scan completes, a LoginStateEvent is posted, which this activity's
        // onMessageEvent takes up while started to reload the grid; the connection is then closed.
        @Override
        public void onScanCompleted(String path, Uri uri) {
            //刷新照片列表
            EventBusHelper.post(new LoginStateEvent());
            scanner.disconnect();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_manage);
        ButterKnife.bind(this);
        // Must come before initViews, because initGrid calls presenter.loadPictures and presenter
        // is set only through attach.
        PictureManagePresenterImpl.create(this);
        initViews();
    }

    private void readIntentArgs() {
        int sizePicture = getIntent().getIntExtra("img_size", 0);
        // The cap is 20 in total; with "img_size" above 20 the value goes negative, and every
        // attempt to add then hits the limit toast.
        maxCount = 20 - sizePicture;
        pictureType = getIntent().getIntExtra(EXTRA_PIC_TYPE, MODE_MULTI);
    }

    private void initViews() {
        // Runs first because the grid, the label and the bottom bar all read maxCount and
        // pictureType.
        readIntentArgs();
        initGrid();
        initSelectedList();
        mOk.setText(formatOkLabel(0));
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selected entities under "selects" with RESULT_OK.
                setResult(RESULT_OK, buildResultIntent());
                PictureManageActivity.this.finish();
            }
        });

        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureManageActivity.this.finish();
            }
        });

        // The selected strip, the OK button and the divider are hidden in single mode.
        mBottom.setVisibility(pictureType == MODE_SINGLE ? View.GONE : View.VISIBLE);
        mLineBottom.setVisibility(pictureType == MODE_SINGLE ? View.GONE : View.VISIBLE);
    }

    private String formatOkLabel(int count) {
        // Shows the count over the limit, for example 3 and 15 give "完成\n 3/15".
        return String.format("完成\n %d/%d", count, maxCount);
    }

    private void initSelectedList() {
        selectedAdapter = new PictureSelectedAdapter();
        mSelectedPicture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedPicture.setAdapter(selectedAdapter);
    }

    private void initGrid() {
        mGrid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PictureAdapter(pictureType);
        mGrid.setAdapter(adapter);
        // 8 becomes each item's top offset and 3 its left and right offsets.
        mGrid.addItemDecoration(new GridSpacingDecoration(8, 3));
        adapter.setPictures(presenter.loadPictures(getContentResolver()));
        // Holders capture the listener when they are created, so it has to be in place before the
        // grid creates them.
        adapter.setListener(this);
    }

    private Intent buildResultIntent() {
        return new Intent().putParcelableArrayListExtra("selects", adapter.getSelectedPictures());
    }

    @Override
    public void attach(PictureManageContract.PictureManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On a grant the camera flow is retried with the same request code; a denial or an empty
        // result array only shows a toast.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera(REQUEST_CAMERA_PERMISSION);
            } else {
                ToastUtil.showToastRes(R.string.no_camera_premission);
            }
        }
    }

    private void openCamera(int permission) {
        // Proceeds only when requestPermissions returns true; otherwise shows the no-permission
        // toast.
        if (PermissionUtils.requestPermissions(PictureManageActivity.this, permission, android.Manifest.permission.CAMERA)) {
            String fileName = new Date().getTime() + ".jpg"; //使用拍摄时间命名文件;
            File directory = FileUtil.getImageDir();
            // With no image directory the user gets the no_sdcard toast and no capture starts.
            if (ValidationUtils.isNotNull(directory)) {
                File picture = new File(directory, fileName);
                capturePath = picture.getAbsolutePath();
                startActivityForResult(CropUtil.getCaptureIntent(picture), REQUEST_CAPTURE);
            } else {
                ToastUtil.showToastRes(R.string.no_sdcard);
            }
        } else {
            ToastUtil.showToastRes(R.string.no_camera_premission);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both requests.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE:
                    scanner.connect();
                    break;
                case REQUEST_PICK:
                    if (ValidationUtils.isNotNull(data)) {
                        // Never null; gives an empty list when the "selects" extra is missing.
                        List<String> select = getSelectsFromIntent(data);
                        Logger.debug(className, "select  " + select.toString());
                        // The preview's list replaces the selection in both adapters, with a
                        // separate copy for the strip so the two adapters do not share one list.
                        adapter.setSelectedPaths(select);
                        selectedAdapter.setPaths(new ArrayList<>(select));
                        mOk.setText(formatOkLabel(selectedAdapter.getItemCount()));
                        // The "finish" extra lets the preview end the whole flow, returning the
                        // selection at once.
                        if (data.getBooleanExtra("finish", false)) {
                            setResult(RESULT_OK, buildResultIntent());
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    private List<String> getSelectsFromIntent(Intent data) {
        String[] arr = data.getStringArrayExtra("selects");
        List<String> pictures = new ArrayList<>();
        if (ValidationUtils.isNotEmpty(arr)) {
            Collections.addAll(pictures, arr);
        }
        return pictures;
    }

    // action: 1 opens the camera, 3 opens or returns a picture, 2 toggles the selection
    @Override
    public void onPictureAction(View img, View select, int position, int index, long action, int value, String path) {
        // The action codes match those the grid holders send.
        if (action == 1L) {
            openCamera(REQUEST_CAMERA_PERMISSION);
        } else if (action == 3L) {
            if (pictureType == MODE_MULTI) {
                openPreview(index);
            } else if (pictureType == MODE_SINGLE) {
                returnSinglePicture(index);
            }
        } else if (action == 2L) {
            if (value == 1) {
                // The limit is checked only when adding; with maxCount 15 and 15 already chosen,
                // the tap shows a toast and nothing changes.
                if (selectedAdapter.getItemCount() >= maxCount) {
                    ToastUtil.showFormatToast("图片最多添加%d张!", 1, maxCount);
                    return;
                }
                // addPath ignores a path that is already present.
                selectedAdapter.addPath(path);
            } else {
                selectedAdapter.removePath(path);
            }
            // The tapped views are updated directly, and updateSelection records the change
            // without rebinding.
            select.setSelected(value == 1);
            img.setSelected(value == 1);
            adapter.updateSelection(index, value == 1);
            mOk.setText(formatOkLabel(selectedAdapter.getItemCount()));
        }
    }


    public void returnSinglePicture(int index) {
        PictureEntity pictureEntity = adapter.getPicture(index);
        // A missing entity or an empty path shows an error and keeps the screen open.
        if (!ValidationUtils.isNotNull(pictureEntity) || !ValidationUtils.isNotEmpty(pictureEntity.getPath())) {
            ToastUtil.showToastRes(R.string.pic_error);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PIC_INTENT, pictureEntity.getPath());
        // Uses RESULT_SINGLE_PICK rather than RESULT_OK, with the path under EXTRA_PIC_INTENT.
        setResult(RESULT_SINGLE_PICK, intent);
        finish();
    }


    public void openPreview(int index) {
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        // Copies the selection so the array sent to the preview is built from a snapshot.
        List<String> selected = new ArrayList<>(adapter.getSelectedPaths());
        intent.putExtra("selects", selected.toArray(new String[adapter.getSelectedPaths().size()]));
        // Shifts by one for the camera cell at position 0, so grid position 1 becomes preview
        // index 0.
        intent.putExtra("current", index - 1);
        // Passes maxCount, the number of free slots.
        intent.putExtra("img_size", maxCount);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The event subscription spans onStart to onStop.
        EventBusHelper.register(this);
    }

    @Override
    protected void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull LoginStateEvent event) {
        // setPictures notifies the grid; the selection survives the reload because it is kept as
        // paths.
        adapter.setPictures(presenter.loadPictures(getContentResolver()));
    }


    /**
     * Gives every grid item a top offset and equal left and right offsets, with nothing at the
     * bottom. Neighbouring columns therefore sit twice the horizontal value apart: with 3, the gap
     * is 6 between columns and 3 at the edges.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int verticalSpace;
        private final int horizontalSpace;

        public GridSpacingDecoration(int verticalSpace, int horizontalSpace) {
            this.verticalSpace = verticalSpace;
            this.horizontalSpace = horizontalSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = verticalSpace;
            outRect.left = horizontalSpace;
            outRect.right = horizontalSpace;
        }
    }
}
