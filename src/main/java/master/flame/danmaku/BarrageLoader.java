/*
 * Fetches barrage comments for one source page by page through CommentApi and hands each page to
 * DanmakuController, with item times spaced interval milliseconds apart. start resets the paging
 * state and loads page one. Each loaded page queues the next load through BarrageHandler after
 * about as long as the page takes to show, and after the last page it goes back to page one. If
 * the whole set fits in one page, allLoaded stops the reloads and resume replays pendingItems
 * instead. pause drops queued loads and the call in flight, and a page that arrives while paused
 * is ignored.
 */
package master.flame.danmaku;

import retrofit2.Response;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.thestudio.core.api.CommentApi;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.BarrageEntity;
import com.fenrenix.thestudio.core.model.entity.BarrageItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BarrageLoader {

    /**
     * The only message BarrageHandler receives; each one triggers load.
     */
    private static final int MSG_LOAD_BARRAGE = 10000;


    private DanmakuController control;
    private BarrageHandler handler;

    /**
     * Milliseconds between consecutive items, also used to work out when to fetch the next page.
     */
    private static int interval = 800;

    private CommentApi api;
    private ApiCall<BarrageEntity> call;

    private long sourceId;

    private int page = 1, pageSize = 50;
    /**
     * Taken from each result and sent back with the next request; reset to 0 when paging goes back
     * to page one.
     */
    private long cursor = 0;

    private boolean paused;
    /**
     * True only when the first page holds fewer than pageSize items, meaning everything arrived at
     * once.
     */
    private boolean allLoaded = false;

    /**
     * Replaced by each loaded page and added to by addItem.
     */
    private List<BarrageItemEntity> pendingItems = new ArrayList<>();

    public BarrageLoader(DanmakuController danmakuControl, long id) {
        control = danmakuControl;
        handler = new BarrageHandler(this);
        this.sourceId = id;
    }

    public void start() {
        reset();
        load();
    }

    private void reset() {
        page = 1;
        cursor = 0;
        paused = false;
        allLoaded = false;
        pendingItems = new ArrayList<>();
        // Clears queued loads so a restart does not trigger a second, overlapping load.
        handler.removeMessages(MSG_LOAD_BARRAGE);
    }

    public void pause() {
        paused = true;
        handler.removeMessages(MSG_LOAD_BARRAGE);

        if (ValidationUtils.isNotNull(call)) {
            // Cancelling stops the request in flight, and onPageLoaded also checks paused for
            // results that arrive anyway.
            call.cancel();
        }
    }

    /**
     * 实时添加评论，所有弹幕全部显示完时，显示实时评论
     */
    public synchronized void addItem(BarrageItemEntity barrage){
        // pendingItems can be null if a page result holds a null list.
        if(pendingItems != null){
            pendingItems.add(barrage);
        } else {
            pendingItems = new ArrayList<>();
            pendingItems.add(barrage);
        }
    }

    private void load() {
        if (ValidationUtils.isNull(api)) {
            api = ApiManager.getInstance().create(CommentApi.class);
        }
        call = api.getBarrages(sourceId, 4, cursor, page, pageSize);
        call.enqueue(new ApiCallback<BarrageEntity>() {
            @Override
            public void onSuccess(Response<BarrageEntity> response, BarrageEntity result) {
                onPageLoaded(result);
            }
        });
    }

    private void onPageLoaded(BarrageEntity result) {

        if (paused) {
            return;
        }
        cursor = result.getLsc();
        // A page shorter than pageSize means no further pages.
        boolean lastPage = result.getCommentList().size() < pageSize;
        // Example: 30 items on page 1 sets it true; 30 items on page 3 leaves it false and paging
        // goes back to page one.
        allLoaded = lastPage && page == 1;
        pendingItems = result.getCommentList();

        final List<BarrageItemEntity> list = result.getCommentList();

        publish(result.getCommentList());

        // Example: 50 items × 800 − 1000 = 39000 ms; a single item gives −200, clamped to 0.
        int delay = list.size() * interval - 1000;
        if (delay < 0) {
            delay = 0;
        }

        // Removing first keeps at most one queued load.
        handler.removeMessages(MSG_LOAD_BARRAGE);
        if (!allLoaded) {
            if (lastPage) {
                page = 1;
                cursor = 0;
            } else {
                page += 1;
            }
            handler.sendEmptyMessageDelayed(MSG_LOAD_BARRAGE, delay);
        }
    }

    /**
     * 在子线程设置弹幕时间并交给控制器显示
     */
    private void publish(final List<BarrageItemEntity> list) {
        // Item times are set and handed to the controller on an io thread; the subscriber ignores
        // the result.
        Observable<BarrageItemEntity> observable = Observable.create(new Observable.OnSubscribe<BarrageItemEntity>() {
            @Override
            public void call(Subscriber<? super BarrageItemEntity> subscriber) {
                scheduleItems(list);
                subscriber.onCompleted();
            }
        });

        //在io线程执行数据的拼装，结果在主线程接收
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BarrageItemEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BarrageItemEntity speedOneItem) {

                    }

                });
    }

    /**
     * Example: current time 5000 gives items the times 5000, 5800, 6600 and so on.
     */
    private synchronized void scheduleItems(List<BarrageItemEntity> list) {
        if (ValidationUtils.isNotNull(control)) {
            long time = control.getCurrentTime();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setTime(time +  i * interval);
            }

            control.showBarrages(list);
        }
    }

    public void resume() {
        // Replays only in the single-page case; otherwise the queued reloads provide new items.
        if (allLoaded && ValidationUtils.isNotEmpty(pendingItems)) {
            scheduleItems(pendingItems);
        }
    }

    public void cancelNext() {
        if (!allLoaded) {
            handler.removeMessages(MSG_LOAD_BARRAGE);
        }
    }

    public void scheduleNext() {
        // Queues a load 2000 ms ahead only if none is queued already.
        if (!allLoaded && !handler.hasMessages(MSG_LOAD_BARRAGE)) {
            handler.sendEmptyMessageDelayed(MSG_LOAD_BARRAGE, 2000);
        }
    }

    private static class BarrageHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep the loader from being collected.
         */
        private WeakReference<BarrageLoader> owner;

        public BarrageHandler(BarrageLoader loader) {
            owner = new WeakReference<BarrageLoader>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the loader has been collected, the message does nothing.
            BarrageLoader loader = owner.get();
            if (loader != null) {
                loader.load();
            }
        }
    }


}
