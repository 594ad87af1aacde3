/*
 * Shows the user's name and head image, read from the shared UserInfo instance, above a list of
 * profile rows. onCreate inflates the layout and sets the title. It then fills the header and
 * attaches the row listeners. Of these rows, only the base-info row opens another screen,
 * PersonalInfoViewActivity, which it does through gotoActivity.
 */
package com.valbedor.dayishi.clerk.personal

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.widgets.toolbar.BaseToolbarActivity
import com.valbedor.dyzhlib.widget.CircleImageView

class PersonalInfoActivity: BaseToolbarActivity(){

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // Must run before initView and setClickListener, because their findViewById lookups need
        // the inflated layout.
        setContentView(R.layout.activity_personal_info)
        title = "我的信息"
        initView()

        setClickListener()
    }

    private fun initView(){
        val userInfo = UserInfo.Instance()
        val nameView = findViewById<TextView>(R.id.part_personal_info2_name)
        nameView.text = userInfo.getName()

        // An empty URL skips the Glide load, so the circle image keeps whatever the layout gives
        // it.
        val headImgUrl = userInfo.getHeadImageUrl()
        if (headImgUrl != "") {
            Glide.with(this).load(headImgUrl).into(findViewById<CircleImageView>(R.id.part_personal_info2_circle_img))
        }
    }

    private fun setClickListener(){
        // The whole base-info container is clickable, not just a single row widget.
        findViewById<View>(R.id.activity_personal_base_info).setOnClickListener {
            gotoActivity(PersonalInfoViewActivity::class.java)
        }

        findViewById<SuperTextView>(R.id.activity_personal_info_wallet).setOnClickListener {
        }

        findViewById<SuperTextView>(R.id.activity_personal_info_currency).setOnClickListener {
        }

        findViewById<SuperTextView>(R.id.activity_personal_info_evaluate).setOnClickListener {
        }

        findViewById<SuperTextView>(R.id.activity_personal_info_advice).setOnClickListener {
        }
    }
}
