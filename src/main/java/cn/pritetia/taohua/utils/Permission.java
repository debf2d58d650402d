/*
 * Checks whether the app holds the camera and external-storage permissions and, if not, asks the
 * system for them. The query-all-packages permission is handled by a separate pair of methods.
 * Requests run asynchronously: the answer reaches the activity's permission-result callback tagged
 * with REQUEST_CODE (5) for the main set, or 100 for the query permission, so callers check again
 * there.
 */
package cn.pritetia.taohua.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.mediapipe.components.PermissionHelper;

public class Permission extends PermissionHelper {
    public static final int REQUEST_CODE = 5;

    private static final String[] permission = {
            //CAMERA
            Manifest.permission.CAMERA,

            //READ storage
            Manifest.permission.READ_EXTERNAL_STORAGE,

            //WRITE storage
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    // 检查是否有权限
    public static boolean isPermissionGranted(Activity activity) {
        // Below API 23 (M) permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permission.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permission[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    // Stops at the first missing permission, so all three must be granted for
                    // true.
                    return false;
                }
            }
        }
        return true;
    }


    // 动态获取权限
    public static boolean checkPermission(Activity activity) {
        if (Permission.isPermissionGranted(activity)) {
            return true;
        } else {
            //没有给权限就去申请权限
            ActivityCompat.requestPermissions(activity, permission, REQUEST_CODE);
            // False means a request was just started; callers should act on the result callback
            // rather than retrying at once.
            return false;
        }
    }


    //检查是否有查询权限
    public static boolean queriesPermissionsGranted(Activity activity) {
        String[] queriesPermission = {
                Manifest.permission.QUERY_ALL_PACKAGES
        };

        return permissionsGranted(activity,queriesPermission);
    }

    public static void checkAndRequestPermissions(
            int requestCode, Activity activity, String[] neededPermissions) {
        if (!permissionsGranted(activity, neededPermissions)) {
            String[] permissions = neededPermissions;
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void checkAndRequestQueriesPermissions(
            Activity activity) {
            Log.d("PermissionHelper", "checkAndRequestQueriesPermissions");

        String[] queriesPermission = {
                Manifest.permission.QUERY_ALL_PACKAGES
        };

        // 100 differs from REQUEST_CODE, so the result callback can tell the two requests apart.
        checkAndRequestPermissions(100, activity, queriesPermission);
    }
}
