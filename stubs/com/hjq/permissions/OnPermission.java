/* Stand-in for XXPermissions' OnPermission (com.hjq.permissions, not served by any registry here): the answer
   to a permission request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** granted: the permissions held; isAll: whether every requested one is held. */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: the refused permissions; quick: one of them is permanently denied. */
    void noPermission(List<String> denied, boolean quick);
}
