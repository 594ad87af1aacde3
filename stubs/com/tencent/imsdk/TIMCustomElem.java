/* Stand-in for Tencent IM's TIMCustomElem (not served by any registry). */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private String desc = "";
    private byte[] data = new byte[0];

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
