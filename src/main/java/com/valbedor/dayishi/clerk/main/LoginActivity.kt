/*
 * Runs login with a phone number and a verification code. The code button starts a 60-second
 * countdown on itself and asks the server for a code. The send button, or Enter in the code field,
 * checks both fields and posts them through LoginLoader. While that request runs the send button
 * is disabled, and each failure path turns it back on. On success the phone number is saved to
 * shared preferences, the user is stored in UserConfig and MainActivity is opened. The countdown
 * is kept in a field so onDestroy can cancel it.
 */
package com.valbedor.dayishi.clerk.main

import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.ALog
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.config.UserConfig
import com.valbedor.dayishi.clerk.main.network.login.LoginLoader
import com.valbedor.dayishi.clerk.main.network.login.UserBean
import com.valbedor.dyzhlib.common.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import yuki.util.Handler_SharedPreferences
import yuki.util.Handler_Text
import yuki.util.closeKeybord
import yuki.util.isBlank
import yuki.util.showToast

class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * The running code countdown; it is replaced on each code request, and it is cancelled and
     * cleared in onDestroy.
     */
    private var timerCount: TimerCount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
            val versionText = findViewById<TextView>(R.id.versiontext)
            versionText.text = "Version:2.0.1"

        val codeEdit = findViewById<EditText>(R.id.code)
        // Enter acts like tapping send, but only on ACTION_DOWN, so the matching key-up does not
        // start a second login; other keys return false and reach the field as usual.
        codeEdit.setOnKeyListener{ view,keyCode,event ->
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                //监听是否为回车键
                if (event.action == KeyEvent.ACTION_DOWN) {
                    //触发登录按钮
                    this@LoginActivity.onClick(findViewById(R.id.send))
                    return@setOnKeyListener true
                }
            }
            false
        }
        findViewById<TextView>(R.id.code_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.send).setOnClickListener(this)

    }

    /*
    * 倒计时60秒，一次1秒
    */
    private fun getCode() {
        // 60000 ms in 1000 ms steps gives about 60 ticks, each writing the seconds left on the
        // code button, which stays disabled until onFinish.
        timerCount = TimerCount(findViewById(R.id.code_btn), 60000, 1000)
        if (timerCount != null) {
            timerCount!!.start()
        }
        //获取验证码
        getVerificationCode(findViewById<EditText>(R.id.phone).text.toString())
    }

    /**
     * A successful HTTP response shows the code-sent toast, otherwise the HTTP status message is
     * shown; network failures are only logged, and the countdown keeps running in every case.
     */
    fun getVerificationCode(phoneNumber: String) {
        LoginLoader()
                .getVerificationCode(phoneNumber,object : Callback<ResultInfo<Any>>{
                    override fun onResponse(call: Call<ResultInfo<Any>>, response: Response<ResultInfo<Any>>) {
                        if(response.isSuccessful){
                            showToast(R.string.login_toast_send_code)
                        }else{
                            showToast(response.message())
                        }
                        ALog.dTag(Constant.TAG_ACTIVITY_LOGIN, "getVerificationCode success..")
                    }

                    override fun onFailure(call: Call<ResultInfo<Any>>, t: Throwable) {
                        ALog.eTag(Constant.TAG_ACTIVITY_LOGIN, "getVerificationCode fail")
                    }
                })
    }

    /**
     * Phone is checked before code, stopping at the first blank field with a toast and focus on
     * it.
     */
    private fun login() {
        //数据校验
        if (findViewById<EditText>(R.id.phone).isBlank()) {
            showToast(R.string.login_toast_phone_is_null)
            findViewById<EditText>(R.id.phone).requestFocus()
            return
        }
        if (findViewById<EditText>(R.id.code).isBlank()) {
            showToast(R.string.login_toast_code_is_null)
            findViewById<EditText>(R.id.code).requestFocus()
            return
        }

        val strMobile = findViewById<EditText>(R.id.phone).text.toString()
        val strCode = findViewById<EditText>(R.id.code).text.toString()
        // Disabling and relabelling blocks repeat taps while the request runs; every path below
        // except success restores the label and enables the button again.
        findViewById<TextView>(R.id.send).setText(R.string.login_btn_sending_font)
        findViewById<TextView>(R.id.send).isEnabled = false
        closeKeybord(findViewById<EditText>(R.id.code))
        LoginLoader()
                .login(strMobile,strCode,object : Callback<ResultInfo<UserBean>>{
                    override fun onResponse(call: Call<ResultInfo<UserBean>>, response: Response<ResultInfo<UserBean>>) {
                        if(response.isSuccessful){
                            // The body's code string picks the case: "200" is a login, "600" an
                            // unregistered account, and anything else shows the server's message.
                            if(response.body()!!.code == "200"){
                                // The object payload is cast to UserBean; the send button stays
                                // disabled here because the screen is being left.
                                loginSuccess(response.body()!!.`object` as UserBean)
                                ALog.dTag(Constant.TAG_ACTIVITY_LOGIN, "login success..")
                            }else {
                                if(response.body()!!.code == "600"){
                                    showToast("该账号未注册")
                                    findViewById<TextView>(R.id.send).setText(R.string.login_btn_send_font)
                                    findViewById<TextView>(R.id.send).isEnabled = true
                                }else{
                                    showToast(response.body()!!.message)
                                    findViewById<TextView>(R.id.send).setText(R.string.login_btn_send_font)
                                    findViewById<TextView>(R.id.send).isEnabled = true
                                }
                            }
                        }else{
                            // A non-2xx status shows a generic failure toast without reading the
                            // body.
                            showToast("登陆失败")
                            findViewById<TextView>(R.id.send).setText(R.string.login_btn_send_font)
                            findViewById<TextView>(R.id.send).isEnabled = true
                        }
                    }

                    override fun onFailure(call: Call<ResultInfo<UserBean>>, t: Throwable) {
                        ALog.eTag(Constant.TAG_ACTIVITY_LOGIN, "login fail")
                        showToast("登陆失败")
                        findViewById<TextView>(R.id.send).setText(R.string.login_btn_send_font)
                        findViewById<TextView>(R.id.send).isEnabled = true
                    }
                })
    }

    /**
     * The saved phone number is the one typed in the field, not one from the response.
     */
    private fun loginSuccess(bean: UserBean){
        //保存手机号
        Handler_SharedPreferences.writeSharedPreferences(this@LoginActivity,Constant.PHONE_DATA,findViewById<EditText>(R.id.phone).text.toString())
        UserConfig.login(bean)
        ALog.dTag(Constant.TAG_ACTIVITY_LOGIN, "login",bean)
        skipActivity(MainActivity::class.java)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.code_btn -> {
                getCode()
            }
            R.id.send-> {
                login()
            }

        }
    }

    /**
     * Drives the code button's label and enabled state while a code is pending.
     */
    class TimerCount(private val mButton: TextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Restores the label and enables the button so a new code can be requested.
            mButton.setText(R.string.login_code_content)
            mButton.setEnabled(true)
            this.cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            mButton.setEnabled(false)
            // Integer division truncates, e.g. 59400 ms gives 59, which passes through
            // addPrefixZero before it fills the loading label.
            mButton.text = mButton.context.getString(R.string.login_code_loading, Handler_Text.addPrefixZero((millisUntilFinished / 1000).toInt()))
        }
    }

    override fun onDestroy() {
        // Cancelling stops later ticks from touching the button after the activity is gone.
        if (null != timerCount) {
            timerCount!!.cancel()
        }
        timerCount = null
        super.onDestroy()
    }
}
