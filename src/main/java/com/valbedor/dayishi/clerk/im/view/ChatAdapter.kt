/*
 * Renders a one-to-one chat as a RecyclerView list. Adapter position 0 is a load-more header, and
 * each later position n shows message n-1 of a list taken from C2CChatProvider. getItemViewType
 * combines the message type with whether the message is the user's own. onCreateViewHolder turns
 * that view type into a left or right layout and holder class, and onBindViewHolder fills in the
 * background, avatar, time label and type-specific content. The provider's list is shared by
 * reference, so changes are reported through notifyDataSetChanged(type, value), which maps message
 * indices to adapter positions by adding one for the header.
 */
package com.valbedor.dayishi.clerk.im.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.ALog
import com.bumptech.glide.Glide
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.im.model.C2CChatProvider
import com.valbedor.dayishi.clerk.im.model.MessageInfo
import com.valbedor.dayishi.clerk.im.util.DateTimeUtil
import com.valbedor.dayishi.clerk.im.util.UIUtils
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFileElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import java.util.Date

class ChatAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Codes for the type argument of notifyDataSetChanged(type, value); outside code can read them
     * but not reassign them.
     */
    companion object {
        val DATA_CHANGE_TYPE_REFRESH = 0
        var DATA_CHANGE_TYPE_LOAD = 1
            private set
        var DATA_CHANGE_TYPE_ADD_FRONT = 2
            private set
        var DATA_CHANGE_TYPE_ADD_BACK = 3
            private set
        var DATA_CHANGE_TYPE_UPDATE = 4
            private set
        var DATA_CHANGE_TYPE_DELETE = 5
            private set
        var DATA_CHANGE_TYPE_CLEAR = 6
            private set
    }

    /**
     * Set in onAttachedToRecyclerView. The REFRESH and ADD_BACK branches scroll it, so reaching
     * them before the adapter is attached throws UninitializedPropertyAccessException.
     */
    lateinit var mRecycleView: RecyclerView
    /**
     * Replaced by setDataSource with the provider's own list, so the adapter reads the same list
     * the provider edits. The default empty list gives a header-only adapter.
     */
    var mDataSource:List<MessageInfo> = mutableListOf()
    /**
     * View type returned for position 0 only.
     */
    private val headerViewType = -99
    lateinit var context: Context
    /**
     * Avatar URL for the other party, loaded for every received message. Binding a received
     * message before setHeadUrl throws, because the property is lateinit.
     */
    lateinit var mHeadUrl: String
    /**
     * Image bubble sizes in pixels: width and height (100 and 160 dp) form the portrait box and,
     * swapped, the landscape box. normal (120 dp) forms a square for small images.
     */
    private val width = UIUtils.getPxByDp(100)
    private val height = UIUtils.getPxByDp(160)
    private val normal = UIUtils.getPxByDp(120)
    /**
     * Audio and file bubble widths are kept between these two bounds.
     */
    private val audio_min_width = UIUtils.getPxByDp(60)
    private val audio_max_width = UIUtils.getPxByDp(250)

    init {
        this.context = context
    }

    // view types: message type for received messages, message type + 1 for own messages
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Starts as a text holder on a text layout, so a view type with no branch below still gets
        // a usable holder.
        var holder:RecyclerView.ViewHolder? = null
        if(viewType == headerViewType){
            return HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_adapter_load_more,parent,false))
        }else{
            val inflater = LayoutInflater.from(context)
            var item_data:View? = null
            holder = ChatTextHolder(inflater.inflate(R.layout.chat_adapter_text, parent, false))
            when(viewType){
                MessageInfo.MSG_TYPE_TEXT ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_text,parent,false)
                    holder = ChatTextHolder(item_data)
                }
                MessageInfo.MSG_TYPE_TEXT + 1 ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_text_self,parent,false)
                    holder = ChatTextHolder(item_data)
                }
                MessageInfo.MSG_TYPE_IMAGE ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_image,parent,false)
                    holder = ChatImageHolder(item_data)
                }
                MessageInfo.MSG_TYPE_IMAGE + 1 ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_image_self,parent,false)
                    holder = ChatImageHolder(item_data)
                }
                 MessageInfo.MSG_TYPE_AUDIO ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_audio,parent,false)
                    holder = ChatAudioHolder(item_data)
                }
                MessageInfo.MSG_TYPE_AUDIO + 1 ->{
                     item_data = inflater.inflate(R.layout.chat_adapter_audio_self,parent,false)
                    holder = ChatAudioHolder(item_data)
                }
                // File messages reuse the audio layouts and holder; binding shows them as a
                // fixed-width bubble.
                MessageInfo.MSG_TYPE_FILE ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_audio,parent,false)
                    holder = ChatAudioHolder(item_data)
                }
                MessageInfo.MSG_TYPE_FILE + 1 ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_audio_self,parent,false)
                    holder = ChatAudioHolder(item_data)
                }
                // Custom messages reuse the text layouts but get their own holder class.
                MessageInfo.MSG_TYPE_CUSTOM ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_text,parent,false)
                    holder = ChatCustomHolder(item_data)
                }
                MessageInfo.MSG_TYPE_CUSTOM + 1 ->{
                    item_data = inflater.inflate(R.layout.chat_adapter_text_self,parent,false)
                    holder = ChatCustomHolder(item_data)
                }
            }
            return holder!!
        }
    }

    /**
     * Position 0 is the header: it is hidden on every bind and nothing else runs for it. For
     * messages, parts common to all types are set first (bubble background, avatar, time label),
     * then the view type picks the content branch, and name, status and progress are hidden last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(position==0){
            holder.itemView?.visibility = View.GONE
            return
        }
        val data:MessageInfo? = getItem(position)
        val timMessage = data?.TIMMessage
        //判断消息消息显示在左边还是右边
        val chatHolder = holder as BaseChatHolder
        // Own messages load the avatar from UserInfo's headImageUrl, received ones from mHeadUrl.
        if(data!!.isSelf){
            chatHolder?.dataView?.setBackgroundResource(R.drawable.chat_self_bg)
            UserInfo.Instance().headImageUrl?.let {
                Glide.with(context).load(it).into(chatHolder.userIcon)
            }
        }else{
            chatHolder?.dataView?.setBackgroundResource(R.drawable.chat_opposite_bg)
            Glide.with(context).load(mHeadUrl).into(chatHolder.userIcon)
        }
        // the time is shown when at least 300 seconds passed since the previous message
        if (position > 1) {
            val lastMessage = getItem(position - 1)?.TIMMessage
            if (lastMessage != null) {
                if (timMessage!!.timestamp() - lastMessage.timestamp() >= 300) {
                    chatHolder?.chatTime?.visibility = View.VISIBLE
                    chatHolder?.chatTime?.text = DateTimeUtil.getTimeFormatText(Date(timMessage.timestamp() * 1000))
                } else {
                    chatHolder?.chatTime?.visibility = View.GONE
                }
            }
        } else {
            chatHolder?.chatTime?.visibility = View.VISIBLE
            chatHolder?.chatTime?.text = DateTimeUtil.getTimeFormatText(Date(timMessage!!.timestamp() * 1000))
        }
        when(getItemViewType(position)){
            MessageInfo.MSG_TYPE_TEXT, MessageInfo.MSG_TYPE_TEXT + 1 ->{
                val textHolder = holder as ChatTextHolder?
                textHolder?.msg?.visibility = View.VISIBLE
                // Only the message's first element is read, and only when it is a TIMTextElem.
                if(timMessage?.getElement(0) is TIMTextElem){
                    val textMessage:TIMTextElem = timMessage!!.getElement(0) as TIMTextElem
                    textHolder?.msg?.text = textMessage.text
                }
            }
            MessageInfo.MSG_TYPE_IMAGE, MessageInfo.MSG_TYPE_IMAGE + 1 ->{
                val imageHolder = holder as ChatImageHolder?
                imageHolder?.imgData?.visibility = View.VISIBLE
                var params:RelativeLayout.LayoutParams? = null
                // Example: 150x150 gets the 120 dp square; 800x600 is wider than tall and gets
                // 160x100 dp; 600x800 or 150x300 gets 100x160 dp.
                if (data!!.imgWidth < 200 && data.imgHeight < 200) {
                    params = RelativeLayout.LayoutParams(normal, normal) // 两边都小于最小图
                } else if (data.imgWidth > data.imgHeight) {
                    params = RelativeLayout.LayoutParams(height, width)
                } else {
                    params = RelativeLayout.LayoutParams(width, height)
                }
                params!!.addRule(RelativeLayout.CENTER_IN_PARENT)
                imageHolder!!.imgData.layoutParams = params
                // Checks msgType rather than the view type, so own images (view type + 1) take
                // this path too. The video overlay views are hidden, and the picture is loaded
                // from dataPath only when one is set.
                if (data.msgType == MessageInfo.MSG_TYPE_IMAGE) {//图片类型
                    imageHolder.cover.visibility = View.GONE
                    imageHolder.playBtn.visibility = View.GONE
                    imageHolder.mDuration.visibility = View.GONE
                        val elem:TIMImageElem = timMessage?.getElement(0) as TIMImageElem
                        for(type in elem.imageList){
                        }
                        if(!TextUtils.isEmpty(data.dataPath)){
                            Glide.with(context).load(data.dataPath).into(imageHolder.imgData)
                        }
                }
            }
            MessageInfo.MSG_TYPE_AUDIO, MessageInfo.MSG_TYPE_AUDIO + 1 ->{
                val audioHolder = holder as ChatAudioHolder?
                audioHolder?.imgPlay?.setImageResource(R.drawable.voice_msg_playing_3)
                // The cast assumes the first element of an audio message is a TIMSoundElem.
                val timAudioElem = data.TIMMessage?.getElement(0) as TIMSoundElem
                var duration:Int = timAudioElem.duration.toInt()
                // A zero duration is treated as 1 second for both the label and the width.
                if (duration == 0) {
                    duration = 1
                }
                val viewGroupParams:LinearLayout.LayoutParams = chatHolder.dataView!!.layoutParams as (LinearLayout.LayoutParams)
                // Width grows 10 dp per second on top of 60 dp, then is capped: 5 s gives 60 + 50
                // = 110 dp, and 20 s gives 260 dp, cut to 250 dp.
                viewGroupParams.width = audio_min_width + UIUtils.getPxByDp(duration * 10)
                if (viewGroupParams.width > audio_max_width) {
                    viewGroupParams.width = audio_max_width
                }
                // Label shows whole seconds followed by two apostrophes, e.g. 5''.
                audioHolder?.time?.text = "" + duration + "''"
                audioHolder?.contentGroup?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                    }

                })
            }
            MessageInfo.MSG_TYPE_FILE, MessageInfo.MSG_TYPE_FILE + 1 ->{
                val audioHolder = holder as ChatAudioHolder
                audioHolder?.imgPlay?.setImageResource(R.drawable.voice_msg_playing_3)
                val fileElem = data.TIMMessage?.getElement(0) as TIMFileElem
                val viewGroupParams:LinearLayout.LayoutParams = chatHolder.dataView!!.layoutParams as (LinearLayout.LayoutParams)
                // File bubbles get a fixed width of 60 dp plus 10 dp, below the 250 dp cap.
                viewGroupParams.width = audio_min_width + UIUtils.getPxByDp(10)
                if (viewGroupParams.width > audio_max_width) {
                    viewGroupParams.width = audio_max_width
                }
                // Tapping a file bubble hides its unread flag.
                audioHolder?.contentGroup?.setOnClickListener( object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        audioHolder.unread.visibility = View.GONE
                    }

                })
            }
            MessageInfo.MSG_TYPE_CUSTOM, MessageInfo.MSG_TYPE_CUSTOM + 1 ->{
                val customHolder = holder as ChatCustomHolder?
                customHolder?.msg?.visibility = View.VISIBLE
                val elem = timMessage?.getElement(0)
                // Shows the element's desc plus a fixed prompt suffix. The raw data bytes are
                // decoded with the platform default charset and used only in the debug log.
                if (elem is TIMCustomElem) {
                    val customMsg = timMessage!!.getElement(0) as TIMCustomElem
                    customHolder?.msg?.text = customMsg.desc+"(点击查看详情)"
                    val customStr = String(customMsg.data)
                    customHolder?.contentGroup?.setOnClickListener( object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                        }

                    })

                    ALog.dTag("TIMChatAdapter", "show custom msg, desc:" + customMsg.desc + ",data:" + customStr)
                }
            }
        }
        // Runs after every type branch, so these three views are hidden for every message.
        chatHolder?.userName?.visibility = View.GONE
        chatHolder?.status?.visibility = View.GONE
        chatHolder?.progress?.visibility = View.GONE

    }

    /**
     * value means different things per type: the count of appended items for ADD_BACK, the count
     * of prepended items for LOAD and ADD_FRONT, and a data-list index for DELETE. Types without a
     * branch, such as DATA_CHANGE_TYPE_CLEAR, trigger no notification.
     */
    fun notifyDataSetChanged(type:Int, value:Int){
        when(type) {
            DATA_CHANGE_TYPE_REFRESH -> {
                notifyDataSetChanged()
                mRecycleView.scrollToPosition(getItemCount() - 1)
            }
            DATA_CHANGE_TYPE_ADD_BACK -> {
                // The new items must already be in mDataSource. With 10 old and 3 new messages,
                // size is 13 and the insert starts at 13 + 1 - 3 = 11, covering positions 11 to 13
                // after the header.
                notifyItemRangeInserted(mDataSource.size + 1 - value, value)
                mRecycleView.scrollToPosition(getItemCount() - 1)
            }
            DATA_CHANGE_TYPE_UPDATE ->{
                println("================" + System.currentTimeMillis())
            }
            // With zero loaded items, only the header is rebound through a payload, which the
            // payload overload hands on to the full bind. Otherwise the new items are inserted at
            // position 1, right below the header; both else branches do the same insert.
            DATA_CHANGE_TYPE_LOAD, DATA_CHANGE_TYPE_ADD_FRONT -> if (value == 0) {
                notifyItemChanged(0, "abcd")
            } else if (itemCount > value) {
                notifyItemRangeInserted(1, value)
            } else {
                notifyItemRangeInserted(1, value)
            }
            // Converts a data index to an adapter position by adding one for the header, e.g.
            // index 0 is position 1.
            DATA_CHANGE_TYPE_DELETE -> notifyItemRemoved(value + 1)
        }
    }

    fun setHeadUrl(headUrl:String){
        mHeadUrl = headUrl
    }

    /**
     * Delegates to the base implementation, which ignores payloads and calls the two-argument
     * onBindViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    private inner class HeaderViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Looks up by id the views that every chat layout shares; subclasses add the views for their
     * own message type.
     */
    open inner class BaseChatHolder(protected var rootView:View) : RecyclerView.ViewHolder(rootView) {
        var userName:TextView = rootView.findViewById(R.id.tv_user_name)
        var chatTime:TextView = rootView.findViewById(R.id.chat_time)
        var userIcon:ImageView = rootView.findViewById(R.id.iv_user_icon)
        var contentGroup:ViewGroup = rootView.findViewById(R.id.ll_content_group)
        var dataView: ViewGroup? = rootView.findViewById(R.id.ll_msg_data_group)
        var status:ImageView = rootView.findViewById(R.id.message_status)
        var progress:ProgressBar? = rootView.findViewById(R.id.message_sending)
    }

    inner class ChatTextHolder(itemView: View) : BaseChatHolder(itemView) {

        val msg:TextView = itemView.findViewById(R.id.tv_user_msg)
    }



    /**
     * Besides the image, holds the video overlay views that the image branch hides.
     */
    inner class ChatImageHolder(itemView: View) : BaseChatHolder(itemView) {
        var imgData: ImageView = itemView.findViewById(R.id.iv_user_image)
        var playBtn:ImageView = itemView.findViewById(R.id.video_play_btn)
        var cover:View = itemView.findViewById(R.id.video_un_download_cover)
        var mDataGroup:RelativeLayout = itemView.findViewById(R.id.image_data_group)
        var mDuration:TextView = itemView.findViewById(R.id.video_duration)


    }

    /**
     * Used for both audio and file messages.
     */
    inner class ChatAudioHolder(itemView: View) : BaseChatHolder(itemView) {
        val imgPlay:ImageView = itemView.findViewById(R.id.audio_play)
        val unread:ImageView = itemView.findViewById(R.id.unread_flag)
        val time:TextView = itemView.findViewById(R.id.audio_time)
    }

    inner class ChatCustomHolder(itemView: View) : BaseChatHolder(itemView) {

        val msg:TextView = itemView.findViewById(R.id.tv_user_msg)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so notifyDataSetChanged can scroll to the newest message.
        mRecycleView = recyclerView
    }

    /**
     * Shares the provider's list rather than copying it and registers this adapter with the
     * provider. It then refreshes and scrolls to the end, so the adapter must already be attached
     * to its RecyclerView.
     */
    fun setDataSource(provider:C2CChatProvider){
        mDataSource = provider.dataSource
        provider.attachAdapter(this)
        notifyDataSetChanged(DATA_CHANGE_TYPE_REFRESH, itemCount)
    }

    /**
     * One extra item for the header, so an empty list still yields 1.
     */
    override fun getItemCount(): Int {
        return mDataSource.size+1
    }

    /**
     * Example: a received text message returns MSG_TYPE_TEXT, and the same text sent by the user
     * returns MSG_TYPE_TEXT + 1.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == 0){
            return headerViewType
        }else{
            var data:MessageInfo? = getItem(position)
            if(data!!.isSelf){
                return 1 + data.msgType
            }
            return data.msgType
        }
    }

    /**
     * Maps an adapter position to a data index by subtracting the header, so position 1 is index
     * 0. Returns null for the header or an empty list; a position past the end throws from the
     * list.
     */
    fun getItem(position:Int):MessageInfo?{
        if(position!=0&&mDataSource.size!=0){
            return mDataSource[position - 1]
        }else{
            return null
        }
    }

}
