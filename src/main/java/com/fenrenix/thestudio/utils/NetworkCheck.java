/*
 * Decides whether network loading is allowed under the Wi-Fi-only setting: canLoad refuses only
 * when that setting is on and the device is not on Wi-Fi, and canLoadUrl also allows the load in
 * that case when the URL is already in the image disk cache.
 */
package com.fenrenix.thestudio.utils;

import android.content.Context;

import com.fenrenix.thestudio.core.prefs.AppSync;
import com.fenrenix.thestudio.html.render.ImageCache;
import com.fenrenix.thestudio.util.NetUtil;

public class NetworkCheck {

    /**
     * 仅WiFi模式下处于非WiFi网络且该url未缓存时返回false
     * @param context
     * @param url
     * @return
     */
    public static boolean canLoadUrl(Context context,String url){
        boolean state=true;
        boolean isOnlyWifi = AppSync.isOnlyWifi(context);
        boolean isWifi = NetUtil.isWifi(context);
        if(isOnlyWifi && !isWifi && !new ImageCache().isInDiskCache(url)){
            state=false;
        }
        return state;
    }

    public static boolean canLoad(Context context){
        boolean state=true;
        boolean isOnlyWifi = AppSync.isOnlyWifi(context);
        boolean isWifi = NetUtil.isWifi(context);
        if(isOnlyWifi && !isWifi){
            state=false;
        }
        return state;
    }
}
