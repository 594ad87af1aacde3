/* Stand-in for Tencent IM's TIMImage (not served by any registry): one size of an image element; the app reads none
 * of its members. */
package com.tencent.imsdk;

public class TIMImage {
}
