/*
 * On-demand VideoInfo built from a single string, with nothing added.
 */
package com.norbenex.videoplayer.demand;

import com.norbenex.videoplayer.VideoInfo;

public class DemandUrlSource extends VideoInfo {
    public DemandUrlSource(String iUrl) {
        super(iUrl);
    }

}
