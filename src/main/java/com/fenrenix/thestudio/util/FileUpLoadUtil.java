/*
 * Uploads one file as a multipart request through Ion and reports progress and the outcome to a
 * FileCallback. The four shorter getIon overloads fill in a 60-second timeout, no extra fields
 * and, where omitted, the file's own name as the part name, then delegate to the full overload.
 * That overload builds the request, attaches the string fields and the file, and routes upload
 * progress and completion to the callback. It returns the Future so that callers can cancel the
 * upload. getInstance creates one shared instance lazily.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;
import android.text.TextUtils;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.fenrenix.library.net.FileCallback;
import com.fenrenix.library.util.CheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileUpLoadUtil {
    private static FileUpLoadUtil fileUpLoad;

    public static FileUpLoadUtil getInstance() {
        if (fileUpLoad == null)
            fileUpLoad = new FileUpLoadUtil();
        return fileUpLoad;
    }

    public Future getIon(Context context, String url, String file, final FileCallback fileCallback) {
        return getIon(context, url, file, new File(file).getName(), (Map<String, String>) null, 60 * 1000, fileCallback);
    }

    public Future getIon(Context context, String url, String file, String fileName, final FileCallback fileCallback) {
        return getIon(context, url, file, fileName, (Map<String, String>) null, 60 * 1000, fileCallback);
    }

    public Future getIon(Context context, String url, String file, Map<String, String> parameters, final FileCallback fileCallback) {
        return getIon(context, url, file, new File(file).getName(), parameters, 60 * 1000, fileCallback);
    }

    public Future getIon(Context context, String url, String file, String fileName, Map<String, String> parameters, final FileCallback fileCallback) {
        return getIon(context, url, file, fileName, parameters, 60 * 1000, fileCallback);
    }

    public Future getIon(Context context, String url, String file, String fileName, Map<String, String> parameters, int timeOut, final FileCallback fileCallback) {
        // Returns null without starting anything when a required argument is missing, so callers
        // must handle a null Future.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(file) || fileCallback == null)
            return null;

        Builders.Any.B ion = Ion.with(context).load(url);

        // timeOut is in milliseconds; the shorter overloads pass 60 * 1000.
        ion.setTimeout(timeOut);
        // post参数
        if (!CheckUtil.isEmpty(parameters)) {
            HashMap<String, List<String>> multipart = new HashMap<String, List<String>>();
            Set<String> set = parameters.keySet();
            // Each value is wrapped in a one-element list, which is the shape
            // setMultipartParameters takes. A null or empty map adds no fields.
            for (String key : set) {
                List<String> list_para = new ArrayList<String>();
                list_para.add(parameters.get(key));
                multipart.put(key, list_para);
            }
            ion.setMultipartParameters(multipart);
        }
        // fileName is the multipart part name, not a path. The shorter overloads use the last path
        // segment, e.g. "photo.jpg" for "/sdcard/photo.jpg".
        ion.setMultipartFile(fileName, new File(file));

        // 上传进度监听
        ion.uploadProgressHandler(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
                if (fileCallback != null) fileCallback.onProgress(downloaded, total);
            }
        });

        Future future = ion.asString().withResponse();

        future.setCallback(new FutureCallback<Response<String>>() {

            @Override
            public void onCompleted(Exception e, Response<String> response) {
                // A failure goes only to onError. On success, the HTTP status and the body go to
                // onSuccess, or -1 and null if no response object came back.
                if (e != null) {
                    if (fileCallback != null) fileCallback.onError(e);
                } else {
                    if (fileCallback != null) {
                        int code = -1;
                        String result = null;
                        if (response != null) {
                            code = response.getHeaders().code();
                            result = response.getResult();
                        }
                        fileCallback.onSuccess(code, result);
                    }
                }
            }
        });

        return future;
    }

}
