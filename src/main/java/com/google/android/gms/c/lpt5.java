/*
 * Pairs a flag name with a default value of type T. The static factories for Float, Integer, Long,
 * String and Boolean each return an anonymous subclass. The name and the default are fixed at
 * construction.
 */
package com.google.android.gms.c;

public abstract class lpt5<T> {
    protected final T if_;
    protected final String do_;
    private T byte_;
    private static aux int_ = null;
    private static final Object for_ = new Object();
    private static int new_ = 0;
    private static String try_ = "com.google.android.providers.gsf.permission.READ_GSERVICES";

    /**
     * byte_ starts as null; the name goes into do_ and the default into if_.
     */
    protected lpt5(String flagName, T defaultValue) {
        this.byte_ = null;
        this.do_ = flagName;
        this.if_ = defaultValue;
    }

    public static lpt5<Float> do_(String flagName, Float defaultValue) {
        return new lpt5<Float>(flagName, defaultValue) {};
    }

    public static lpt5<Integer> do__2(String flagName, Integer defaultValue) {
        return new lpt5<Integer>(flagName, defaultValue) {};
    }

    public static lpt5<Long> do__3(String flagName, Long defaultValue) {
        return new lpt5<Long>(flagName, defaultValue) {};
    }

    public static lpt5<String> do__4(String flagName, String defaultValue) {
        return new lpt5<String>(flagName, defaultValue) {};
    }

    /**
     * The primitive boolean default is autoboxed to Boolean.
     */
    public static lpt5<Boolean> do__5(String flagName, boolean defaultValue) {
        return new lpt5<Boolean>(flagName, defaultValue) {};
    }

    private interface aux {

    }

}
