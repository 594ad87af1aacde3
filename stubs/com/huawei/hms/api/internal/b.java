/* Stand-in for Huawei HMS's internal client implementation: a() gives the scopes and b() the permissions it was
 * made with. */
package com.huawei.hms.api.internal;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.List;

public class b extends HuaweiApiClient {
    private final List<Scope> scopes;
    private final List<PermissionInfo> permissions;

    public b(List<Scope> scopes, List<PermissionInfo> permissions) {
        this.scopes = scopes;
        this.permissions = permissions;
    }

    public List<Scope> a() {
        return scopes;
    }

    public List<PermissionInfo> b() {
        return permissions;
    }
}
