// Stand-in for MediaPipe's com.google.mediapipe.components.PermissionHelper (no MediaPipe artifact is
// served here). It does the same job for real: checks the camera permission with ContextCompat and
// asks for it with ActivityCompat under request code 0, which the camera screens' result handlers expect.
package com.google.mediapipe.components;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private static final int REQUEST_CODE = 0;

    public static boolean permissionsGranted(Activity context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean cameraPermissionsGranted(Activity context) {
        return permissionsGranted(context, new String[] {CAMERA_PERMISSION});
    }

    public static void checkAndRequestCameraPermissions(Activity context) {
        String[] permissions = {CAMERA_PERMISSION};
        if (!permissionsGranted(context, permissions)) {
            ActivityCompat.requestPermissions(context, permissions, REQUEST_CODE);
        }
    }
}
