/*
 * Checks a set of runtime permissions and, when any are missing, starts the system request for
 * only the missing ones. A true result means everything is already granted and the caller can go
 * on. A false result means either a system request or an explanatory dialog is now on screen. The
 * outcome of a request arrives later through the Activity's permission result callback under
 * requestCode.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean checkAndRequestPermissions(final Activity activity, final String[] permissions, final int requestCode) {

        // Before Android 6.0 permissions are granted at install time, so nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean mPermissionGranted = true;
        boolean mShouldShowRequestPermissionRationale = false;

        final List<String> mRequestPermissions = new ArrayList<>();
        // An empty array leaves mPermissionGranted true, so the method returns true without asking
        // for anything.
        for(int i=0; i< permissions.length; i++){

            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                mRequestPermissions.add(permissions[i]);
                mPermissionGranted = false;
            }

            // One permission that needs a rationale is enough to set the flag, and a single dialog
            // then covers the whole request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                mShouldShowRequestPermissionRationale = true;
            }
        }

        if(mPermissionGranted){
            return true;
        }

        if (mShouldShowRequestPermissionRationale) {

            AlertDialog.Builder alertDialog;

            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
                alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
            }else {
                alertDialog = new AlertDialog.Builder(activity);
            }

            alertDialog.setTitle("Permission Required")
                    .setMessage("Allow access to camera and storage to capture and store photos")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The request is sent only when the user accepts the dialog, and it
                            // lists the same missing permissions as the direct request below.
                            ActivityCompat.requestPermissions(activity, mRequestPermissions.toArray(new String[mRequestPermissions.size()]), requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // Declining closes the dialog without a request, and the method has
                        // already returned false, so the caller gets no result callback.
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else {
            ActivityCompat.requestPermissions(activity, mRequestPermissions.toArray(new String[mRequestPermissions.size()]), requestCode);
        }

        return false;
    }
}
