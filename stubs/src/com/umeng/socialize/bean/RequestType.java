// Stand-in for the Umeng social SDK, old API (share and OAuth): the kind of service asked for.
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
