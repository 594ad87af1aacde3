/* Stand-in for Tencent IM's TIMFileElem (not served by any registry). */
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    public TIMFileElem() {
        type = TIMElemType.File;
    }
}
