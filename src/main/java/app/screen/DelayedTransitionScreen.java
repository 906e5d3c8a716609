/*
 * Shows for two seconds, then hands over to screen 1 with a BoxLayout on its content and drops
 * itself from ScreenFactory's cache.
 */
package app.screen;

import app.navigation.ScreenFactory;
import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.BoxLayout;
import com.framework.Callback;
import com.framework.GameCanvas;
import com.framework.MainScreen;
import com.framework.ScheduledTask;

public final class DelayedTransitionScreen extends MainScreen implements Callback {
    public DelayedTransitionScreen() {
        ScheduledTask.scheduleOnce(2000L, this, 0);
    }

    public final void onAction(int taskId) {
        MainScreen mainMenu = ScreenFactory.getScreen(1);
        mainMenu.setBackground(EffectsConfig.backgroundImage.getImage());
        final BoxLayout contentLayout = new BoxLayout(mainMenu.getContent().getWidth() >> 1, EffectsConfig.menuItemWidth, 1, 1);
        mainMenu.getContent().setListener(contentLayout);
        GameCanvas.getInstance().setScreen(mainMenu);
        // Clearing slot 8 means a later request builds a new instance, which schedules its own
        // two-second timer.
        ScreenFactory.clearCached(8);
    }
}
