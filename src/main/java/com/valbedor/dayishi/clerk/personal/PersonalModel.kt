/*
 * Passes personal-data requests to the network loaders. saveFile hands a local path to
 * FileUploadLoader, and the result comes back as a list of strings through a Retrofit Callback.
 * saveUserInfo sends an update request to PersonalLoader with a BaseCallBack.
 */
package com.valbedor.dayishi.clerk.personal

import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.network.file.FileUploadLoader
import com.valbedor.dayishi.clerk.personal.network.PersonalLoader
import com.valbedor.dayishi.clerk.personal.network.PersonalUpdateInfoRequest
import com.valbedor.dyzhlib.mvp.IModel
import retrofit2.Callback

class PersonalModel : IModel {
    var personalLoader = PersonalLoader()
    var fileLoader = FileUploadLoader()
    fun saveFile(path: String, callBack: Callback<ResultInfo<List<String>?>>) {
        // uploadFiles takes the callback first and the path second, the reverse of this method's
        // parameters.
        fileLoader.uploadFiles(callBack, path)
    }

    fun saveUserInfo(request: PersonalUpdateInfoRequest, callBack: BaseCallBack<Any>) {
        personalLoader.editForClerkBaseInfo(request, callBack)
    }
}
