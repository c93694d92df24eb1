package ru.a.a.c.c.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.ui.images.ImageStore;
import ru.zalneren.TextFitter;

public final class IconItem extends BaseItem
{

    private Image thumbnail;
    private static Font font = Font.getFont(64, 0, 8);
    private static Image image = ImageStore.getInstance().getIcon(31);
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
        g.drawImage(image, left, top, 20);
        int offset = 0;
        if(thumbnail != null)
        {
            g.drawImage(thumbnail, left + 5, top + (getHeight2() - (padding << 1) - thumbnail.getHeight()) / 2, 20);
            offset = 5 + thumbnail.getWidth();
        }
        g.setFont(font);
        g.setColor(0);
        int textX = offset + 5;
        int textY = top + (getHeight2() - (padding << 1) - font.getHeight()) / 2;
        int maxWidth = image.getWidth() - textX - 5;
        g.drawString(TextFitter.fit(font, maxWidth, caption), left + textX, textY, 20);
    }

    public final int getHeight2()
    {
        return image.getHeight() + (padding << 1);
    }

    public final int getWidth2()
    {
        return image.getWidth();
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
