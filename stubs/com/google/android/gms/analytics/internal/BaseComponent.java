// Stand-in for the base of Play services analytics' components (ScreenResolution): a component is
// used only after initialize() has run its onInitialize().
package com.google.android.gms.analytics.internal;

public abstract class BaseComponent {
    private final AnalyticsContext analyticsContext;
    private volatile boolean initialized;

    protected BaseComponent(AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;
    }

    protected abstract void onInitialize();

    public void initialize() {
        onInitialize();
        initialized = true;
    }

    protected void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** The context, which tells the device's screen size. */
    protected AnalyticsContext getDeviceInfo() {
        return analyticsContext;
    }
}
