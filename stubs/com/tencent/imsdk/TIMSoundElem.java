/* Stand-in for Tencent IM's TIMSoundElem (not served by any registry). */
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
