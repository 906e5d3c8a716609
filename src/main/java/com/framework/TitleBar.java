package com.framework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A title bar showing an optional icon and title, owned by a
 * {@link com.framework.BaseScreen}.
 * 
 */
public final class TitleBar extends Bounds {
  
  private String title;
  private Image icon;
  private int barHeight;
  private BaseScreen owner;
  
  int barTop;

  private FontStyle font;
	private int backgroundColor = -1;
  
  /**
   * Sets the title of this bar.
   * @param title
   *          The title to use.
   * @param font
   *          The font used to draw the title.
   */
  public final void setTitle(String title, FontStyle font){
    this.title = title;
    this.font = font;
  }
  
  /**
   * Creates a new title bar associated with the given screen.
   * 
   * @param owner The screen with which to associate this bar.
   */
  protected TitleBar(BaseScreen owner){
    super();
    
    this.owner = owner;
  }

  /**
   * Assigns a bitmap to this widget.
   * 
   * @param image The image to set.
   */
  public final void setIcon(Image image){
    this.icon = image;
  }
  
  /**
   * Renders the contents of this bar.
   * 
   * @param g the Graphics instance to which to render.
   */
  protected final void paint(Graphics g){
    GameCanvas gc = GameCanvas.getInstance();
    if (backgroundColor != -1) {
      g.setColor(backgroundColor);
      g.fillRect(0, barTop, gc.getWidth(),  computeHeight());
    }

    if (icon != null) { 
      g.drawImage(icon, (gc.getWidth() - icon.getWidth()) >> 1, barTop, 0);
    }
    if (title != null && font != null){
      int y = barTop + (computeHeight() >> 1);
      
      // Moves the title three pixels up from the vertical centre of the bar.
      y -= 3;
      
      font.drawString(g, title, GameCanvas.getInstance().getWidth() >> 1, y, 7);
    }
  }

  /**
   * The bar height is updated before the owner lays out, so the owner sees the new value.
   */
  protected final void relayout() {
    barHeight = computeHeight();
    owner.layout();
  }

  /**
   * The height only ever grows: it keeps the largest of its earlier value, the icon height and the
   * font height plus 4, so removing the icon does not shrink it.
   */
  public final int computeHeight() {
  	if (icon != null) {
	  	barHeight = Math.max(icon.getHeight(), barHeight);
  	}
  	if (font != null) {
  		barHeight = Math.max(barHeight, font.getHeight() + 4);
  	}
  	return barHeight;
  }
  
}
