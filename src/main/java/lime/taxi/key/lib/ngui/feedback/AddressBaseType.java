package lime.taxi.key.lib.ngui.feedback;

/**
 * Address provider set by R.string.config_address_base_type, which holds one of these names: the
 * app's own address base, Yandex or Google.
 */
public enum AddressBaseType {
    /**
     * Renaming a constant breaks any config string that still holds the old name.
     */
    LIME, YANDEX, GOOGLE
}
