/*
 * Paints a list item: a shared background image, an optional thumbnail at the left, and the
 * caption in black, cut by TextFitter to the space that is left. The item's height is the
 * background plus padding above and below, and its width is the background's width.
 */
package ru.a.a.c.c.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.ui.images.ImageStore;
import ru.zalneren.TextFitter;

public final class IconItem extends BaseItem
{

    private Image thumbnail;
    private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static Image background = ImageStore.getInstance().getIcon(31);
    private int spacing;
    private boolean visible;

    public IconItem(String text, Image icon)
    {
        super(text);
        spacing = 0;
        visible = true;
        thumbnail = icon;
    }

    public final void paint(Graphics g, int x, int y)
    {
        if(!visible)
            return;
        int left = x;
        int top = y + padding;
        g.drawImage(background, left, top, Graphics.TOP | Graphics.LEFT);
        int offset = 0;
        if(thumbnail != null)
        {
            // The thumbnail is centred vertically within the background, since getHeight minus
            // twice the padding equals the background height.
            g.drawImage(thumbnail, left + 5, top + (getHeight() - (padding << 1) - thumbnail.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            offset = 5 + thumbnail.getWidth();
        }
        g.setFont(font);
        g.setColor(0);
        // Text starts five pixels after the thumbnail, or five from the left without one. With a
        // 16-pixel thumbnail, textX is 26, and on a 120-pixel background maxWidth is 89, which
        // keeps a five-pixel right margin.
        int textX = offset + 5;
        int textY = top + (getHeight() - (padding << 1) - font.getHeight()) / 2;
        int maxWidth = background.getWidth() - textX - 5;
        g.drawString(TextFitter.fit(font, maxWidth, caption), left + textX, textY, Graphics.TOP | Graphics.LEFT);
    }

    public final int getHeight()
    {
        // Padding is counted above and below, so a 30-pixel background gives a height of 32.
        return background.getHeight() + (padding << 1);
    }

    public final int getWidth()
    {
        return background.getWidth();
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean flag)
    {
        visible = flag;
    }

}
