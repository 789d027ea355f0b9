/*
 * Drives the person home screen by fetching a user's profile together with a page of their news
 * and handing the results to the attached view. refresh and loadMore adjust the inherited paging
 * state before loadUserProfile reads it to build the request. On the first page, the callback
 * marks whether the author is already in the shortcut menu before showing the profile. follow and
 * unfollow enqueue calls whose success flips the view's follow state, and addToMenu adds the
 * loaded author as a shortcut item. The two API objects are created on first use and then reused,
 * and release additionally cancels the latest profile call.
 */
package com.fenrenix.thestudio.personhome;

import retrofit2.Response;

import android.content.Context;

import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.core.shortcut.ShortcutManager;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

public class PersonHomePresenter extends PersonHomeContract.Presenter
{
    /**
     * Latest profile request, kept so release can cancel it; each load overwrites it.
     */
    private ApiCall<UserProfileEntity>  profileCall;
    /**
     * Last profile received; null until the first successful load, so addToMenu does nothing
     * before then.
     */
    private UserProfileEntity           profile;
    private PersonHomeContract.PersonHomeView    view;
    private UserApi                    userApi;
    private FollowApi                   attentionApi;
    private ApiCall<String>             followCall;
    private ApiCall<String>             unfollowCall;

    /**
     * Registers itself with the view during construction, so the view already holds this presenter
     * when create returns.
     */
    private PersonHomePresenter(PersonHomeContract.PersonHomeView view) { this.view = view;this.view.attach(this); }
    public static PersonHomePresenter create(PersonHomeContract.PersonHomeView view) { return new PersonHomePresenter(view); }

    @Override public void refresh(Context context,long userId)
    {
        // reset and nextPage are inherited; they must run first because loadUserProfile reads
        // pageIndex when it builds the request.
        reset();
        loadUserProfile(context,userId);
    }

    @Override public void loadMore(Context context,long userId)
    {
        nextPage();
        loadUserProfile(context,userId);
    }

    @Override public void addToMenu(Context context) {
        // Nothing can be added until a profile with a user has loaded.
        if(!ValidationUtils.isNotNull(profile) || !ValidationUtils.isNotNull(profile.getUser())) return;
        UserEntity user = profile.getUser();
        // The user id together with the "author" tag identifies the shortcut, so an author who is
        // already present only triggers a toast.
        if (!ShortcutManager.getInstance(context).contains(user.getId(), "author")) {
            ShortcutItemEntity item = new ShortcutItemEntity(user.getId(), 3, "author", user.getNick(),
                    user.getIcon(), null);
            // The statistics event and the view update happen only when addItem reports success.
            if (ShortcutManager.getInstance(context).addItem(context, item)) {
                UmengStatistical.logEvent("author_add_main_menu",
                        UmengStatistical.builder().withId(user.getId()).withName(user.getNick()));

                view.showAddedToMenu(true);
            }

        } else {
            ToastUtil.showToast("已经添加到主菜单啦!");
        }
    }

    @Override public void follow(Context context,long userId)
    {
        // Created on first use and shared with unfollow.
        if(attentionApi == null) attentionApi = createApi(FollowApi.class);
        followCall = attentionApi.followUser(userId);
        followCall.enqueue(new ApiCallback<String>()
        {
            @Override public void onSuccess(Response<String> response, String result)
            {
                view.showFollowState(true);
            }

            // Errors are left to the base callback, and the view's follow state stays unchanged.
            @Override public void onError(int networkCode, int errCode, String errMessage)
            {
                super.onError(networkCode,errCode,errMessage);
            }
        });
    }

    @Override public void unfollow(Context context,long userId)
    {
        if(attentionApi == null) attentionApi = createApi(FollowApi.class);
        unfollowCall = attentionApi.unfollowUser(userId);
        unfollowCall.enqueue(new ApiCallback<String>()
        {
            @Override public void onSuccess(Response<String> response, String result)
            {
                view.showFollowState(false);
            }

            @Override public void onError(int networkCode, int errCode, String errMessage)
            {
                super.onError(networkCode,errCode,errMessage);
            }
        });
    }

    @Override public void release() {
        super.release();
        // Cancels the in-flight profile request after the base cleanup has run.
        if (profileCall != null) profileCall.cancel();
    }

    private void loadUserProfile(final Context context,long userId)
    {
        if(userApi == null) userApi = createApi(UserApi.class);
        // pageIndex and pageSize are the inherited paging state that refresh or loadMore has just
        // set.
        profileCall = userApi.getUserProfileById(userId,pageIndex,pageSize);
        profileCall.enqueue(new ApiCallback<UserProfileEntity>()
        {
            @Override public void onStart()
            {
                super.onStart();
                view.onLoadStart();
            }

            @Override public void onError(int networkCode, int errCode, String errMessage)
            {
                super.onError(networkCode, errCode, errMessage);
                // Along with the error codes, the view receives the inherited isLoading() flag as
                // it stands when the error arrives.
                view.showError(networkCode,errCode,errMessage,isLoading());
            }

            @Override public void onFinish()
            {
                super.onFinish();
                view.onLoadFinish();
            }

            @Override public void onSuccess(Response<UserProfileEntity> response,UserProfileEntity result)
            {
                // Stored before updateInMenu runs, because that method reads the field.
                profile = result;
                updateInMenu(context);
                // Three outcomes are possible: an empty news page shows the empty state; a page
                // number differing from the one requested shows a null list; otherwise the list is
                // shown with isFull computed from its size. For example, asking for page 2 and
                // getting page 1 back yields showNews(null, false).
                if(isEmptyPage(result.getNewsList().size())) view.showEmpty();
                else if(pageIndex != result.getNews().getPage()) view.showNews(null,false);
                else view.showNews(result.getNewsList(), isFull(result.getNewsList().size()));

            }
        });
    }

    private void updateInMenu(Context context)
    {
        // showProfile is called only for the first page, so loading further news pages leaves the
        // profile display untouched.
        if(pageIndex == 1 && ValidationUtils.isNotNull(profile) && ValidationUtils.isNotNull(profile.getUser())){
            boolean inMenu = ShortcutManager.getInstance(context).contains(profile.getUser().getId(), "author");
            // Writes the menu membership into the user entity, so the view can read it from the
            // profile.
            profile.getUser().setInMenu(inMenu);
            view.showProfile(profile);
        }
    }
}
