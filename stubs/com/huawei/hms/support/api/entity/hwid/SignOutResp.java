/* Stand-in for Huawei HMS's SignOutResp: the service's answer to a sign-out. */
package com.huawei.hms.support.api.entity.hwid;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SignOutResp implements IMessageEntity {
}
