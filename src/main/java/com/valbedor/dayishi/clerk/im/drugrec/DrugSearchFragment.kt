/*
 * Search screen that connects a search box and a results list to the presenter. setPresenter must
 * run before onCreateView, because initView hands the adapter to the presenter and calls getData.
 * Submitting text calls queryDrugList, and reaching the list bottom asks for the next page.
 * Picking a result or pressing back clears the box and removes this fragment.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.ALog
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.im.common.component.search.BCallBack
import com.valbedor.dayishi.clerk.im.common.component.search.ICallBack
import com.valbedor.dayishi.clerk.im.common.component.search.SearchView

/**
 * 用药推荐搜索界面
 * @property mPresenter 控制类
 * @property mSearchAdapter 用于显示搜索结果列表的适配器
 * @property mSearchView 搜索框
 * @property mView 最上层布局
 */
class DrugSearchFragment : Fragment(), DrugRecommendContract.SearchView, DrugSearchAdapter.OnItemClickListener {
    /**
     * Assigned only in setPresenter, and every view callback here depends on it.
     */
    private lateinit var mPresenter: DrugRecommendPresenter
    private lateinit var mSearchAdapter: DrugSearchAdapter
    private lateinit var mSearchView: SearchView
    private lateinit var mView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        ALog.d("DrugSearch", "createView..")
        mView = inflater.inflate(R.layout.fragment_drug_rec_search, container, false)
        initView()
        return mView
    }

    /**
     * The search box is wired first. The adapter is given to the presenter before getData runs, so
     * it is already in place during that call.
     */
    fun initView() {
        initSearchView()
        // The hosting activity serves as the context, so the fragment must be attached at this
        // point.
        mSearchAdapter = DrugSearchAdapter(activity)
        mPresenter.mSearchAdapter = mSearchAdapter
        mSearchAdapter.setOnItemClickListener(this)
        ALog.d("DrugSearchFragment", "initView")
        with(mView.findViewById<RecyclerView>(R.id.fragment_drug_search_rc), {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 滑到底部时加载下一页
                    if (!recyclerView.canScrollVertically(1)) {
                        mPresenter.queryDrugListNextPage()

                    }
                }
            })
            layoutManager = LinearLayoutManager(activity)
            adapter = mSearchAdapter
        })
        mPresenter.getData()
    }

    private fun initSearchView() {
        // The layout's fragment_drug_search_sv view must be the custom SearchView, or this cast
        // throws.
        mSearchView = mView.findViewById<View>(R.id.fragment_drug_search_sv) as SearchView
        mSearchView.setOnClickSearch(object : ICallBack {
            override fun SearchAciton(string: String) {
                ALog.d("DrugFragment", "SearchAciton")
                mPresenter.queryDrugList(string)
            }
        })
        mSearchView.setOnClickBack(object : BCallBack {
            // Back clears the typed text and asks the presenter to reset its content before the
            // fragment is removed.
            override fun BackAciton() {
                ALog.d("DrugFragment", "BackAction")
                mSearchView.clearEdit()
                mPresenter.initContent()
                exit()
            }
        })
        mSearchView.setOnTextChange(TextChangeCallback)
    }

    override fun setPresenter(presenter: DrugRecommendPresenter) {
        mPresenter = presenter
    }

    /**
     * The presenter gets the tapped adapter position first, and only then is the box cleared and
     * the fragment removed.
     */
    override fun onItemClick(position: Int) {
        mPresenter.showInfo(position)
        mSearchView.clearEdit()
        exit()
    }

    fun clearEdit() {
        mSearchView.clearEdit()
    }

    fun exit() {
        // commit() schedules the removal instead of running it at once.
        val transaction = fragmentManager.beginTransaction()
        transaction.remove(this)
        transaction.commit()
    }
}
