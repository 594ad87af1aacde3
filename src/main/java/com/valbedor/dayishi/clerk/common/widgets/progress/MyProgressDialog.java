/*
 * Progress dialog that starts non-cancelable and can run a listener when back is pressed, before
 * the dialog's own back handling.
 */
package com.valbedor.dayishi.clerk.common.widgets.progress;

import android.content.Context;

/**
 * 进度提示框
 */

public class MyProgressDialog extends android.app.ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		// Callers that want back to close it must call setCancelable(true) afterwards.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	private OnBackPressed onBackPressed;

	public interface OnBackPressed {
		void back();
	}

	@Override
	public void onBackPressed() {
		// The listener runs before super, which cancels the dialog only if it is cancelable.
		if (onBackPressed != null) {
			onBackPressed.back();
		}
		super.onBackPressed();
	}

	public void setOnBackPassed(OnBackPressed onBackPressed) {
		this.onBackPressed = onBackPressed;
	}

}
