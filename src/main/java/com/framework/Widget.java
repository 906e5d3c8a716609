package com.framework;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base class of all widgets.
 * 
 */
public abstract class Widget extends Bounds{
  protected int width; // This widget's width
  protected int height; // This widget's height
  
  protected int x;
  protected int y;
  
  /**
   * The value -1 means unset for every colour; nothing is drawn for that layer.
   */
  private int focusBorderColor = -1;
  private int borderColor = -1;
	protected int backgroundColor = -1;
  private int focusBackgroundColor = -1;
  private Image backgroundImage;
  private Image focusImage;

  boolean visible = true;
  
  boolean focused ;
  boolean enabled = true;
  
  private Widget parent; // this widget's parent
  
  private MessageListener listener;

  Widget pressedWidget;
	private int borderWidth = 3;

  /**
   * A new widget is added to the root screen's content when a root screen exists, so building one
   * has that side effect.
   */
  public Widget(){
  	if (GameCanvas.getInstance().getRootScreen() != null) {
  		GameCanvas.getInstance().getRootScreen().getContent().addItem(this);
  	}
  }
  
  protected boolean onPointerDragged(int x, int y) {
  	return false;
  }
  
  /**
   * When a listener is set, selecting pauses the canvas and schedules a handler 600 ms later,
   * leaving a pause before the screen reacts.
   */
  protected boolean onSelect(int x, int y) {
 		pressedWidget = this;  	
  	if (listener != null) {
  		// pause and run the delayed handler after 600 ms
  		GameCanvas.getInstance().setPaused(true);
  		ScheduledTask.scheduleOnce(600, new ScreenCloseHandler(this), 
  				0);
  	}
  	return true;
  }
  
  protected boolean onPointerPressed(int x, int y) {
  	return false;
  }

  /**
   * @return the listener
   */
  public final MessageListener getListener() {
    return listener;
  }

  /**
   * @param listener the listener to set
   */
  public void setListener(MessageListener listener) {
    this.listener = listener;
  }

  public final void setBackgroundImage(Image img) {
    backgroundImage = img;
    if (backgroundImage != null) {
      // The widget grows to both image dimensions if either one is larger, so an image wider but
      // shorter than the widget also sets the height to the image height.
      if (this.width < backgroundImage.getWidth() || this.height < backgroundImage.getHeight()) {
        this.setWidth(backgroundImage.getWidth());
        this.setHeight(backgroundImage.getHeight());
      }
    }
  }

  /**
   * @return the parent
   */
  public final Widget getParent() {
    return parent;
  }

  /**
   * @param parent the parent to set
   */
  public final void setParent(Widget parent) {
    this.parent = parent;
  }

	/** 
		 * Disables this component; the argument is ignored.
		 * @param disable ignored
		 */
		public final void disable(boolean disable){
			enabled = false;
		}
		
  /**
   * Renders this widget. The caller must have translated the graphics so that
   * the widget occupies the rectangle (0, 0, width, height).
   * 
   * @param g
   *            the Graphics instance to which to render.
   */
  public abstract void paint(Graphics g);
  
  /**
   * Sets the anchor to an absolute location (in pixels) within the parent
   * container.
   */
  public final void setPosition(int x, int y){
  	this.x = x;
  	this.y = y;
  }

