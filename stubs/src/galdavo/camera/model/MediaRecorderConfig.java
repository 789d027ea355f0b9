// Stand-in for the galdavo camera recorder (the recording device): what the recorder is asked to record.
package galdavo.camera.model;

import java.io.Serializable;

public final class MediaRecorderConfig implements Serializable {

    private final boolean fullScreen;
    private final int captureThumbnailsTime;
    private final int maxFrameRate;
    private final int minFrameRate;
    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int smallVideoHeight;
    private final int smallVideoWidth;

    private MediaRecorderConfig(Builder builder) {
        fullScreen = builder.fullScreen;
        captureThumbnailsTime = builder.captureThumbnailsTime;
        maxFrameRate = builder.maxFrameRate;
        minFrameRate = builder.minFrameRate;
        recordTimeMax = builder.recordTimeMax;
        recordTimeMin = builder.recordTimeMin;
        smallVideoHeight = builder.smallVideoHeight;
        smallVideoWidth = builder.smallVideoWidth;
    }

    /** Longest recording, in milliseconds. */
    public int getRecordTimeMax() {
        return recordTimeMax;
    }

    public int getSmallVideoHeight() {
        return smallVideoHeight;
    }

    public int getSmallVideoWidth() {
        return smallVideoWidth;
    }

    public static class Builder {

        private boolean fullScreen;
        private int captureThumbnailsTime = 1;
        private int maxFrameRate = 20;
        private int minFrameRate = 8;
        private int recordTimeMax = 6000;
        private int recordTimeMin = 1500;
        private int smallVideoHeight = 480;
        private int smallVideoWidth = 360;

        public Builder fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /** Second of the video the poster is taken at. */
        public Builder captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = seconds;
            return this;
        }

        public Builder maxFrameRate(int maxFrameRate) {
            this.maxFrameRate = maxFrameRate;
            return this;
        }

        public Builder minFrameRate(int minFrameRate) {
            this.minFrameRate = minFrameRate;
            return this;
        }

        public Builder recordTimeMax(int millis) {
            this.recordTimeMax = millis;
            return this;
        }

        public Builder recordTimeMin(int millis) {
            this.recordTimeMin = millis;
            return this;
        }

        public Builder smallVideoHeight(int height) {
            this.smallVideoHeight = height;
            return this;
        }

        public Builder smallVideoWidth(int width) {
            this.smallVideoWidth = width;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
