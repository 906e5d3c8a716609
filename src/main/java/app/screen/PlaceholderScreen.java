/*
 * An empty MainScreen subclass with no added behaviour.
 */
package app.screen;

import com.framework.MainScreen;

public final class PlaceholderScreen extends MainScreen {
}
