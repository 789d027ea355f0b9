/*
 * Full-screen editor for one news release. start packs the release id and the preview and edit
 * flags into the intent, onCreate reads them back, and initViews passes them to
 * ReleaseNewsFragment, which loads and edits the content. The activity itself only handles the
 * soft keyboard, the attached panel and a toolbar shown while the keyboard is up. It sends back
 * presses and toolbar clicks on to the fragment.
 */
package com.fenrenix.thestudio.releasenews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class ReleaseNewsActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_RELEASE_ID = "release_id";
    public static final String EXTRA_PREVIEW = "preview";
    public static final String EXTRA_CAN_EDIT = "can_edit";
    @BindView(R.id.hide_keyboard) ImageView mHideKeyboard;
    @BindView(R.id.panel_root) KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.tool_bar) RelativeLayout mToolBar;
    @BindView(R.id.add_img) ImageView mAddImg;

    private ReleaseNewsFragment newsFragment;

    /**
     * Opens a new, editable release: id 0, not a preview, editing allowed.
     */
    public static void start(Context context) {
        start(context, 0, false, true);
    }

    public static void start(Context context, long releaseId, boolean isPreview, boolean canUpdate) {
        Intent intent = new Intent(context, ReleaseNewsActivity.class);
        intent.putExtra(EXTRA_RELEASE_ID, releaseId);
        intent.putExtra(EXTRA_PREVIEW, isPreview);
        intent.putExtra(EXTRA_CAN_EDIT, canUpdate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_news);
        ButterKnife.bind(this);

        // Missing extras default to id 0, not preview and not editable, so a caller that omits
        // can_edit gets a read-only screen.
        long releaseId = getIntent().getLongExtra(EXTRA_RELEASE_ID, 0);
        boolean preview = getIntent().getBooleanExtra(EXTRA_PREVIEW, false);
        boolean canUpdate = getIntent().getBooleanExtra(EXTRA_CAN_EDIT, false);
        initViews(releaseId, preview, canUpdate);
    }

    private void initViews(long releaseId, boolean preview, boolean canUpdate) {
        mHideKeyboard.setOnClickListener(this);
        mAddImg.setOnClickListener(this);

        if (preview) {
            mAddImg.setVisibility(View.GONE);
        }

        // The toolbar follows the keyboard, and when the keyboard hides the fragment drops its
        // selected paragraph; the callback reads newsFragment only when it fires, after the
        // assignment below.
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    mToolBar.setVisibility(View.VISIBLE);
                } else {
                    mToolBar.setVisibility(View.GONE);
                    newsFragment.resetSelection();
                }
            }
        });

        KPSwitchConflictUtil.attach(mPanelRoot, null, mToolBar);

        // The cast requires the fragment returned for this name to be a ReleaseNewsFragment.
        newsFragment = (ReleaseNewsFragment) findFragment("ReleaseNewsFragment");
        newsFragment.init(releaseId, preview, canUpdate);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // A back key release while the panel is visible only hides the panel and keyboard and is
        // reported consumed, so it never reaches onBackPressed; every other event goes through
        // normal dispatch.
        boolean consumed = true;
        if (ev.getAction() == KeyEvent.ACTION_UP
                && ev.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mPanelRoot.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        } else {
            consumed = super.dispatchKeyEvent(ev);
        }
        return consumed;
    }


    /**
     * super is not called, so back never finishes the activity directly; the fragment's
     * confirmExit decides, and nothing happens while newsFragment is null.
     */
    @Override
    public void onBackPressed() {
        if (ValidationUtils.isNotNull(newsFragment)) {
            newsFragment.confirmExit();
        }
    }

    @Override
    public void onClick(View view) {
        if (mHideKeyboard == view) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        } else if (mAddImg == view) {
            newsFragment.openPictureManage();
        }
    }

}
