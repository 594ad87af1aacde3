/*
 * Callback contract for a permission request's result: granted, or the names denied.
 */
package yuki.permission.listener

interface PermissionListener {

    fun onGranted()

    fun onDenied(deniedPermissions:List<String>)

}
