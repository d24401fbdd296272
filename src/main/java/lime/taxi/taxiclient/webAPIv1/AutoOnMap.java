package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

/**
 * Version 1 map marker: a position plus a one-byte state code.
 */
public class AutoOnMap  implements Serializable {

    private static final long serialVersionUID = 1L;


    Point coord;
	byte state; 									//состояние автомобиля
	
	public AutoOnMap () {
	}
	
	/**
	 * @param coord the coord to set
	 */
	public void setCoord(Point coord) {
		this.coord = coord;
	}

	/**
	 * @return the coord
	 */
	public Point getCoord() {
		return coord;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * @return the state
	 */
	public byte getState() {
		return state;
	}
	
	
	@Override
	public String toString() {
		return "AutoOnMap : [" +
				" coord:" + coord +
				", state:" + state +
				"]";
	}
	
	/**
	 * Null in gives null out. State is copied as a byte. The coordinate is converted through
	 * Point.createFrom.
	 */
	public static AutoOnMap createFrom(lime.taxi.taxiclient.webAPIv2.AutoOnMap src) {
		if (src == null)
			return null;
		
		AutoOnMap dst = new AutoOnMap ();
		dst.setState(src.getState());
		dst.setCoord(Point.createFrom(src.getCoord()));
		return dst;
	}


	
}
