/* Stand-in for Tencent IM's TIMMessage (not served by any registry): a message and its elements. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = UUID.randomUUID().toString();
    private final long time = System.currentTimeMillis() / 1000;
    boolean self;
    String sender;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public long getElementCount() {
        return elements.size();
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public String getMsgId() {
        return msgId;
    }

    public boolean isSelf() {
        return self;
    }

    /** The member's identifier, or the clerk's own for sent messages. */
    public String getSender() {
        return sender;
    }
}
