/*
 * Exposes methods to JavaScript in a web page and forwards each call as a Message to a
 * JsMessageHandler built around a NewsDetailsActivity. Each method ignores empty arguments, packs
 * its data into the message and tags it with what codes 1 to 5, in the order getImage, toPage,
 * toShare, interactCommit and comment, which the handler must read with the same codes. JavaScript
 * interface calls arrive on a background thread, so sending through the handler moves the work
 * onto the handler's thread.
 */
package com.fenrenix.thestudio.utils;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

public class JsBridge {
    JsMessageHandler uiHandler;

    public JsBridge(NewsDetailsActivity activity) {
        uiHandler = new JsMessageHandler(activity);
    }


    @JavascriptInterface
    public void getImage(String index, String imgUrl) {
        if (ValidationUtils.isNotEmpty(index) && ValidationUtils.isNotEmpty(imgUrl)) {
            Message msg = new Message();
            msg.what = 1;
            // Index and URL travel as one comma-joined string that the receiver must split; e.g.
            // index "2" and URL "a.jpg" arrive as "2,a.jpg".
            msg.obj = index+","+imgUrl;
            uiHandler.sendMessage(msg);
            Logger.debug("qualityInfo","getImage==url=="+imgUrl+"==id=="+index);
        }
    }

    /**
     * 内容跳转
     *
     * @param info
     */
    @JavascriptInterface
    public void toPage(String info) {
        if(ValidationUtils.isNotEmpty(info)){
            Message msg = new Message();
            msg.what = 2;
            msg.obj = info;
            uiHandler.sendMessage(msg);
            Logger.debug("qualityInfo","toPage==json=="+info);
        }
    }

    /**
     * @param shareInfo
     */
    @JavascriptInterface
    public void toShare(String shareInfo) {
        if(ValidationUtils.isNotEmpty(shareInfo)){
            Message msg = new Message();
            msg.what = 3;
            msg.obj = shareInfo;
            uiHandler.sendMessage(msg);
            Logger.debug("qualityInfo","toShare==json=="+shareInfo);
        }
    }
    /**
     *
     * @param id
     * @param optionStr  选项答案
     */
    @JavascriptInterface
    public void interactCommit(int id,String optionStr) {
        if(ValidationUtils.isNotEmpty(optionStr)){
            Message msg = new Message();
            msg.what = 4;
            // Only optionStr is checked; id is carried in arg1 for any value, including zero.
            msg.arg1 = id;
            msg.obj = optionStr;
            uiHandler.sendMessage(msg);
            Logger.debug("qualityInfo","interactCommit==index=="+id+"==answer=="+optionStr);
        }
    }
    /**
     * 点击评论按钮
     * @param  pageId
     */
    @JavascriptInterface
    public void comment(String pageId) {
        if(ValidationUtils.isNotEmpty(pageId)){
            Message msg = new Message();
            msg.what = 5;
            msg.obj = pageId;
            uiHandler.sendMessage(msg);
            Logger.debug("qualityInfo","comment==json=="+pageId);
        }
    }
}
