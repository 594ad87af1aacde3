/*
 * Lets the user write or read a personal introduction with a photo. The mode comes from the string
 * in the INTRODUCE_STATUS extra. onCreate closes the screen when that extra is missing or empty.
 * Otherwise it attaches a PersonalInfoPresenter, lays out the views for the mode and requests
 * camera and storage permissions. Tapping the image opens the photo picker, and onActivityResult
 * keeps the chosen file path in mIllPath. The submit button checks that a path and non-empty text
 * exist, then passes both to the presenter, which uploads them and finishes this activity on
 * success.
 */
package com.valbedor.dayishi.clerk.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.allen.library.SuperButton
import com.blankj.ALog
import com.bumptech.glide.Glide
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.util.pickerPhoto
import com.valbedor.dayishi.clerk.common.widgets.toolbar.BaseToolbarActivity
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS_MOD
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS_VIEW
import com.valbedor.dayishi.clerk.personal.Constant.SELECT_PHOTO_INDEX
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zhihu.matisse.Matisse

import java.io.File

import yuki.util.showToast

class PersonalInfoIntroduceActivity: BaseToolbarActivity(), PersonalContract.IIntroduceView{

    /**
     * Assigned only after both extra checks pass; the early-exit paths return before it is ever
     * used.
     */
    private lateinit var mPresenter:PersonalInfoPresenter

    /**
     * In MOD mode this stays uninitialized until a picked file is confirmed to exist. In VIEW mode
     * it is set from UserInfo.imageIllumination.
     */
    private lateinit var mIllPath:String

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info_indroduce)
        title = "个人介绍"

        val bundle = intent.extras
        if(bundle == null) {
            finish()
            return
        }

        // The elvis fallback folds a missing key into the empty case, so both end the activity
        // before any view is touched.
        val status = bundle.getString(INTRODUCE_STATUS) ?: ""
        if(status=="") {
            finish()
            return
        }

        mPresenter = PersonalInfoPresenter()
        // Gives the presenter this activity for its toasts and for the final finish call.
        mPresenter.attachView(this)

        initView(status)

        initPermission()
    }

    private fun initView(status:String){

        // MOD shows both sections and the submit button, and puts a placeholder drawable in the
        // image slot. VIEW hides the first section and the button. It also fills the text from
        // UserInfo and turns off focus so the text cannot be edited. Any other status leaves the
        // layout defaults.
        if(status == INTRODUCE_STATUS_MOD){
            findViewById<LinearLayout>(R.id.activity_personal_info_introduce_ll1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.activity_personal_info_introduce_ll2).visibility = View.VISIBLE
            findViewById<SuperButton>(R.id.activity_personal_info_introduce_btn).visibility = View.VISIBLE

            Glide.with(this).load(R.drawable.btn_personal_settings_advice_photo)
                    .into(findViewById<ImageView>(R.id.activity_personal_info_introduce_ill))

        }else if(status == INTRODUCE_STATUS_VIEW){
            findViewById<LinearLayout>(R.id.activity_personal_info_introduce_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_personal_info_introduce_ll2).visibility = View.VISIBLE
            findViewById<SuperButton>(R.id.activity_personal_info_introduce_btn).visibility = View.GONE

            val userInfo = UserInfo.Instance()
            findViewById<EditText>(R.id.activity_personal_info_introduce_et).setText(userInfo.introduction)
            findViewById<EditText>(R.id.activity_personal_info_introduce_et).isFocusable = false
            findViewById<EditText>(R.id.activity_personal_info_introduce_et).isFocusableInTouchMode = false

            mIllPath = userInfo.imageIllumination
        }

        // This listener is attached in every mode, so the picker can also be opened in VIEW mode.
        findViewById<ImageView>(R.id.activity_personal_info_introduce_ill).setOnClickListener{
            pickerPhoto(Constant.SELECT_PHOTO_INDEX)
        }

        findViewById<SuperButton>(R.id.activity_personal_info_introduce_btn).setOnClickListener{
            // Reading an uninitialized lateinit would throw, so the property reference is checked
            // first.
            if(!::mIllPath.isInitialized){
                showToast("请上传半身照")
                return@setOnClickListener
            }
            val introduction = findViewById<EditText>(R.id.activity_personal_info_introduce_et).text.toString()
            // Only an exactly empty string is rejected; text made only of spaces is still sent.
            if(introduction != "") {
                mPresenter.saveInfo(mIllPath, introduction)
            }else {
                showToast("请填写个人简介")
            }

        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        if(resultCode == Activity.RESULT_OK){
            // Only successful results that carry the picker's request code, 0, are handled here.
            if(requestCode == SELECT_PHOTO_INDEX){
                val obtainPathResult = Matisse.obtainPathResult(data)
                ALog.d(obtainPathResult[0])
                if(obtainPathResult != null) {
                    // Only the first returned path is used, even if the picker returned several.
                    val imgPhotoPath = obtainPathResult[0]

                    val imgFile = File(imgPhotoPath)
                    // If the path points to no existing file, mIllPath is left as it was, so an
                    // earlier valid choice still stands.
                    if(!imgFile.exists()){
                        showToast("未选择图片")
                    }else{
                        mIllPath = imgPhotoPath
                        Glide.with(this).load(imgFile).into(findViewById<ImageView>(R.id.activity_personal_info_introduce_ill))
                    }
                }
            }
        }

        // super is called for every result, including those this method ignored.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 获取权限
     */
    private fun initPermission(){
        XXPermissions.with(this)
                // 可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .constantRequest()
                .permission(Permission.CAMERA)
                .permission(*Permission.Group.STORAGE)
                .request(object: OnPermission {
                    // Both outcomes only log. Partial or full grants do not change what the screen
                    // allows.
                    override fun hasPermission(granted: List<String>, isAll: Boolean) {
                        if (isAll) {
                            ALog.d("Permission" ,"获取权限成功")
                        } else {
                            ALog.d("Permission" ,"获取权限成功，部分权限未正常授予")
                        }
                    }

                    override fun noPermission(denied: List<String>, quick: Boolean) {
                        if (quick) {
                            ALog.d("Permission" ,"被永久拒绝授权，请手动授予权限")
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(this@PersonalInfoIntroduceActivity)
                        } else {
                            ALog.d("Permission" ,"获取权限失败")
                        }
                    }
                })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only logs the raw result; the permission outcome is handled by the OnPermission
        // callbacks above.
        ALog.d(requestCode,permissions,grantResults)
    }
}
