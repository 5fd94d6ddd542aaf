/*
 * Event payload holding one boolean click flag, set through the constructor.
 */
package com.caldavel.deliveryapp;

public class SendMessageEventBus {
    public boolean IsClicked;

    public SendMessageEventBus(boolean isClicked) {
        this.IsClicked = isClicked;
    }
}
