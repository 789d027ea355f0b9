// Stand-in for an internal class of the com.fenrenix.push push client (named as its receiver calls it): makes sure
// the client runs when one of its broadcasts arrives.
package com.fenrenix.push.d;

import android.content.Context;

import com.fenrenix.push.PushManager;

public class m {

    public static void a(Context context) {
        PushManager.startPushService(context);
    }
}
