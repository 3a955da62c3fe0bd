/*
 * Fires the InteractCallback on finger-up, either for every touch or only after a long enough
 * drag, depending on the constructor flag. ACTION_DOWN stores the view-local start point and
 * ACTION_UP the end point. The straight-line distance between them is converted from pixels to dp
 * with the AdEnvironment context and compared with a 10 dp threshold. Other actions are ignored
 * but still consumed.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class SwipeListener implements View.OnTouchListener {
    private final InteractCallback callback;
    /**
     * When false, every finger-up calls the callback with no distance check. When true, only a
     * drag over the threshold does.
     */
    private final boolean dismissOnTap;
    /**
     * The threshold is compared in dp, not pixels, so the pixel drag needed grows with screen
     * density.
     */
    private final int slopThreshold = 10;

    private float downX, downY;
    private float upX, upY;

    public SwipeListener(InteractCallback cb, boolean tapToDismiss) {
        this.callback = cb;
        this.dismissOnTap = tapToDismiss;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final String TAG = decrypt_string.decrypt(new int[]{58022, 240, 199, 202, 207, 194, 199, 210, 195, 245, 202, 207, 194, 195, 243, 214, 242, 201, 211, 197, 206});
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to the touched view, so both points share one
                // coordinate space as long as the view does not move.
                downX = event.getX();
                downY = event.getY();
                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{20694, 187, 133, 162, 183, 164, 162, 142, 236, 246}), downX, decrypt_string.decrypt(new int[]{21688, 148, 152, 213, 235, 204, 217, 202, 204, 225, 130, 152}) + downY);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{39226, 87, 127, 84, 94, 98, 0, 26}), upX, decrypt_string.decrypt(new int[]{33114, 118, 122, 55, 31, 52, 62, 3, 96, 122}) + upY);
                // without the flag any tap triggers the callback right away
                if (!dismissOnTap && callback != null) {
                    callback.onInteract();
                    LogUtils.log(TAG, decrypt_string.decrypt(new int[]{45491, 222, 250, 221, 199, 214, 193, 210, 208, 199, 229, 210, 223, 218, 215, 210, 199, 214, 147, 218, 192, 147, 213, 210, 223, 192, 214, 159, 147, 199, 193, 218, 212, 212, 214, 193, 147, 222, 250, 221, 199, 214, 193, 210, 208, 199, 255, 218, 192, 199, 214, 221, 214, 193, 157, 220, 221, 250, 221, 199, 214, 193, 210, 208, 199, 231, 220, 198, 208, 219, 155, 154}));
                    return true;
                }

                float offsetX = upX - downX;
                float offsetY = upY - downY;
                // Euclidean length of the drag. For example, offsets of 30 and 40 px give 50 px.
                float delta = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{55425, 242, 237, 232, 229, 228, 197, 232, 242, 245, 224, 239, 226, 228, 209, 249, 187, 161}), delta);

                // If 50 px converts to 25 dp, the drag passes the 10 dp threshold. A value of
                // exactly 10 dp does not, because the test is strictly greater.
                float dp = DisplayUtils.pxToDp(AdEnvironment.getContext(), Math.abs(delta));
                LogUtils.logValues(TAG, decrypt_string.decrypt(new int[]{3217, 226, 253, 248, 245, 244, 213, 248, 226, 229, 240, 255, 242, 244, 213, 225, 171}), dp, decrypt_string.decrypt(new int[]{20525, 13, 76, 67, 73, 13}), decrypt_string.decrypt(new int[]{20734, 147, 173, 146, 151, 154, 155, 170, 150, 140, 155, 141, 150, 145, 146, 154, 196}), slopThreshold);
                if (dp > slopThreshold && callback != null) {
                    callback.onInteract();
                    LogUtils.log(TAG, decrypt_string.decrypt(new int[]{34273, 149, 147, 136, 134, 134, 132, 147, 193, 140, 168, 143, 149, 132, 147, 128, 130, 149, 173, 136, 146, 149, 132, 143, 132, 147, 207, 142, 143, 168, 143, 149, 132, 147, 128, 130, 149, 181, 142, 148, 130, 137, 201, 200}));
                }
        }

        // Returning true for every action, including ACTION_DOWN, keeps the view receiving the
        // rest of the gesture, so ACTION_UP reaches this listener.
        return true;
    }
}
