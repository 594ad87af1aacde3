/*
 * Retrofit declaration of the multipart upload endpoint, which answers with a ResultInfo holding a
 * list of strings.
 */
package com.valbedor.dayishi.clerk.common.network.file;

import com.valbedor.dayishi.clerk.common.network.ResultInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadSerice {
    @Multipart
        @POST("upload/uploadAPP")
    Call<ResultInfo<List<String>>> uploadFiles(@Part("folderName") RequestBody folderName,
                                               @Part("desType") RequestBody desType,
                                               @Part MultipartBody.Part... files);
}
