/* Stand-in for Huawei HMS's ApiClient: a connection to the HMS service. */
package com.huawei.hms.support.api.client;

public interface ApiClient {
}
