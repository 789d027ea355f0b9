// Stand-in for the MLink deep-link SDK (com.zxinsight): what runs when a link for a key arrives.
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> params, Uri uri, Context context);
}
