// Stand-in for the Umeng social SDK, old API (share and OAuth): the platforms' sign-in handlers, by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig config = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<>();
    // Whether a share would carry the device's place; nothing reads it back.
    private boolean shareLocation = true;

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public void setDefaultShareLocation(boolean shareLocation) {
        this.shareLocation = shareLocation;
    }
}
