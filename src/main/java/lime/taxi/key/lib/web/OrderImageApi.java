/*
 * Adds to the taxi client API a way to get an order image URL by refid.
 */
package lime.taxi.key.lib.web;

import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;

public interface OrderImageApi extends ITaxiClientAPI {
    String getOrderImageUrl(String refid);
}
