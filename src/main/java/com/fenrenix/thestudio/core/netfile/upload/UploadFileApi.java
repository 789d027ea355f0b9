/*
 * Retrofit interface for a multipart image upload with type and filename sent as query parameters.
 */
package com.fenrenix.thestudio.core.netfile.upload;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.Call;

import okhttp3.RequestBody;

public interface UploadFileApi {

    /**
     * The escaped quotes in the part name give its Content-Disposition the name bin and the
     * filename image.jpeg.
     */
    @Multipart
    @POST("resource/upload_image")
    Call<UploadFileResult> uploadImage(@Query("type") Integer res, @Query("filename") String fileName, @Part("bin\"; filename=\"image.jpeg") RequestBody requestBody);
}
