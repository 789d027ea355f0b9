// Stand-in for the Umeng social SDK, old API (share and OAuth): a share to Sina Weibo.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
