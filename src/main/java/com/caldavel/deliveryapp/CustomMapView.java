/*
 * A MapView that reports every touch event to an optional listener before normal dispatch, so a
 * host can react to map touches without consuming them. With no listener set, touches pass through
 * unchanged.
 */
package com.caldavel.deliveryapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {
    private OnTouchListener mListener;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetListener(OnTouchListener listener){
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListener != null)
            mListener.onTouch();
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchListener {
        void onTouch();
    }
}
