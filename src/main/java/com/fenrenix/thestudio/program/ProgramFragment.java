/*
 * Shows the program schedule of one live id as a pull-to-refresh list with a header and a loading,
 * empty or error layout. The live id arrives through newInstance's arguments, and the first
 * onCreateView binds the views and starts the initial load. The presenter answers through
 * showHeader, showData, showEmpty, showError and hideLoading. Row taps come back through
 * onActionLegacy, which opens a replay video, toggles an entry's star list or opens the info
 * dialog; tapping the header opens the same dialog with the header's stored fields.
 */
package com.fenrenix.thestudio.program;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.ProgramItemEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ProgramFragment extends BaseFragment implements Listener, ProgramContract.ProgramView {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;

    private View rootView;

    private ProgramContract.ProgramPresenter presenter;

    private ProgramAdapter adapter;

    private long liveId;

    private TextView titleView;
    private TextView introView;
    private TextView watchNumberView;

    private String programTitle;
    private String programTime;
    private String programIntro;
    private String channelName;
    private String channelIntro;


    /**
     * The id travels in the arguments bundle under the "liveId" key, which onCreate reads back.
     */
    public static ProgramFragment newInstance(long liveId) {
        ProgramFragment fragment = new ProgramFragment();
        Bundle args = new Bundle();
        args.putLong("liveId", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is assigned only in setPresenter. initViews and onDestroy() dereference it, so it must
        // be set before the view is created.
        ProgramPresenter.create(this);
        Bundle bundle = getArguments();
        if (ValidationUtils.isNotNull(bundle)) {
            // Without arguments liveId stays 0, and a bundle that lacks the key also yields 0.
            liveId = bundle.getLong("liveId", 0);
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused until onDestroy() clears it, and views are bound and
        // set up only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_program, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(inflater);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
        // The retained root and the presenter live until the fragment itself is destroyed, not
        // just until its view is.
        presenter.release();
    }


    private void initViews(LayoutInflater inflater) {

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        initHeader(inflater);
        adapter = new ProgramAdapter(getContext());
        adapter.setListener(this);
        mList.setAdapter(adapter);

        initPullDown();

        // A reload from the loading layout repeats the initial load, not the pull-to-refresh path.
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.loadPrograms(liveId);
            }
        });

        //首次加载节目列表
        presenter.loadPrograms(liveId);
    }

    /**
     * 加载头部信息
     */
    @SuppressLint("InflateParams")
    private void initHeader(LayoutInflater inflater) {
        // The header's text views are kept in fields because the presenter fills them later
        // through showHeader.
        View view = inflater.inflate(R.layout.program_header_view, null);
        introView = (TextView) view.findViewById(R.id.intro);
        titleView = (TextView) view.findViewById(R.id.title);
        watchNumberView = (TextView) view.findViewById(R.id.watch_number);

        // The tap reads the fields at click time, so it shows whatever showHeader last stored, or
        // nulls before its first call.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgramDialog(channelName, programIntro, programTime, channelIntro);
            }
        });

        mList.addHeaderView(view);

    }


    /**
     * 显示节目信息
     */

    private void showProgramDialog(String title, String channel, String time, String introduction) {
        // Arguments go by position into the holder's title, channel introduction, time and
        // introduction parameters.
        ProgramDialogViewHolder viewHolder = new ProgramDialogViewHolder(title, channel, time, introduction);
        // The height is the root's current height plus 40 dp in pixels, cast to int; for example,
        // a 1000 px root with 40 dp coming to 120 px gives 1120.
        DialogBuilder.create(getContext())
                .setContent(viewHolder)
                .setClickListener(viewHolder)
                .setHeight((int) (rootView.getHeight() + DisplayUtil.dpToPx(getContext(), 40.0F)))
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_right)
                .build()
                .show();
    }

    /**
     * 初始化下拉刷新
     */

    private void initPullDown() {
        // Mostly horizontal drags do not start a pull.
        mPullDown.disableWhenHorizontalMove(true);
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh indicator stays until hideLoading ends it.
                presenter.refreshPrograms(liveId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list itself, rather than the passed content
                // view, cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    @Override
    public void setPresenter(ProgramContract.ProgramPresenter presenter) {
        this.presenter = presenter;

    }


    @Override
    public void showHeader(String programTitle, String programTime, String intro, String watchNumber, String channelName, String channelIntro) {
        // All five values are stored for the header tap's dialog, but only the intro and title are
        // written to the header here.
        this.programTitle = programTitle;
        this.programTime = programTime;
        this.programIntro = intro;
        this.channelName = channelName;
        this.channelIntro = channelIntro;

        introView.setText(this.programIntro);
        titleView.setText(this.programTitle);

    }


    @Override
    public void showEmpty() {
        mLoadingLayout.showEmpty();
    }


    @Override
    public void showData(List<ProgramItemEntity> entity) {
        // The loading layout switches to content only after the adapter holds the new items.
        adapter.replaceItems(entity);
        mLoadingLayout.showContent();
    }

    @Override
    public void showError(int errorType, int errorCode, String message) {
        // The error type, code and message are not shown; every failure gives the same error view,
        // whose reload calls loadPrograms.
        mLoadingLayout.showError();
    }


    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh indicator that onRefreshBegin started.
        mPullDown.refreshComplete();
    }

    @Override
    public void onActionLegacy(int type, int position, long videoId, int videoType, String videoUrl) {
        // The fixed 2 goes to ContentRouter.openVideo as given, alongside the row's stored video
        // id, type and URL.
        if (type == ProgramContract.TYPE_LIVE) { //直播回顾
            ContentRouter.openVideo(getContext(), videoId, 2, videoType, videoUrl);
        } else if (type == ProgramContract.TYPE_EXPAND) {
            // Flipping the entity's expand flag and notifying the adapter makes bindViewHolder
            // redraw the stars and the toggle icon.
            ProgramItemEntity itemEntity = adapter.getItemAt(position);
            itemEntity.setExpand(!itemEntity.isExpand());
            adapter.notifyDataSetChanged();
        } else if (type == ProgramContract.TYPE_INFO) {
            ProgramItemEntity itemEntity = adapter.getItemAt(position);
            // The empty channel argument makes the dialog hide its channel rows, so a row's info
            // shows only the column name, broadcast time and column introduction.
            showProgramDialog(itemEntity.getColumnName(), "", itemEntity.getBroadcastTime(), itemEntity.getColumnIntroduction());
        }
    }

    @Override
    public void onAction(int type, int s, EntityAdapter.ViewHolder holder) {

    }
}
