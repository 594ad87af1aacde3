@file:JvmName("Util")

package com.valbedor.dayishi.clerk.common.util

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo

import com.valbedor.dayishi.clerk.common.util.matisse.GlideLoadEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import yuki.Yuki
import yuki.permission.listener.PermissionListener

/**
 * Opens the Matisse picker for up to count images (gifs only with gif), with camera capture when
 * camera is set, once storage and camera permissions are granted. The picked result comes back to
 * this activity's onActivityResult under request.
 */
fun Activity.pickerPhoto(request:Int, count:Int = 1, camera:Boolean = true, gif:Boolean = false, preview:Boolean = true) {

    val mimeTypes: Set<MimeType> = if (gif) MimeType.ofImage() else MimeType.ofImage() - MimeType.GIF
    Yuki.Ext.permissions.with(this)
        .requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            object : PermissionListener {
                override fun onGranted() {
                    // Captured photos are written through this FileProvider authority, so it has
                    // to match the provider declared in the manifest.
                    Matisse.from(this@pickerPhoto)
                        .choose(mimeTypes)
                        .countable(false)
                        .maxSelectable(count)
                        .capture(camera)
                        .captureStrategy(CaptureStrategy(true, "com.valbedor.dayishi.clerk.FileProvider"))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideLoadEngine())
                        .forResult(request)
                }

                // On denial nothing is opened, so the caller gets no activity result for request.
                override fun onDenied(deniedPermissions: List<String>) {


                }

            })
}
