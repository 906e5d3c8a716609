package app.navigation;

import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.FontStyle;
import com.framework.Widget;

import javax.microedition.lcdui.Graphics;

/**
 * Draws fixed text in magenta, and its height grows to fit the font height.
 */
public final class TextLabel extends Widget {
    private String text;
    private FontStyle font;

    public TextLabel(String text, FontStyle font) {
        this.text = text;
        this.font = font;
        setWidth(height);
    }


    public final void paint(Graphics g) {
        font.setColor(0xff00ff);
        int h = font.getHeight();
        // The label is at least as high as the font.
        setHeight(Math.max(getHeight(), h));
        font.drawString(g, text, EffectsConfig.margin, (getHeight() - h) >> 1, 68);
    }


    public final String getText() {
        return text;
    }


}
