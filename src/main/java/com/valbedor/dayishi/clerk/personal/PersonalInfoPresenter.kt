/*
 * Saves the introduce screen's input in two chained network calls through PersonalModel. The first
 * call uploads the image file at the given path. The second sends a PersonalUpdateInfoRequest,
 * built from the current UserInfo, carrying the returned image URL and the new introduction. The
 * local UserInfo is changed and persisted with UserConfig only after the second call succeeds, and
 * the activity is finished last. The view must be attached before saveInfo runs, since every
 * callback uses it.
 */
package com.valbedor.dayishi.clerk.personal

import com.blankj.ALog
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.widgets.progress.ProgressDialog
import com.valbedor.dayishi.clerk.config.UserConfig
import com.valbedor.dayishi.clerk.personal.network.PersonalUpdateInfoRequest
import com.valbedor.dyzhlib.mvp.presenter.BasePresenter
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import yuki.util.showToast

class PersonalInfoPresenter: BasePresenter<PersonalModel, PersonalInfoIntroduceActivity>(),PersonalContract.IPersonalInfoPresenter{
    override fun createModel(): PersonalModel {
        return PersonalModel()
    }

    override fun saveInfo(imageIllumination:String, introduction: String) {
        val userInfo = UserInfo.Instance()
        // The request starts from the current UserInfo, and only introduction and
        // image_illumination are overwritten here.
        var updateRequest = PersonalUpdateInfoRequest(userInfo)
        updateRequest.introduction = introduction


        // The dialog is closed once the save succeeds or either step fails.
        ProgressDialog.showProgressDialog(view)
        model.saveFile(imageIllumination,object : Callback<ResultInfo<List<String>?>> {
            override fun onFailure(call: Call<ResultInfo<List<String>?>>, t: Throwable) {
                view.showToast("网络连接异常")
                ProgressDialog.closeProgressDialog()
                ALog.e(t)
            }

            override fun onResponse(call: Call<ResultInfo<List<String>?>>, response: Response<ResultInfo<List<String>?>>) {
                ALog.d(response,response.body(),Gson().toJson(response.body()))
                // Success needs both HTTP 200 and isSuccess on the body. Anything else ends the
                // flow with a toast.
                if (response.code() == 200 && response.body()!!.isSuccess()) {
                    //返回上传的图片网络路径
                    val imageIlluminationPath = (response.body()!!.`object` as List<String>)[0]
                    updateRequest.image_illumination = imageIlluminationPath
                    // The dialog stays open into the second call, and saveUserInfo's callbacks are
                    // what close it.
                    saveUserInfo(updateRequest)
                } else {
                    // Falls back to a generic message when there is no body or no message.
                    view.showToast(response.body()?.message ?: "上传失败")
                    ProgressDialog.closeProgressDialog()
                }
            }
        })
    }

    /**
     * The second step. The local profile is updated only from the request that the server
     * accepted.
     */
    fun saveUserInfo(request: PersonalUpdateInfoRequest){
        model.saveUserInfo(request, object : BaseCallBack<Any>(){
            override fun onSuccess(response: ResultInfo<Any>?) {
                val userInfo = UserInfo.Instance()
                userInfo.setIntroduction(request.introduction)
                userInfo.imageIllumination = request.image_illumination

                // Runs after both fields are set in memory, so the persisted copy includes the new
                // values.
                UserConfig.saveUserInfo()
                ProgressDialog.closeProgressDialog()
                // Closes the introduce screen only on full success; failures keep it open for
                // another attempt.
                view.finish()
            }

            override fun onFail(resultInfo: ResultInfo<Any>){
                view.showToast(resultInfo.message)
                ProgressDialog.closeProgressDialog()
            }

            override fun onFailure(call: Call<ResultInfo<Any>>, t: Throwable) {
                // The base class's failure handling still runs, and the dialog is then closed.
                super.onFailure(call, t)
                ProgressDialog.closeProgressDialog()
            }
        })
    }

}
