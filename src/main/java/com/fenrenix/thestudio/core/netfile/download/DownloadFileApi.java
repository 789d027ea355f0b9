/*
 * Retrofit interface fetching one path relative to the base URL as a raw ResponseBody.
 */
package com.fenrenix.thestudio.core.netfile.download;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Call;

import okhttp3.ResponseBody;

public interface DownloadFileApi {
    @GET("{fileName}")
    Call<ResponseBody> downloadFile(@Path("fileName") String fileName);
}
