/*
 * Uploads local files to the upload server as one multipart POST: path strings are wrapped as File
 * objects, each file becomes its own part, and two fixed text parts, folderName and desType, go
 * with them; the call is queued asynchronously.
 */
package com.valbedor.dayishi.clerk.common.network.file;

import com.valbedor.dayishi.clerk.common.network.BaseLoader;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

public class FileUploadLoader extends BaseLoader {
    /**
     * Initialized after super(uploadUrl) has run, per Java field-initializer order.
     */
    private final FileUploadSerice service = createService(FileUploadSerice.class);

    public FileUploadLoader() {
        super(uploadUrl);
    }

    public void uploadFiles(Callback<ResultInfo<List<String>>> callback, String... paths) {
        File[] fileArray = new File[paths.length];
        for(int i = 0; i < paths.length; i++) {
            fileArray[i] = new File(paths[i]);
        }
        uploadFiles(callback, fileArray);
    }

    public void uploadFiles(Callback<ResultInfo<List<String>>> callback, File... files) {
        RequestBody folderName = RequestBody.create(MediaType.parse("multipart/form-data"), "reader");
        RequestBody desType = RequestBody.create(MediaType.parse("multipart/form-data"), "1");

        MultipartBody.Part[] parts =new MultipartBody.Part[files.length];

        for(int i=0;i<files.length;i++){
            File file=files[i];
            RequestBody requestBody=RequestBody.create(MediaType.parse("multipart/form-data"),file);
            // Every part uses the same form name file1; files are told apart by their file names
            // and order.
            MultipartBody.Part body= MultipartBody.Part.createFormData("file1",file.getName(),requestBody);

            parts[i]=body;
        }

        service.uploadFiles(folderName, desType, parts)
                .enqueue(callback);
    }
}
