/*
 * Tracks a running trip. Entering resets the collected route points and the last timestamp. Each
 * non-empty batch of track data then appends its points, records its last timestamp and posts an
 * order event.
 */
package lime.taxi.key.lib.service.state;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.Point;

public class InProgressState extends OrderStatusState
{

    /**
     * Only appended to by onTrackDataReceived; onEnter replaces it, so each trip starts with no
     * points.
     */
    List<Point> coords = new ArrayList<Point>();

    public InProgressState(StateManager manager) {
        super(manager);
    }

    private Long lastTimestamp = null;
    public Long getLastTimestamp() {
        return lastTimestamp;
    }

    @Override
    public void onEnter() {
        super.onEnter();

        this.coords = new ArrayList<Point>();
        this.lastTimestamp = null;
        getAppController().getAnalyticsTracker().trackOrderTripStarted();
    }

    /**
     * Returns a copy, so callers cannot change the collected route.
     */
    public List<Point> getCoords() { return new ArrayList<Point>(coords); }

    @Override
    public String getDescription()
    {
        return ClientApplication.getInstance().getResources().getString(R.string.state_progresstrip_descr);
    }

    @Override
    public void onTrackDataReceived(ParamRespTrackData trackData) {

        if (trackData != null && trackData.getCoords()!= null  && trackData.getCoords().size()>0 ){
            this.lastTimestamp = trackData.getLastTimestamp();
            this.coords.addAll(trackData.getCoords());
            getManager().postOrderEvent(getOrder());
        }
    }
}
