/*
 * Loads chat messages page by page from UserApi and keeps them in one accumulated list, which is
 * handed to the view whole. refresh resets paging and loads; loadMore advances the page and loads.
 * Each result is reversed and placed ahead of the messages already held. A send posts the text,
 * then appends a local entity with the returned id and republishes the list. Paging fields and
 * isLoading come from PagingHelper, and release cancels both in-flight calls.
 */
package com.fenrenix.thestudio.chat;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.MsgContentEntity;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.core.model.entity.MsgListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatPresenter extends ChatContract.ChatPresenterBase {

    private ChatContract.ChatView view;
    private UserApi messageApi;
    private ApiCall<MsgListEntity> listCall;
    private ApiCall<MsgEntity> sendCall;

    /**
     * Holds every message shown, in display order; it is cleared when page 1 arrives.
     */
    private List<MsgEntity> messages = new ArrayList<>();

    private ChatPresenter(ChatContract.ChatView view) {
        this.view = view;
        this.view.attach(this);
    }

    public static ChatPresenter create(ChatContract.ChatView view) {
        return new ChatPresenter(view);
    }

    @Override
    public void refresh() {
        reset();
        loadData();
    }

    @Override
    public void loadMore() {
        nextPage();
        loadData();
    }

    @Override
    public void loadData() {
        // The API is created lazily and shared by loading and sending.
        if (messageApi == null) {
            messageApi = createApi(UserApi.class);
        }

        // listCall keeps only the latest request, so release cancels only that one.
        listCall = messageApi.getSysMessages(pageIndex, pageSize, lastLoadTime);
        listCall.enqueue(new ApiCallback<MsgListEntity>() {
            @Override
            public void onSuccess(Response<MsgListEntity> response, MsgListEntity result) {
                handleListResult(result);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(int errorType, int statusCode, String message) {
                super.onError(errorType, statusCode, message);
                view.showError(errorType, statusCode, message, isLoading());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }
        });
    }

    private void handleListResult(MsgListEntity result) {
        // A first-page result replaces the held messages instead of merging with them.
        if (pageIndex == 1) {
            messages.clear();
        }

        if (isEmptyPage(result.getItems().size())) {
            view.showEmpty();
        } else {
            List<MsgEntity> data = result.getItems();
            // Counted before merging, so isFull judges this page alone.
            int pageCount = data.size();
            try {
                Collections.reverse(data);   //翻转
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reversed page goes in front of the held messages: holding [c, d] and receiving
            // [b, a] gives [a, b, c, d], which becomes both messages and the list shown.
            if (ValidationUtils.isNotEmpty(messages)) {
                data.addAll(messages);
                messages.clear();
            }
            messages.addAll(data);
            view.showData(data, isFull(pageCount));
        }

        // lastLoadTime is updated even for an empty page and is sent with the next request.
        if (ValidationUtils.isNotNull(result.getExt())) {
            lastLoadTime = result.getExt().getLsc();
        }
    }

    @Override
    public void sendMessage(final long userId, final String content) {
        if (messageApi == null) {
            messageApi = createApi(UserApi.class);
        }

        sendCall = messageApi.sendSysMessage(content);
        sendCall.enqueue(new ApiCallback<MsgEntity>() {
            @Override
            public void onSuccess(Response<MsgEntity> response, MsgEntity result) {
                // The message is appended locally with the server id instead of reloading the
                // list; a failed send reaches only the base callback.
                appendLocalMessage(userId, content, result.getId());
            }

            @Override
            public void onError(int errorType, int statusCode, String message) {
                super.onError(errorType, statusCode, message);
            }
        });
    }

    private void appendLocalMessage(long userId, String content, long id) {
        MsgContentEntity contentEntity = new MsgContentEntity(content);
        messages.add(new MsgEntity(id, userId, 0L, 1, System.currentTimeMillis(), 1, contentEntity));
        view.showMessages(messages);
    }

    @Override
    public void release() {
        super.release();

        if (listCall != null) {
            listCall.cancel();
        }

        if (sendCall != null) {
            sendCall.cancel();
        }
    }
}
