/* Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where camera captures would go.
   The camera is a device and is not rebuilt, so the picker only keeps this. */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
