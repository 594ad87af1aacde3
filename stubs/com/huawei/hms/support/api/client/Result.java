/* Stand-in for Huawei HMS's Result: an outcome with its status. */
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
