/*
 * Contract every address meets: a serialized form for the web API, a map point and a list item.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

public interface AddressInfo {
	SerializedAddress toSerialized();
	Point getPoint();
	AddressItem toItem();
}
