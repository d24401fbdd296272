package lime.taxi.key.lib.ngui.address

/**
 * A row of the address search lists: the same type as AddressView.
 */
typealias IAddressListItem = AddressView
