package ru.talrolor.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ru.a.a.c.c.widget.CaptionedItem;
import ru.tv.app.actions.Item;
import ru.tv.core.graphics.Layers;
import ru.ui.dialog.PopupBase;
import ru.ui.menu.ListBase;
import ru.ui.menu.Renderable;
import ru.ui.widget.HandlerHolder;
import ru.zalneren.Config;

/**
 * The one full-screen canvas. It paints the rows stacked from the top, the soft bar at the
 * bottom, the overlay text layers and a popup on top. Keys go to the popup while one is shown,
 * otherwise the arrows and fire go to the last added list and the soft keys to the soft bar.
 */
public final class Navigator extends Canvas implements Runnable {

    private final int bgColor;

    private final Vector rows = new Vector();

    private ListBase list;

    private CaptionedItem softBar;

    private PopupBase popup;

    private final Layers layers = new Layers();

    public Navigator(int bgColor) {
        this.bgColor = bgColor;
        new Thread(this).start();
    }

    /**
     * Drops the rows, the soft bar, the popup and the overlays of the previous screen.
     */
    public final void clear() {
        synchronized (rows) {
            rows.removeAllElements();
        }
        list = null;
        softBar = null;
        popup = null;
        layers.clear();
    }

    /**
     * Stacks a row below the rows added before; null adds nothing. The last added list gets the
     * keys.
     */
    public final void add(Renderable row) {
        if (row == null) {
            return;
        }
        synchronized (rows) {
            rows.addElement(row);
        }
        if (row instanceof ListBase) {
            list = (ListBase) row;
            // The soft bar shows the commands of the row that has the focus from the start.
            list.dispatchActions();
        }
    }

    /**
     * The message row (a notice or the channel banner) is stacked like any other row.
     */
    public final void setMessage(Renderable message) {
        add(message);
    }

    public final void setSoftBar(CaptionedItem bar) {
        softBar = bar;
    }

    public final CaptionedItem getSoftBar() {
        return softBar;
    }

    /**
     * Height left below the rows added so far and above the soft bar.
     */
    public final int getContentHeight() {
        int height = getHeight();
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                height -= ((Renderable) rows.elementAt(i)).getHeight();
            }
        }
        if (softBar != null) {
            height -= softBar.getHeight();
        }
        return height;
    }

    public final Layers getLayers() {
        return layers;
    }

    public final void showPopup(PopupBase box) {
        popup = box;
    }

    public final PopupBase getPopup() {
        return popup;
    }

    public final void closePopup() {
        PopupBase box = popup;
        popup = null;
        if (box != null && box.getDialogView() != null) {
            layers.remove(box.getDialogView(), 0);
        }
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    protected final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        // Rows measure the screen by the clip width, so every paint covers the whole screen.
        g.setClip(0, 0, width, height);
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);

        Renderable[] current;
        synchronized (rows) {
            current = new Renderable[rows.size()];
            rows.copyInto(current);
        }
        int y = 0;
        for (int i = 0; i < current.length; i++) {
            current[i].paint(g, 0, y);
            y += current[i].getHeight();
        }

        CaptionedItem bar = softBar;
        if (bar != null) {
            bar.paint(g, 0, height - bar.getHeight());
        }

        PopupBase box = popup;
        if (box != null) {
            box.paint(g);
            CaptionedItem popupBar = box.getSoftBar();
            popupBar.paint(g, 0, height - popupBar.getHeight());
        }

        // The popup registers its text on its first paint, so the layers come last.
        layers.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        PopupBase box = popup;
        if (box != null) {
            CaptionedItem popupBar = box.getSoftBar();
            if (keyCode == Config.leftSoftKey) {
                runOrClose(popupBar.getLeftAction());
            } else if (keyCode == Config.rightSoftKey) {
                runOrClose(popupBar.getRightAction());
            } else if (gameAction(keyCode) == FIRE && popupBar.getLeftAction() == null
                    && popupBar.getRightAction() == null) {
                // A plain message box closes on its centre key too.
                closePopup();
            }
            repaint();
            return;
        }

        if (keyCode == Config.leftSoftKey || keyCode == Config.rightSoftKey) {
            CaptionedItem bar = softBar;
            if (bar != null) {
                Item item = keyCode == Config.leftSoftKey ? bar.getLeftAction() : bar.getRightAction();
                if (item != null) {
                    item.execute();
                }
            }
            repaint();
            return;
        }

        ListBase focused = list;
        if (focused != null) {
            switch (gameAction(keyCode)) {
            case UP:
                focused.previousItem();
                focused.dispatchActions();
                break;
            case DOWN:
                focused.nextItem();
                focused.dispatchActions();
                break;
            case LEFT:
                // Lists that move sideways do it here: PagedList steps back a cell.
                focused.moveLeft();
                focused.dispatchActions();
                break;
            case RIGHT:
                focused.moveRight();
                focused.dispatchActions();
                break;
            case FIRE:
                if (focused.hasAction()) {
                    ((HandlerHolder) focused.getItems().elementAt(focused.getFocus())).getHandler().execute();
                }
                break;
            default:
                break;
            }
        }
        repaint();
    }

    private int gameAction(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // Codes the device does not map, such as the soft keys, have no game action.
            return 0;
        }
    }

    private void runOrClose(Item item) {
        if (item != null) {
            item.execute();
        } else {
            closePopup();
        }
    }

    /**
     * Animation loop: advances the overlays every 100 ms and repaints when one moved.
     */
    public final void run() {
        while (true) {
            if (layers.tick()) {
                repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
