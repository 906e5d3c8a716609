/*
 * Stand-in for the ad SDK's VservAgent (an ad service): it shows no ad and sends nothing. As in the
 * SDK, showing the closing ad ends the MIDlet.
 */
package com.framework;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservAgent {

    private final MIDlet midlet;

    public VservAgent(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
