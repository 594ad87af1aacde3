/* Stand-in for Huawei HMS's IMessageEntity: a request or response sent to the HMS service. */
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
