/*
 * Shared base for notice popups. The constructor wraps the notice text to the row width, derives
 * how many body-row images it needs (capped at six) and creates the soft-bar item. The images and
 * font are static and shared by all popups, and getTotalHeight combines them with each instance's
 * rowCount for centring. show hands the popup to the navigator and requests a repaint, while
 * dismiss closes whatever popup the navigator has open.
 */
package ru.ui.dialog;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.talrolor.tv.common.Notice;
import ru.tv.core.graphics.MarqueeText;
import ru.ui.images.ImageStore;
import ru.ui.menu.Renderable;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.zalneren.TextFitter;

public abstract class PopupBase {	
	
	protected static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public PopupBase(Notice dialogItem) {
        this.m_dialogItem = dialogItem;
        
        Vector wrappedLines;
        
        // number of body rows needed for the wrapped text, at most 6
        if((wrappedLines = TextFitter.wrap(dialogItem.text, rowImage.getWidth() - 10, titleFont)).size() * titleFont.getHeight() + 10 >= rowImage.getHeight() * 6) {
			this.rowCount = 6;
		}else if((wrappedLines.size() * titleFont.getHeight() + 10) % rowImage.getHeight() != 0) {
			// Rounds up to whole rows: 3 wrapped lines of a 14-pixel font need 3*14+10 = 52
			// pixels, and with 20-pixel rows 52/20 = 2, plus 1 for the remainder, gives 3 rows.
			this.rowCount = ((wrappedLines.size() * titleFont.getHeight() + 10) / rowImage.getHeight()) + 1;
		}else {
			// An exact multiple needs no extra row; for example 60 pixels over 20-pixel rows gives
			// 3.
			this.rowCount = (wrappedLines.size() * titleFont.getHeight() + 10) / rowImage.getHeight();
		}
		
        // The soft bar starts disabled; subclasses fill in its labels and data.
        this.m_softBar = new CaptionedItem();
        this.m_softBar.disable(false);
    }
		
	private Notice              m_dialogItem;
    /**
     * These images are loaded during class initialisation, before any constructor runs, so
     * ImageStore must be able to supply them at that point.
     */
    protected static Image      topImage = ImageStore.getInstance().getIcon(12);
    protected static Image      rowImage = ImageStore.getInstance().getIcon(14);
    protected static Image      bottomImage = ImageStore.getInstance().getIcon(13);
    protected static Image      footerImage = ImageStore.getInstance().getIcon(15);
    /**
     * Set once by the constructor; it sizes both getTotalHeight and the body area that subclasses
     * paint.
     */
    protected int               rowCount = 0;
	/**
	 * Created lazily by a subclass's paint; until then getDialogView returns null.
	 */
	protected MarqueeText       dialogView;
    protected CaptionedItem     m_softBar;
    
    public abstract void paint(Graphics a_graphics);
    
    public final Notice getNotice(){
    	return this.m_dialogItem;
    }

    public final void show() {
		TVMIDlet.getNavigator().showPopup(this);
        TVMIDlet.getNavigator().refresh();
    }

    /**
     * Static, so it closes the navigator's current popup rather than a particular instance.
     */
    public static void dismiss() {
    	TVMIDlet.getNavigator().closePopup();
    }
	
	public final int getTotalHeight() {
        return topImage.getHeight() + (rowImage.getHeight() * rowCount) + bottomImage.getHeight();
    }
    
	public static int getTopWidth() {
		return topImage.getWidth();
	}
	
    public final CaptionedItem getSoftBar() {
        return m_softBar;
    }

    public final Renderable getContent() {
        return content;
    }

    public final void setContent(Renderable a_content) {
        this.content = a_content;
    }
    
	private Renderable content;
	
	public final MarqueeText getDialogView() {
		return dialogView;
	}
		
}
