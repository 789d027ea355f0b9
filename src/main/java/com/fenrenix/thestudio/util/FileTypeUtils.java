/*
 * Works out a file's type from its first three bytes, turned into an uppercase hex key and matched
 * against a signature table, with the name's suffix as a fallback. getExtensionAsync reads those
 * bytes from an HTTP connection or, for an existing local path, from the file. It does that work
 * on the RxJava io scheduler and hands the result to a callback on the Android main thread.
 * resolveExtensionAsync builds on it to swap or append the detected extension in a path.
 * readHeaderExtension closes whatever stream it is given.
 */
package com.fenrenix.thestudio.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Maps the hex of a file's leading bytes to an extension with its dot. readHeaderExtension always
 * builds a six-character key from three bytes, so lookups also match a key against the start of a
 * longer signature, or a shorter signature against the start of the key.
 */
public class FileTypeUtils {
    /**
     * Keys are uppercase hex, the same form bytesToHex produces; the map is public and mutable,
     * and lookups walk it directly.
     */
    public static final HashMap<String, String> extensionsBySignature = new HashMap<>();
    /**
     * Prefixes tested by isUrl; since "http" is a prefix of "https", the first entry alone already
     * decides every match.
     */
    public static final String[] schemes = {"http", "https"};

    static {
        // Only the six-character keys (FFD8FF, 89504E, 524946, 1F8B08) can match a three-byte key
        // exactly; every other entry is reached through the prefix fallback in lookupExtension.
        extensionsBySignature.put("FFD8FF", ".jpg");//JPEG (jpg)
        extensionsBySignature.put("89504E47", ".png");//PNG (png) 89504E47 89504E
        extensionsBySignature.put("89504E", ".png");//PNG (png) 89504E47 89504E
        extensionsBySignature.put("47494638", ".gif");//GIF (gif)
        extensionsBySignature.put("49492A00", ".tif");//TIFF (tif)
        extensionsBySignature.put("424D", ".bmp");//Windows Bitmap (bmp)
        extensionsBySignature.put("524946", ".webp");//webp  RIFFxxxxWEBP
        //CAD (dwg)
        extensionsBySignature.put("41433130", ".dwg");
        //Adobe Photoshop (psd)
        extensionsBySignature.put("38425053", ".psd");
        extensionsBySignature.put("7B5C727466", ".rtf");//Rich Text Format(rtf)
        //xml (xml)
        extensionsBySignature.put("3C3F786D6C", ".xml");
        //HyperText Markup Language (html)
        extensionsBySignature.put("68746D6C3E", ".html");
        //Email [thorough only] (eml)
        extensionsBySignature.put("44656C69766572792D646174653A", ".eml");
        //MS Word/Excel (xls.or.doc)
        extensionsBySignature.put("D0CF11E0", ".doc");
        //Access (mdb)
        extensionsBySignature.put("5374616E64617264204A", ".mdb");
        //Postscript (eps.or.ps)
        extensionsBySignature.put("252150532D41646F6265", ".ps");
        //Adobe Acrobat (pdf)
        extensionsBySignature.put("255044462D312E", ".pdf");
        //ZIP Archive (zip)
        extensionsBySignature.put("504B0304", ".zip");
        //RAR Archive (rar)
        extensionsBySignature.put("52617221", ".rar");
        //Wave (wav)
        extensionsBySignature.put("57415645", ".wav");
        //AVI (avi)
        extensionsBySignature.put("41564920", ".avi");
        //Real Media (rm) (rmvb)
        extensionsBySignature.put("2E524D46", ".rm");
        //MPEG (mpg)
        extensionsBySignature.put("000001BA", ".mpg");
        extensionsBySignature.put("000001B3", ".mpg");
        //Quicktime (mov)
        extensionsBySignature.put("6D6F6F76", ".mov");
        //Windows Media (asf)
        extensionsBySignature.put("3026B2758E66CF11", ".asf");
        //MIDI (mid)
        extensionsBySignature.put("4D546864", ".mid");
        //gz
        extensionsBySignature.put("1F8B08", ".gz");
    }

    /**
     * 获取文件类型
     *
     * @param in
     */
    public static String getExtensionFromStream(InputStream in) {
        String extension = null;
        if (in != null) {
            // readHeaderExtension closes in, so the caller cannot read any further from that
            // stream after this call.
            String key = readHeaderExtension(in);
            if (!TextUtils.isEmpty(key)) {
                extension = lookupExtension(key);
            }
        }

        // Gives "" for a null stream, an unreadable header or an unmatched signature, so unlike
        // getExtensionAsync this never returns null.
        return TextUtils.isEmpty(extension) ? "" : extension;
    }

    /**
     * Tries an exact key first, then returns the first entry where either key starts with the
     * other. Example: bytes 42 4D 36 give "424D36", which has no exact hit, and "424D" is its
     * prefix, so ".bmp"; "D0CF11" is a prefix of "D0CF11E0", giving ".doc". HashMap iteration
     * order is unspecified, so when several entries match, which one wins is not fixed. Returns
     * null when nothing matches.
     */
    private static String lookupExtension(String key) {
        String extension = extensionsBySignature.get(key);
        if (extension == null) {
            for (Map.Entry<String, String> entry : extensionsBySignature.entrySet()) {
                if (key.startsWith(entry.getKey()) || entry.getKey().startsWith(key)) {
                    return entry.getValue();
                }
            }
        }
        return extension;
    }

