/* Part of the XXPermissions stand-in (com.hjq.permissions): an invisible fragment that asks Android for the
   permissions and hands the answer to the OnPermission callback, then removes itself. */
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    public static final int REQUEST_CODE = 0x5A;

    private String[] permissions;
    private boolean constant;
    private OnPermission call;

    static void request(FragmentActivity activity, String[] permissions, boolean constant, OnPermission call) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.constant = constant;
        fragment.call = call;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_CODE || call == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < asked.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(asked[i]);
            } else {
                denied.add(asked[i]);
                // No rationale after a denial: the user chose "don't ask again".
                if (!shouldShowRequestPermissionRationale(asked[i])) quick = true;
            }
        }
        if (!denied.isEmpty() && constant && !quick) {
            requestPermissions(permissions, REQUEST_CODE);
            return;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            call.hasPermission(granted, true);
            return;
        }
        if (!granted.isEmpty()) call.hasPermission(granted, false);
        call.noPermission(denied, quick);
    }
}
