/*
 * Shows the recommended drugs in a RecyclerView, one row per DrugRecBean with three text fields
 * and a delete button. The list is taken by reference in setDataSource and changed in place by the
 * add, remove and clear methods, none of which notify the view, so callers call
 * notifyDataSetChanged afterwards. Delete taps go by row position to a listener set through
 * setOnDelBtnClickListener.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.ALog
import com.valbedor.dayishi.clerk.R

class DrugRecommendAdapter : RecyclerView.Adapter<DrugRecommendAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, so changes made here also show up in the list the caller
     * passed in, and the reverse.
     */
    private lateinit var mDataSource: ArrayList<DrugRecBean>
    private var viewStatus: Int = 0//0:可删除，1：不可删除
    private lateinit var mDelListener:OnDelBtnClickListener

    val context:Context

    constructor(context: Context) {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrugRecommendAdapter.ViewHolder {
        val view:View = LayoutInflater.from(context).inflate(R.layout.item_drug_rec,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: DrugRecommendAdapter.ViewHolder, position: Int) {
        holder.info1.text = mDataSource.get(position).name
        holder.info2.text = mDataSource.get(position).unit
        holder.info3.text = mDataSource.get(position).num
        // The tap reports the position from this bind; mDelListener is lateinit, so a tap before
        // setOnDelBtnClickListener throws.
        holder.delBtn.setOnClickListener{
            mDelListener.onDelBtnClick(position)
        }
        // INVISIBLE hides the button but keeps its space in the row layout.
        if(viewStatus==DrugRecommendActivity.VIEW_STATUS) holder.delBtn.visibility = View.INVISIBLE
    }

    override fun getItemCount(): Int {
        // Before setDataSource runs, the adapter reports zero rows rather than reading the
        // uninitialized list.
        return if (::mDataSource.isInitialized) mDataSource.size else 0
    }

    fun setDataSource(dataSource: ArrayList<DrugRecBean>) {
        mDataSource = dataSource
    }

    fun setViewStatus(status:Int) {
        viewStatus = status
    }

    fun addDataSource(item: DrugRecBean) {
        if (mDataSource!=null) {
            mDataSource.add(item)
            ALog.dTag("DrugAdapter",mDataSource)
        } else {
            ALog.d("adapter dataSource is null,cannot add..")
        }
    }

    fun removeDataSource(pos: Int) {
        // A position equal to or past the size is logged and nothing is removed; for example, with
        // 3 items, pos 3 is refused.
        if (mDataSource!=null&&pos<mDataSource.size) {
            mDataSource.removeAt(pos)
        } else {
            ALog.d("item at pos:$pos,size:${mDataSource.size},cannot remove..")
        }
    }

    fun clearDataSource() {
        if (mDataSource!=null) {
            mDataSource.clear()
        }else {
            ALog.d("adapter dataSource is null,cannot clear")
        }
    }

    class ViewHolder :  RecyclerView.ViewHolder{
        val info1:TextView
        val info2:TextView
        val info3:TextView
        val delBtn:ImageView
        constructor(view: View):super(view) {
            info1 = view.findViewById(R.id.item_drug_rec_info1)
            info2 = view.findViewById(R.id.item_drug_rec_info2)
            info3 = view.findViewById(R.id.item_drug_rec_info3)
            delBtn = view.findViewById(R.id.item_drug_rec_del_btn)
        }
    }

    interface OnDelBtnClickListener{
        fun onDelBtnClick(position:Int)
    }

    fun getDataSource(): ArrayList<DrugRecBean> {
        // Returns the adapter's own list, so editing the result edits the rows.
        return if(mDataSource!=null) mDataSource else ArrayList()
    }

    fun setOnDelBtnClickListener(listener: OnDelBtnClickListener) {
        mDelListener = listener
    }

}
