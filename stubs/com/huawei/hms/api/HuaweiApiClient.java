/* Stand-in for Huawei HMS's HuaweiApiClient (the HMS sign-in service is not rebuilt): the client a sign-in API call
 * is made with. */
package com.huawei.hms.api;

import com.huawei.hms.support.api.client.ApiClient;

public abstract class HuaweiApiClient implements ApiClient {
}
