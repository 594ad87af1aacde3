/*
 * Shows and closes a single progress dialog shared through a static field across the whole app. A
 * show returns the dialog that is already visible; otherwise it builds a new one for the given
 * context, which must be an Activity because it is cast to one. The mode sets whether back cancels
 * it and whether back also reaches the Activity. closeProgressDialog dismisses it and clears the
 * field so the next show builds a fresh one.
 */
package com.valbedor.dayishi.clerk.common.widgets.progress;

import android.app.Activity;
import android.content.Context;

import com.blankj.ALog;
import com.valbedor.dayishi.clerk.R;

public class ProgressDialog {

	private static MyProgressDialog mMyProgressDialog = null;

	public static void closeProgressDialog() {
		try {
			if (mMyProgressDialog != null) {
				mMyProgressDialog.dismiss(); // 去掉进度提示框
				// Cleared so the next show creates a dialog for the current screen.
				mMyProgressDialog = null;
			}
		} catch (Exception e) {
			ALog.e("closeProgressDialog error..", e);
		}
	}

	public static MyProgressDialog showProgressDialog(final Context context) {
		return showProgressDialog(context, 0);
	}

	public static MyProgressDialog showProgressDialog(final Context context, String message) {
		return showProgressDialog(context, message, 0);
	}

	// mode:0,可取消;1,可取消且返回键同时触发Activity的返回;其他,不可取消
	public static MyProgressDialog showProgressDialog(final Context context,
                                                      int mode) {
		return showProgressDialog(context, context.getString(R.string.progress_hint), mode);
	}

	// mode:0,可取消;1,可取消且返回键同时触发Activity的返回;其他,不可取消
	public static MyProgressDialog showProgressDialog(final Context context, String message,
                                                      int mode) {
		// While one is visible, the message and mode of this call are ignored.
		if (mMyProgressDialog != null && mMyProgressDialog.isShowing())
			return mMyProgressDialog;
		// A dialog closed with back is not reused: each show makes one for this screen.
		if (!((Activity) context).isFinishing()) {
			// If the Activity is finishing, no dialog is made and any earlier non-showing dialog
			// stays in the field.
			mMyProgressDialog = new MyProgressDialog(context);
			mMyProgressDialog.setMessage(message);
		}
		if (mMyProgressDialog != null) {
			// Modes 0 and 1 make it cancelable by back; mode 2, for example, does not.
			mMyProgressDialog.setCancelable(mode == 0 || mode == 1);
			if (!((Activity) context).isFinishing()) {
				try {
					mMyProgressDialog.show();
				} catch (Exception e) {
					ALog.e(e);
				}
			}
			// Mode 1 also forwards back to the Activity, so closing the dialog leaves the screen
			// too.
			if (mode == 1) {
				mMyProgressDialog.setOnBackPassed(new MyProgressDialog.OnBackPressed() {
					@Override
					public void back() {
						((Activity) context).onBackPressed();
					}
				});
			}
		}
		return mMyProgressDialog;
	}

}
