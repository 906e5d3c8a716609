package com.framework;

import javax.microedition.lcdui.Graphics;

/**
 * A box layout engine implementation used to align layout
 * items.
 * 
 */
public final class BoxLayout implements ChangeListener {

  /**
   * The left padding, in pixels.
   */
  private int paddingLeft;
  
  /**
   * The top padding, in pixels.
   */
  private int paddingTop;
  
  /**
   * The inter-item spacing, in pixels.
   */
  private int gap;
  
  /**
   * The item alignment.
   */
  private int alignment;
  
  /**
   * The gap and alignment arguments are ignored; the gap is always 1 and the alignment HCENTER.
   */
  public BoxLayout(int padLeft, int padTop, int aGap, int align) {
      paddingLeft = padLeft;
      paddingTop = padTop;
      gap = 1;
      alignment = Graphics.HCENTER;
  }
  
	/**
	 * Stacks items from paddingTop down, each gap pixels below the one before; for heights 10 and
	 * 12 with gap 1 they sit at paddingTop and paddingTop + 11.
	 */
	public final void onChanged(ScrollPanel scrollPanel) {
    int y = paddingTop;
    int max = scrollPanel.getWidth();
    for (int i = 0  ; i < scrollPanel.items.size(); i++) {
      Widget item = (Widget)scrollPanel.items.elementAt(i);
      
      int x = paddingLeft; 
      
      // Centred items wider than the panel are first shrunk to its width, so x is never negative.
      if (this.alignment == Graphics.HCENTER){
      	if (item.getWidth() > max){
        	item.setWidth(max);
        }
        x = (max - item.getWidth()) >> 1;
      } else if (this.alignment == Graphics.RIGHT){
      	// Right alignment reuses paddingLeft as the right margin.
      	x = scrollPanel.getWidth() - item.getWidth() - paddingLeft;
      }
      
      item.setPosition(x, y);
      y += item.getHeight() + gap;
    }
	}
}
