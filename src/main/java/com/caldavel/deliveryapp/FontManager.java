/*
 * Holds asset paths of the bundled fonts and turns one into a Typeface. GetTypeface reads the
 * asset anew on every call, so each view styled in SetTypeFace loads its own copy.
 */
package com.caldavel.deliveryapp;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
    public static final String Vazir_FD_Font = "fonts/Vazir-Medium-FD_p30download.com.ttf";
    public static final String IranSans = "fonts/IRANSansDN.ttf";
    public static final String IranSans_Bold = "fonts/IRANSansDN-Bold.ttf";
    public static final String Cinema = "fonts/Cinema_0.otf";
    public static final String Shabnam = "fonts/Shabnam.ttf";
    public static final String Root =  "fonts/";

    public static Typeface GetTypeface(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
