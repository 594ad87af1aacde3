/*
 * Fetches one page of pharmacy items for the current user's cjId and hands it to the presenter.
 * getPharmacyItemList sets the presenter's isLoading before the request and clears it on success
 * and on failure, which lets the presenter skip overlapping next-page calls. On success the page's
 * items and last-page flag go to addSearchDataSource; on failure nothing is added.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import com.blankj.ALog
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.network.PageInfo
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BasePageCallBack
import com.valbedor.dayishi.clerk.im.drugrec.network.DrugListRequest
import com.valbedor.dayishi.clerk.im.drugrec.network.DrugRecLoader

class DrugRecommendData(presenter: DrugRecommendPresenter) {

    var mPresenter: DrugRecommendPresenter
    var drugRecLoader: DrugRecLoader

    init {
        mPresenter = presenter
        drugRecLoader = DrugRecLoader()
    }

    //item_name:模糊查询
    //page_index查询下一页
    fun getPharmacyItemList(itemName: String, pageIndex: Int) {
        val request = DrugListRequest()
        request.setCj_id(UserInfo.Instance().cjId)
        request.name = itemName
        // Pages start at 1, matching the presenter's nowPage.
        request.page_index = pageIndex
        mPresenter.isLoading = true
        drugRecLoader.getPharmacyItemList(request, object : BasePageCallBack<DrugBean>() {
            override fun onSuccess(response: PageInfo<DrugBean>?) {
                // The !! throws if the callback passes a null response.
                val isLast = response!!.isLastPage
                // The cast throws ClassCastException if the page's list is not an ArrayList.
                val list:ArrayList<DrugBean> = response.list as ArrayList<DrugBean>
                ALog.d("DrugData","getPharmacyItemList() response result",list,isLast)
                mPresenter.isLoading = false
                mPresenter.addSearchDataSource(list, isLast)
            }

            override fun onFail(resultInfo: ResultInfo<PageInfo<DrugBean>>?) {
                super.onFail(resultInfo)
                mPresenter.isLoading = false
                ALog.e("DrugData","getPharmacyItemList() response result fail")
            }
        })
    }
}
