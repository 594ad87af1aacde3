/* Stand-in for Huawei HMS's SignInReq: a sign-in request with its scope URIs and permissions. */
package com.huawei.hms.support.api.entity.hwid;

import com.huawei.hms.core.aidl.IMessageEntity;

import java.util.Set;

public class SignInReq implements IMessageEntity {
    private final Set<String> scopes;
    private final Set<String> permissions;

    public SignInReq(Set<String> scopes, Set<String> permissions) {
        this.scopes = scopes;
        this.permissions = permissions;
    }
}
