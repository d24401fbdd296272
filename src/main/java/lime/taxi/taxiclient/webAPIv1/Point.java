/*
 * A latitude/longitude pair with tolerant equality, plus two createFrom overloads that convert to
 * and from the webAPIv2 Point. The overloads differ only in parameter type, so the static type of
 * the argument decides the direction of the conversion.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class Point implements Serializable
	{
	private static final long serialVersionUID = 1L;

	public Point(double lat, double lon)
		{
		this.lat=lat;
		this.lon=lon;
		}
	public Point()
		{
		}


	public double getLat() 
		{ 
		return lat; 
		}
	public void setLat(double lat) 
		{
		this.lat=lat; 
		}
	
    public double getLon()
        {
		return lon;
        }
    public void setLon(double lon)
        {
		this.lon=lon;
        }

	@Override
	public String toString()
	    {
            // Prints as "(lat, lon)", for example "(55.75, 37.61)".
            return "("+lat+", "+lon+")";
	    }

	// points are equal when both coordinates differ by no more than 0.001
	@Override
	public boolean equals(Object obOther)
		{
		// Each coordinate is compared on its own. For example, (55.0, 37.0) equals (55.0009,
		// 37.0), but not (55.002, 37.0). Because the test is written as "not greater than", a NaN
		// difference also counts as within tolerance. Anything that is not a Point, null included,
		// gives false.
		if(obOther instanceof Point)
			{
			Point other=(Point)obOther;
			return (!(Math.abs(other.getLat()-lat)>0.001) && !(Math.abs(other.getLon()-lon)>0.001));
			}
		else return false;
		}
	

	/**
	 * Declared after the methods that use them. Both stay 0.0 when the no-argument constructor is
	 * used.
	 */
	private double lat, lon;

        /**
         * A null source gives null. Otherwise a new v1 Point takes both coordinates, which are
         * primitives, so the result shares no state with src.
         */
        static public Point createFrom(lime.taxi.taxiclient.webAPIv2.Point src)
                {
                    if(src == null)
                        return null;
                    
                    Point dst = new Point();
                    dst.setLat(src.getLat());
                    dst.setLon(src.getLon());
                    
                    return dst;
                }
        
        /**
         * The reverse direction: a null source gives null, otherwise a new webAPIv2 Point with the
         * same latitude and longitude.
         */
        static public lime.taxi.taxiclient.webAPIv2.Point createFrom(Point src)
                {
                    if(src == null)
                        return null;
                    
                    lime.taxi.taxiclient.webAPIv2.Point dst = new lime.taxi.taxiclient.webAPIv2.Point();
                    dst.setLat(src.getLat());
                    dst.setLon(src.getLon());
                    
                    return dst;
                }
	}
