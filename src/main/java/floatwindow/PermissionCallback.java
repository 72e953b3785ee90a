package floatwindow;

import com.yhao.floatwindow.PermissionListener;

/**
 * The answer to the overlay ("draw over other apps") permission request.
 */
public interface PermissionCallback extends PermissionListener {
    @Override
    void onSuccess();

    @Override
    void onFail();
}
