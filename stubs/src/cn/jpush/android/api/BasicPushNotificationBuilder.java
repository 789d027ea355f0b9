// Stand-in for the JPush SDK: a notification style the app registers under an id.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public BasicPushNotificationBuilder(Context context) {
    }
}
