/*
 * Draws a soft-key bar: a background image with a left label, a right label and a centred info
 * text, each painted only when it has non-blank text. The constructor subscribes each bar to the
 * application's event queue for text and command events. onEvent then replaces the info text, or
 * the left label and its action, until disable is called. The left and right actions are only
 * stored here for callers to read. Fonts and the background are set up once in static code, and
 * the bar's size is the background's size.
 */
package ru.a.a.c.c.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.a.a.events.CommandButton;
import ru.a.a.events.EventListener;
import ru.a.a.events.TextEvent;
import ru.tv.app.actions.Item;
import ru.ui.images.ImageStore;
import ru.ui.menu.Renderable;

public final class CaptionedItem
    implements Renderable, EventListener
{

    private static Font labelFont;
    private static Font boldFont;
    private String leftLabel;
    private String rightLabel;
    private String info;
    private static Image background;
    private int textColor;
    private boolean enabled;
    private Item leftAction;
    private Item rightAction;
    private boolean visible;
    /**
     * Class objects for the two event types, looked up by name on the first constructor call and
     * reused afterwards.
     */
    private static Class textEventClass;
    private static Class commandButtonClass;

    public CaptionedItem()
    {
        textColor = 0xffffff;
        enabled = true;
        visible = true;
        // Subscribing registers this instance with the shared queue, so a bar receives events from
        // creation onward; the class is resolved only while the cached field is still null.
        TVMIDlet.getEventQueue().subscribe(this, textEventClass != null ? textEventClass : (textEventClass = loadClass("ru.a.a.events.TextEvent")));
        TVMIDlet.getEventQueue().subscribe(this, commandButtonClass != null ? commandButtonClass : (commandButtonClass = loadClass("ru.a.a.events.CommandButton")));
    }

    public final void paint(Graphics g, int x, int y)
    {
        if(!visible)
            return;
        // The background is drawn at x, but the info text and right label below are placed from
        // the clip width and background width rather than from x.
        g.drawImage(background, x, y, Graphics.TOP | Graphics.LEFT);
        g.setFont(boldFont);
        g.setColor(textColor);
        // The line is centred in the background using the label font's height, plus one pixel:
        // with a 20-pixel background and a 12-pixel font, the text goes at y + 5.
        if(info != null && info.trim().length() > 0)
            g.drawString(info, (g.getClipWidth() - boldFont.stringWidth(info)) / 2, y + (background.getHeight() - labelFont.getHeight()) / 2 + 1, Graphics.TOP | Graphics.LEFT);
        g.setFont(labelFont);
        g.setColor(textColor);
        if(leftLabel != null && leftLabel.trim().length() > 0)
            g.drawString(leftLabel, x + 2, y + (background.getHeight() - labelFont.getHeight()) / 2 + 1, Graphics.TOP | Graphics.LEFT);
        // The right label is right-aligned two pixels inside the background's right edge, measured
        // with the plain label font.
        if(rightLabel != null && rightLabel.trim().length() > 0)
            g.drawString(rightLabel, background.getWidth() - labelFont.charsWidth(rightLabel.toCharArray(), 0, rightLabel.length()) - 2, y + (background.getHeight() - labelFont.getHeight()) / 2 + 1, Graphics.TOP | Graphics.LEFT);
    }

    // Text events update the centre text, command events the left caption and its action
    public final void onEvent(Object event)
    {
        // While disabled, every event is dropped without changing any label or action.
        if(!enabled)
            return;
        if(event instanceof TextEvent)
        {
            TextEvent textEvent = (TextEvent)event;
            info = textEvent.label;
        }
        if(event instanceof CommandButton)
        {
            CommandButton command = (CommandButton)event;
            leftLabel = command.name;
            leftAction = command.action;
        }
    }

    public final void disable(boolean flag)
    {
        // Sets enabled to false whatever the argument is, so onEvent ignores every later event.
        enabled = false;
    }

    public final void setInfo(String text)
    {
        info = text;
    }

    public final int getHeight()
    {
        return background.getHeight();
    }

    public final int getWidth()
    {
        return background.getWidth();
    }

    public final void setLeftLabel(String text)
    {
        leftLabel = text;
    }

    public final void setRightLabel(String text)
    {
        rightLabel = text;
    }

    public final Item getLeftAction()
    {
        return leftAction;
    }

    public final void setLeftAction(Item item)
    {
        leftAction = item;
    }

    public final Item getRightAction()
    {
        return rightAction;
    }

    public final void setRightAction(Item item)
    {
        rightAction = item;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean flag)
    {
        visible = flag;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the constructor
     * needs no throws clause.
     */
    private static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static 
    {
        labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Icon 7 is fetched once for all bars; paint, getWidth and getHeight all read it.
        background = ImageStore.getInstance().getIcon(7);
    }
}
