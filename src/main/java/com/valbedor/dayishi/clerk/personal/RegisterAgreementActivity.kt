/*
 * Shows the user agreement read from the asset agreement.txt and, until the user accepts, a
 * toolbar accept button. Acceptance is stored as the shared-preferences key AGREEMENT with the
 * value "0". Pressing the button writes that value and closes the screen. Later visits, for
 * example from settings, therefore show the text without the button.
 */
package com.valbedor.dayishi.clerk.personal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.ALog
import com.valbedor.dayishi.clerk.ClerkApplication
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.widgets.toolbar.BaseToolbarActivity
import yuki.util.Handler_SharedPreferences

/**
 * 用户使用协议
 */
class RegisterAgreementActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_agreement)
        setTitle(R.string.register_agreement_title)
        initData()
    }

    fun initData() {
        val agreement = Handler_SharedPreferences.getValueByName(ClerkApplication.getContext(),"AGREEMENT","")
        // Any stored value other than "0" counts as not accepted, including a missing key, which
        // returns the default passed above.
        if( !agreement.equals("0")){
            val title = resources.getString(R.string.register_agreement_action)
            setRightTextButtonEnable(title, View.OnClickListener {
                Handler_SharedPreferences.writeSharedPreferences(ClerkApplication.getContext(),"AGREEMENT","0")
                finish()
            })
        }
        try {

            // The asset is read in the same way as on the About Us screen, and any failure is
            // logged with ALog.
            val inputStream = assets.open("agreement.txt")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val content = findViewById<TextView>(R.id.content)
            val text = String(buffer)
            content.text = text
        } catch (e: Exception) {
            ALog.e(e)
        }
    }
}
