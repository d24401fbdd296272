/*
 * Holds no order handlers; reactivate only makes this state current.
 */
package lime.taxi.key.lib.service.state;

public class IdleState extends OrderState {
    public IdleState(StateManager manager) {
        super(manager);
    }

    protected void reactivate() {
        activate();
    }
}
