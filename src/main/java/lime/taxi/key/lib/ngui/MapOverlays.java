/*
 * Keeps an order screen's map annotations (a pickup marker, stop markers, the assigned car, nearby
 * cars and a route line) and moves the camera to frame them. Each public method that touches the
 * map defers its work through getMapAsync, so changes run once the map is ready and act on the
 * marker fields those callbacks share. fitCameraToContent reads the same fields, so it frames only
 * updates whose callbacks have already run. Icons are created lazily from drawables and reused by
 * all markers of one kind.
 */
package lime.taxi.key.lib.ngui;

import android.graphics.RectF;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.MapUtils;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

public class MapOverlays
{
	/**
	 * These fields hold the live annotations so that later calls can move or remove them instead
	 * of adding duplicates.
	 */
	protected Marker originMarker;
	protected List<Marker> stopMarkers = new ArrayList<>();
	protected Marker carMarker;
	protected List<Marker> autoMarkers = new ArrayList<>();
	protected Polyline routeLine;
	private final MapView mapView;
	private final IconFactory iconFactory;

	private Icon manIcon;
	private Icon finishIcon;
	private Icon taxiIcon;

	public MapOverlays(MapView mapView)
	{
		this.mapView = mapView;
		this.iconFactory = IconFactory.getInstance(this.mapView.getContext());
	}

	/**
	 * Created on first use and cached; the finish and taxi icons below follow the same pattern.
	 */
	Icon getManIcon()
	{
		if (manIcon == null)
		{
			manIcon = iconFactory.fromResource(R.drawable.map_man);
		}
		return manIcon;
	}

	Icon getFinishIcon()
	{
		if (finishIcon == null)
		{
			finishIcon = iconFactory.fromResource(R.drawable.map_finish);
		}
		return finishIcon;
	}

	Icon getTaxiIcon()
	{
		if (taxiIcon == null)
		{
			taxiIcon = iconFactory.fromResource(R.drawable.map_taxi);
		}
		return taxiIcon;
	}

	/**
	 * Reconciles one marker with a wanted position. An existing marker with a position is moved
	 * and its icon reset; an existing marker with null is removed; no marker with a position gets
	 * a new one added; no marker with null does nothing. The caller must store the returned
	 * marker, which is null after a removal.
	 */
	private Marker updateMarker(MapboxMap mapboxMap, Marker marker, LatLng latLng, Icon icon)
	{
		if (marker != null)
		{
			if (latLng != null)
			{
				marker.setPosition(latLng);
				marker.setIcon(icon);
			}
			else
			{
				mapboxMap.removeMarker(marker);
				marker = null;
			}
		}
		else
		{
			if (latLng != null)
			{
				marker = mapboxMap.addMarker(new MarkerOptions().position(latLng).icon(icon));
			}
		}
		return marker;
	}

