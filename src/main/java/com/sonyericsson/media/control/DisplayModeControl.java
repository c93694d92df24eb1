/*
 * A media Control that sets and reads a single integer display mode.
 */
package com.sonyericsson.media.control;

import javax.microedition.media.Control;

public interface DisplayModeControl extends Control {
    void setDisplayMode(int mode);

    int getDisplayMode();
}
