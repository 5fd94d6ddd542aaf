/*
 * Encodes a three-point path, from a List and from an array, and expects the same fixed string,
 * then decodes that string back into points.
 */
package org.belrotro.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.belrotro.common.model.LatLng;
import org.junit.Test;

/** The published example path and its polyline string, both ways. */
public class PolylineEncodingTest {
    private static final String ENCODED = "_p~iF~ps|U_ulLnnqC_mqNvxq`@";
    private static final List<LatLng> PATH = Arrays.asList(
            new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453));

    @Test
    public void EncodesAndDecodesThePublishedExample() {
        assertEquals(ENCODED, PolylineEncoding.encode(PATH));
        assertEquals(ENCODED, PolylineEncoding.encode(PATH.toArray(new LatLng[0])));
        List<LatLng> decoded = PolylineEncoding.decode(ENCODED);
        assertEquals(PATH.size(), decoded.size());
        for (int i = 0; i < PATH.size(); i++) {
            // A tolerance is needed because encoding rounds each coordinate to five decimals.
            assertEquals(PATH.get(i).getLatitude(), decoded.get(i).getLatitude(), 1e-5);
            assertEquals(PATH.get(i).getLongitude(), decoded.get(i).getLongitude(), 1e-5);
        }
    }
}
