/*
 * Shows a message in a bordered ScrollPanel that sits on top of the soft-key bar, with the title
 * bar placed directly above the panel. The constructor wraps the text in a MultiLineLabel as wide
 * as the canvas and gives it a minimum height. It then calls layout, which sizes the panel and
 * places both bars. The bar getters create their bars on first use.
 */
package com.framework;

import javax.microedition.lcdui.Graphics;

public final class DialogScreen extends BaseScreen
{
    private TitleBar commandBar;

    private SoftKeyBar statusBar;

    ScrollPanel panel;

    private MultiLineLabel textBlock;

    public DialogScreen(String message, FontStyle font, int alignment)
    {
        this.panel = new ScrollPanel();
        this.panel.setWidth(GameCanvas.getInstance().getWidth());
        this.panel.setBorderColor(0xFFFFFF);
        this.panel.thickenBorder(10);

        textBlock = new MultiLineLabel(message, GameCanvas.getInstance().getWidth(), font, alignment, false);
        // The label is at least one eighth of the canvas height, e.g. 40 pixels on a 320-pixel
        // canvas.
        if (textBlock.getHeight() < (GameCanvas.getInstance().getHeight() >> 3))
        {
            textBlock.setHeight(GameCanvas.getInstance().getHeight() >> 3);
        }
        panel.addItem(textBlock);

        commandBar = getTitleBar();
        statusBar = getSoftKeys();
        statusBar.refresh();
        commandBar.relayout();
        layout();
    }

    public final void layout()
    {
    	boolean scrollPanelNeeded = textBlock.getHeight() + getSoftKeys().getBarHeight() + getTitleBar().computeHeight() > GameCanvas.getInstance().getHeight();

    	// With overflow the panel gets three quarters of the canvas minus both bars, e.g.
    	// 240-30-20=190 for 30 and 20 pixel bars. Without overflow it fits the label exactly.
    	if(scrollPanelNeeded)
    		panel.setHeight(((GameCanvas.getInstance().getHeight() * 3) >> 2) - getSoftKeys().getBarHeight() - getTitleBar().computeHeight());
    	else
    		panel.setHeight(textBlock.getHeight());
    	
        // Height must be set before the Y that depends on it, and the title bar top is derived
        // from that Y.
        panel.setPosition(0, GameCanvas.getInstance().getHeight() - getSoftKeys().getBarHeight() - panel
                        .getHeight());
        getTitleBar().barTop = panel.getY() - getTitleBar().computeHeight();
        GameCanvas.getInstance().requestRepaint();
    }

    public final SoftKeyBar getSoftKeys()
    {
        if (statusBar == null)
        {
            statusBar = new SoftKeyBar(this);
        }
        return statusBar;
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
    }

    public final TitleBar getTitleBar()
    {
        if (commandBar == null)
        {
            commandBar = new TitleBar(this);
        }
        return commandBar;
    }

    public final ScrollPanel getContent()
    {
        return panel;
    }

    public final void setFocused(boolean focused)
    {
        panel.setFocused(focused);
    }
    
}
