/* Stand-in for Tencent IM's TIMElem (not served by any registry): one part of a message. */
package com.tencent.imsdk;

public class TIMElem {
    TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
