/*
 * Main screen with two tab fragments driven by a RadioGroup, a work switch and a status label. It
 * attaches itself to MainPresenter as its view and forwards switch changes to setLine.
 * updateStatusText sets the label. A clerk whose introduction is missing is sent on to the
 * introduction screen.
 */
package com.valbedor.dayishi.clerk.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.SparseArray
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.im.IMConversationListFragment
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS_MOD
import com.valbedor.dayishi.clerk.personal.PersonalFragment
import com.valbedor.dayishi.clerk.personal.PersonalInfoIntroduceActivity
import com.valbedor.dyzhlib.common.BaseActivity
import yuki.ui.adapter.FragmentTabAdapterV4

/**
 * 主界面：会话列表和个人中心两个选项卡，上班/离班开关
 */
class MainActivity : BaseActivity(), MainView {

    private val presenter = MainPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val fragments = SparseArray<Fragment>()
        fragments.put(0, IMConversationListFragment())
        fragments.put(1, PersonalFragment())
        FragmentTabAdapterV4.getInstance(this, fragments, R.id.main_container, 0, findViewById<RadioGroup>(R.id.main_tab_rg))

        // attachView runs first, so later presenter calls that update the view find it set.
        presenter.attachView(this)
        presenter.setActivity(this)
        presenter.initUserStatus()
        // The listener fires on every change, including one made by setChecked in code, so setting
        // the switch programmatically also calls setLine.
        findViewById<CompoundButton>(R.id.main_work_switch).setOnCheckedChangeListener { _, isChecked ->
            presenter.setLine(isChecked)
        }

        // 还没有个人介绍的店员先去填写
        if (UserInfo.Instance().introduction.isNullOrEmpty()) {
            // isNullOrEmpty sends both a null and an empty introduction here. The bundle passes
            // INTRODUCE_STATUS_MOD under the INTRODUCE_STATUS key.
            val bundle = Bundle()
            bundle.putString(INTRODUCE_STATUS, INTRODUCE_STATUS_MOD)
            gotoActivity(PersonalInfoIntroduceActivity::class.java, bundle)
        }
    }

    override fun updateStatusText(isOnline: Boolean) {
        findViewById<TextView>(R.id.main_status_tv).text = if (isOnline) "在线" else "离线"
    }
}
