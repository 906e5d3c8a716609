/*
 * Runs on its own thread to bring up the camera preview for a CameraCanvas, reading the canvas's
 * player and videoControl fields. It builds a new player through startPlayer when none is ready or
 * the current one reports STARTED, and otherwise restarts the existing one, passing a
 * MediaException to the canvas's onError.
 */
package com.garlevel.imageeffectspro;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class PlayerStarter extends Thread {

    private final CameraCanvas canvas;
    
    PlayerStarter(CameraCanvas canvas) { this.canvas = canvas;  }

    public final void run()
    {
    	LogReader.logMessage("\nP : "+canvas.player);
    	LogReader.logMessage("\nV : "+canvas.videoControl);
        if(canvas.player == null || canvas.videoControl == null || canvas.player.getState() == Player.STARTED)
        {
        	canvas.startPlayer();
        }
        else
        {
        	canvas.videoControl.setVisible(true);
            try 
            {
            	LogReader.logMessage("\nP : "+canvas.player);
            	LogReader.logMessage("\nV : "+canvas.videoControl);
            	// An existing player that is not started is made visible and started again without
            	// being recreated.
            	canvas.player.start();
            } 
            catch (MediaException me) 
            {
            	LogReader.logMessage("\nE: " + me.getMessage());
            	canvas.onError(me);
            }
        }
    }
}
