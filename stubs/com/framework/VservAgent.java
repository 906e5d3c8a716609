/*
 * Stand-in for the ad SDK's VservAgent (an ad service): it shows no ad and sends nothing. As in the
 * SDK, showing the closing ad ends the MIDlet; a MIDlet ends once, so a second closing ad of the
 * same MIDlet does nothing (MicroEmulator would otherwise lose its launcher).
 */
package com.framework;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservAgent {

    /** The MIDlet that a closing ad has ended. */
    private static MIDlet ended;

    private final MIDlet midlet;

    public VservAgent(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtEnd() {
        if (ended != midlet) {
            ended = midlet;
            midlet.notifyDestroyed();
        }
    }
}
