package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A car shown on the map while the order is searched for, with its state code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoOnMap implements Serializable {

	/**
	 * Keep at 1 so saved copies stay readable.
	 */
	private static final long serialVersionUID = 1L;

	Point coord;
	/**
	 * A missing state reads as 0.
	 */
	byte state; // состояние автомобиля

	/**
	 * Jackson builds the object through this empty constructor.
	 */
	public AutoOnMap() {
	}

	public Point getCoord() {
		return coord;
	}

	public void setCoord(Point coord) {
		this.coord = coord;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "AutoOnMap{" +
				"coord=" + coord +
				", state=" + state +
				'}';
	}
}
