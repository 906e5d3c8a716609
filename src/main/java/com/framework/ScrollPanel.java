/*
 * A vertically scrolling container of child Widgets that tracks one selected item and draws a
 * scroll bar when its content is taller than the panel. Keys pass through several stages in turn:
 * a 15-pixel scroll in mode 0, then the selected child, then a focus move to the nearest item in
 * the key's direction, then a jump to top or bottom. Pointer events go to the child under the
 * point, hit-tested in scrolled coordinates. selectItem moves focus and adjusts scrollOffset, and
 * ensureVisible carries the visible range up through enclosing ScrollPanels. contentHeight gets a
 * nonzero value only in clearFocus, so scrolling and the bar need clearFocus to run after items
 * are added.
 */
package com.framework;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScrollPanel extends Widget {
    /**
     * Total content height. It enables scrolling and the bar whenever it exceeds height.
     */
    private int contentHeight;

    /**
     * 0 until the first paint with overflowing content sets it to 3. From then on getWidth is 3
     * pixels narrower.
     */
    private int scrollBarWidth;

    private int trackColor = 0xFFFFFF;

    private int thumbColor = 0x002448;

    /**
     * Thumb length in pixels, recomputed on each paint while content overflows.
     */
    private int thumbLength;
    
    /**
     * Vertical scroll in pixels. Child Y values are unscrolled, so a child's on-screen Y is its Y
     * minus this.
     */
    protected int scrollOffset = 0;
    
    /**
     * Told about changes from layout, and from clearFocus when content overflows.
     */
    private ChangeListener changeListener;
    
    Vector items= new Vector();
    
    /**
     * Static, so it is shared by every ScrollPanel. Only the first clearFocus after resetState
     * selects an item.
     */
    private static boolean firstLayout = true;
    
    int selectedIndex = 0;
    
    // 0: up/down scroll the list, 1: up/down move the focus between items
    private int navigationMode = 1;
    
    /**
     * Index of the enabled item with the smallest Y, found by clearFocus. It is -1 before that or
     * when no item is enabled.
     */
    private int lastFocusableIndex = -1;
    
    /**
     * Puts the panel in mode 0, where up and down scroll the content before focus moves.
     */
    public final void resetNavigation(int mode)
    {
        navigationMode = 0;
    }
    
    public ScrollPanel() {
    }
    
    protected ScrollPanel(boolean widgetsVisible) {
    }

    /**
     * Passes the listener to every current child. addItem gives later children the same one.
     */
    public final void setListener(MessageListener messageListener) {
    	super.setListener(messageListener);
    	for(int i=0 ; i<items.size() ; i++)
    		((Widget)items.elementAt(i)).setListener(messageListener);
	}
    
    /**
     * The parent link lets ensureVisible climb from this child's panel to enclosing panels.
     * contentHeight is not updated here.
     */
    public final void addItem(Widget widget)
    {    	
    	widget.setParent(this);
    	items.addElement(widget);
    	widget.setListener(getListener());
    }
    
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * Width left for children once the scroll bar strip is removed.
	 */
	public final int getWidth() {
	    return width - scrollBarWidth;
	}
	
	/**
	 * Returns null at or past the end. A negative index reaches Vector.elementAt, which throws.
	 */
	public final Widget getItem(int index) {
        if (items.size() > index) {
            return (Widget) items.elementAt(index);
        }
        return null;
    }
	
	public final int getItemCount() {
		return items.size();
	}
	
	/**
	 * Resets selection, scroll and content height together with the items.
	 */
	public final void clear() {
		selectedIndex = 0;
		items.removeAllElements();
		contentHeight = 0 ;
		scrollOffset = 0;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Changes the index only. Unlike selectItem, it moves no focus, sends no message and does not
	 * scroll.
	 */
	public final void setIndex(int index) {
		selectedIndex = index;
	}
	
	/**
	 * Null when selectedIndex is -1 or out of range. computeScrollOffset relies on this to stop
	 * descending into nested panels.
	 */
	public final Widget getSelectedItem() {
		Widget widget;
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			widget = (Widget) items.elementAt(selectedIndex);
			return widget ;
		}
		return null;
	}
	
	/**
	 * Hit-testing adds scrollOffset to the local Y to match unscrolled child positions. The child
	 * receives the local point without scrollOffset.
	 */
	protected final boolean onPointerDragged(int x, int y) {
		Widget widget;
		for (int index = 0; index < items.size(); index++) {
			widget = (Widget) items.elementAt(index);
			if (widget.enabled && widget.visible) {
				if (GraphicsUtils.containsWidget(widget, (x - getX()), (y - getY()) + scrollOffset)
						&& widget.onPointerDragged(x - getX(), y - getY())) {
					return true;
				}				
			}
		}

		// No child took the drag, so the panel scrolls by the negated drag delta Y from
		// GameCanvas, within scrollBy's bounds.
		if (contentHeight > height) {
			if (scrollBy(-GameCanvas.getInstance().getDragDeltaY()))
				return true;
		}
		return false;
	}
	
	/**
	 * The first enabled, visible child under the point gets the press, and its result is returned
	 * even if false. Only a miss falls back to Widget.
	 */
	protected final boolean onPointerPressed(int x, int y) {
		Widget widget;
		
		for (int index = 0; index < items.size(); index++) {
			widget = (Widget) items.elementAt(index);
			if (widget.enabled && widget.visible) {
				if (GraphicsUtils.containsWidget(widget, (x - getX()), (y - getY()) + scrollOffset)) {
					return widget.onPointerPressed(x - getX(), y - getY());
				}
			}
		}
		
		return super.onPointerPressed(x, y);
	}
	/**
	 * selectItem runs before the child's onSelect, so focus moves and message 3 goes out before
	 * the child acts.
	 */
	protected final boolean onSelect(int x, int y) {
		Widget widget;
		
		for (int index = 0; index < items.size(); index++) {
			widget = (Widget) items.elementAt(index);
			if (widget.enabled && widget.visible) {
				if (GraphicsUtils.containsWidget(widget, (x - getX()), (y - getY()) + scrollOffset)) {
					if(!widget.focused)
						selectItem(index);
					return widget.onSelect(x - getX(), y - getY());
				}
			}
			
		}
		
		return super.onSelect(x, y);
	}
	

	public final void paint(Graphics g) {
		int thumbTop = 0;
		
		// Border is subtracted from height only for the thumb arithmetic and restored at the line
		// below. The bar draw at the end sees the full height.
		if (contentHeight > height) {
			this.height -= (getBorderWidth() << 1);
			
			// style the scroll bar.
			scrollBarWidth = 3;
			
			// calculate thumb lengh and position
			thumbLength = (((100 * ((height - scrollBarWidth) << 14)) / contentHeight) * (height - scrollBarWidth)) / 100;
			// Drops 14 fraction bits from the thumb length, which is track length squared over
			// contentHeight. A track of 200 with content 400 gives 100.
			thumbLength >>= 14;
			
			// Percent of content down to the visible bottom, carried with 6 extra bits: offset
			// 100, height 200, content 400 give 75.
			int percent = ((scrollOffset + height) << 6) * 100 / contentHeight;
			percent >>= 6;
			
			this.height += (getBorderWidth() << 1);
			// The thumb ends where the view ends. A 209-pixel span at 75 percent gives 156, and
			// minus a 100-pixel thumb the top is at 56.
			int temp = (height - (scrollBarWidth >> 1));
			thumbTop = ( temp * (percent << 14)) / 100;
			thumbTop >>=14;
			
			thumbTop = thumbTop - thumbLength;
			
			//  if scroll panel is at top
			if (scrollOffset == 0) 
				thumbTop = scrollBarWidth >> 1;
			
			
		}
		// translate graphics
		g.translate(0, -scrollOffset);
	
		Widget widget;
		// After the scroll translation, a child is painted only if part of it lies between 0 and
		// the canvas height.
		int offset = g.getTranslateY() ;
		
		for (int index = 0; index < items.size(); index++) {
			widget = (Widget) items.elementAt(index);
			if(((offset + widget.getY() + widget.getHeight()) >= 0) && ((offset + widget.getY()) <= GameCanvas.getInstance().getHeight()))
			widget.paintAll(g);
		}
	
		// undo graphics translate
		g.translate(0, scrollOffset);
		
		// The bar starts at width minus bar width minus border, so it ends at the inner edge of
		// the right border.
		if (contentHeight > height) {
			g.setColor(trackColor);
			g.fillRect(getWidth() - getBorderWidth(), getBorderWidth(), scrollBarWidth, height - (getBorderWidth() << 1));
			
			g.setColor(thumbColor);
			g.fillRect(getWidth() - getBorderWidth(), getBorderWidth() + thumbTop, scrollBarWidth, thumbLength);
	
			// Slanted-line marks near the top and bottom ends of the track.
			GraphicsUtils.drawSlantedLines(g, getWidth() - getBorderWidth(), getBorderWidth() + (scrollBarWidth >> 1) + 1,
							true, scrollBarWidth, false);
			GraphicsUtils.drawSlantedLines(g, getWidth() - getBorderWidth(), height - (scrollBarWidth >> 1) - 2 - getBorderWidth(),
							false, scrollBarWidth, false);
		}
	}
	
	/**
	 * The selected child sees the key first. The panel's Widget handling runs only if the child
	 * declines.
	 */
	public final boolean onKey(int keyCode, int gameAction) {
		 Widget widget;
		 if(selectedIndex >= 0 && selectedIndex < items.size())
		 {   widget = (Widget)items.elementAt(selectedIndex);
		   if(widget.onKey(keyCode, gameAction))
		      return true;
		 }
		 return super.onKey(keyCode, gameAction);
	}
	
	/**
	 * Returns true only if the offset changed. Scrolling down clamps at contentHeight - height;
	 * scrolling up clamps at 0.
	 */
	private boolean scrollBy(int scrollAmount)
	{
		int oldScrollPosition = scrollOffset;
        if (scrollAmount > 0) {
        	if (scrollOffset + height < contentHeight) {
        		scrollOffset = Math.min(scrollOffset + scrollAmount, contentHeight - height);
			}
        	else {
        		scrollOffset = contentHeight - height;
    		}            	
		 }
        else if( scrollAmount < 0)
        {
        	// Subtracts before clamping: offset 10 scrolled by -15 becomes -5, then 0.
        	if (scrollOffset > 0) 
        		scrollOffset -= Math.abs(scrollAmount);
			
        	if (scrollOffset < 0) 
        		scrollOffset = 0;
		}

        if (scrollOffset != oldScrollPosition) {
			return true;
		}
        
        return false;
	}
    
    /**
     * The mode-0 scroll, child handling and focus move each return true when they act. The final
     * top or bottom jump still returns false.
     */
    public boolean handleKey(int keyCode, int gameAction) {
    	
    	if(this.getParent() instanceof ImageGridScreen)
    		System.out.println("");
    	
    	// If the navigation mode is scroll list, scroll-by
		// the scroll panel
    	if(navigationMode == 0 && contentHeight > height) {
             // The scroll wins only while it moves. At either end scrollBy returns false and the
             // key falls through to the child and to focus movement.
             if (gameAction == Canvas.DOWN) {
	                if(scrollBy(15))
	                	return true;
              } else if (gameAction == Canvas.UP) {
            	    if(scrollBy(-15))
            	    	return true;
              }
    	}    		
    	
    	// The child runs after any mode-0 scroll, so it never sees a key that scrolled the panel.
    	if(selectedIndex >= 0 && selectedIndex < items.size())
   		{   
    		Widget widget = (Widget)items.elementAt(selectedIndex);
   		    if(widget.handleKey(keyCode, gameAction))
   		       return true;
   		}
    	            
        // compute the nearest item to the current item.
        int itemIndex = findNearestItem(keyCode, selectedIndex);
        // if nearest item is different to current item 
	    // select the item and return 
	    if(itemIndex != -1 && itemIndex != selectedIndex)
	    {	selectItem(itemIndex);
	       return true;
	    }
             
        // Nothing lies further in that direction, so up jumps to offset 0 and down to the last
        // full page.
        if (contentHeight > height) {
	         if (gameAction ==  Canvas.UP) {
	         scrollOffset = 0;
            }
            else if (gameAction ==  Canvas.DOWN) {
             scrollOffset = contentHeight - (height);
            }
        }   
        return false;
    }   
         
         /**
          * Picks the enabled, visible item whose centre is strictly beyond the current item's edge
          * in the key's direction and closest to that edge's midpoint. Returns -1 for an
          * out-of-range index or when nothing qualifies. With non-negative sizes the current item
          * never qualifies, since its centre is never past its own edge.
          */
         private int findNearestItem(int keyCode, int currentIndex) {
             int nearestIndex = -1; 
             if (currentIndex >= 0 && currentIndex < items.size()) {
                 // find the closest widget in the direction of the key
                 Widget currentWidget = (Widget)items.elementAt(currentIndex);
                 
                 // Takes a key code, not a game action, and maps it through the canvas.
                 int gameActionCode = GameCanvas.getInstance().getGameAction(keyCode);
                 int currentX = currentWidget.getX();
                 int currentY = currentWidget.getY();
                 
                 // The reference point is the midpoint of the edge facing the key: DOWN on an item
                 // at (0,40) of size 100x20 gives (50,60). Any other action keeps the top-left
                 // corner, and nothing passes the test below.
                 switch (gameActionCode) {
                     case Canvas.UP:
                         currentX += (currentWidget.getWidth() >> 1);
                         break;
                     case Canvas.DOWN:
                         currentX += (currentWidget.getWidth() >> 1);
                         currentY += currentWidget.getHeight();
                         break;
                     case Canvas.LEFT:
                         currentY += (currentWidget.getHeight() >> 1);
                         break;
                     case Canvas.RIGHT:
                         currentX += currentWidget.getWidth();
                         currentY += (currentWidget.getHeight() >> 1);
                         break;
                 }
                 
                 int shortestDistance = Integer.MAX_VALUE;  // largest possible value
                 // as the initial shortest distance
                 for (int i = 0; i < items.size(); i++)
                 {
                     Widget widget = (Widget)items.elementAt(i);
                     if (widget.visible && widget.enabled) {
                         int x = widget.getX() + (widget.getWidth() >> 1);
                         int y = widget.getY() + (widget.getHeight() >> 1);
                         int distance;
                         
                         // Only the key's axis decides eligibility. The other axis counts only in
                         // the distance.
                         if (((gameActionCode == Canvas.UP) && (y < currentY)) ||
                                 ((gameActionCode == Canvas.DOWN) && (y > currentY)) ||
                                 ((gameActionCode == Canvas.LEFT)&& (x < currentX)) ||
                                 ((gameActionCode == Canvas.RIGHT) && (x > currentX))) {
                             distance = GraphicsUtils.distance(x, y, currentX, currentY);
                             // Strict less-than keeps the lowest index among items at equal
                             // distance.
                             if (distance < shortestDistance) {
                                 shortestDistance = distance;
                                 nearestIndex = i;
                             }
                         }
                     }
                 }
                 
             }
             return(nearestIndex);
         }
    
        /**
         * Gaining focus re-focuses the selected item through selectItem. Losing focus unfocuses it
         * but keeps selectedIndex for next time.
         */
        public void setFocused(boolean focused) {        	
            super.setFocused(focused);
           
            if (focused) {
            	Widget widget;
            	if(selectedIndex >= 0 && selectedIndex < items.size())
            	{       
            	   widget = (Widget)items.elementAt(selectedIndex);
            	   if(!widget.enabled)
            	   {   selectedIndex = -1;
            	       selectedIndex = findNearestItem(Canvas.DOWN, selectedIndex);
            	       // The first enabled item in list order is chosen. If none is enabled,
            	       // selectedIndex stays -1 and the selectItem call below does nothing.
            	       for(int i = 0 ; i < items.size() ; i++)
            	       {   widget = (Widget)items.elementAt(i);
            	           if(widget.enabled)
            	           {   selectedIndex = i;
            	               break;
            	           }
            	       }
            	   }
            	   
            	   selectItem(selectedIndex);
            	}
            	    
            }
            else {
            	Widget item;
            	if(selectedIndex >= 0 && selectedIndex < items.size())
            	{  
            	  item = (Widget)items.elementAt(selectedIndex);
            	  item.setFocused(false);
            	}
            	    
            }
          
        }
        
        /**
         * Unfocuses the old item even when index is out of range, in which case selectedIndex is
         * left unchanged. Message 3 goes to the listener only when a valid index differs from the
         * current one, and scrolling then follows the navigation mode.
         */
        protected final void selectItem(int index)
        {
        	Widget item;
        	if(selectedIndex >= 0 && selectedIndex < items.size())
        	{  item = (Widget)items.elementAt(selectedIndex);
        	   item.setFocused(false);
        	}
        	
        	// select the current item
        	if(index >= 0 && index < items.size())
        	{   
        	   item = (Widget)items.elementAt(index);
        	   item.setFocused(true);
        	   if(selectedIndex != index)
        	   {   if(getListener() != null)
        	           getListener().handleMessage(3, this);
        	   }
        	   selectedIndex = index;
        	   // In focus mode, a nested ScrollPanel child is scrolled so its innermost selected
        	   // item shows. For the topmost enabled item the offset is computed starting from 0.
        	   if(navigationMode == 1 && contentHeight > height
        	           && items.elementAt(selectedIndex) instanceof ScrollPanel)
        	   {
        	           Widget widget = (Widget) items.elementAt(selectedIndex);
        	           if(selectedIndex != lastFocusableIndex)
        	               scrollOffset = computeScrollOffset(widget, scrollOffset);
        	           else
        	               scrollOffset = computeScrollOffset(widget, 0);
        	   }
        	   else if(navigationMode == 0)
        	   {
        	           // Mode 0 puts the item's top at the view top, without clamping to the
        	           // content range.
        	           scrollOffset = ((Widget)items.elementAt(selectedIndex)).y;
        	   }
        	   else {
        	           // Scrolls the least amount that shows the item, then asks enclosing panels
        	           // to show it too.
        	           ensureVisible(((Widget)items.elementAt(selectedIndex)).y, ((Widget)items.elementAt(selectedIndex)).height);
        	   }
        	} 
        }

        // computes the scroll offset required to make the given widget
         // (or the innermost selected item of a nested panel) visible
         private int computeScrollOffset(Widget panel, int scrollOffset)
         {
             int scroll = 0;
             
             // Adds up the Y of each nested panel along the selected chain, measuring the deepest
             // selected item in this panel's coordinates.
             if(panel instanceof ScrollPanel)
             {
                 ScrollPanel newPanel = (ScrollPanel) panel;
                 int height = newPanel.getY();
                 Widget widget = null;
                 
                 widget = ((ScrollPanel)panel).getSelectedItem();
                 while(widget instanceof ScrollPanel) {
                     height = height + widget.getY();
                     Widget next = ((ScrollPanel)widget).getSelectedItem();
                     if(next == null)
                         break;
                     widget = next;
                 }   
                 
                  if(widget != null)
                   {
                       // With view height 200, offset 0 and an item at 180 of height 40: 220 >=
                       // 200, so the offset becomes 20.
                       if ((height + widget.getY() + widget.getHeight()) >= getHeight() + scrollOffset) {
                           scroll = (height + widget.getY() + widget.getHeight()) - (this.height);
                       }
                       else if ((height + widget.getY()) < scrollOffset) {
                           scroll = (height + widget.getY());
                       }
                   }
                          
             }
             else if ((panel.getY() + panel.getHeight()) >= getHeight() + scrollOffset) {
                 scroll = (panel.getY() + panel.getHeight()) - (this.height);
             }
             else if ((panel.getY()) < scrollOffset) {
                 scroll = (panel.getY());
             }
             // A result of 0 means no change and keeps the passed offset. Callers pass 0 for the
             // topmost focusable item so it can reach the top.
             if(scroll == 0)
                 scroll = scrollOffset;
             return scroll;
         }
      
         /**
          * Overload of the MessageListener setter that only stores the change observer and leaves
          * children alone.
          */
         public final void setListener(ChangeListener listener)
         {
             this.changeListener = listener;
         }
         
         /**
          * Notifies the change listener first, then sizes the panel to its content's bottom edge if height
          * is 0 and to the canvas width if width is 0.
          */
         public final void layout()
         {
            if(changeListener != null)
                changeListener.onChanged(this);
             
            // Height 0 becomes the lowest child bottom, e.g. children ending at 40 and 95 give 95.
            // Such a panel fits all its content.
            if(height == 0)
            {   int contentBottom = 0;
            
                for(int i = 0 ; i < items.size() ; i++)
                {   Widget widget = (Widget)items.elementAt(i);
                    if((contentBottom) < (widget.getHeight()+widget.getY()))
                    {   contentBottom = widget.getHeight()+widget.getY();

                    }
                }
                setHeight(contentBottom);
            }
            
            if(width == 0)
                setWidth(GameCanvas.getInstance().getWidth());           
        }
        
        /**
         * Re-runs layout, then for each child clears focus and records the topmost enabled item
         * and the lowest bottom edge. contentHeight is set and the listener told only when that
         * bottom exceeds height.
         */
        public void clearFocus()
        {   
            int contentBottom = 0;
            
            layout();
            
            if(items.size() > 0)
                getItem(0);
           
            lastFocusableIndex = -1;
            
            for(int i = 0 ; i < items.size() ; i++)
            {   
                Widget widget = (Widget)items.elementAt(i);
                // Picks the enabled item with the smallest Y; on equal Y the earlier index is
                // kept.
                if((lastFocusableIndex == -1
                        || ((Widget)items.elementAt(i)).getY() < ((Widget)items.elementAt(lastFocusableIndex)).y)
                        && ((Widget)items.elementAt(i)).enabled)
                    lastFocusableIndex = i;
                
                if(contentBottom < (widget.getHeight()+widget.getY()))
                    contentBottom = widget.getHeight()+widget.getY();
                
                
                // On the first pass after resetState, item 0 of this panel is selected. Every
                // other child, and every child of later panels, is cleared and unfocused.
                if(firstLayout) {
                    firstLayout = false;
                    widget.clearFocus();
                    selectItem(i);
                }
                else {
                    widget.clearFocus();
                    widget.setFocused(false);
                }
                
            }
            
            // contentHeight is written only on overflow. Otherwise it keeps its earlier value, 0
            // after construction or clear.
            if(contentBottom > height)
            {   
            	contentHeight = contentBottom;
            	if(changeListener != null)
                    changeListener.onChanged(this);
            }
        }
      
        /**
         * Re-arms the shared firstLayout flag for all panels, then resets this panel and each
         * child.
         */
        public final void resetState()
        {   firstLayout = true;
        	super.resetState();
            for(int i = 0 ; i < items.size() ; i++)
            {   
                Widget widget = (Widget)items.elementAt(i);
                widget.resetState();
            }
        }
        
        /**
         * Scrolls so that the range y..y+rangeHeight is visible, then asks enclosing ScrollPanels to
         * show the same range in their own coordinates.
         */
        public final void ensureVisible(int y, int rangeHeight) {
    	    // When content fits, nothing scrolls here, but the range still goes up, shifted by
    	    // this panel's Y minus its offset.
    	    if (contentHeight <= height) {
    	            if (getParent() != null && getParent() instanceof ScrollPanel)  {
    	                ((ScrollPanel) getParent()).ensureVisible((getY() + y) - scrollOffset, rangeHeight);
    	            }
    	            return;
    	    }
  
    	    // For the topmost enabled item, the offset is recomputed from 0 instead of from the
    	    // range.
    	    if (selectedIndex == lastFocusableIndex) {
    	            this.scrollOffset = computeScrollOffset((Widget)items.elementAt(selectedIndex), 0);
    	    }
    	    else if ((y + rangeHeight) >= getHeight() + scrollOffset) {
    	           this.scrollOffset = (y + rangeHeight) - (this.height);
    	    }
    	    else if (y < scrollOffset) {
    	           this.scrollOffset = y;
    	    }
        
    	    // Converts the range to the parent's coordinates using this panel's Y and the updated
    	    // offset.
    	    if (getParent() != null && getParent() instanceof ScrollPanel)
    	           ((ScrollPanel) getParent()).ensureVisible((getY() + y) - scrollOffset, rangeHeight);
        }
}
