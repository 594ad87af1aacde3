/*
 * Lets the user build a list of recommended drugs, or view a saved one, and hands the list back to
 * the calling screen as a result. onCreate reads a status extra. In view status the input area is
 * hidden and a JSON record from the intent is replayed into the list. In add status, tapping the
 * name field opens a search fragment whose pick comes back through showInfo and fills the inputs.
 * The add-more button builds a row from those inputs, and the save button returns the presenter's
 * send object; rows are added and removed through the presenter, which holds the adapter.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.blankj.ALog
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.widgets.toolbar.BaseToolbarActivity
import com.valbedor.dayishi.clerk.im.drugrec.network.RecSaveItem
import com.google.gson.Gson

class DrugRecommendActivity : BaseToolbarActivity(), DrugRecommendContract.DrugView, DrugRecommendAdapter.OnDelBtnClickListener {
    /**
     * Either ADD_STATUS or VIEW_STATUS; it falls back to ADD_STATUS when the caller passes no
     * extra.
     */
    private var status = 0
    private lateinit var mAdapter: DrugRecommendAdapter
    /**
     * Set by showInfo when a drug is picked; addDrug reads its id and unit, so a drug must have
     * been picked before a valid add.
     */
    var mDrugBean: DrugBean? = null
    private lateinit var mPresenter: DrugRecommendPresenter
    /**
     * Quantity mirrored in ty_input_showNum; the plus and minus buttons keep it within 1 to 9.
     */
    private var num = 1
    private lateinit var mContext: Context
    private val activity_drug_rec_rc by lazy { findViewById<RecyclerView>(R.id.activity_drug_rec_rc) }
    private val activity_drug_rec_add_ll by lazy { findViewById<View>(R.id.activity_drug_rec_add_ll) }
    private val ay_input_name by lazy { findViewById<TextView>(R.id.ay_input_name) }
    private val ay_input_consumption by lazy { findViewById<EditText>(R.id.ay_input_consumption) }
    private val ay_input_specification by lazy { findViewById<EditText>(R.id.ay_input_specification) }
    private val ty_input_showNum by lazy { findViewById<TextView>(R.id.ty_input_showNum) }
    private val ty_input_btn_add by lazy { findViewById<View>(R.id.ty_input_btn_add) }
    private val ty_input_btn_reduce by lazy { findViewById<View>(R.id.ty_input_btn_reduce) }
    private val ty_input_btn_addmore by lazy { findViewById<View>(R.id.ty_input_btn_addmore) }
    private val ty_input_btn_save by lazy { findViewById<View>(R.id.ty_input_btn_save) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_rec_plus)
        title = "用药推荐详情"
        status = intent.getIntExtra(GET_STATUS, ADD_STATUS)
        mContext = this
        initView()
    }

    private fun initView() {
        mAdapter = DrugRecommendAdapter(this)
        mAdapter.setOnDelBtnClickListener(this)
        activity_drug_rec_rc.layoutManager = LinearLayoutManager(this)
        activity_drug_rec_rc.adapter = mAdapter
        // The presenter must exist before fillView runs, because fillView adds each row through
        // mPresenter.
        setPresenter(DrugRecommendPresenter(this, mAdapter))
        if (status == VIEW_STATUS) {
            activity_drug_rec_add_ll.visibility = View.GONE
            mAdapter.setViewStatus(VIEW_STATUS)
            val json = intent.getStringExtra(DRUG_REC_KEY)
            fillView(json)
        }

        // One fragment instance serves every tap on the name field; each tap replaces the
        // container's content with it.
        val searchFragment = DrugSearchFragment()
        searchFragment.setPresenter(mPresenter)


        ay_input_name.setOnClickListener {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.activity_drug_rec_fragment, searchFragment)
            transaction.commit()
        }


        ty_input_btn_addmore.setOnClickListener {
            addDrug()
        }


        ty_input_btn_save.setOnClickListener {
            sendDrugRec()
        }

        ty_input_btn_add.setOnClickListener {
            // Caps the count at 9: from 8 a tap gives 9, and further taps change nothing.
            if (num < 9) {
                num++
                ty_input_showNum.text = num.toString()
            }

        }
        ty_input_btn_reduce.setOnClickListener {
            if (num == 1) return@setOnClickListener
            num--
            ty_input_showNum.text = num.toString()
        }

    }

    /**
     * Parses the saved JSON into a RecSaveItem and feeds each record to the presenter; a null
     * record list adds no rows.
     */
    fun fillView(json: String) {
        ALog.d(json)

        val saveItem = Gson().fromJson(json, RecSaveItem::class.java)

        val list = saveItem.recommendRecords
        if (list != null) for (item in list) {
            mPresenter.addDrug(item)
        }
    }

    override fun setPresenter(presenter: DrugRecommendPresenter) {
        mPresenter = presenter
    }


    /**
     * Resets the inputs and brings the counter back to 1, both text and field.
     */
    override fun initUI() {
        ay_input_name.text = ""
        ay_input_consumption.text.clear()
        ay_input_specification.text.clear()
        ty_input_showNum.text = "1"
        num = 1
    }

    override fun addDrug() {

        val name = if (ay_input_name.text != null) ay_input_name.text.toString() else ""
        // Local text of the counter, which hides the num field; it is joined with the unit by
        // string concatenation, so a count "2" and unit "box" give "2box".
        val num = if (ty_input_showNum.text != null) ty_input_showNum.text.toString() else ""
        val dosage = if (ay_input_consumption.text != null) ay_input_consumption.text.toString() else ""
        val spec = if (ay_input_specification.text != null) ay_input_specification.text.toString() else ""
        // Only name and specification are required; an empty dosage is still accepted.
        if (name.isNotEmpty() && spec.isNotEmpty()) {

            val drugRecBean = DrugRecBean(mDrugBean?.id!!, name, num, spec, num + mDrugBean!!.unit!!, dosage)
            mPresenter.addDrug(drugRecBean)
            // Cleared once the drug is added, so each add needs a fresh pick from the search; a
            // refused add keeps the picked drug for the next try.
            mDrugBean = null
        } else {
            Toast.makeText(mContext, "请填写推荐药品信息", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDelBtnClick(position: Int) {
        mPresenter.removeDrug(position)
    }

    fun sendDrugRec() {
        // Saving with no rows shows a toast and keeps the screen open.
        if (mPresenter.mAdapter.getDataSource().size == 0) {
            Toast.makeText(mContext, "请添加推荐药品", Toast.LENGTH_SHORT).show()
            return
        }
        val sendObj = mPresenter.getSendObj()
        ALog.d("DrugRecActivity", "sendDrugRec()", sendObj)
        val intent = Intent()
        intent.putExtra(DRUG_REC_KEY, sendObj)
        setResult(DRUG_REC_RESULT, intent)
        finish()
    }

    /**
     * Called with the drug picked in the search; it fills the inputs, shows the spec as
     * packing_spec/unit, and resets the count to 1.
     */
    override fun showInfo(bean: DrugBean) {
        ALog.d("DrugRecActivity", "drugBean:$bean")
        this.mDrugBean = bean
        ay_input_name.text = bean.name
        ay_input_consumption.setText(bean.usage_dosage)
        ay_input_specification.setText(bean.packing_spec + "/" + bean.unit)
        ty_input_showNum.text = "1"
        num = 1
    }

    /**
     * If the search fragment is showing, back closes it and resets the presenter's content;
     * otherwise the screen finishes with the presenter's empty object as its result.
     */
    override fun onBackPressed() {
        val fragment = fragmentManager.findFragmentById(R.id.activity_drug_rec_fragment)
        if (fragment != null) {
            val searchFragment = fragment as DrugSearchFragment
            searchFragment.exit()
            searchFragment.clearEdit()
            mPresenter.initContent()
        } else {
            val intent = Intent()
            intent.putExtra(DRUG_REC_KEY, mPresenter.getEmptyObj())
            setResult(DRUG_REC_RESULT, intent)
            super.onBackPressed()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val DRUG_REC_KEY = "DRUG_REC_KEY"
        const val GET_STATUS = "GET_STATUS"
        const val ADD_STATUS = 0
        const val VIEW_STATUS = 1

        /**
         * Save and back both use this result code, so the caller tells them apart by the payload
         * under DRUG_REC_KEY.
         */
        const val DRUG_REC_RESULT = 0x10
    }
}
