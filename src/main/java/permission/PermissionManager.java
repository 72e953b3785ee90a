package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. What is already held is answered at once; the rest is asked
 * through a page-less fragment added to the activity in front, which hands the system's answer to
 * the callback. Without an activity in front the request is denied (and may be asked again).
 */
public class PermissionManager {
    public static final int REQUEST_VIDEO_CALL = 1001;
    /** A video call, a live and a voice room need the camera and the microphone. */
    public static final String[] VIDEO_CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String FRAGMENT_TAG = "permission_request";

    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public static final int REQUEST_AUDIO_FILES = 1002;

    /** Asks to read the device's audio files (READ_MEDIA_AUDIO from Android 13, storage before);
     * withStorage also asks for the storage read on Android 13 and later. */
    public void requestPermissions(PermissionCallback callback, boolean withStorage) {
        boolean media = android.os.Build.VERSION.SDK_INT >= 33;
        if (!media) {
            request(REQUEST_AUDIO_FILES, callback, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (withStorage) {
            request(REQUEST_AUDIO_FILES, callback, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            request(REQUEST_AUDIO_FILES, callback, Manifest.permission.READ_MEDIA_AUDIO);
        }
    }

    /** Asks for the camera and the microphone. */
    public void requestPermission(PermissionCallback callback) {
        request(REQUEST_VIDEO_CALL, callback, VIDEO_CALL_PERMISSIONS);
    }

    private void request(int requestCode, PermissionCallback callback, String... permissions) {
        Context context = RuntimeData.getInstance().getContext();
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (context == null) {
            context = activity;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionsGranted(requestCode);
            }
            return;
        }
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            MLog.i("permission", "no page to ask from: " + missing);
            List<DeniedPermission> denied = new ArrayList<>();
            for (String permission : missing) {
                denied.add(new DeniedPermission(permission, true));
            }
            if (callback != null) {
                callback.onPermissionsDenied(requestCode, denied);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.requestCode = requestCode;
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG + requestCode).commitNowAllowingStateLoss();
    }

    /** The page-less fragment that asks the system and hands on its answer. */
    public static class RequestFragment extends Fragment {
        int requestCode;
        String[] permissions;
        PermissionCallback callback;
        boolean asked;

        private void removeSelf() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // made again by the system after the page was rebuilt: the request is gone
                removeSelf();
                return;
            }
            if (!asked) {
                asked = true;
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] names, @NonNull int[] results) {
            if (code != requestCode) {
                return;
            }
            List<DeniedPermission> denied = new ArrayList<>();
            boolean forever = false;
            for (int i = 0; i < names.length; i++) {
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                boolean canAskAgain = shouldShowRequestPermissionRationale(names[i]);
                forever |= !canAskAgain;
                denied.add(new DeniedPermission(names[i], canAskAgain));
            }
            if (names.length == 0) {
                // the request was cancelled
                for (String permission : permissions) {
                    denied.add(new DeniedPermission(permission, true));
                }
            }
            removeSelf();
            if (callback == null) {
                return;
            }
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(code);
            } else if (forever) {
                callback.onForceDenied(code);
            } else {
                callback.onPermissionsDenied(code, denied);
            }
        }
    }
}
