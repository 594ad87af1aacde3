/* Stand-in for Huawei HMS's PendingResult base (the HMS service is not rebuilt): await() hands the request to a
 * plain in-memory service and gives its answer to the subclass's onComplete. The service signs out at once and
 * signs nobody in: no Huawei account exists here, so a sign-in gets no answer entity (null). */
package com.huawei.hms.support.api;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.hwid.SignOutReq;
import com.huawei.hms.support.api.entity.hwid.SignOutResp;

public abstract class a_2<R extends Result> implements PendingResult<R> {
    private final ApiClient client;
    private final String uri;
    private final IMessageEntity entity;

    public a_2(ApiClient client, String uri, IMessageEntity entity) {
        this.client = client;
        this.uri = uri;
        this.entity = entity;
    }

    public abstract R onComplete(IMessageEntity entity);

    @Override
    public R await() {
        return onComplete(entity instanceof SignOutReq ? new SignOutResp() : null);
    }
}
