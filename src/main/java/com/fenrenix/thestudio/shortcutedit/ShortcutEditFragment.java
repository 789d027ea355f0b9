/*
 * Hosts the shortcut editing screen: a four-column grid backed by ShortcutEditAdapter, with drag
 * reordering through an ItemTouchHelper. Editing is switched on as soon as the grid is set up.
 * Complete turns editing off, which saves, and then closes the activity; Cancel closes without
 * saving. In onDestroy the manager's pending edits are discarded, which comes after any save done
 * by Complete.
 */
package com.fenrenix.thestudio.shortcutedit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.shortcut.ShortcutManager;
import com.fenrenix.thestudio.widgets.drag.DragStartListener;
import com.fenrenix.thestudio.widgets.drag.ItemTouchHelperCallback;

public class ShortcutEditFragment extends BaseFragment implements ShortcutEditContract.ShortcutEditView, DragStartListener {

    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.complete)
    TextView mComplete;

    private View rootView;

    private ShortcutEditContract.Presenter presenter;

    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.shortcut)
    RecyclerView mShortcut;

    private ItemTouchHelper itemTouchHelper;
    private ShortcutEditAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself on this fragment via setPresenter in its constructor, so
        // the returned instance is not kept here.
        ShortcutEditPresenter.create(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so inflation and the grid and listener setup run once per
        // fragment instance even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shortcut_edit, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    private void initViews() {
        setupRecyclerView();
        setListeners();
    }

    private void setListeners() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning editing off is what saves the list; finishing alone would leave the
                // changes to be discarded in onDestroy.
                adapter.setEditing(false);
                getActivity().finish();
            }
        });
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        adapter = new ShortcutEditAdapter(getContext(), this);
        mShortcut.setLayoutManager(layoutManager);
        mShortcut.setAdapter(adapter);

        // The callback is given the adapter as its ItemTouchAdapter.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mShortcut);

        mShortcut.setHasFixedSize(true);

        // Enabled last, after the adapter is attached, so the first redraw shows delete badges and
        // allows drags.
        adapter.setEditing(true);
    }

    @Override
    public void setPresenter(ShortcutEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter's touch listener; itemTouchHelper is set in setupRecyclerView
        // before any row can be touched.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 丢弃  没有保存的修改
        ShortcutManager.getInstance(getContext()).discardEdit();
    }
}
