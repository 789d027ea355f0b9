package com.fenrenix.thestudio;

/**
 * 图片尺寸：列表和详情里请求的缩略图大小（像素）。
 * NetImageView appends the width and height to a network image URL, so the image host returns a
 * thumbnail of that size. DefaultImage asks for the image as it is.
 */
public enum ImageSizes {
    DefaultImage(0, 0),
    SIZE_100X100(100, 100),
    SIZE_210X140(210, 140),
    SIZE_240X180(240, 180),
    SIZE_280X210(280, 210),
    SIZE_690X180(690, 180),
    SIZE_690X346(690, 346),
    SIZE_690X516(690, 516),
    SIZE_750X300(750, 300),
    SIZE_750X376(750, 376);

    private final int width;
    private final int height;

    ImageSizes(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
