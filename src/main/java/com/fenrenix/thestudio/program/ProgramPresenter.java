/*
 * Fetches a channel's program schedule once, then keeps the shown list current on its own by
 * moving a cached server time forward with delayed handler messages instead of fetching again.
 * requestProgram enqueues the API call. On success it stores the entity, the server time and the
 * end time, shows the header and calls onTimeTick(0). Each tick adds the elapsed seconds to
 * serverTime, rebuilds the list through buildDisplayList (which changes item states in place and
 * moves finished items to the end), shows it and schedules the next tick at the next start or end
 * boundary. release drops pending ticks and cancels the request.
 */
package com.fenrenix.thestudio.program;

import retrofit2.Response;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.thestudio.core.api.LiveApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.ProgramEntity;
import com.fenrenix.thestudio.core.model.entity.ProgramItemEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 节目预告 presenter
// 处理最新累计时间
public class ProgramPresenter extends ProgramContract.ProgramPresenter {
    /**
     * The single message code the handler uses; scheduleNextChange removes it before sending a new
     * one, so at most one tick is pending.
     */
    private static final int MSG_UPDATE_PROGRAM = 100001;
    private LiveApi                    apiService;
    private ProgramContract.ProgramView view;
    private ApiCall<ProgramEntity>     programCall;
    private ProgramEntity              program;
    /**
     * Server clock in seconds (scheduleTick multiplies differences by 1000 for the delay); after
     * the first response it only moves forward by the offsets carried in tick messages.
     */
    private long                       serverTime;
    private final PresenterHandler     handler;
    /**
     * Taken from the response rather than from the items; ticks are scheduled only while it is
     * later than serverTime.
     */
    private long                       liveEndTime;

    private ProgramPresenter(ProgramContract.ProgramView view) {
        this.view = view;
        this.view.attach(this);
        this.handler = new PresenterHandler(this);
    }

    public static ProgramPresenter create(ProgramContract.ProgramView view) {
        return new ProgramPresenter(view);
    }

    @Override
    void refreshPrograms(long parentId) {
        requestProgram(parentId);
    }

    @Override
    void loadPrograms(long parentId) {
        // Unlike refreshPrograms, this clears the view to its empty state before requesting, so
        // old content disappears until the response arrives.
        view.showEmpty();
        requestProgram(parentId);
    }

    /**
     * The API service is created lazily on the first request. Each call replaces programCall, so
     * release cancels only the latest request.
     */
    void requestProgram(long parentId) {
        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(LiveApi.class);
        }
        programCall = apiService.getLivePrograms(parentId);
        programCall.enqueue(new ApiCallback<ProgramEntity>() {
            @Override
            public void onSuccess(Response<ProgramEntity> response, ProgramEntity result) {
                program = result;
                serverTime = result.getServerTime();
                liveEndTime = result.getLiveEndTime();
                view.showHeader(program.getScheduleTitle(),
                        program.getChannelBroadcastTime(),
                        program.getScheduleIntroduction(), program.getWatchNumber(), program.getChannelTitle(), program.getChannelIntroduction());
                // A zero offset renders at the server's own time and arms the first tick.
                onTimeTick(0);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                view.showError(errorType, code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading indicator is hidden here rather than separately in onSuccess and
                // onError.
                view.hideLoading();
            }
        });
    }

    // 应该是onTimeTick之后自动查找下一次更新时间， 然后scheduleTask
    private void onTimeTick(long timeOffset) {
        // The offset is the whole seconds up to the scheduled boundary, so serverTime lands on
        // that boundary exactly. For example, serverTime 1000 with a next start of 1300 sends arg1
        // 300 with a 300000 ms delay, and this tick sets serverTime to 1300.
        serverTime += timeOffset;
        if (ValidationUtils.isNotNull(program)) {
            Logger.debug(tag, "update program  mServerTime: "+ serverTime);
            List<ProgramItemEntity> list = buildDisplayList(program, serverTime);
            view.showData(list);
            scheduleNextChange(program, serverTime);
        } else {          // 没有更新的节目截止
            // A null program means no response has arrived yet, so any pending tick is dropped.
            handler.removeMessages(MSG_UPDATE_PROGRAM);
        }
    }

