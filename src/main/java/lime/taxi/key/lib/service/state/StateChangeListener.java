/*
 * Receives the states before and after an event from StateManager.
 */
package lime.taxi.key.lib.service.state;

public interface StateChangeListener {
    void onStateChanged(OrderState from, OrderState to);
}
