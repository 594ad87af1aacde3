/* Stand-in for Huawei HMS's HuaweiIdApi: the Huawei ID sign-in API (implemented by hwid.a.a). */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public interface HuaweiIdApi {
    SignInResult getSignInResultFromIntent(Intent data);

    PendingResult<SignInResult> signIn(HuaweiApiClient client);

    PendingResult<SignOutResult> signOut(HuaweiApiClient client);
}
