/*
 * Extension functions start other screens from an Activity, a platform Fragment or a support
 * Fragment, and open system settings pages. Each showActivity builds one Intent from an optional
 * class, a caller Intent and extras, then starts it with or without a request code. Each
 * skipActivity calls the matching showActivity and then finishes the hosting Activity.
 */
package yuki.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

/**
 * Activity实现页面跳转
 */
@JvmOverloads
fun Activity.showActivity(
        cls: Class<*>? = null,
        intent: Intent? = null,
        extras: Bundle? = null,
        requestCode: Int? = null
) {
    // At least one of cls and intent is required, since with neither the Intent would have no
    // target.
    if (cls == null && intent == null) {
        throw NullPointerException("Class与Intent不能同时为空")
    }
    // A caller-supplied Intent is used as is, so setClass and putExtras below change the caller's
    // own object.
    val i: Intent = intent ?: Intent()
    cls?.let { i.setClass(this, cls) }
    extras?.let { i.putExtras(extras) }
    // startActivityForResult returns Unit, which is never null, so the elvis branch runs only when
    // requestCode is null.
    requestCode?.let {
        this.startActivityForResult(i, requestCode)
    } ?: let {
        this.startActivity(i)
    }
}

@JvmOverloads
fun Activity.skipActivity(
        cls: Class<*>? = null,
        intent: Intent? = null,
        extras: Bundle? = null
) {
    // No request code is passed, so the launch goes through startActivity, and finish is called
    // right after the start call.
    this.showActivity(cls, intent, extras)
    this.finish()
}


/**
 * Fragment实现页面跳转
 */
@JvmOverloads
fun android.app.Fragment.showActivity(
        cls: Class<*>? = null,
        intent: Intent? = null,
        extras: Bundle? = null,
        requestCode: Int? = null
) {
    if (cls == null && intent == null)
        throw NullPointerException("Class与Intent不能同时为空")

    val i: Intent = intent ?: Intent()
    // The target class is resolved against the Fragment's host Activity.
    cls?.let { i.setClass(activity, cls) }
    extras?.let { i.putExtras(extras) }
    if (requestCode == null) {
        startActivity(i)
    } else {
        startActivityForResult(i, requestCode)
    }
}

@JvmOverloads
fun android.app.Fragment.skipActivity(
        cls: Class<*>? = null,
        intent: Intent? = null,
        extras: Bundle? = null
) {
    this.showActivity(cls, intent, extras)
    this.activity.finish()
}


/**
 * support Fragment实现页面跳转
 */
@JvmOverloads
fun android.support.v4.app.Fragment.showActivity(
        cls: Class<*>? = null,
        intent: Intent? = null,
        extras: Bundle? = null,
        requestCode: Int? = null
) {
    if (cls == null && intent == null)
        throw NullPointerException("Class与Intent不能同时为空")

    val i: Intent = intent ?: Intent()
    cls?.let { i.setClass(activity, cls) }
    extras?.let { i.putExtras(extras) }
    if (requestCode == null) {
        startActivity(i)
    } else {
        startActivityForResult(i, requestCode)
    }
}

@JvmOverloads
fun android.support.v4.app.Fragment.skipActivity(
        cls: Class<*>? = null,
        intent: Intent? = null,
        extras: Bundle? = null
) {
    this.showActivity(cls, intent, extras)
    this.activity.finish()
}


/**
 * 跳转系统设置页面
 */
@SuppressLint("ObsoleteSdkInt")
fun Activity.openSetting() {
    // Above API 10 the general settings screen opens; on API 10 and below the wireless settings
    // screen opens.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
        this.startActivity(Intent(Settings.ACTION_SETTINGS))
    } else {
        this.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}

/**
 * 跳转于应用详情页面
 */
@SuppressLint("ObsoleteSdkInt")
fun Activity.openAppDetailSetting() {
    val intent = Intent()
    // NEW_TASK lets the details screen start in a separate task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // From API 9 the app details screen is addressed by a package URI built from this app's
    // package name. Below that, the settings app's InstalledAppDetails activity is targeted
    // directly, with the package name passed as an extra.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", this.packageName, null)
    } else {
        intent.action = Intent.ACTION_VIEW
        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
        intent.putExtra("com.android.settings.ApplicationPkgName", this.packageName)
    }
    this.startActivity(intent)
}


/**
 * 打开权限管理页面
 */
fun Activity.openPermissionSetting() {
    val intent = Intent()
    // Uses the same app details action as openAppDetailSetting, but with no API level branch and
    // no NEW_TASK flag.
    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
    intent.data = Uri.fromParts("package", this.packageName, null)
    this.startActivity(intent)
}


/**
 * 打开GPS管理页面
 */
fun Activity.openLocationSetting(requestCode: Int) {
    // The result comes back to this Activity's onActivityResult under requestCode.
    this.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
}
