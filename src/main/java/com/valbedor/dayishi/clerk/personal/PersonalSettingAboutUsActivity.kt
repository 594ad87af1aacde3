/*
 * Shows the About Us text, which is read from the bundled asset about_us.txt into a TextView.
 * initData runs after setContentView because it looks up the TextView. Any exception from opening
 * or reading the asset is logged with ALog, and the view keeps its layout default.
 */
package com.valbedor.dayishi.clerk.personal

import android.os.Bundle
import android.widget.TextView
import com.blankj.ALog
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.widgets.toolbar.BaseToolbarActivity

class PersonalSettingAboutUsActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_setting_about_us)
        title = "关于我们"
        initData()
    }

    fun initData() {
        try {

            val inputStream = assets.open("about_us.txt")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val content = findViewById<TextView>(R.id.activity_about_us_content)
            // The String constructor decodes the bytes with the platform default charset.
            val text = String(buffer)
            content.text = text
        } catch (e: Exception) {
            ALog.e(e)
        }
    }
}
