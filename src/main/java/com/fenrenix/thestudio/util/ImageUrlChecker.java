/*
 * Accepts a URL only when UrlUtils.isUrl passes, it contains the fixed image host and it has no
 * "?imageView2/" part; each rejection is logged as an error.
 */
package com.fenrenix.thestudio.util;

public class ImageUrlChecker {
    private static final String imageHost = "i.sample-images.example";

    public static boolean isValidImageUrl(String url){
        boolean isValid = false;
        if (UrlUtils.isUrl(url) && url.contains(imageHost)) {
            if (url.contains("?imageView2/")) {
                Logger.error("图片已做处理");
            } else {
                isValid = true;
            }
        } else {
            Logger.error("地址不满足规则");
        }

        return isValid;
    }
}
