package com.bytedance.sdk.component.adexpress.theme;

/**
 * Told when the system switches between light (0) and dark (1) theme.
 */
public interface ThemeChangeListener {

    void onThemeChanged(int theme);
}
