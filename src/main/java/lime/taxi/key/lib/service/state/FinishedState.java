/*
 * Ends a paid order as AssignedState does and, on entering, reports the cost without bonus to
 * analytics, truncated to long.
 */
package lime.taxi.key.lib.service.state;

public class FinishedState extends AssignedState {
    public FinishedState(StateManager manager) {
        super(manager);
    }

    @Override
    public void onEnter() {
        super.onEnter();

        getAppController().getAnalyticsTracker().trackPaymentCardSuccess((long) getOrder().getTripInfo().getCostWithoutBonus());
    }
}
