/* Stand-in for Tencent IM's TIMSdkConfig (not served by any registry): the SDK settings, kept as given. */
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int appId;
    String accountType;
    boolean logPrint;
    int logLevel;
    String logPath;

    public TIMSdkConfig(int appId) {
        this.appId = appId;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }
}
