/*
 * Shows the user's profile page: a login prompt or user header, counters, unread badges and a menu
 * of destinations. On creation it makes a MinePresenter and registers for events. Once its views
 * are built it draws the cached profile from UserPrefs and asks the presenter to refresh, and each
 * profile pushed back through showProfile is cached and redrawn. Login, settings and user info
 * results forwarded by the host activity, and ScrollEvent posts, cause partial redraws or another
 * refresh. The presenter is released with the view, and the event subscription ends in onDestroy.
 */
package com.fenrenix.thestudio.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.accountsafe.AccountSafeActivity;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.chat.ChatActivity;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.ScrollEvent;
import com.fenrenix.thestudio.core.event.UnreadEvent;
import com.fenrenix.thestudio.core.model.entity.CountersEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.invitefriends.InviteFriendsActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.mycomment.MyCommentActivity;
import com.fenrenix.thestudio.myrelease.MyReleaseActivity;
import com.fenrenix.thestudio.personalfans.FansActivity;
import com.fenrenix.thestudio.setting.SettingActivity;
import com.fenrenix.thestudio.userattitude.UserAttitudeActivity;
import com.fenrenix.thestudio.userinfo.UserInfoActivity;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.MineView {

    private MineContract.Presenter presenter;
    private View rootView;
    /**
     * Last profile drawn, from the cache or the presenter; openAttitude and the badges read it.
     */
    private UserProfileEntity profile;

    @BindView(R.id.login)
    TextView mLogin;
    @BindView(R.id.iv_icon)
    NetImageView mIvIcon;
    @BindView(R.id.tv_nick)
    TextView mTvNick;
    @BindView(R.id.iv_default)
    ImageView mIvDefault;
    @BindView(R.id.layout_user)
    View mUserLayout;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.tv_release_num)
    TextView mTvReleaseNum;
    @BindView(R.id.tv_attitude_num)
    TextView mTvAttitudeNum;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.layout_login)
    View mLoginLayout;


    //个人信息
    @BindView(R.id.ll_release)
    LinearLayout mLlRelease;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_attitude)
    LinearLayout mLlAttitude;
    @BindView(R.id.ll_safe)
    LinearLayout mLlSafe;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.ll_cmt)
    LinearLayout mLlCmt;
    @BindView(R.id.ll_invite)
    LinearLayout mLlInvite;
    @BindView(R.id.ll_assistant)
    LinearLayout mLlAssistant;
    @BindView(R.id.ll_set)
    LinearLayout mLlSet;
    @BindView(R.id.un_cmt)
    TextView mUnCmt;
    @BindView(R.id.un_msg)
    TextView mUnMsg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPresenter must have run before onCreateView, because loadProfile calls the presenter
        // there without a null check.
        MinePresenter.create(this);
        // Paired with unregister in onDestroy, not with the view lifecycle.
        EventBusHelper.register(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        // The unbinder goes to the inherited field; initView touches bound views, so it must
        // follow.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initView() {
        updateLoginState();
        loadProfile();
        mTvNick.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mIvDefault.setOnClickListener(this);

        mLlCmt.setOnClickListener(this);
        mLlInvite.setOnClickListener(this);
        mLlInfo.setOnClickListener(this);
        mLlSafe.setOnClickListener(this);
        mLlAssistant.setOnClickListener(this);
        mLlSet.setOnClickListener(this);

        mLlRelease.setOnClickListener(this);
        mLlAttitude.setOnClickListener(this);
        mLlFans.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Header taps, release, fans, settings, login and attitude open their screens directly;
        // every other id goes to handleMenuClick, which checks login first.
        int id = v.getId();
        switch (id) {
            case R.id.iv_icon:
            case R.id.tv_nick:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.ll_release:
                MyReleaseActivity.start(getContext());
                break;
            case R.id.ll_fans:
                FansActivity.start(getContext(), 0L);
                break;
            case R.id.iv_default:
            case R.id.login:
                LoginActivity.start(getActivity());
                break;
            case R.id.ll_set:
                SettingActivity.start(getActivity());
                break;
            case R.id.ll_attitude:
                openAttitude();
                break;
            default:
                handleMenuClick(id);
                break;
        }
    }


    private void handleMenuClick(int id) {
        // Logged-out users are sent to login whichever item they tapped.
        if (UserPrefs.isLoggedIn(getContext())) {
            switch (id) {
                case R.id.ll_safe:
                    AccountSafeActivity.start(getActivity());
                    break;
                case R.id.ll_info:
                    UserInfoActivity.start(getActivity());
                    break;
                case R.id.ll_cmt:
                    // The comment badge is hidden as soon as the item is tapped.
                    mUnCmt.setVisibility(View.GONE);
                    MyCommentActivity.start(getContext());
                    break;
                case R.id.ll_invite:
                    InviteFriendsActivity.start(getActivity());
                    break;
                case R.id.ll_assistant:
                    mUnMsg.setVisibility(View.GONE);
                    // Posts UnreadEvent(false), the same event type MainPresenter posts after
                    // loading config, so its subscribers see nothing unread.
                    EventBusHelper.post(new UnreadEvent(false));
                    ChatActivity.start(getContext());
                    break;
                default:
                    break;
            }
        } else {
            LoginActivity.start(getActivity());
        }
    }

    private void openAttitude() {
        // Counts stay 0 when no profile or counters are loaded, so the screen still opens.
        int userNum = 0;
        int starNum = 0;
        if (ValidationUtils.isNotNull(profile)) {
            if (ValidationUtils.isNotNull(profile.getCounters())) {
                userNum = profile.getCounters().getUserFollowing();
                starNum = profile.getCounters().getStarFollowing();
            }
        }
        UserAttitudeActivity.start(getContext(), 0L, userNum, starNum);
    }

    private void updateLoginState() {
        if (UserPrefs.isLoggedIn(getContext())) {
            mLoginLayout.setVisibility(View.GONE);
            mUserLayout.setVisibility(View.VISIBLE);
        } else {
            // Badges are hidden on logout so a previous user's counts do not stay visible.
            mUnCmt.setVisibility(View.GONE);
            mUnMsg.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mUserLayout.setVisibility(View.GONE);
        }
    }

    private void loadProfile() {
        if (UserPrefs.isLoggedIn(getContext())) {
            // Only a logged-in user loads anything: the refresh starts without a loading state,
            // and the cached profile is drawn meanwhile with init false, so a local icon file
            // wins.
            presenter.refresh(false);
            profile = UserPrefs.getUserProfile(getContext());
            refreshUi(false);
        }
    }

    private void showUser(UserEntity user, boolean init) {
        if (ValidationUtils.isNotNull(user)) {
            File imgFile = FileUtil.getIconFile();
            // init false prefers the locally saved icon file at 100x100 when it exists; init true,
            // used after login or a saved user info edit, always loads the icon URL from the user
            // entity.
            if (FileUtil.isFileExists(imgFile) && !init) {
                mIvIcon.setImageURI(Uri.fromFile(imgFile).toString(), ImageSizes.SIZE_100X100);
            } else {
                mIvIcon.setImageURI(user.getIcon());
            }
            mTvNick.setText(user.getNick());
            mTvSign.setText(user.getSignature());
        }
    }

    private void showCounters(CountersEntity entity) {
        if (ValidationUtils.isNotNull(entity)) {
            mTvReleaseNum.setText(entity.getPublish());
            mTvAttitudeNum.setText(entity.getFollowingNum());
            mTvFansNum.setText(entity.getUserFollowed());
        }
    }

    private void showUnread() {
        if (ValidationUtils.isNotNull(profile)) {
            // Each badge shows only for a non-zero count: unCmt 0 hides the comment badge, unCmt 2
            // shows it with the text from getUnCmtInfo.
            mUnCmt.setVisibility(profile.getUnCmt() == 0 ? View.GONE : View.VISIBLE);
            mUnMsg.setVisibility(profile.getUnRead() == 0 ? View.GONE : View.VISIBLE);
            mUnCmt.setText(profile.getUnCmtInfo());
            mUnMsg.setText(profile.getUnReadInfo());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login the layouts switch, the stored user is drawn with its remote
        // icon, and a refresh with a loading state follows.
        if (requestCode == LoginActivity.REQUEST_LOGIN && resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {//如果登录了，刷新界面
            updateLoginState();
            showUser(UserPrefs.getUser(getContext()), true);
            presenter.refresh(true);
        } else if (requestCode == SettingActivity.REQUEST_SETTING && resultCode == 1013) {
            updateLoginState();
        } else if (requestCode == UserInfoActivity.REQUEST_USER_INFO && resultCode == UserInfoActivity.RESULT_USER_INFO_SAVED) {
            showUser(UserPrefs.getUser(getContext()), true);
        }
    }

    @Override
    public void showProfile(UserProfileEntity user, boolean isUpdate) {
        // The profile is cached in UserPrefs so the next loadProfile can draw it before the
        // presenter answers; isUpdate is passed on as the icon choice of showUser.
        profile = user;
        UserPrefs.setUserProfile(getContext(), profile);
        refreshUi(isUpdate);
    }

    private void refreshUi(boolean isUpdate) {
        // Does nothing until a profile exists.
        if (ValidationUtils.isNotNull(profile)) {
            showUser(profile.getUser(), isUpdate);
            showCounters(profile.getCounters());
            showUnread();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull ScrollEvent event) {
        // Any ScrollEvent triggers a quiet refresh; the event's contents are not read.
        if (ValidationUtils.isNotNull(event)) {
            presenter.refresh(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Released before super.onDestroyView, while the views it reports to still exist.
        if (presenter != null) {
            presenter.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
}
