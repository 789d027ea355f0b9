// Stand-in for the MLink deep-link SDK (com.zxinsight): hands a link to the callback registered for its key.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {

    private static MLink instance;

    private final Context context;
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    private MLink(Context context) {
        this.context = context;
    }

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink(context.getApplicationContext());
        }
        return instance;
    }

    /** Links left by an app store before the first start; there is no store here, so none. */
    public void checkYYB() {
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    /**
     * Hands a link such as {@code thestudio://allstar?id=1&page_type=vod} to the callback
     * registered for its host ("allstar"), else to the default one, with its query parameters.
     */
    public void router(Uri uri) {
        MLinkCallback callback = callbacks.get(uri.getHost());
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        callback.execute(params, uri, context);
    }
}
