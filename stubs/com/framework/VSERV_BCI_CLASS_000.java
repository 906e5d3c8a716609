/*
 * Stand-in for the ad SDK's VSERV_BCI_CLASS_000 (an ad service): like the VservAgent stand-in,
 * it shows no ad, sends nothing, and its closing ad ends the MIDlet.
 */
package com.framework;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class VSERV_BCI_CLASS_000 extends VservAgent {

    public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
        super(midlet, config);
    }
}
