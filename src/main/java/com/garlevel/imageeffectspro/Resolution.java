/*
 * Holds one width and height pair that CameraCanvas uses to order snapshot encodings by size.
 */
package com.garlevel.imageeffectspro;

final class Resolution
{ public int width;   public int height; 
  public Resolution(CameraCanvas c, int dx, int dy) { width = dx; height = dy; }
}
