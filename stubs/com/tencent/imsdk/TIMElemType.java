/* Stand-in for Tencent IM's TIMElemType (not served by any registry). Constants of a class rather than an enum:
 * TIMConfig's `when` over it names only Text and Image, which Kotlin (1.7+) rejects for an enum subject. */
package com.tencent.imsdk;

public final class TIMElemType {
    public static final TIMElemType Invalid = new TIMElemType();
    public static final TIMElemType Text = new TIMElemType();
    public static final TIMElemType Image = new TIMElemType();
    public static final TIMElemType Sound = new TIMElemType();
    public static final TIMElemType Custom = new TIMElemType();
    public static final TIMElemType File = new TIMElemType();

    private TIMElemType() {
    }
}
