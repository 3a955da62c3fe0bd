/*
 * Requests and releases transient audio focus for media playback, but only when a settings flag
 * read once in the constructor allows it. The constructor builds the focus-change listener and
 * looks up the system audio service. requestAudioFocus uses the request-object API on Android O
 * and later and the older stream-based call below that. abandonAudioFocus releases focus through
 * the matching API. On O and later, call requestAudioFocus before abandonAudioFocus, because
 * abandon passes back the request object that the request call built.
 */
package com.bytedance.sdk.openadsdk.util;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class AudioFocusHelper {
    /**
     * Fixed at construction. When false, the listener and manager stay null and both methods
     * return at once.
     */
    private boolean enabled = false;
    private AudioAttributes audioAttributes;
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;

    public AudioFocusHelper() {
        this.enabled = AppContext.getSettings().isAudioFocusEnabled();
        if (enabled) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusState) {
                    // The listener only logs the new focus state; nothing is paused or resumed on
                    // a focus change.
                    LogUtils.print(decrypt_string.decrypt(new int[]{10845, 37, 60, 40, 57, 59, 103}) + focusState);
                }
            };
            audioManager = (AudioManager) AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{21561, 88, 76, 93, 80, 86}));
        }
    }


    public int requestAudioFocus() {
        if (!enabled) {
            // -1 is outside the manager's own result codes, so callers can tell "disabled or no
            // audio service" apart from a refused request.
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Asks for transient focus and accepts a delayed grant, so the result can be the
            // delayed code rather than granted.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(audioAttributes)
                    .build();
            if (audioManager != null) {
                return audioManager.requestAudioFocus(focusRequest);
            }
        } else if (audioManager != null) {
            return audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        return -1;
    }

    public void abandonAudioFocus() {
        if (!enabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioManager != null) {
                // Passes back the request built by the most recent requestAudioFocus call.
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            if (audioManager != null) {
                // Before O, focus is released by the same listener instance that was used to
                // request it.
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    }
}
