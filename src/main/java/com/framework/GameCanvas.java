/*
 * Full-screen MIDP canvas, reached through getInstance, that owns the current screen and an
 * optional overlay menu and routes paint, key and pointer events to them. Until the loading
 * transition reports finished, paint draws only that transition. Input is dropped while paused or
 * while TaskRunner.busy is set. startRepaintThread sets paused and runs a thread that repaints
 * every 250 ms, during which paint draws animation 0 of the loading font centred, until
 * stopRepaintThread clears both.
 */
package com.framework;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import tasks.TaskRunner;

public final class GameCanvas extends Canvas implements Runnable
{
  private ListSelector keyHandler;
  private static GameCanvas instance;
  private BaseScreen screen;
  private boolean paused = false;

  private BitmapFont font;

  private Graphics graphics;

  /**
   * Read by the repaint thread, hence volatile; true means the timed repaint loop is not running.
   */
  private volatile boolean repaintLoopStopped = true;

  /**
   * Set for the duration of paint so requestRepaint does not call repaint and serviceRepaints from
   * inside it.
   */
  private boolean painting = false;

  private SlideTransition loadingScreen;
  private Menu overlay;
  private long lastKeyTime;
  private static int resumeCount = 0;
  private static int pauseCount = 0;

  private long lastRepaintTime;

  /**
   * Drag deltas are the previous pointer position minus the current one, for the last drag event
   * only, so a move up or left gives positive values.
   */
  private static int dragDeltaY;

  private static int lastPointerY;

  private static int dragDeltaX;

  private static int lastPointerX;
  private boolean dragging = false;

  protected final Menu getOverlay() {
    return this.overlay;
  }

  public final void dismissOverlay() {
    if (this.overlay != null) this.overlay.reset();
    this.overlay = null;
  }

  final void setKeyHandler(ListSelector handler) {
    this.keyHandler = handler;
  }
  public final BaseScreen getRootScreen(){ 
    return null;
   }


  /**
   * Built once by getInstance; the loading font is prerendered, and errors while loading it are
   * ignored.
   */
  private GameCanvas()
  {
    setFullScreenMode(true);

    PlatformDetector.detectPlatform(this);
    try
    {
        this.font = new BitmapFont();
        this.font.load(BitmapFont.readResource("/loading.GT"), true);
    } catch (Exception e) {
    }
    this.loadingScreen = new SlideTransition();
  }

  /**
   * The screen's listener gets message 4, then the same screen is set again so it is laid out for
   * the new size.
   */
  protected final void sizeChanged(int width, int height)
  {
    if (this.screen != null)
    {
      this.screen.getListener().handleMessage(4, this.screen);

      setScreen(this.screen);
    }
  }

  public final BaseScreen getScreen()
  {
    return this.screen;
  }
  
  /**
   * Clears and unfocuses the old content, focuses the new one, lays it out and repaints; a null
   * screen is ignored.
   */
  public final synchronized void setScreen(BaseScreen next)
  {
    if (next == null) return;

    if (this.screen != null)
    {
      if (this.screen.getTitleBar() != null) {
        this.screen.getTitleBar();
      }
      
      if (this.screen.getContent() != null)
      {
        this.screen.getContent().resetState();
        this.screen.getContent().setFocused(false);
      }

      // dim the background with vertical lines when a dialog opens
      if ((!(this.screen instanceof DialogScreen)) && ((next instanceof DialogScreen))) {
        // Draws straight onto the Graphics kept from the last paint, so a paint must have run
        // before the first dialog opens; lines go on every second column, alternately starting at
        // y 0 and -2.
        this.graphics.drawImage(com.garlevel.imageeffectspro.EffectsConfig.backgroundImage.getImage(), 0, 0, 0);
        Graphics g = this.graphics;
        int strokeStyle = g.getStrokeStyle();
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(0x5C626A);
        int j = 0;
        for (int k = 0; k < getWidth(); k += 2)
        {
          if ((j = j == 0 ? 1 : 0) != 0)
            g.drawLine(k, 0, k, getHeight());
          else {
            g.drawLine(k, -2, k, getHeight());
          }
        }
        g.setStrokeStyle(strokeStyle);
      }

    }

    this.screen = next;
    if (this.screen.getTitleBar() != null) {
      this.screen.getTitleBar();
    }
    if (this.screen.getContent() != null)
    {
      this.screen.getContent().clearFocus();
      this.screen.getContent().setFocused(true);
    }
    this.screen.layout();

    requestRepaint();
  }

  public static GameCanvas getInstance() {
    if (instance == null) instance = new GameCanvas();
    return instance;
  }

