/*
 * A mutable bean describing a car and its driver, with a getter and setter for every field and a
 * public no-argument constructor. A JSON mapper names the properties after these accessors, so
 * getAuto_model gives the property auto_model, matching the snake_case field. Serializable as
 * well, so instances can be kept or passed as Java-serialized objects.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Car and driver of an order or of a car offered nearby. Unknown JSON properties are
 * ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoInfo implements Serializable {

	/**
	 * Fixed explicitly so that serialized copies stay readable across compatible edits of the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	int idx;
	String auto_model;
	String auto_color;
	String auto_number;
	String auto_banner;
	int year; // год выпуска
	Point coord;
	String voditelname; // имя водителя
	String voditel_phone;
	int waiting; // время ожидания, мин
	double rating; // 0 - нет оценок
	int ratingcnt;
	double distance; // до клиента, км

	/**
	 * The no-argument constructor a JSON mapper calls before filling the fields through the
	 * setters.
	 */
	public AutoInfo() {
	}

	/**
	 * The primitive int and double fields read as 0 when the JSON leaves them out, so 0 cannot be
	 * told apart from a missing value.
	 */
	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getAuto_model() {
		return auto_model;
	}

	public void setAuto_model(String auto_model) {
		this.auto_model = auto_model;
	}

	public String getAuto_color() {
		return auto_color;
	}

	public void setAuto_color(String auto_color) {
		this.auto_color = auto_color;
	}

	public String getAuto_number() {
		return auto_number;
	}

	public void setAuto_number(String auto_number) {
		this.auto_number = auto_number;
	}

	public String getAuto_banner() {
		return auto_banner;
	}

	public void setAuto_banner(String auto_banner) {
		this.auto_banner = auto_banner;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public Point getCoord() {
		return coord;
	}

	public void setCoord(Point coord) {
		this.coord = coord;
	}

	public String getVoditelname() {
		return voditelname;
	}

	public void setVoditelname(String voditelname) {
		this.voditelname = voditelname;
	}

	public String getVoditel_phone() {
		return voditel_phone;
	}

	public void setVoditel_phone(String voditel_phone) {
		this.voditel_phone = voditel_phone;
	}

	public int getWaiting() {
		return waiting;
	}

	public void setWaiting(int waiting) {
		this.waiting = waiting;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public int getRatingcnt() {
		return ratingcnt;
	}

	public void setRatingcnt(int ratingcnt) {
		this.ratingcnt = ratingcnt;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Prints every field, including the driver name and phone, so a logged instance writes them
	 * out in full.
	 */
	@Override
	public String toString() {
		return "AutoInfo{" +
				"idx=" + idx +
				", auto_model=" + auto_model +
				", auto_color=" + auto_color +
				", auto_number=" + auto_number +
				", auto_banner=" + auto_banner +
				", year=" + year +
				", coord=" + coord +
				", voditelname=" + voditelname +
				", voditel_phone=" + voditel_phone +
				", waiting=" + waiting +
				", rating=" + rating +
				", ratingcnt=" + ratingcnt +
				", distance=" + distance +
				'}';
	}
}
