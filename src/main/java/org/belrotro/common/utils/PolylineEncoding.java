/*
 * Converts between coordinate lists and polyline text. Each point is scaled by 1e5, rounded, and
 * stored as its difference from the previous point. Each signed delta is zigzag-encoded into 5-bit
 * chunks and shifted into printable characters. decode reverses these steps, adding the deltas
 * back up into absolute values.
 */
package org.belrotro.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.belrotro.common.model.LatLng;

public class PolylineEncoding {

    // Zigzag-encodes the signed value and writes it in 5-bit chunks, offset by 63.
    private static void encode(long value, StringBuffer result) {
        // Example: 17 becomes 34, written as chunk 2 with the 0x20 continuation bit (char 'a') and
        // then chunk 1 (char '@'); -1 becomes 1, written as the single char '@'.
        long _value = value << 1;
        if (value < 0) {
            _value = ~_value;
        }
        while (_value >= 0x20) {
            result.append(Character.toChars((int) ((0x20 | (_value & 0x1f)) + 63)));
            _value >>= 5;
        }
        result.append(Character.toChars((int) _value + 63));
    }

    public static String encode(List<LatLng> path) {
        // Starting from zero makes the first point's delta equal to its absolute scaled value.
        long lastLat = 0;
        long lastLng = 0;

        StringBuffer result = new StringBuffer();

        for (LatLng point : path) {
            long lat = Math.round(point.getLatitude() * 1E5);
            long lng = Math.round(point.getLongitude() * 1E5);

            long dLat = lat - lastLat;
            long dLng = lng - lastLng;

            encode(dLat, result);
            encode(dLng, result);

            lastLat = lat;
            lastLng = lng;
        }

        return result.toString();
    }

    public static String encode(LatLng[] path) {
        return encode(Arrays.asList(path));
    }


    public static List<LatLng> decode(String encodedPath) {
        int len = encodedPath.length();

        final List<LatLng> path = new ArrayList<>(len / 2);
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            // Starting at 1 and taking 1 off every char cancels the continuation bits: for "a@",
            // result is 1 + 33 + 0 = 34, which decodes to 17.
            int result = 1;
            int shift = 0;
            int _byte;
            do {
                _byte = encodedPath.charAt(index++) - 63 - 1;
                result += _byte << shift;
                shift += 5;
            } while (_byte >= 0x1f);
            // A set low bit marks a negative value, which undoes the zigzag step.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            result = 1;
            shift = 0;
            do {
                // The input must hold complete pairs; if a latitude has no longitude after it,
                // charAt runs past the end.
                _byte = encodedPath.charAt(index++) - 63 - 1;
                result += _byte << shift;
                shift += 5;
            } while (_byte >= 0x1f);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }

        return path;
    }

}
