/*
 * Shows the signed-in user's profile read-only. It reads the name, cjName, city, sex and head
 * image from UserInfo.Instance() and fills the layout's views, loading the head image with Glide
 * from imageIllumination. initView looks views up by id, so it must run after setContentView. A
 * toolbar text button opens PersonalInfoIntroduceActivity with a bundle marking view mode.
 */
package com.valbedor.dayishi.clerk.personal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.widgets.toolbar.BaseToolbarActivity

class PersonalInfoViewActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info_view)
        title = "信息查看"
        initView()
    }

    private fun initView() {
        val info = UserInfo.Instance()
        val name = findViewById<TextView>(R.id.activity_personal_info_view_name)
        name.text = info.name
        val pharmacist = findViewById<TextView>(R.id.activity_personal_info_view_pharmacist)
        pharmacist.text = info.cjName
        val city = findViewById<TextView>(R.id.activity_personal_info_view_city)
        city.text = info.cityName
        // Only a sex value of 0 shows the female icon; every other value, including unexpected
        // codes, shows the male icon.
        if (info.sex == 0) {
            findViewById<ImageView>(R.id.activity_personal_info_view_sex).setImageDrawable(resources.getDrawable(R.drawable.ic_index_information_female))
        } else {
            findViewById<ImageView>(R.id.activity_personal_info_view_sex).setImageDrawable(resources.getDrawable(R.drawable.ic_index_information_male))
        }
        Glide.with(this).load(info.imageIllumination).into(findViewById<ImageView>(R.id.activity_personal_info_view_head))
        setRightTextButtonEnable("个人介绍", View.OnClickListener {
            val bundle = Bundle()
            // The introduce screen receives INTRODUCE_STATUS set to INTRODUCE_STATUS_VIEW in this
            // bundle.
            bundle.putString("INTRODUCE_STATUS", "INTRODUCE_STATUS_VIEW")
            gotoActivity(PersonalInfoIntroduceActivity::class.java, bundle)
        })
    }
}
