/*
 * Computes the great-circle distance with the haversine formula on a sphere of radius 6371 km.
 */
package com.ixlevex.util.location;

/**
 * 描述 两点间的球面距离
 */
public class DistanceUtil {

	private static final double EARTH_RADIUS_KM = 6371.0;

	/**
	 * @return the great-circle distance in km, with one decimal
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double distance = 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		// Rounds half up to one decimal: 12.345 km gives Math.round(123.45) = 123, so 12.3.
		return Math.round(distance * 10) / 10.0;
	}
}
