// Stand-in for an internal class of the com.fenrenix.push push client (named as PushServiceReceiver calls it): the
// background task that handles a broadcast the client's receiver got. The stand-in client keeps no connection to a
// push server, so the task has nothing to hand on.
package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class q extends AsyncTask<Void, Void, Void> {

    public q(BroadcastReceiver receiver, Intent intent, Context context) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
