/*
 * Holds a list of drug entries and shows each entry's name in a row inflated from
 * item_drug_search. Row taps go to the registered listener as the row's position. The public
 * methods replace, append to, trim, clear or return the backing list. They only change that list
 * and do not tell the RecyclerView to redraw.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.ALog
import com.valbedor.dayishi.clerk.R

/**
 * 推荐药品列表适配器
 * @property context 上下文参数
 * @property mDataSource 数据源
 */
class DrugSearchAdapter(val context: Context) : RecyclerView.Adapter<DrugSearchAdapter.ViewHolder>() {
    /**
     * This must be set through setOnItemClickListener before any row is tapped, because reading an
     * uninitialised lateinit throws.
     */
    private lateinit var mListener: OnItemClickListener
    /**
     * setDataSource stores the caller's list itself, so later adds or removes here also change
     * that caller's list.
     */
    private var mDataSource: ArrayList<DrugBean> = arrayListOf()

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_drug_search, parent, false)
        return ViewHolder(view)
    }

    /**
     * A new click listener replaces the old one each time a row is bound, so a tap reports the
     * position from the latest bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener.onItemClick(position)
            }
        })
        // The row layout must contain item_drug_search_tv, or item is null and this line throws.
        holder.item!!.text = mDataSource[position].name
    }


    fun setDataSource(dataSource: ArrayList<DrugBean>) {
        mDataSource = dataSource
    }

    /**
     * Appends in the given order and keeps duplicates.
     */
    fun addDatas(datas: ArrayList<DrugBean>) {
        datas.forEach({ mDataSource.add(it) })
    }

    fun addDataSource(item: DrugBean) {
        if (mDataSource != null) {
            mDataSource.add(item)
            ALog.dTag("DrugAdapter", mDataSource)
        }
        else {
            ALog.d("adapter dataSource is null,cannot add..")
        }
    }

    /**
     * Only positions below the current size are removed. For example, with 3 items pos 3 just logs
     * and leaves the list unchanged.
     */
    fun removeDataSource(pos: Int) {
        if (mDataSource != null && pos < mDataSource.size) {
            mDataSource.removeAt(pos)
        }
        else {
            ALog.d("item at pos:$pos,size:${mDataSource.size},cannot remove..")
        }
    }

    fun clearDataSource() {
        mDataSource?.clear()?:let {
            ALog.d("adapter dataSource is null,cannot clear")
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getDataSource(): ArrayList<DrugBean> {
        return mDataSource?:arrayListOf()
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val item: TextView? = view.findViewById(R.id.item_drug_search_tv)
    }
}
