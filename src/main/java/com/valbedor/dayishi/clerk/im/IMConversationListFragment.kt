/*
 * Shows one of two conversation lists inside a container of its layout and lets a radio group
 * switch between them. When the view is created, it builds a Rong conversation list pointed at a
 * URI for this app and also builds a SessionListFragment. It adds the Rong list as the first
 * child. After that, each radio check replaces the container's child with the matching list.
 */
package com.valbedor.dayishi.clerk.im

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.blankj.ALog
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.im.view.SessionListFragment
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.model.Conversation

class IMConversationListFragment : Fragment() {

    /**
     * Set in onCreateView before initView runs, because initView finds the radio group through it;
     * reading it any earlier throws.
     */
    lateinit var mView:View
    private lateinit var mTIMFragment:SessionListFragment
    private lateinit var mRongFragment:ConversationListFragment

    override fun onCreateView(inflater: LayoutInflater, container:ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mView = inflater.inflate(R.layout.fragment_conversation_list,container,false)
        initView()
        return mView
    }

    private fun initView(){
        // Both lists are made anew each time the view is created, so these fields hold the
        // instances that the radio handler will swap in.
        mRongFragment = getRongFragment()
        mTIMFragment = SessionListFragment()
        // The lists are this fragment's children; a view made again keeps the one already there.
        if (childFragmentManager.findFragmentById(R.id.fragment_im_conversation_list) == null)
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_im_conversation_list,mRongFragment,null)
                .commit()
        mView.findViewById<RadioGroup>(R.id.im_list_rb).setOnCheckedChangeListener { _, checkedId ->
            changeFragment(checkedId)
        }
        ALog.dTag("TAG_CONFIG_RONG", "initView() executed..")
    }

    private fun getRongFragment() : ConversationListFragment{
        val fragment = ConversationListFragment()
        val uri : Uri = Uri.parse("rong://" + activity!!.applicationInfo.packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build()
        fragment.setUri(uri)
        return fragment
    }

    private fun changeFragment(id: Int){
        // The replace removes whatever child is in the container and puts in the chosen list. An
        // id that matches neither button leaves the transaction empty, so committing it changes
        // nothing.
        val fragmentTanscation = childFragmentManager.beginTransaction()
        when(id){
            R.id.im_member_list -> fragmentTanscation.replace(R.id.fragment_im_conversation_list,mRongFragment,null)
            R.id.im_tim_list -> fragmentTanscation.replace(R.id.fragment_im_conversation_list,mTIMFragment,null)
        }
        fragmentTanscation.commit()
    }

}
