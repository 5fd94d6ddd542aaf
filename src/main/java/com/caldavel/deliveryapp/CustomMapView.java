package com.caldavel.deliveryapp;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {
    private OnTouchListener mListener;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetListener(OnTouchListener listener){
        mListener = listener;
    }

    public interface OnTouchListener {
        void onTouch();
    }
}
