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

    private static Font titleFont;
    private static Font boldFont;
    private String title;
    private String subtitle;
    private String info;
    private static Image icon;
    private int textColor;
    private boolean enabled;
    private Item data;
    private Item secondaryData;
    private boolean visible;
    private static Class handlerClass;
    private static Class listenerClass;

    public CaptionedItem()
    {
        textColor = 0xffffff;
        enabled = true;
        visible = true;
        TVMIDlet.getEventQueue().subscribe(this, handlerClass != null ? handlerClass : (handlerClass = loadClass("ru.a.a.events.TextEvent")));
        TVMIDlet.getEventQueue().subscribe(this, listenerClass != null ? listenerClass : (listenerClass = loadClass("ru.a.a.events.CommandButton")));
    }

    public final void paint(Graphics g, int x, int y)
    {
        if(!visible)
            return;
        g.drawImage(icon, x, y, 20);
        g.setFont(boldFont);
        g.setColor(textColor);
        if(info != null && info.trim().length() > 0)
            g.drawString(info, (g.getClipWidth() - boldFont.stringWidth(info)) / 2, y + (icon.getHeight() - titleFont.getHeight()) / 2 + 1, 20);
        g.setFont(titleFont);
        g.setColor(textColor);
        if(title != null && title.trim().length() > 0)
            g.drawString(title, x + 2, y + (icon.getHeight() - titleFont.getHeight()) / 2 + 1, 20);
        if(subtitle != null && subtitle.trim().length() > 0)
            g.drawString(subtitle, icon.getWidth() - titleFont.charsWidth(subtitle.toCharArray(), 0, subtitle.length()) - 2, y + (icon.getHeight() - titleFont.getHeight()) / 2 + 1, 20);
    }

    // Text events update the centre text, command events the left caption and its action
    public final void onEvent(Object event)
    {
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
            title = command.name;
            data = command.action;
        }
    }

    public final void disable(boolean flag)
    {
        enabled = false;
    }

    public final void setInfo(String text)
    {
        info = text;
    }

    public final int getHeight2()
    {
        return icon.getHeight();
    }

    public final int getWidth2()
    {
        return icon.getWidth();
    }

    public final void setTitle(String text)
    {
        title = text;
    }

    public final void setSubtitle(String text)
    {
        subtitle = text;
    }

    public final Item getData()
    {
        return data;
    }

    public final void setData(Item item)
    {
        data = item;
    }

    public final Item getSecondaryData()
    {
        return secondaryData;
    }

    public final void setSecondaryData(Item item)
    {
        secondaryData = item;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean flag)
    {
        visible = flag;
    }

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
        titleFont = Font.getFont(64, 0, 8);
        boldFont = Font.getFont(64, 1, 8);
        icon = ImageStore.getInstance().getIcon(7);
    }
}
