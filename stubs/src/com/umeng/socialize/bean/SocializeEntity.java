// Stand-in for the Umeng social SDK, old API (share and OAuth): the service a share answer comes from.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
