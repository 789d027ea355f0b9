/*
 * Holds two URL strings, apiURL and cdnURL, each read back through NullSafe.nullToEmpty; the
 * setters store values as given.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

public class NewsApiEntity implements BaseEntity {
    private String apiURL;
    private String cdnURL;

    public String getApiURL() {
        return NullSafe.nullToEmpty(apiURL);
    }

    public void setApiURL(String apiURL) {
        this.apiURL = apiURL;
    }

    public String getCdnURL() {
        return NullSafe.nullToEmpty(cdnURL);
    }

    public void setCdnURL(String cdnURL) {
        this.cdnURL = cdnURL;
    }
}
