package com.framework;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * A cascading menu composed of {@link com.framework.MarqueeItem} widgets. A
 * menu contains a set of menu items, each optionally associated with a handler
 * which is either an action to fire, or another menu. In the latter case,
 * selecting a menu item causes the child menu to become visible.
 * 
 */
public final class Menu implements MessageListener{
  /**
   * The width of any menu item.
   */
  private int itemWidth;
  /**
   * The height of any menu item.
   */
  private int itemHeight;
  
  /**
   * A flag indicating whether this menu forwards key and pointer events to
   * its open child menu.
   */
  boolean delegating;
	private int cursorSize;
  
  public final void handleKey(int i, int keyEvt){
    if (delegating){
      Menu menu;
      (menu = (Menu) ((Hashtable) null).get("" + ((ScrollPanel)null).getSelectedIndex())).handleKey(i, keyEvt);
      return;
    }
    // an unhandled key 5 opens the nested menu of the selected item
    if (!((ScrollPanel)null).handleKey(i, keyEvt) && keyEvt == 5) {
      // Child menus are keyed by the decimal string of the item index, so the lookup must build
      // the same "" + index form used when children were stored.
      if (((Hashtable) null).get("" + ((ScrollPanel)null).getSelectedIndex()) != null) {
        delegating = true;
        enterChild("" + ((ScrollPanel)null).getSelectedIndex());
      }
    }
  }
  
  /**
   * Pointer events follow the same rule as keys: once a child is open, only the deepest delegating
   * menu reacts.
   */
  public final void handlePointerPressed(int x, int y){
    if (delegating){
      Menu menu;
      (menu = (Menu) ((Hashtable) null).get("" + ((ScrollPanel)null).getSelectedIndex())).handlePointerPressed(x, y);
      return;
    }

    ((ScrollPanel)null).onKeyReleased(x, y);
  }
  
  public final void handlePointerReleased(int x, int y){
    if (delegating){
      Menu child;
      (child = (Menu) ((Hashtable) null).get("" + ((ScrollPanel)null).getSelectedIndex())).handlePointerReleased(x, y);
      return;
    }

    ((ScrollPanel)null).onSelect(x, y);
  }
  
  public final void handlePointerDragged(int x, int y){
    if (delegating){
      Menu child;
      (child = (Menu) ((Hashtable) null).get("" + ((ScrollPanel)null).getSelectedIndex())).handlePointerDragged(x, y);
      return;
    }

    ((ScrollPanel)null).onKeyPressed(x, y);
  }
  
  /**
   * Paints the panel, a frame, a highlight around the selected row, an arrow on each row that has
   * a child menu, and finally any open child on top so it overlaps this menu.
   */
  public final void paint(Graphics g){
    ((Widget)null).paintAll(g);
    g.setColor(0);
    g.drawRect(((Widget)null).getX(), ((Widget)null).getY(), ((ScrollPanel)null).getWidth2() - 1, ((Widget)null).getHeight2() - 1);
    GraphicsUtils.setClipRect(((Widget)null).getX(), ((Widget)null).getY(), ((ScrollPanel)null).getWidth2(),  ((Widget)null).getHeight2(), g);
    g.setColor(0);
    int selectedIndex = ((ScrollPanel)null).getSelectedIndex();
    // Row top is selectedIndex * itemHeight minus selectedIndex, so adjacent rows share one pixel
    // line; for itemHeight 20 and index 3 the box starts 57 pixels below the panel top, before
    // scrolling.
    g.drawRect(((Widget)null).getX(), ((Widget)null).getY() + selectedIndex * itemHeight - 
    		selectedIndex - ((ScrollPanel)null).scrollOffset, ((ScrollPanel)null).getWidth2() - 1, 
    		itemHeight - 1);
    
    Enumeration keys = ((Hashtable) null).keys();
    while (keys.hasMoreElements()){
      // Keys are parsed back to ints, so every key in the child table must be a decimal index or
      // this throws NumberFormatException.
      int i = Integer.parseInt(keys.nextElement().toString());
      int x = ((Widget)null).getX() + ((ScrollPanel)null).getWidth2() - ((Widget)null).getBorderWidth() - 3;
      int y = ((Widget)null).getY() - ((ScrollPanel)null).scrollOffset + ((ScrollPanel)null).getItem(i).getY();
      g.setColor(0);
      // Direction 1 draws the arrow pointing left, toward where the child menu opens.
      GraphicsUtils.drawArrow(g, x, y + (itemHeight >> 1), cursorSize, 
        0x1);
    }
    
    // Restores the clip saved by setClipRect above; the saved values are static, so no other
    // setClipRect may run between the two calls.
    GraphicsUtils.restoreClip(g);
    
    // The child is painted after the clip is restored, so it can draw outside this menu's bounds.
    if (delegating){
      Menu menu;
      (menu = (Menu) ((Hashtable) null).get("" + ((ScrollPanel)null).getSelectedIndex())).paint(g);
    }
  }
  
