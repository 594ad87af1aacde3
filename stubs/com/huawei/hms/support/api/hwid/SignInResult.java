/* Stand-in for Huawei HMS's SignInResult: a sign-in's status, with the account (status 0) or the raw intent. */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class SignInResult extends Result {
    private SignInHuaweiId signInHuaweiId;
    private Intent data;

    public SignInResult(Status status) {
        setStatus(status);
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return signInHuaweiId;
    }

    public void setSignInHuaweiId(SignInHuaweiId signInHuaweiId) {
        this.signInHuaweiId = signInHuaweiId;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