    /**
     * 获取文件类型
     *
     * @param path
     */
    public static String getExtensionFromPath(String path) {
        String extension = null;
        if (!TextUtils.isEmpty(path)) {
            extension = getSuffix(path);
        }

        return TextUtils.isEmpty(extension) ? "" : extension;
    }

    /**
     * 获取文件类型
     *
     * @param path
     */
    public static void getExtensionAsync(final String path, final TypeCallback callBack) {
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String extension = null;
                if (!TextUtils.isEmpty(path)) {
                    // Called for every non-empty path: for a plain file path new URL throws, which
                    // is caught and gives null, and the file read below then supplies the key.
                    String key = getExtensionFromUrl(path);
                    if (!isUrl(path) && new File(path).exists()) {
                        key = getExtensionFromFile(path);
                    }

                    // A key that matches no signature leaves extension null with no suffix
                    // fallback; the suffix is used only when no bytes could be read.
                    if (!TextUtils.isEmpty(key)) {
                        extension = lookupExtension(key);
                    } else {
                        extension = getSuffix(path);
                    }
                }


                // Emits one value, null for an empty path or an unmatched signature; onCompleted
                // is never signalled.
                subscriber.onNext(extension);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String type) {
                        callBack.onResult(type);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped here, so callBack is not invoked when the Observable
                    // fails.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Takes everything from the last dot in the file name on, dot included. For example "/x/photo.jpg" gives
     * ".jpg", and "photo" gives "".
     */
    public static String getSuffix(String path) {
        String ext = "";

        int lastIndex = path.lastIndexOf(".");
        // Requiring the dot after the last slash keeps dots in directory names out, so "/a.b/file"
        // gives "".
        if (lastIndex != -1 && lastIndex > path.lastIndexOf("/")) {
            ext = path.substring(lastIndex);
        }

        return ext;
    }

    /**
     * Hands callBack the path with its suffix set to the detected type. Example: "/x/photo.png"
     * whose bytes start FFD8FF becomes "/x/photo.jpg", and "/x/photo" becomes "/x/photo.jpg". An
     * existing suffix with no detected type yields "", no suffix and no type leaves the path
     * unchanged, and an empty path never calls callBack.
     */
    public static void resolveExtensionAsync(final String path, final TypeCallback callBack) {
        if (!TextUtils.isEmpty(path)) {
            getExtensionAsync(path, new TypeCallback() {
                @Override
                public void onResult(String type) {
                    String rstPath = "";
                    String ext = getSuffix(path);
                    if (!TextUtils.isEmpty(ext)) {
                        if (!TextUtils.isEmpty(type)) {
                            // String.replace swaps every occurrence of the suffix text, so
                            // "/x.png/a.png" becomes "/x.jpg/a.jpg".
                            rstPath = path.replace(ext, type);
                        }
                    } else {
                        rstPath = TextUtils.isEmpty(type) ? path : path + type;
                    }
                    callBack.onResult(rstPath);
                }
            });
        }
    }

    public interface TypeCallback {
        void onResult(String type);
    }

    /**
     * 取得本地文件的前几个字节，并将其转化为十六进制
     */
    public static String getExtensionFromFile(String filePath) {
        // Returns the hex key, or null when the path is empty or opening or reading fails;
        // readHeaderExtension and the finally block both close the stream.
        InputStream bi = null;
        String fileKey = null;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                bi = new FileInputStream(filePath);
                fileKey = FileTypeUtils.readHeaderExtension(bi);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bi != null) {
                    try {
                        bi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return fileKey;
    }

    /**
     * 取得URL文件的前几个字节，并将其转化为十六进制
     */
    public static String getExtensionFromUrl(String url) {
        InputStream bi = null;
        String fileKey = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // Returns null for a string new URL rejects, such as a plain file path, for a
                // non-HTTP scheme where the cast fails, and for any connection error, all caught
                // below.
                URL u = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) u
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                bi = conn.getInputStream();
                fileKey = FileTypeUtils.readHeaderExtension(bi);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bi != null) {
                    try {
                        bi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return fileKey;
    }

    public static String readHeaderExtension(InputStream bi) {
        String hex = null;
        try {
            // A single read fills the buffer; positions it does not fill stay 0, so a two-byte
            // stream 42 4D gives "424D00", which still resolves to .bmp by prefix.
            byte b[] = new byte[3];
            bi.read(b, 0, b.length);
            hex = bytesToHex(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The given stream is closed in every case, so the caller owns it only until this
            // call.
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return hex;
    }

    private static String bytesToHex(byte[] bytes) {
        String hexString = null;
        if (null != bytes && bytes.length > 0) {
            // 字节数组转换为十六进制字符串输出
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // 转换为16进制
                String hv = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            hexString = stringBuilder.toString();
        }
        return hexString;
    }

    public static boolean isUrl(String path) {
        boolean isUrl = false;
        for (String scheme : schemes) {
            if (!TextUtils.isEmpty(path) && path.startsWith(scheme)) {
                isUrl = true;
                break;
            }
        }

        return isUrl;
    }

    /**
     * Exact, case-sensitive match against dotted extensions, so ".JPG" and "jpg" are false; the
     * list holds the image extensions the signature table can yield.
     */
    public static boolean isImageExtension(String fileExtension) {
        boolean isImage = false;
        String[] imageExtensions = {".png", ".jpg", ".gif", ".tif", ".bmp", ".webp"};
        for (String imgExtension : imageExtensions) {
            if (imgExtension.equals(fileExtension)) {
                isImage = true;
                break;
            }
        }

        return isImage;
    }

    public static boolean isImageType(String fileExtension) {
        return isImageExtension(fileExtension);
    }
}
