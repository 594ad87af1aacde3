/* Stand-in for Huawei HMS's SignOutReq: a sign-out request. */
package com.huawei.hms.support.api.entity.hwid;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SignOutReq implements IMessageEntity {
}
