package com.fenrenix.thestudio.core.netfile.download;

import a.b.f;
import a.b.s;
import a.b_2;

import okhttp3.ResponseBody;

public interface DownloadFileApi {
    @f(a = "{fileName}")
    b_2<ResponseBody> downloadFile(@s(a = "fileName") String fileName);
}
