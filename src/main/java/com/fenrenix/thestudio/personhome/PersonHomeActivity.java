/*
 * Shows one user's home page: a list header with avatar, nick, signature, fan and following counts
 * and a menu toggle, placed above that user's news list. The activity is the passive view of an
 * MVP pair. It gets its presenter through attach and drives it with the user id from the launch
 * intent on start, pull-down, pull-up and reload. The presenter answers through onLoadStart,
 * showProfile, showNews, showEmpty, showError and onLoadFinish. Whether a cached profile exists
 * decides if loading and errors cover the whole screen or only the list footer.
 */
package com.fenrenix.thestudio.personhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.CountersEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.mynews.MyNewsAdapter;
import com.fenrenix.thestudio.newscomment.NewsCommentListener;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.personalfans.FansActivity;
import com.fenrenix.thestudio.userattitude.UserAttitudeActivity;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.vod.VodActivity;
import com.fenrenix.thestudio.widgets.baseview.ButtonTitleView;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 用户主页：资料、发布的资讯、关注（更多菜单）和加入主菜单。
 */
public class PersonHomeActivity extends BaseActivity implements PersonHomeContract.PersonHomeView, Listener {

    /**
     * Intent key for the user id; start writes it and onCreate reads it back, falling back to 0.
     */
    public static final String EXTRA_USER_ID = "user_id";

    private ButtonTitleView mTitle;
    private PtrClassicFrameLayout mPullDown;
    private LoadMoreListViewContainer mPullUp;
    private ListView mList;
    private LoadingDataBaseLayout mLoadingLayout;

    private NetImageView mIcon;
    private TextView mNick;
    private TextView mSign;
    private TextView mFans;
    private TextView mFollowing;
    private TextView mMenu;

