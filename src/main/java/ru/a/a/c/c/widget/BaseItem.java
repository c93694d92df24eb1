/*
 * Abstract base for menu items: it keeps a caption and a one-pixel padding for subclasses, and
 * leaves sizing, visibility and painting to them.
 */
package ru.a.a.c.c.widget;

import javax.microedition.lcdui.Graphics;

import ru.ui.menu.Renderable;

public abstract class BaseItem
    implements Renderable
{

    int padding;
    public String caption;

    public BaseItem(String text)
    {
        padding = 1;
        caption = "";
        // The caption starts empty and the text is appended to it, so a null text becomes the
        // caption "null".
        caption += text;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setVisible(boolean flag);

    public abstract boolean isVisible();

    public abstract void paint(Graphics g, int x, int y);
}