  /**
	 * Dispatches a key event to {@link #handleKey(int, int)}.
	 */
  public boolean onKey(int keyCode, int keyType){
  	return handleKey(keyCode, keyType);
  }
  
/**
   * Paints this widget and its children.
   * 
   * @param g The graphics context.
   */
  public final void paintAll(Graphics g) {
  	if (!visible) {
  		return;
  	} 
  	
  	g.translate(x, y);
  	int clipX = g.getClipX();
  	int clipY = g.getClipY();
  	int clipWidth = g.getClipWidth();
  	int clipHeight = g.getClipHeight();
    g.clipRect(0, 0, this.width, this.height);
    
    Graphics gr = g;
    if (focused && focusBackgroundColor != -1) {
      gr.setColor(focusBackgroundColor);
      // Fills stop one pixel short on the right and bottom, the same as the outline drawn by
      // drawRect.
      gr.fillRect(0, 0, this.width - 1, this.height - 1);
    } else if (backgroundColor != -1) {
    	gr.setColor(backgroundColor);
      gr.fillRect(0, 0, this.width - 1, this.height - 1);
    }
    
    if (focusImage != null && focused) {
      gr.drawImage(focusImage, (this.width - focusImage.getWidth()) >> 1, 
          (this.height - focusImage.getHeight()) >> 1, 0);
    } else if (backgroundImage != null) {
      gr.drawImage(backgroundImage, (this.width - backgroundImage.getWidth()) >> 1, 
          (this.height - backgroundImage.getHeight()) >> 1, 0);
    }
    
    paint(g);

    Graphics g2 = g;
    if (focused && focusBorderColor != -1){
  	  g2.setColor(focusBorderColor);
    	// The focus border is drawn as borderWidth nested rectangles, each one pixel further
    	// inside.
    	for (int i = 0; i < borderWidth; i++){
    		g2.drawRect(i, i, width - 1 - (i << 1), height - 1 - (i << 1));
    	}
    } else if (borderColor != -1){
    	g2.setColor(borderColor);
    	g2.drawRect(0, 0, width - 1, height - 1);
    }
    // The clip must be restored before undoing the translation, because the saved values are in
    // translated coordinates.
    g.setClip(clipX, clipY, clipWidth, clipHeight);
    g.translate(-x, -y);
  }
  
  public final int getBorderWidth(){
  	return borderWidth;
  }
  
	/**
	 * Sets the border width to 10; the argument is ignored.
	 */
	public final void thickenBorder(int b) {
		borderWidth = 10;
	}

  	/**
  	 * Sets an image to draw while this widget is in the focused state. The
  	 * image is drawn centered within the bounding rectangle. If the image is
  	 * larger than this component, the latter is augmented in size so that the
  	 * image can display in its entirety.
  	 * 
  	 * @param image The image to draw while this widget is in the focused state.
  	 */
  	public final void setFocusImage(Image image){
  		focusImage = image;
  		if (focusImage != null) {
	  		if (this.width < image.getWidth() || this.height < image.getHeight()) {
	  			this.setWidth(image.getWidth());
	  			this.setHeight(image.getHeight());
	  		}
  		}
  	}
  	
  	public final int getHeight(){
  		return height;
  	}

  	public void setHeight(int height) {
  		this.height = height;
  	}

  	public int getWidth(){
  		return width;
  	}

    public void setFocused(boolean focused) {
      this.focused = focused;
    }

    public void setWidth(int width) {
      this.width = width;
    }
    
    public void clearFocus(){
    	focused = false;
    }
    
    public void resetState(){
    	focused = false;
    }
    
	/**
	 * Handles a single key event. The listener is notified when the right
	 * soft key or the 5 key is received.
	 * 
	 * @return <code>true</code> if processed, <code>false</code>
		otherwise.
	 */
	public boolean handleKey(int keyCode, int keyType) {
		if (listener != null) {
			if (keyType == PlatformDetector.rightSoftKey || 
					keyCode == PlatformDetector.rightSoftKey || 
					keyCode == Canvas.KEY_NUM5){
				this.listener.handleMessage(0, this);	
				return true;
			}
		}
		return false;
	}

 
  /**
   * Gets the widget's absolute x coordinate in pixels.
   * 
   * @return This widget's absolute x coordinate in pixels.
   */
  public final int getX(){
  	return x;
  }
  
  /**
   * Gets the widget's absolute y coordinate in pixels.
   * 
   * @return This widget's absolute y coordinate in pixels.
   */
  public final int getY(){
  	return y;
  }

  public boolean isSelectable() {
    return false;
  }

  /**
   * Setting a background also sets the border to the same colour if no border colour has been set
   * yet, so call setBorderColor afterwards to choose a different border.
   */
  public final void setBackgroundColor(int argb) {
  	backgroundColor = argb;
  	if (borderColor == -1) {
  		borderColor = argb;
  	}
  }
  
  public final void setBorderColor(int borderColor) {
  	this.borderColor = borderColor;
  }
  
  /**
   * The focus border defaults to the unfocused background colour, not focusBg, when no focus
   * border is set.
   */
  public final void setFocusBackgroundColor(int focusBg) {
  	focusBackgroundColor = focusBg;
  	if (focusBorderColor == -1) {
  		focusBorderColor = backgroundColor;
  	}
  }
  
  public final void setFocusBorderColor(int focusBorder) {
  	focusBorderColor = focusBorder;
  }
}
