// Stand-in for the Umeng social SDK, old API (share and OAuth): a share to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
