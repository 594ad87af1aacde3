/* Stand-in for Huawei HMS's sign-in PendingResult: the stand-in service signs nobody in, so the result carries
 * the not-signed-in status and no account. */
package com.huawei.hms.support.api.hwid.a;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.hwid.SignInReq;
import com.huawei.hms.support.api.hwid.HuaweiIdApi;
import com.huawei.hms.support.api.hwid.SignInResult;

public class b extends com.huawei.hms.support.api.a_2<SignInResult> {
    /** This stand-in's status code for "not signed in". */
    public static final int NOT_SIGNED_IN = 2001;

    public b(HuaweiIdApi api, HuaweiApiClient client, String uri, SignInReq request) {
        super(client, uri, request);
    }

    @Override
    public SignInResult onComplete(IMessageEntity entity) {
        return new SignInResult(new Status(NOT_SIGNED_IN));
    }
}
