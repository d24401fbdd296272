/*
 * Formats the device screen size, taken from the device info, as width "x" height text; for
 * example, 1080 and 1920 give "1080x1920".
 */
package com.google.android.gms.analytics.internal;

public class ScreenResolution extends BaseComponent {
    ScreenResolution(AnalyticsContext ac) {
        super(ac);
    }

    @Override
    protected void onInitialize() {
    }

    public String getScreenResolution() {
        checkInitialized();
        ScreenInfo screenSize = getScreenSize();
        int screenWidth = screenSize.getScreenWidth();
        int screenHeight = screenSize.getScreenHeight();
        return screenWidth + "x" + screenHeight;
    }

    public ScreenInfo getScreenSize() {
        checkInitialized();
        return getDeviceInfo().getScreenInfo();
    }
}
