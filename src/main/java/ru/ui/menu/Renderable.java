package ru.ui.menu;

import javax.microedition.lcdui.Graphics;

/**
 * Anything a menu can paint at a position, show or hide, and measure.
 */
public interface Renderable {

    void paint(Graphics a_graphics, int a_x, int a_y);

    boolean isVisible();

    void setVisible(boolean a_visible);

    int getHeight();

    int getWidth();
}
