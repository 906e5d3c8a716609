package com.framework;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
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
  /**
   * The panel that holds the items of this menu.
   */
  private final ScrollPanel panel = new ScrollPanel();
  /**
   * The child menus, keyed by the decimal index of the item that opens each one.
   */
  private final Hashtable children = new Hashtable();
  
  public final void handleKey(int keyCode, int gameAction){
    if (delegating){
      ((Menu) children.get("" + panel.getSelectedIndex())).handleKey(keyCode, gameAction);
      return;
    }
    // an unhandled right key opens the nested menu of the selected item
    if (!panel.handleKey(keyCode, gameAction) && gameAction == Canvas.RIGHT) {
      // Child menus are keyed by the decimal string of the item index, so the lookup must build
      // the same "" + index form used when children were stored.
      if (children.get("" + panel.getSelectedIndex()) != null) {
        delegating = true;
        enterChild("" + panel.getSelectedIndex());
      }
    }
  }
  
  /**
   * Pointer events follow the same rule as keys: once a child is open, only the deepest delegating
   * menu reacts.
   */
  public final void handlePointerPressed(int x, int y){
    if (delegating){
      ((Menu) children.get("" + panel.getSelectedIndex())).handlePointerPressed(x, y);
      return;
    }

    panel.onPointerPressed(x, y);
  }
  
  public final void handlePointerReleased(int x, int y){
    if (delegating){
      ((Menu) children.get("" + panel.getSelectedIndex())).handlePointerReleased(x, y);
      return;
    }

    panel.onSelect(x, y);
  }
  
  public final void handlePointerDragged(int x, int y){
    if (delegating){
      ((Menu) children.get("" + panel.getSelectedIndex())).handlePointerDragged(x, y);
      return;
    }

    panel.onPointerDragged(x, y);
  }
  
  /**
   * Paints the panel, a frame, a highlight around the selected row, an arrow on each row that has
   * a child menu, and finally any open child on top so it overlaps this menu.
   */
  public final void paint(Graphics g){
    panel.paintAll(g);
    g.setColor(0);
    g.drawRect(panel.getX(), panel.getY(), panel.getWidth() - 1, panel.getHeight() - 1);
    GraphicsUtils.setClipRect(panel.getX(), panel.getY(), panel.getWidth(),  panel.getHeight(), g);
    g.setColor(0);
    int selectedIndex = panel.getSelectedIndex();
    // Row top is selectedIndex * itemHeight minus selectedIndex, so adjacent rows share one pixel
    // line; for itemHeight 20 and index 3 the box starts 57 pixels below the panel top, before
    // scrolling.
    g.drawRect(panel.getX(), panel.getY() + selectedIndex * itemHeight - 
    		selectedIndex - panel.scrollOffset, panel.getWidth() - 1, 
    		itemHeight - 1);
    
    Enumeration keys = children.keys();
    while (keys.hasMoreElements()){
      // Keys are parsed back to ints, so every key in the child table must be a decimal index or
      // this throws NumberFormatException.
      int i = Integer.parseInt(keys.nextElement().toString());
      int x = panel.getX() + panel.getWidth() - panel.getBorderWidth() - 3;
      int y = panel.getY() - panel.scrollOffset + panel.getItem(i).getY();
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
      ((Menu) children.get("" + panel.getSelectedIndex())).paint(g);
    }
  }
  
  /**
   * Transitions focus to the nested menu.
   * @param key the key of the nested menu
   */
  private void enterChild(String key){
    Menu nextMenu = (Menu) children.get(key);
    // The child is placed one panel width to the left and just below the selected item, adjusted
    // for the current scroll offset.
    int x = panel.getX() - panel.getWidth();
    int y = panel.getY() - panel.scrollOffset + panel.getSelectedItem().getY() + panel.getSelectedItem().getHeight();
    System.out.println("y:"+ y);
    nextMenu.layout(x, y);
  } 
  
  /**
   * Sizes the menu and places its top left corner at x, y; items are at least a quarter of the
   * canvas wide, and the menu is limited to three quarters of the content height.
   */
  final void layout(int x, int y){
    if (itemWidth < GameCanvas.getInstance().getWidth() >> 2) {
      itemWidth = GameCanvas.getInstance().getWidth() >> 2;
    }
    
    panel.setWidth(itemWidth + 3);
    panel.layout();
    for (int i = 0; i < panel.getItemCount(); i++){
      MarqueeItem item = (MarqueeItem) panel.getItem(i);
      item.setWidth(panel.getWidth());
      item.setBackgroundColor(0);
      item.setBorderColor(0);
      item.setFocusBackgroundColor(0);
      item.setBorderColor(0);
      item.font = null;
      // itemHeight ends up as the height of the last item, so all items are assumed equal in
      // height; with no items it keeps its old value.
      itemHeight = item.getHeight();
    }
    cursorSize = itemHeight >> 1;
    panel.setWidth(itemWidth);
    // For content 320 high, maxHeight is 320 - 80 = 240; a taller menu is clipped to that and
    // scrolls.
    int maxHeight = GameCanvas.getInstance().getScreen().getContent().getHeight() - 
    		(GameCanvas.getInstance().getScreen().getContent().getHeight() >> 2);
    GameCanvas.getInstance().getScreen().getSoftKeys();
    if (panel.getHeight() > maxHeight) {
      panel.setHeight(maxHeight);
    }
    panel.setPosition(x, y);
    panel.clearFocus();
    panel.selectedIndex = 0;
    panel.scrollOffset = 0;
    panel.setFocused(true);
  }
  
  /**
   * Restores this menu and its children to its default state.
   */
  final void reset(){
    delegating = false;
    panel.resetState();
    delegating = false;
    Enumeration keys = children.elements();
    while (keys.hasMoreElements()){
      ((Menu) keys.nextElement()).reset();
    }
  }

  /* (non-Javadoc)
   * @see com.framework.MessageListener#handleMessage(int, java.lang.Object)
   */
  public final void handleMessage(int msg, Object data) {
    if (msg == 0 && (data instanceof MarqueeItem)) {
      if (children.get("" + panel.getSelectedIndex()) != null) {
        delegating = true;
        enterChild("" + panel.getSelectedIndex());
        return;
      }
      this.reset();    
      GameCanvas.getInstance().dismissOverlay();
    }
  }
  

}
