/* Stand-in for Huawei HMS's PendingResult: await() sends the request and gives its result. */
package com.huawei.hms.support.api.client;

public interface PendingResult<R extends Result> {
    R await();
}