	public void setOriginMarker(final LatLng latLng)
	{
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(MapboxMap mapboxMap)
			{
				originMarker = updateMarker(mapboxMap, originMarker, latLng, getManIcon());
			}
		});
	}

	public void addStopMarker(final LatLng latLng)
	{
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(MapboxMap mapboxMap)
			{
				// Passing null as the current marker makes updateMarker add a fresh marker on each
				// call, so stops accumulate in stopMarkers instead of replacing one another.
				Marker marker = updateMarker(mapboxMap, null, latLng, getFinishIcon());
				stopMarkers.add(marker);
			}
		});
	}

	public void setCarMarker(final LatLng latLng)
	{
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(MapboxMap mapboxMap)
			{
				carMarker = updateMarker(mapboxMap, carMarker, latLng, getTaxiIcon());
			}
		});
	}

	public void setAutoMarkers(final List<LatLng> latLngs)
	{
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(MapboxMap mapboxMap)
			{
				// The previous nearby-car markers are removed before the new set is added, so
				// after this callback the list mirrors the last call; a null list just clears
				// them.
				mapboxMap.removeAnnotations(autoMarkers);
				autoMarkers.clear();

				if (latLngs != null)
				{
					List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
					for (LatLng latLng : latLngs)
					{
						markers.add(new MarkerOptions().position(latLng).icon(getTaxiIcon()));
					}

					autoMarkers.addAll(mapboxMap.addMarkers(markers));
				}
			}
		});
	}

	public void setRoute(final List<LatLng> latLngs)
	{
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(MapboxMap mapboxMap)
			{
				// The old line is removed first, and a null or empty list leaves no route drawn.
				if (routeLine != null)
				{
					mapboxMap.removePolyline(routeLine);
					routeLine = null;
				}

				if (latLngs != null && !latLngs.isEmpty())
				{
					routeLine = mapboxMap.addPolyline(
							new PolylineOptions().addAll(latLngs)
									.width(5)
									.color(mapView.getResources().getColor(R.color.theme_map_path)));
				}
			}
		});
	}

	public void moveCameraToDistrict()
	{
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(MapboxMap mapboxMap)
			{
				// Zero padding fits the district rectangle edge to edge.
				mapboxMap.moveCamera(MapUtils.newLatLngBoundsWithUniformPadding(getDistrictBounds(), 0));
			}
		});
	}

    /**
     * Padding for left, top, right and bottom in density-independent units; getPadding scales it
     * to pixels.
     */
    public static final RectF padding = new RectF(30f, 45f, 30f, 8f);

	public void fitCameraToContent()
	{
		mapView.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(MapboxMap mapboxMap)
			{
				// Gathers the car, the pickup, the nearby cars, the stops and every route vertex
				// into one list of points to frame.
				List<LatLng> keyPoints = new ArrayList<LatLng>();
				if (carMarker != null)
				{
					keyPoints.add(carMarker.getPosition());
				}
				if (originMarker != null)
				{
					keyPoints.add(originMarker.getPosition());
				}
				for (Marker marker : autoMarkers)
				{
					keyPoints.add(marker.getPosition());
				}
				for (Marker marker : stopMarkers)
				{
					keyPoints.add(marker.getPosition());
				}
				if (routeLine != null)
				{
					keyPoints.addAll(routeLine.getPoints());
				}

				CameraUpdate cameraUpdate;
				// With no points the camera falls back to the whole district. A single point is
				// centred at zoom 15.5, because bounds of one point have no extent. Two or more
				// points are fitted with the screen padding.
				if (keyPoints.isEmpty())
				{
					cameraUpdate = MapUtils.newLatLngBoundsWithUniformPadding(getDistrictBounds(), 0);
				}
				else if (keyPoints.size() == 1)
				{
					cameraUpdate = CameraUpdateFactory.newLatLngZoom(keyPoints.get(0), 15.5f);
				}
				else
				{
					LatLngBounds.Builder bounds = new LatLngBounds.Builder();
					for (LatLng latLng : keyPoints)
					{
						bounds.include(latLng);
					}
					cameraUpdate = MapUtils.newLatLngBoundsWithRectPadding(bounds.build(), getPadding());
				}
				mapboxMap.moveCamera(cameraUpdate);
			}
		});
	}

	private RectF getPadding()
	{
		// At density 2.0 the padding (30, 45, 30, 8) becomes (60, 90, 60, 16) pixels.
		float density = mapView.getContext().getResources().getDisplayMetrics().density;
		return new RectF(padding.left * density, padding.top * density,
			padding.right * density, padding.bottom * density);
	}

	/**
	 * Builds the bounds from the south-west and north-east corners of the current config's
	 * district, read afresh on each call.
	 */
	public static LatLngBounds getDistrictBounds()
	{
		DistrictInfo districtInfo = OrderManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		bounds.include(new LatLng(districtInfo.getBound_latsw(), districtInfo.getBound_lonsw()));
		bounds.include(new LatLng(districtInfo.getBound_latne(), districtInfo.getBound_lonne()));
		return bounds.build();
	}
}
