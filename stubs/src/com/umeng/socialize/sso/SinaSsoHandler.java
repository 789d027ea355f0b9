// Stand-in for the Umeng social SDK, old API (share and OAuth): Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(5650);
    }
}
