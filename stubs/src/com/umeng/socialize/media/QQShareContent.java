// Stand-in for the Umeng social SDK, old API (share and OAuth): a share to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
