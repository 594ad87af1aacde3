/*
 * One page of results plus a last-page flag; with no setters, only deserialization fills them.
 */
package com.valbedor.dayishi.clerk.common.network;

import java.util.List;

public class PageInfo<T> {
    private List<T> list;
    private boolean isLastPage;

    public List<T> getList() {
        return list;
    }

    public boolean isLastPage() {
        return isLastPage;
    }
}
