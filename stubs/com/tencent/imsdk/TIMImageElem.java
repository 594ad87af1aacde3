/* Stand-in for Tencent IM's TIMImageElem (not served by any registry). */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private final List<TIMImage> images = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public List<TIMImage> getImageList() {
        return images;
    }
}
