/*
 * Shows one ScrollableImage filling the content area, with a titled bar and two soft keys, and
 * routes soft-key messages: type 1 goes back to screen 3 and type 2 goes on to screen 6.
 */
package app.screen;

import app.navigation.ScreenFactory;
import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import com.framework.MessageListener;
import com.framework.ScrollableImage;
import layout.WidthDistributor;

import javax.microedition.lcdui.Graphics;

public final class SketchImageScreen extends MainScreen implements MessageListener {
    ScrollableImage imageView;

    public SketchImageScreen(String oskLeft, String oskRight) {
        WidthDistributor distributor = new WidthDistributor();
        getContent().setListener(distributor);
        // The view starts with no image and is sized to the content area, both through the
        // constructor and through the setters below.
        imageView = new ScrollableImage(null,getContent().getWidth(),getContent().getHeight());

        imageView.setWidth(getContent().getWidth());
        imageView.setHeight(getContent().getHeight());
        getContent().addItem(imageView);

        getTitleBar().setIcon(EffectsConfig.headTopImage.getImage());

        getTitleBar().setTitle("Sketch Image ", EffectsConfig.fontRenderer);
        getSoftKeys().addButton(Graphics.LEFT, oskLeft, EffectsConfig.fontRenderer);
        getSoftKeys().addButton(Graphics.RIGHT, oskRight, EffectsConfig.fontRenderer);
        getSoftKeys().setBackgroundImage(EffectsConfig.softkeyBgImage.getImage());
        setListener(this);
    }

    public final void handleMessage(int messageType, Object message) {
        switch (messageType) {
            case 1:
                GameCanvas.getInstance().setScreen(ScreenFactory.getScreen(3));
                break;
            case 2:
                // Other message types are ignored; the screen receives messages because it
                // registers itself as its own listener in the constructor.
                GameCanvas.getInstance().setScreen(ScreenFactory.getScreen(6));
        }
    }
}
