package androidx.core.app;

/**
 * Stand-in for androidx.core's ActivityCompat (not served as a plain jar): only the permission
 * result callback type that TTDelegateActivity implements; the platform Activity delivers the result.
 */
public class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