  protected final void paint(Graphics g) {
    try {
      this.graphics = g;

      this.painting = true;
      if (this.loadingScreen.isFinished())
      {
        if (this.screen != null) {
          this.screen.paint(this.graphics);
        }

        if (this.overlay != null) {
          this.overlay.paint(this.graphics);
        }

        // The font animation is drawn over everything only while the repaint thread runs.
        if ((!this.repaintLoopStopped) && (this.font != null))
          this.font.drawAnimated(this.graphics, 0, getWidth() >> 1, getHeight() >> 1, 0, true);
      }
      else
      {
        this.loadingScreen.drawTransition(g, null, this.screen);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally { this.painting = false;
    }
  }

  public final void setPaused(boolean pause)
  {
    this.paused = pause;
    if (!pause) {
      pauseCount += 1;
    }
  }

  protected final void keyRepeated(int keyCode)
  {
    if ((this.paused) || (TaskRunner.busy)) {
      return;
    }
    int gameAction = getInstance().getGameAction(keyCode);
    if (this.screen != null) {
      BaseScreen current = this.screen;
      // Repeats go to the content's onKey first and to handleKey only when onKey returns false.
      if (!current.getContent().onKey(keyCode, gameAction)) {
        current.getContent().handleKey(keyCode, gameAction);
      }
    }
    requestRepaint();
  }

  protected final void keyPressed(int keyCode)
  {
    if ((this.paused) || (TaskRunner.busy))
    {
      return;
    }
    int gameAction = getInstance().getGameAction(keyCode);
    // Presses within 150 ms of the last handled press are dropped; a set keyHandler takes every
    // press instead of the screen and does not update that time.
    if (System.currentTimeMillis() - this.lastKeyTime < 150L)
    {
      return;
    }

    if (this.keyHandler != null)
    {
      this.keyHandler.handleKey(keyCode, gameAction);
      return;
    }
    if (this.screen != null) {
      this.screen.dispatchKey(keyCode, gameAction);
    }

    requestRepaint();

    this.lastKeyTime = System.currentTimeMillis();
  }

  protected final void keyReleased(int keyCode)
  {
    if ((this.paused) || (TaskRunner.busy)) {
      return;
    }
    int gameAction = getInstance().getGameAction(keyCode);

    BaseScreen current = this.screen;
    if (current != null && current.getContent() != null
        && !current.getContent().isSelectable()) {
      current.getContent().isSelectable();
    }
    requestRepaint();
  }

  public final void endPaint()
  {
    this.painting = false;
    requestRepaint();
  }

  public final void requestRepaint()
  {
    if (!this.painting)
    {
      repaint();
      serviceRepaints();
    }
  }

  /**
   * Falls back to the raw key code when the platform throws for the key.
   */
  public final int getGameAction(int keyCode)
  {
    try {
      return super.getGameAction(keyCode); } catch (Exception e) {
    }
    return keyCode;
  }

  public final void startRepaintThread()
  {
    // Pausing blocks key and pointer input until stopRepaintThread, and the animation restarts
    // from its first frame.
    this.paused = true;
    this.font.resetFrame(0);
    this.repaintLoopStopped = false;

    new Thread(this).start();

    requestRepaint();
  }

  public final void stopRepaintThread()
  {
    resumeCount += 1;

    this.paused = false;
    this.repaintLoopStopped = true;

    requestRepaint();
  }

  public final void run()
  {
    while (!this.repaintLoopStopped) {
      // Repaints at most every 250 ms and yields in between instead of sleeping.
      if (this.lastRepaintTime + 250L < System.currentTimeMillis())
      {
        this.lastRepaintTime = System.currentTimeMillis();

        requestRepaint();
      }
      else {
        Thread.yield();
      }
    }
  }

  protected final void pointerPressed(int x, int y)
  {
    if ((this.paused) || (TaskRunner.busy))
    {
      System.out.println(this.paused);
      return;
    }
    // Stored so the first drag measures from the press point.
    lastPointerY = y;
    lastPointerX = x;
    if (this.overlay != null)
    {
      this.overlay.handlePointerPressed(x, y);
    }
    else if (this.screen != null) {
      this.screen.pointerPressed(x, y);
      getInstance().requestRepaint();
    }
  }

  protected final void pointerReleased(int x, int y) {
    // a drag shorter than 5 pixels still counts as a tap
    if ((this.dragging) && (Math.abs(dragDeltaX) < 5) && (Math.abs(dragDeltaY) < 5)) this.dragging = false;

    if ((this.paused) || (TaskRunner.busy))
    {
      return;
    }
    // Releases reach the screen only when no real drag happened; the overlay gets no releases.
    if (!this.dragging) {
      if (this.screen != null) this.screen.pointerReleased(x, y);
      getInstance().requestRepaint();
    }
    this.dragging = false;
  }

  protected static int getDragDeltaY() {
    return dragDeltaY;
  }

  protected static int getDragDeltaX() {
    return dragDeltaX;
  }

  protected final void pointerDragged(int x, int y) {
    if ((this.paused) || (TaskRunner.busy)) {
      return;
    }
    dragDeltaY = (lastPointerY - y);
    dragDeltaX = (lastPointerX - x);
    lastPointerY = y;
    lastPointerX = x;
    this.dragging = true;
    if (this.overlay != null)
    {
      this.overlay.handlePointerDragged(x, y);
    }
    else if (this.screen != null) {
      this.screen.pointerDragged(x, y);
    }
    getInstance().requestRepaint();
  }
}
