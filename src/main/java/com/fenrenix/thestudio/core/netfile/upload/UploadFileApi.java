package com.fenrenix.thestudio.core.netfile.upload;

import a.b.l;
import a.b.o;
import a.b.q;
import a.b.t;
import a.b_2;

import okhttp3.RequestBody;

public interface UploadFileApi {

    @l
    @o(a = "resource/upload_image")
    b_2<UploadFileResult> uploadImage(@t(a = "type") Integer res, @t(a = "filename") String fileName, @q(a = "bin\"; filename=\"image.jpeg") RequestBody requestBody);
}