    /**
     * Assigned only in attach; every listener set up in initViews dereferences it.
     */
    private PersonHomeContract.Presenter presenter;
    private MyNewsAdapter adapter;
    /**
     * Last profile passed to showProfile, null until the first one arrives; onLoadStart,
     * showError, the following click and the more sheet all test it.
     */
    private UserProfileEntity profile;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_home);
        // The presenter field is filled only through attach, so it has to be set by the time
        // refresh runs a few lines below.
        PersonHomePresenter.create(this);
        // A missing extra gives 0, and that 0 is still passed to the presenter on every request.
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        initViews();
        presenter.refresh(this, userId);
    }

    private void initViews() {
        mTitle = (ButtonTitleView) findViewById(R.id.title);
        mPullDown = (PtrClassicFrameLayout) findViewById(R.id.pull_down);
        mPullUp = (LoadMoreListViewContainer) findViewById(R.id.pull_up);
        mList = (ListView) findViewById(R.id.list);
        mLoadingLayout = (LoadingDataBaseLayout) findViewById(R.id.loading_layout);

        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setButtonText(R.string.more);
        mTitle.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

        // The header is inflated without a parent and added to the list before setAdapter is
        // called.
        View header = View.inflate(this, R.layout.layout_person_home_header, null);
        mIcon = (NetImageView) header.findViewById(R.id.icon);
        mNick = (TextView) header.findViewById(R.id.nick);
        mSign = (TextView) header.findViewById(R.id.sign);
        mFans = (TextView) header.findViewById(R.id.fans);
        mFollowing = (TextView) header.findViewById(R.id.following);
        mMenu = (TextView) header.findViewById(R.id.menu);
        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansActivity.start(PersonHomeActivity.this, userId);
            }
        });
        mFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the profile has loaded there are no counters, so the screen is opened
                // with the user id alone.
                CountersEntity counters = ValidationUtils.isNotNull(profile) ? profile.getCounters() : null;
                if (ValidationUtils.isNotNull(counters)) {
                    UserAttitudeActivity.start(PersonHomeActivity.this, userId, counters.getUserFollowing(), counters.getStarFollowing());
                } else {
                    UserAttitudeActivity.start(PersonHomeActivity.this, userId);
                }
            }
        });
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addToMenu(PersonHomeActivity.this);
            }
        });
        mList.addHeaderView(header);

        adapter = new MyNewsAdapter(this, this);
        mList.setAdapter(adapter);

        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh(PersonHomeActivity.this, userId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the list itself is scrolled to its top, not
                // merely when the frame is.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
        mPullUp.useDefaultFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Passes the same user id as refresh; the page to load comes from the presenter,
                // not from this call.
                presenter.loadMore(PersonHomeActivity.this, userId);
            }
        });
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.refresh(PersonHomeActivity.this, userId);
            }
        });
    }

    /**
     * 更多菜单：关注或取消关注，未登录时先去登录。
     */
    private void showMoreDialog() {
        // The follow state is read once, when the sheet opens; the choice made later acts on this
        // snapshot.
        final boolean following = ValidationUtils.isNotNull(profile) && ValidationUtils.isNotNull(profile.getUser())
                && profile.getUser().isFollowing();
        PersonMoreHolder holder = new PersonMoreHolder(following);
        holder.setListener(new NewsCommentListener() {
            @Override
            public void onIndexChanged(int index) {
                // Login is checked at the moment of choice; a logged-out user is sent to log in
                // and no follow request is made.
                if (!UserPrefs.isLoggedIn(PersonHomeActivity.this)) {
                    LoginActivity.start(PersonHomeActivity.this);
                } else if (following) {
                    presenter.unfollow(PersonHomeActivity.this, userId);
                } else {
                    presenter.follow(PersonHomeActivity.this, userId);
                }
            }
        });
        DialogBuilder.create(this)
                .setBackgroundColorRes(R.color.white)
                .setContent(holder)
                .setClickListener(holder)
                .setDismissListener(holder)
                .setGravity(Gravity.BOTTOM)
                .setEnterAnim(R.anim.slide_in_bottom)
                .setExitAnim(R.anim.slide_out_bottom)
                .build().show();
    }

    @Override
    public void attach(PersonHomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProfile(UserProfileEntity profile) {
        // Expects a non-null profile whose user is set. The counters may be missing, and then the
        // two count labels keep whatever text they had.
        this.profile = profile;
        UserEntity user = profile.getUser();
        mTitle.setTitleText(user.getNick());
        mIcon.setImageURI(user.getIcon(), ImageSizes.DefaultImage);
        mNick.setText(user.getNick());
        mSign.setText(user.getSignatureInfo());
        CountersEntity counters = profile.getCounters();
        if (ValidationUtils.isNotNull(counters)) {
            mFans.setText(getString(R.string.person_fans_num, counters.getUserFollowed()));
            mFollowing.setText(getString(R.string.person_following_num, counters.getFollowingNum()));
        }
        showAddedToMenu(user.isInMenu());
    }

    @Override
    public void showNews(List<NewsListItemEntity> news, boolean hasMore) {
        // Appends the page while the presenter reports it is still loading, which is the load-more
        // case, and otherwise replaces the list as a refresh does.
        if (presenter.isLoading()) {
            adapter.addItems(news);
        } else {
            adapter.replaceItems(news);
        }
        mLoadingLayout.showContent();
        // The footer is told the list is not empty, and hasMore decides whether another pull-up is
        // offered.
        mPullUp.loadMoreFinish(false, hasMore);
    }

    @Override
    public void showAddedToMenu(boolean added) {
        mMenu.setSelected(added);
        mMenu.setText(added ? R.string.person_in_menu : R.string.person_add_menu);
    }

    @Override
    public void showFollowState(boolean following) {
        // Updates the cached user so the next sheet offers the opposite action; the header has no
        // follow label to change.
        if (ValidationUtils.isNotNull(profile) && ValidationUtils.isNotNull(profile.getUser())) {
            profile.getUser().setFollowing(following);
        }
        ToastUtil.showToastRes(following ? R.string.attitude_success : R.string.cancel_success);
    }

    @Override
    public void onLoadStart() {
        // The full-screen loader appears only on the first load; after that the pull-down header
        // or the footer shows progress.
        if (profile == null) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void onLoadFinish() {
        // Ends the pull-down animation; it has to run after failures as well as after successes.
        mPullDown.refreshComplete();
    }

    @Override
    public void showEmpty() {
        // 资料已显示，没有资讯时只收起加载更多
        adapter.replaceItems(null);
        mLoadingLayout.showContent();
        // Reports an empty list with no more pages, so the footer stops offering load more.
        mPullUp.loadMoreFinish(true, false);
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        // With no profile yet, the full error page appears and its reload calls refresh; once a
        // profile exists, only the footer shows the error code and message.
        if (profile == null) {
            mLoadingLayout.showError();
        } else {
            mPullUp.loadMoreError(code, message);
        }
    }

    @Override
    public void onActionLegacy(int viewType, int position, long id, int action, String label) {
        // Supported news types open the details screen by id. View type 6 instead reads the entity
        // at that adapter position and starts the video screen with its module and resource types.
        if (BaseNewsView.isSupportedType(viewType)) {
            NewsDetailsActivity.start(this, id);
        } else if (viewType == 6) {
            NewsListItemEntity entity = (NewsListItemEntity) adapter.getItemAt(position);
            VodActivity.start(this, entity.getId(), entity.getVideoModuleType(), entity.getVideoResourceType());
        }
    }

    @Override
    public void onAction(int viewType, int position, EntityAdapter.ViewHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // Checked for null because attach may never have run; release is called before
        // super.onDestroy.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }
}
