/*
 * Declares the drug recommendation roles: a search view and a drug view that each take the
 * presenter, and a presenter that adds, removes and clears drugs.
 */
package com.valbedor.dayishi.clerk.im.drugrec

interface DrugRecommendContract{

    interface SearchView {
        fun setPresenter(presenter: DrugRecommendPresenter)
    }

    interface DrugView {
        fun initUI()
        fun addDrug()
        fun showInfo(bean: DrugBean)
        fun setPresenter(presenter: DrugRecommendPresenter)
    }

    interface Presenter {
        fun addDrug(item: DrugRecBean)
        fun removeDrug(pos:Int)
        fun clearDrug()
    }
}
