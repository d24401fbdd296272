package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

/**
 * Version 1 view of car details for a taxi, filled from the version 2 type by createFrom.
 * Serializable, so field names and types form part of the stored shape.
 */
public class AutoInfo  implements Serializable {

    private static final long serialVersionUID = 1L;

	String auto_model;
    String auto_color;
    String auto_number;
    String auto_banner;
	
	Point coord;
	String voditelname;              //имя водителя
	int waiting; //Время ожидания
	
	/**
	 * @param auto_model the auto_model to set
	 */
	public void setAuto_model(String auto_model) {
		this.auto_model = auto_model;
	}
	/**
	 * @return the auto_model
	 */
	public String getAuto_model() {
		return auto_model;
	}
	/**
	 * @param auto_color the auto_color to set
	 */
	public void setAuto_color(String auto_color) {
		this.auto_color = auto_color;
	}
	/**
	 * @return the auto_color
	 */
	public String getAuto_color() {
		return auto_color;
	}
	/**
	 * @param auto_number the auto_number to set
	 */
	public void setAuto_number(String auto_number) {
		this.auto_number = auto_number;
	}
	/**
	 * @return the auto_number
	 */
	public String getAuto_number() {
		return auto_number;
	}
	/**
	 * @param auto_banner the auto_banner to set
	 */
	public void setAuto_banner(String auto_banner) {
		this.auto_banner = auto_banner;
	}
	/**
	 * @return the auto_banner
	 */
	public String getAuto_banner() {
		return auto_banner;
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
	 * Joins colour, model and number with single spaces. A null field prints as the text "null",
	 * e.g. "null Focus A123".
	 */
	public String makeFullName() {
		return  auto_color + " "+auto_model +" " +auto_number; 
	}
	/**
	 * @param voditelname the voditelname to set
	 */
	public void setVoditelname(String voditelname) {
		this.voditelname = voditelname;
	}
	/**
	 * @return the voditelname
	 */
	public String getVoditelname() {
		return voditelname;
	}
	/**
	 * @param waiting the waiting to set
	 */
	public void setWaiting(int waiting) {
		this.waiting = waiting;
	}
	/**
	 * @return the waiting
	 */
	public int getWaiting() {
		return waiting;
	}
	
	@Override
	public String toString() {
		return "AutoInfo : [" +
				" auto_model:" + auto_model +
				", auto_color:" + auto_color +
				", auto_number:" + auto_number +
				", auto_banner:" + auto_banner +
				", coord:" + coord +
				", voditelname:" + voditelname +
				", waiting:" + waiting +
				"]";
	}
	
	/**
	 * Returns null for a null source. Otherwise copies field by field. The coordinate goes through
	 * Point.createFrom, so its null handling follows that method.
	 */
	public static AutoInfo createFrom(lime.taxi.taxiclient.webAPIv2.AutoInfo src) {
		if (src == null)
			return null;
		
		AutoInfo  dst = new AutoInfo ();
		dst.setAuto_model(src.getAuto_model());
		dst.setAuto_color(src.getAuto_color());
		dst.setAuto_number(src.getAuto_number());
		dst.setAuto_banner(src.getAuto_banner());
		dst.setCoord(Point.createFrom(src.getCoord()));
		dst.setVoditelname(src.getVoditelname());
		dst.setWaiting(src.getWaiting());
		return dst;
	}



	
}
