package layout;

import com.framework.ChangeListener;
import com.framework.ScrollPanel;
import com.framework.Widget;

/**
 * Implementation for distributing the available space amongst the {@link com.framework.Widget}s
 * of a given {@link com.framework.ScrollPanel}, stacking them one after another.
 */
public final class WidthDistributor implements ChangeListener {

    @Override
    public final void onChanged(ScrollPanel panel) {
        int count = panel.getItemCount();
        int height = panel.getHeight();
        int offset = 0;

        for (int i = 0; i < count; ++i) {
            Widget w = panel.getItem(i);

            // The last widget takes up whatever space remains.
            if (i == count - 1) {
                // If earlier widgets overrun the panel, this height goes negative.
                w.setHeight(height - offset);
            }
            w.setPosition(0, offset);
            // Read back after setting, so each widget starts where the previous ended.
            offset += w.getHeight();
        }
    }
}
