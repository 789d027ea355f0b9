/*
 * Event carrying a mutable URL string. getUrl returns it after passing it through
 * NullSafe.nullToEmpty, and setUrl replaces it.
 */
package com.fenrenix.thestudio.core.event;

import com.fenrenix.thestudio.util.NullSafe;

public class UrlEvent extends BaseEvent {

    private String url;

    public UrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
