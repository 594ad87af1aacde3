/*
 * Runs the drug recommendation screen: the chosen drugs live in DrugRecommendAdapter and the paged
 * search results in mSearchAdapter, and pages come from DrugRecommendData. A new search goes back
 * to page 1 and empties the results. Next-page calls reuse the last search text and are skipped
 * while a page is loading or after the last page. mSearchAdapter is lateinit, so it must be
 * assigned before any search, result or showInfo call.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import com.blankj.ALog
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.im.drugrec.network.RecSaveItem

class DrugRecommendPresenter : DrugRecommendContract.Presenter {
    var mView: DrugRecommendContract.DrugView
    var mAdapter: DrugRecommendAdapter
    lateinit var mSearchAdapter:DrugSearchAdapter
    lateinit var mData:DrugRecommendData

    var nowPage:Int = 1
    var nowStr:String = ""
    var isLast:Boolean = false
    var isLoading:Boolean = false   // a page is asked for and not yet answered

    constructor(view: DrugRecommendContract.DrugView, adapter: DrugRecommendAdapter) {
        mView = view
        mAdapter = adapter
        createData()

        // Gives the adapter an empty list at once, so later add, remove and get calls find an
        // initialized list.
        setDataSource(ArrayList())
    }

    /**
     * 网络请求
     */
    fun createData() {
        mData = DrugRecommendData(this)
    }

    fun setDataSource(datas: ArrayList<DrugRecBean>) {
        ALog.d("presenter setDataSource")
        mAdapter.setDataSource(datas)
    }

    override fun addDrug(item: DrugRecBean) {
        //数据添加
        ALog.dTag("DrugPresent","addRecDrug item:$item")
        mAdapter.addDataSource(item)
        // The adapter's data methods do not notify, so the refresh is done here after each change.
        mAdapter.notifyDataSetChanged()
        //ui
        mView.initUI()
    }

    override fun removeDrug(pos: Int) {
        //数据删除
        mAdapter.removeDataSource(pos)
        //ui
        mAdapter.notifyDataSetChanged()
    }

    override fun clearDrug() {
        mAdapter.clearDataSource()
    }

    fun getSendObj(): RecSaveItem {
        // This is the adapter's live list, not a copy, so later edits change the object being
        // sent.
        val drugList:ArrayList<DrugRecBean> = mAdapter.getDataSource()
        return RecSaveItem(UserInfo.Instance().baseinfoId,UserInfo.Instance().name,"","",UserInfo.Instance().cjId,
                "","",drugList)
    }

    fun getEmptyObj(): RecSaveItem {
        return RecSaveItem("","","","",UserInfo.Instance().cjId, "","",ArrayList<DrugRecBean>())
    }

    fun addSearchDataSource(datas: ArrayList<DrugBean>, isLast: Boolean) {
        ALog.d("presenter addSearchDataSource")
        this.isLast = isLast
        mSearchAdapter.addDatas(datas)
        mSearchAdapter.notifyDataSetChanged()
    }

    /**
     * 更新获取药品列表
     */
    fun getData() {
        // Asks for page 1 with an empty name but leaves nowPage and nowStr as they were.
        mData.getPharmacyItemList("",1)
    }

    /**
     * 查询药品，第一页
     */
    fun queryDrugList(str:String) {
        nowPage = 1
        nowStr = str
        mSearchAdapter.clearDataSource()
        mSearchAdapter.notifyDataSetChanged()
        mData.getPharmacyItemList(str,nowPage)
    }

    /**
     * 查询下一页
     */
    fun queryDrugListNextPage() {
        if(!isLast && !isLoading) {
            // The page number goes up before the request; for example, after queryDrugList("a"),
            // the next call asks for page 2 with "a".
            nowPage++
            mData.getPharmacyItemList(nowStr,nowPage)
        }

    }

    fun showInfo(pos: Int) {
        val bean = mSearchAdapter.getDataSource()[pos]
        mView.showInfo(bean)
        // Resets paging after a pick, so a following next-page call asks for page 2 with an empty
        // name.
        initContent()
    }

    fun initContent() {
        nowPage = 1
        nowStr = ""
    }
}
