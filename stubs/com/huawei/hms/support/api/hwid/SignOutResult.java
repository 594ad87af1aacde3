/* Stand-in for Huawei HMS's SignOutResult: a sign-out's status. */
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;

public class SignOutResult extends Result {
}
