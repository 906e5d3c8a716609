/*
 * Callback interface a ScrollPanel calls when its layout or content height changes.
 */
package com.framework;

public interface ChangeListener {

    void onChanged(ScrollPanel panel);
}
