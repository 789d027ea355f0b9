/*
 * Fetches a star's page data, flattens it into one entity list for the view, and handles following
 * and adding the star to the shortcut menu. loadData and refreshData both move the paging state
 * and then start one request. Its success stores the response in starInfo, and addToMenu,
 * toggleFollow and the list builder all read that field. So the two actions do nothing until a
 * fetch has succeeded. The last call of each kind is kept so that release can cancel it.
 */
package com.fenrenix.thestudio.star;

import android.content.Context;

import retrofit2.Response;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.StarApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.model.entity.StarAllInfoEntity;
import com.fenrenix.thestudio.core.model.entity.StarInfoEntity;
import com.fenrenix.thestudio.core.model.entity.StarLineEntity;
import com.fenrenix.thestudio.core.model.entity.StarTeamEntity;
import com.fenrenix.thestudio.core.shortcut.ShortcutManager;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class StarPresenter extends StarContract.StarContractPresenter {
    /**
     * Both API objects are created on first use and reused for every later request.
     */
    private StarApi starApi;
    private FollowApi followApi;
    private StarContract.StarContractView view;
    /**
     * Each field holds only the most recent call of its kind. Starting a new one replaces the
     * reference, so release cancels only the latest.
     */
    private ApiCall<StarAllInfoEntity> starInfoCall;
    private ApiCall<String> followCall;
    private ApiCall<String> unfollowCall;

    /**
     * Holds the response of the last successful fetch, replaced whole on every page. It is null
     * until the first success.
     */
    private StarAllInfoEntity starInfo;

    /**
     * The constructor is private so that create is the only entry point. It attaches this
     * presenter to the view right away.
     */
    private StarPresenter(StarContract.StarContractView view) {
        this.view = view;
        this.view.attach(this);
    }

    public static StarPresenter create(StarContract.StarContractView view) {
        return new StarPresenter(view);
    }

    @Override
    public void loadData(Context context, long starId) {
        // The page step must come before the fetch, because fetchStarInfo reads pageIndex when it
        // builds the request.
        nextPage();
        fetchStarInfo(context, starId);
    }

    @Override
    public void refreshData(Context context, long starId) {
        // Resets paging before fetching, so the request asks for the first page and showStarData
        // rebuilds the header rows.
        reset();
        fetchStarInfo(context, starId);
    }

    @Override
    public void addToMenu(Context context) {
        // Without a loaded response that contains a star, this returns silently.
        if (!ValidationUtils.isNotNull(starInfo) || !ValidationUtils.isNotNull(starInfo.getStar())) {
            return;
        }

        StarInfoEntity starInfo = this.starInfo.getStar();
        long menuId = starInfo.getId();
        // When the star has no base info, an empty cover URL is used.
        String coverUrl = ValidationUtils.isNotNull(starInfo.getBaseInfo()) ? starInfo.getBaseInfo().getPic() : "";
        // The shortcut is keyed by the star id and the "star" kind, so adding the same star again
        // shows a toast instead of a second entry.
        if (!ShortcutManager.getInstance(context).contains(menuId, "star")) {
            ShortcutItemEntity item = new ShortcutItemEntity(menuId, 3,
                    "star", starInfo.getName(), coverUrl, null);

            // The statistics event and the view callback happen only when the shortcut manager
            // reports that the item was added.
            if (ShortcutManager.getInstance(context).addItem(context, item)) {
                UmengStatistical.logEvent("star_add_main_menu", UmengStatistical.builder().withId(menuId).withName(starInfo.getName()));
                view.showAddedToMenu();
            }
        } else {
            ToastUtil.showToast("已经添加到主菜单啦!");
        }
    }

    @Override
    public void toggleFollow(Context context) {
        if (!ValidationUtils.isNotNull(starInfo)) {
            return;
        }
        StarInfoEntity starInfo = this.starInfo.getStar();
        if (ValidationUtils.isNotNull(starInfo)) {
            // The star's current attitude state sets the direction: true unfollows and false
            // follows. That state is copied in buildHeaderItems and updated by the success
            // callbacks.
            if (starInfo.isAttitudeState()) {
                unfollow(context, starInfo.getId());
            } else {
                follow(context, starInfo.getId());
            }
        }
    }

    private void follow(Context context, long starId) {
        if (followApi == null) {
            followApi = createApi(FollowApi.class);
        }
        followCall = followApi.followStar(starId);
        followCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String data) {
                // The star's attitude state is updated along with the view's follow state.
                if (ValidationUtils.isNotNull(starInfo) && ValidationUtils.isNotNull(starInfo.getStar())) {
                    starInfo.getStar().setAttitudeState(true);
                }
                // The view is told the new state even if the local entity is no longer there to
                // update.
                view.setFollowState(true);
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                // A failure goes only to the base callback, so neither the entity nor the view
                // changes state.
                super.onError(code, errorCode, message);
            }
        });
    }

    private void unfollow(Context context, long starId) {
        if (followApi == null) {
            followApi = createApi(FollowApi.class);
        }
        unfollowCall = followApi.unfollowStar(starId);
        unfollowCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String data) {
                if (ValidationUtils.isNotNull(starInfo) && ValidationUtils.isNotNull(starInfo.getStar())) {
                    starInfo.getStar().setAttitudeState(false);
                }
                // This mirrors follow: on success the local state and the view both become
                // unfollowed.
                view.setFollowState(false);
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                super.onError(code, errorCode, message);
            }
        });
    }

    private void fetchStarInfo(final Context context, long starId) {
        if (starApi == null) {
            starApi = createApi(StarApi.class);
        }
        // pageIndex and pageSize are read now, so they must already reflect the page being
        // requested.
        starInfoCall = starApi.getStarInfo(starId, pageIndex, pageSize);
        starInfoCall.enqueue(new ApiCallback<StarAllInfoEntity>() {
            @Override
            public void onSuccess(Response<StarAllInfoEntity> rsp, StarAllInfoEntity data) {
                // The response is stored before showStarData runs, because that method reads it
                // through the field.
                starInfo = data;
                showStarData(context);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                view.showEmpty();
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                super.onError(code, errorCode, message);
                // isLoading() is passed so the view can tell an error during the first load from
                // one during a later load.
                view.showError(code, errorCode, message, isLoading());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }

        });
    }

    /**
     * On page 1 the list is the header rows, then at most one activity and one trace each under a
     * title, then the news title and items. For example, with one activity, no traces and three
     * news items, it holds the star row, the event title, the activity, the news title and three
     * news rows, and hasData is true. Later pages add only news items.
     */
    private void showStarData(Context context) {
        List<BaseEntity> datas = new ArrayList<>();
        boolean hasData = false;
        if (pageIndex == 1) {
            datas.addAll(buildHeaderItems(context, starInfo.getStar()));
            if (hasActivities()) {
                hasData = true;
                String title = context.getResources().getString(R.string.newest_event);
                datas.add(new StarLineEntity(title));
                ((NewsListItemEntity) starInfo.getActivities().get(0)).setLast(true);
                datas.add(starInfo.getActivities().get(0));
            }
            if (hasTraces()) {
                hasData = true;
                String title = context.getResources().getString(R.string.newest_route);
                datas.add(new StarLineEntity(title));
                datas.add(starInfo.getTraces().get(0));
            }
            // The news title appears when news exists or when no activity or trace was added. Page
            // 1 therefore always has at least one section title after the header.
            if (hasNews() || !hasData) {
                String title = context.getResources().getString(R.string.newest_news);
                datas.add(new StarLineEntity(title));
            }
        }
        if (hasNews()) {
            hasData = true;
            datas.addAll(starInfo.getNews().getItems());
        }
        // When PagingHelper judges the built count to be an empty page, the view is told to show
        // loading instead of a list. Otherwise the count decides whether the list is full, and
        // hasData is passed as the third argument.
        if (isEmptyPage(datas.size())) {
            view.showLoading();
        } else {
            view.showList(datas, isFull(datas.size()), hasData);
        }
    }

    private boolean hasActivities() {
        return ValidationUtils.isNotNull(starInfo.getActivities()) && starInfo.getActivities().size() > 0 && ValidationUtils.isNotNull(starInfo.getActivities().get(0));
    }

    private boolean hasTraces() {
        return ValidationUtils.isNotNull(starInfo.getTraces()) && starInfo.getTraces().size() > 0 && ValidationUtils.isNotNull(starInfo.getTraces().get(0));
    }

    private boolean hasNews() {
        // This checks only that the news list is non-null, not its size. An empty news list still
        // adds the news title and sets hasData.
        return ValidationUtils.isNotNull(starInfo.getNews()) && ValidationUtils.isNotNull(starInfo.getNews().getItems());
    }

    /**
     * Builds the star row and, for type 1 stars with a member list, a team title and team row.
     * Along the way it passes the followed value and the star's name to view.showError. It also
     * stores the current shortcut membership on both the star and the response, and copies the
     * response's attitude state onto the star.
     */
    private List<BaseEntity> buildHeaderItems(Context context, StarInfoEntity starInfo) {
        List<BaseEntity> items = new ArrayList<>();
        if (ValidationUtils.isNotNull(starInfo)) {
            view.showError(this.starInfo.getFollowed(), starInfo.getName());
            boolean menuState = ShortcutManager.getInstance(context).contains(starInfo.getId(), "star");
            starInfo.setMenuState(menuState);
            this.starInfo.setMenuState(menuState);
            // Copying this state here is what lets toggleFollow read the star's own flag after
            // each page-1 load.
            starInfo.setAttitudeState(this.starInfo.isAttitudeState());
            items.add(starInfo);
            if (starInfo.getType() == 1 && ValidationUtils.isNotNull(starInfo.getBaseInfo()) && ValidationUtils.isNotNull(starInfo.getBaseInfo().getMembers())) {
                String title = context.getResources().getString(R.string.team_player);
                items.add(new StarLineEntity(title));
                items.add(new StarTeamEntity(starInfo.getBaseInfo().getMembers()));
            }
        }
        return items;
    }

    @Override
    public void release() {
        super.release();
        if (ValidationUtils.isNotNull(starInfoCall)) {
            starInfoCall.cancel();
        }
        if (ValidationUtils.isNotNull(followCall)) {
            followCall.cancel();
        }
        if (ValidationUtils.isNotNull(unfollowCall)) {
            unfollowCall.cancel();
        }
    }
}
