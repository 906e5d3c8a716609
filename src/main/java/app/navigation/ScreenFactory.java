/*
 * Builds each application screen on first request and caches it by id in a nine-slot array, so
 * later requests for ids 0 to 8 return the same instance with whatever state it kept. clearCached
 * empties one slot so that the next request constructs a fresh screen.
 */
package app.navigation;

import app.screen.AboutScreen;
import app.screen.ConfirmImageScreen;
import app.screen.DelayedTransitionScreen;
import app.screen.PermissionMenuScreen;
import app.screen.FileExplorerScreen;
import app.screen.EffectMenuScreen;
import app.screen.SaveImageScreen;
import app.screen.SketchImageScreen;
import app.screen.SplashScreen;
import com.garlevel.imageeffectspro.EffectsConfig;
import com.framework.MainScreen;

public final class ScreenFactory {
    private static MainScreen[] screens = new MainScreen[9];

    public static void clearCached(int screenID) {
        // An id outside 0 to 8 throws ArrayIndexOutOfBoundsException here and in getScreen.
        screens[screenID] = null;
    }

    public static MainScreen getScreen(int screenID) {
        if (screens[screenID] != null)
            return screens[screenID];
        MainScreen s = null;
        // Ids 2 to 7 get the shared background image, id 8 gets the splash image, and ids 0 and 1
        // keep whatever background their constructors set.
        switch (screenID) {
            case 0:
                s = new SplashScreen();
                break;
            case 1:
                s = new PermissionMenuScreen(EffectsConfig.menuItems, "Exit", "Select");
                break;
            case 2:
                s = new FileExplorerScreen("Home");
                s.setBackground(EffectsConfig.backgroundImage.getImage());
                break;

            case 3:
                s = new EffectMenuScreen("Back", "Select");
                s.setBackground(EffectsConfig.backgroundImage.getImage());
                break;
            case 4:
                s = new ConfirmImageScreen("No", "Yes");
                s.setBackground(EffectsConfig.backgroundImage.getImage());
                break;
            case 5:
                s = new SketchImageScreen("Back", "Save");
                s.setBackground(EffectsConfig.backgroundImage.getImage());
                break;
            case 6:
                s = new SaveImageScreen("Cancel", "Done");
                s.setBackground(EffectsConfig.backgroundImage.getImage());
                break;
            case 7:
                s = new AboutScreen("Back");
                s.setBackground(EffectsConfig.backgroundImage.getImage());
                break;
            case 8:
                s = new DelayedTransitionScreen();
                s.setBackground(EffectsConfig.splashImage.getImage());
                break;

        }
        // The new screen is cached before it is returned; the id-8 screen later removes itself
        // from this cache when it moves on.
        screens[screenID] = s;
        return s;
    }
}
