/*
 * Read-only pair describing one extracted video frame: the image file path and its index in the
 * thumbnail strip, both fixed by the constructor.
 */
package galdavo.camera.model;

/**
 * 视频截帧：图片路径和它在缩略图条中的序号
 */
public class ThumbnailInfo {
    private String path;
    private int index;

    public ThumbnailInfo(String path, int index) {
        this.path = path;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }
}
