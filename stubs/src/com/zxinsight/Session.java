// Stand-in for the MLink deep-link SDK (com.zxinsight): screen sessions, which only its server would count.
package com.zxinsight;

import android.content.Context;

public class Session {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
