/*
 * Static entry points that drop unusable input and then forward to the shared ToastInstance: plain
 * strings, resource ids, or resource formats filled with arguments, each in a short or long form.
 */
package com.valbedor.dayishi.clerk.common.util;

import android.content.Context;

/**
 * Toast 通知的工具类
 *
 */
public class ToastUtils {

	/**
	 * 默认时间消息
	 */
	public static void showShortToast(Context context, String message) {
		// Null, empty or whitespace-only text shows nothing.
		if (context != null && message != null && message.trim().length() != 0)

			ToastInstance.getInstance().showShortToast(context, message);
	}

	/**
	 * id消息
	 */
	public static void showShortToast(Context context, int message) {
		// The id -1 means "no message"; other ids arrive boxed as Integer and are resolved as
		// resources.
		if (context != null && message != -1)
			ToastInstance.getInstance().showShortToast(context, message);
	}

	/**
	 * id消息和字符串混合
	 */
	public static void showShortToast(Context context, int msg, Object... args) {
		if (context == null) {
			return;
		}
		// Formats here, so a format of "%1$d items" with 3 passes "3 items" on as a string that is
		// not resolved again.
		String message = context.getString(msg, args);
		ToastInstance.getInstance().showShortToast(context, message);
	}

	/**
	 * 默认时间消息
	 */
	public static void showLongToast(Context context, String message) {
		if (context != null && message != null && message.trim().length() != 0) {

			ToastInstance.getInstance().showLongToast(context, message);
		}
	}

	/**
	 * id消息
	 */
	public static void showLongToast(Context context, int message) {
		// Same -1 rule as the short id overload.
		if (context == null || message == -1) {
			return;
		}

		ToastInstance.getInstance().showLongToast(context, message);
	}

	/**
	 * id消息和字符串混合
	 */
	public static void showLongToast(Context context, int msg, Object... args) {
		if (context == null) {
			return;
		}
		String message = context.getString(msg, args);
		ToastInstance.getInstance().showLongToast(context, message);
	}
}
