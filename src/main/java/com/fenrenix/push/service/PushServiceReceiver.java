/*
 * Broadcast receiver that, for each broadcast, passes the context to a static call and then
 * executes a task built from itself, the intent and the context.
 */
package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接受者
 */
public final  class PushServiceReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        com.fenrenix.push.d.m.a(context);
        new q(this, intent, context).execute();
    }

}