    /**
     * It reads result.getListItem() in its original order, not the reordered display list. If the
     * first item has not started, the next boundary is that item's start. Otherwise it is the
     * start of the item after the first one in state 2, or that item's own end when it is last.
     * Nothing is scheduled when the list is empty, when liveEndTime has passed, or when no item is
     * in state 2.
     */
    private void scheduleNextChange(ProgramEntity result, long mServerTime) {
        List<ProgramItemEntity> list = result.getListItem();
        int size = list.size();
        handler.removeMessages(MSG_UPDATE_PROGRAM);
        if (size > 0 && liveEndTime > mServerTime) {
            ProgramItemEntity item = list.get(0);
            if (item.getLiveStartTime() > mServerTime) {
                scheduleTick(mServerTime, item.getLiveStartTime());
            } else {
                if (ValidationUtils.isNotEmpty(list)) {
                    int liveIndex     = -1;
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).getLiveState() == 2) {
                            liveIndex = i;                   // 获取瞬间的位置
                            break;
                        }
                    }
                    if (liveIndex != -1) {
                        if (liveIndex == size -1) {
                            ProgramItemEntity liveEntity = list.get(liveIndex);
                            scheduleTick(mServerTime, liveEntity.getLiveEndTime());
                            return;
                        }
                        ProgramItemEntity entity = list.get(liveIndex + 1);
                        scheduleTick(mServerTime, entity.getLiveStartTime());
                    }
                }
            }
        }
    }

    /**
     * A boundary that is not in the future is skipped, so no zero or negative delay is sent. The
     * difference is cast to int and serves both as the tick offset and, times 1000, as the delay
     * in ms.
     */
    private void scheduleTick(long mServerTime, long compareTime) {
        if (mServerTime >= compareTime) {
            Logger.error(tag, "videoError: serverTime >= programTime");
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_PROGRAM;
        msg.arg1 = (int) (compareTime - mServerTime);

        handler.sendMessageDelayed(msg, msg.arg1 * 1000);
        Logger.debug(tag, "send program message time offset: " + msg.arg1);
    }

    // 已经过期的放到最后
    private List<ProgramItemEntity> buildDisplayList(ProgramEntity result, long mServerTime) {
        List<ProgramItemEntity> programDetailList = result.getListItem();
        List<ProgramItemEntity> suspendLiveList = new ArrayList<>();    // 暂停的 非直播
        if (!ValidationUtils.isEmpty(programDetailList)) {
            updateLiveStates(mServerTime, programDetailList, suspendLiveList);
            programDetailList = moveNoLiveToEnd(programDetailList, suspendLiveList);
        }
        return programDetailList;
    }

    /**
     * Before the first start it changes nothing. If the last item has ended, only that item
     * becomes state 3, but the whole list is collected, so the order stays as it was. Otherwise
     * each started item in state 1 becomes 2, and each started item moves its predecessor from 2
     * to 3. For example, starts 100/200/300 at server time 250 with all items in state 1 end as
     * 3/2/1. Only the leading item is collected, giving the display order item1, item2, item0.
     */
    private void updateLiveStates(long serverTime, List<ProgramItemEntity> programDetailList, List<ProgramItemEntity> suspendLiveList) {
        if (programDetailList.get(0).getLiveStartTime() > serverTime) {    // 如果第一个直播都还没开始
            return;
        }
        ProgramItemEntity entity = programDetailList.get(programDetailList.size() - 1);
        if (entity.getLiveEndTime() <= serverTime) {                       // 如果最后一个直播已经结束
            entity.setLiveState(3);
            suspendLiveList.addAll(programDetailList);
            return;
        }

        for(int i = 0; i < programDetailList.size(); i++) {
            ProgramItemEntity itemEntity = programDetailList.get(i);
            if (itemEntity.getLiveStartTime() <= serverTime) {
                if (itemEntity.getLiveState() == 1) {
                    itemEntity.setLiveState(2);
                }
                if (i > 0) {
                    ProgramItemEntity preEntity = programDetailList.get(i-1);
                    if (preEntity.getLiveState() == 2) {
                        preEntity.setLiveState(3);
                    }
                }
            }
        }
        // Only the leading run of items in state 3 or 4 is collected; the first item in any other
        // state stops it.
        for(ProgramItemEntity itemEntity : programDetailList) {
            if (itemEntity.getLiveState() == 3 || itemEntity.getLiveState() == 4) {
                suspendLiveList.add(itemEntity);
            } else {
                break;
            }
        }
    }

    /**
     * Works on a copy so the entity's own list keeps its order. remove deletes the first element
     * equal to each collected item, and the collected items are then appended in their original
     * order.
     */
    private List<ProgramItemEntity> moveNoLiveToEnd(List<ProgramItemEntity> programDetailList, List<ProgramItemEntity> suspendLiveList) {
        List<ProgramItemEntity> mList = new ArrayList<>();
        mList.addAll(programDetailList);

        if (ValidationUtils.isNotEmpty(suspendLiveList)) {
            for (ProgramItemEntity entity : suspendLiveList) {
                mList.remove(entity);
            }
            mList.addAll(suspendLiveList);
        }
        return mList;
    }

    @Override
    public void release() {
        super.release();
        handler.removeMessages(MSG_UPDATE_PROGRAM);
        if (ValidationUtils.isNotNull(programCall)) {
            programCall.cancel();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the presenter. The weak reference keeps a pending delayed message from holding the
     * presenter, and messages that arrive after it is collected are dropped.
     */
    private static class PresenterHandler extends Handler {

        private WeakReference<ProgramPresenter> presenterRef;

        public PresenterHandler(ProgramPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            ProgramPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // arg1 carries the seconds between the previous serverTime and the boundary.
                presenter.onTimeTick(msg.arg1);
            }
        }
    }
}
