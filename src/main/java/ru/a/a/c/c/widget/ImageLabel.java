/*
 * Paints a caption on one of two background icons chosen by the highlight flag; text colour
 * defaults to white. A short caption without highlight is drawn directly. A highlighted caption,
 * or one too wide for the navigator width minus 20, is handed once to a MarqueeText or TextBlock,
 * which is added to the navigator's layers and activated.
 */
package ru.a.a.c.c.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.ui.images.ImageStore;
import ru.tv.core.graphics.Display;
import ru.tv.core.graphics.MarqueeText;
import ru.tv.core.graphics.Point;
import ru.tv.core.graphics.TextBlock;

public final class ImageLabel extends BaseItem
{

    private static Font font;
    private Image image;
    private int color = 0xffffff;
    private boolean highlighted;
    private Display textView;
    private boolean visible;

    public ImageLabel(String text, boolean highlight)
    {
        // -1 keeps the default white colour.
        this(text, null, -1, highlight);
    }

    public ImageLabel(String text, int textColor, boolean highlight)
    {
        this(text, null, textColor, highlight);
    }

    private ImageLabel(String text, Font textFont, int textColor, boolean highlight)
    {
        super(text);
        highlighted = false;
        textView = null;
        visible = true;
        if(textColor != -1)
            color = textColor;
        highlighted = highlight;
        // Icon 28 is used for highlighted labels and icon 27 for the others.
        if(highlighted)
            image = ImageStore.getInstance().getIcon(28);
        else
            image = ImageStore.getInstance().getIcon(27);
    }

    public final void paint(Graphics g, int x, int y)
    {
        if(!visible)
            return;
        g.setFont(font);
        g.setColor(color);
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        int textX = x + 10;
        int textY = y + 5;
        // textView is created at most once; after that, paint draws only the background image.
        // When a short caption is drawn directly, it is centred on the clip width minus 20,
        // without x: with a 240-pixel clip and a 100-pixel caption, it starts at 60.
        if(textView == null)
        {
            if(highlighted)
            {
                // The marquee box is the navigator width minus 20 wide and the image height minus
                // 10 high, starting 10 right and 5 down from the origin.
                textView = new MarqueeText(caption, color, new Point(textX, textY), font, TVMIDlet.getNavigator().getWidth() - 20, image.getHeight() - 10);
            } else
            if(font.stringWidth(caption) < TVMIDlet.getNavigator().getWidth() - 20)
                g.drawString(caption, (g.getClipWidth() - 20 - font.stringWidth(caption)) / 2, y + (image.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            else
            {
                // Text too wide for the label is handed to a separate text view
                textView = new TextBlock(caption, color, new Point(textX, textY), font, TVMIDlet.getNavigator().getWidth() - 20);
            }
            // The direct-draw path leaves textView null, so the width test and the drawing run
            // again on every paint.
            if(textView != null)
            {
                TVMIDlet.getNavigator().getLayers().add(textView, 2);
                textView.activate();
            }
        }
    }

    public final int getHeight()
    {
        return image.getHeight();
    }

    public final int getWidth()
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

    static 
    {
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
}
