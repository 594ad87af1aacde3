/*
 * Builds the settings screen by wiring each row to an action. The rows run a Bugly upgrade check,
 * open the About Us screen, open the user agreement, or log out. Logout calls UserConfig.logout,
 * starts LoginActivity and then asks Handler_ActivityManager to finish every activity except
 * LoginActivity. The back stack is then left with only the login screen.
 */
package com.valbedor.dayishi.clerk.personal

import android.os.Bundle
import com.allen.library.SuperButton
import com.allen.library.SuperTextView
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.widgets.toolbar.BaseToolbarActivity
import com.valbedor.dayishi.clerk.config.UserConfig
import com.valbedor.dayishi.clerk.main.LoginActivity
import yuki.util.Handler_ActivityManager
import com.tencent.bugly.beta.Beta

class PersonalSettingActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_setting)
        title = "设置"
        initView()
    }

    private fun initView() {
        val check = findViewById<SuperTextView>(R.id.activity_personal_setting_check)
        check.setOnClickListener { Beta.checkUpgrade() }
        val advice = findViewById<SuperTextView>(R.id.activity_personal_setting_advice)
        advice.setOnClickListener { }
        val about = findViewById<SuperTextView>(R.id.activity_personal_setting_about)
        about.setOnClickListener { gotoActivity(PersonalSettingAboutUsActivity::class.java) }
        val agreement = findViewById<SuperTextView>(R.id.activity_personal_setting_agreement)
        // When opened from here, RegisterAgreementActivity shows only the text once AGREEMENT has
        // been stored as "0".
        agreement.setOnClickListener { gotoActivity(RegisterAgreementActivity::class.java) }
        val logout = findViewById<SuperButton>(R.id.activity_personal_setting_logout_btn)
        logout.setOnClickListener {
            UserConfig.logout()
            // LoginActivity is started before the other activities are finished, so the task is
            // never left without an activity.
            gotoActivity(LoginActivity::class.java)
            Handler_ActivityManager.instance.finishOthersActivity(LoginActivity::class.java)
        }
    }

}