  /**
   * Transitions focus to the nested menu.
   * @param key the key of the nested menu
   */
  private void enterChild(String key){
    Menu nextMenu = (Menu) ((Hashtable) null).get(key);
    // The child is placed one panel width to the left and just below the selected item, adjusted
    // for the current scroll offset.
    int x = ((Widget)null).getX() - ((ScrollPanel)null).getWidth2();
    int y = ((Widget)null).getY() - ((ScrollPanel)null).scrollOffset + ((ScrollPanel)null).getSelectedItem().getY() + ((ScrollPanel)null).getSelectedItem().getHeight2();
    System.out.println("y:"+ y);
    nextMenu.layout(x, y);
  } 
  
  /**
   * Sizes and positions the menu; items are at least a quarter of the canvas wide, and the menu is
   * limited to three quarters of the content height.
   */
  final void layout(int x, int y){
    if (itemWidth < ((Displayable)GameCanvas.getInstance()).getWidth() >> 2) {
      itemWidth = ((Displayable)GameCanvas.getInstance()).getWidth() >> 2;
    }
    
    ((ScrollPanel)null).setWidth(itemWidth + 3);
    ((ScrollPanel)null).layout();
    for (int i = 0; i < ((ScrollPanel)null).getItemCount(); i++){
      MarqueeItem item = (MarqueeItem) ((ScrollPanel)null).getItem(i);
      item.setWidth(((ScrollPanel)null).getWidth2());
      item.setBackgroundColor(0);
      item.setBorderColor(0);
      item.setFocusBackgroundColor(0);
      item.setBorderColor(0);
      item.font = null;
      // itemHeight ends up as the height of the last item, so all items are assumed equal in
      // height; with no items it keeps its old value.
      itemHeight = item.getHeight2();
    }
    cursorSize = itemHeight >> 1;
    ((ScrollPanel)null).setWidth(itemWidth);
    // For content 320 high, maxHeight is 320 - 80 = 240; a taller menu is clipped to that and
    // scrolls.
    int maxHeight = GameCanvas.getInstance().getScreen().getContent().getHeight2() - 
    		(GameCanvas.getInstance().getScreen().getContent().getHeight2() >> 2);
    GameCanvas.getInstance();
    GameCanvas.getInstance().getScreen().getSoftKeys();
    if (((Widget)null).getHeight2() > maxHeight) {
      ((ScrollPanel)null).setHeight(maxHeight);
    } else {
      maxHeight = ((Widget)null).getHeight2();
    }
    ((ScrollPanel)null).setPosition2(((Displayable)GameCanvas.getInstance()).getWidth() - itemWidth,
        ((Displayable)GameCanvas.getInstance()).getHeight() - maxHeight - 
        GameCanvas.getInstance().getScreen().getSoftKeys().getBarHeight());
    ((ScrollPanel)null).clearFocus();
    ((ScrollPanel)null).selectedIndex = 0;
    ((ScrollPanel)null).scrollOffset = 0;
    ((ScrollPanel)null).setFocused(true);
  }
  
  /**
   * Restores this menu and its children to its default state.
   */
  final void reset(){
    delegating = false;
    ((ScrollPanel)null).resetState();
    delegating = false;
    Enumeration keys = ((Hashtable) null).elements();
    while (keys.hasMoreElements()){
      Menu child;
      (child = (Menu)keys.nextElement()).reset();
    }
  }

  /* (non-Javadoc)
   * @see com.framework.MessageListener#handleMessage(int, java.lang.Object)
   */
  public final void handleMessage(int msg, Object data) {
    if (msg == 0 && (data instanceof MarqueeItem)) {
      if (((Hashtable) null).get("" + ((ScrollPanel)null).getSelectedIndex()) != null) {
        delegating = true;
        enterChild("" + ((ScrollPanel)null).getSelectedIndex());
        return;
      }
      this.reset();    
      GameCanvas.getInstance().dismissOverlay();
    }
  }
  

}
