/*
 * Draws a notice as a centred popup, stacked from top to bottom: a top image carrying the title,
 * as many body-row images as the base class counted, then a bottom image, plus a footer strip
 * above the screen's soft bar. The body text is not drawn directly. On the first paint a scrolling
 * MarqueeText is created over the body rows, added to the navigator's layers at index 0 and
 * activated, and later paints reuse it.
 */
package ru.ui.dialog;

import javax.microedition.lcdui.Graphics;

import ru.TVMIDlet;
import ru.talrolor.tv.common.Notice;
import ru.tv.core.graphics.MarqueeText;
import ru.tv.core.graphics.Point;
import ru.zalneren.ActionProvider;
import ru.zalneren.TextFitter;

public class MessageBox extends PopupBase {
    
   
    public MessageBox(Notice a_messageItem) {
        super(a_messageItem);

        // Subclasses such as ChoiceBox may overwrite this info text after this constructor
        // returns.
        this.m_softBar.setInfo(ActionProvider.texts[103]);
    }

    public final void paint(Graphics a_graphics) {
    	
    	int totalWidth = TVMIDlet.getNavigator().getWidth();
        int totalHeight = TVMIDlet.getNavigator().getHeight();
    	
        // Centres the popup on the screen using the top image's width and the full stacked height;
        // for example a 240-pixel screen and a 200-pixel top image give imageX = 20.
        int imageX = (totalWidth - PopupBase.getTopWidth()) / 2;
        int imageY = (totalHeight - this.getTotalHeight()) / 2;
                
        a_graphics.setColor(0xffffff);
        a_graphics.setFont(titleFont);

        // The footer sits just above the navigator's soft bar and starts at the left edge,
        // whatever the popup's centring.
        int footerY = TVMIDlet.getNavigator().getHeight() - TVMIDlet.getNavigator().getSoftBar().getHeight() - PopupBase.footerImage.getHeight();
        a_graphics.drawImage(PopupBase.footerImage, 0, footerY, Graphics.TOP | Graphics.LEFT);
        
        a_graphics.drawImage(PopupBase.topImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
        // The title is clipped to the row width minus 10 pixels, inset 5 pixels, and centred
        // vertically within the top image.
        a_graphics.drawString(TextFitter.fit(MessageBox.titleFont, PopupBase.rowImage.getWidth() - 10, this.getNotice().title), imageX + 5, imageY + (PopupBase.topImage.getHeight() - MessageBox.titleFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        
        a_graphics.setColor(0x000000);
        
        int currentY = imageY + PopupBase.topImage.getHeight();
        
        for(int i = 0;i < this.rowCount; i++) { 
        	a_graphics.drawImage(PopupBase.rowImage, imageX, currentY + (PopupBase.rowImage.getHeight() * i), Graphics.TOP | Graphics.LEFT);
        }        
        
        // The marquee is built only once, so repeated paints do not add another layer each time.
        if(this.dialogView == null) {
            this.dialogView = new MarqueeText(this.getNotice().text, 0, new Point(imageX + 5, currentY + 5), MessageBox.titleFont, PopupBase.rowImage.getWidth() - 5, PopupBase.rowImage.getHeight() * this.rowCount - 5);        
        	TVMIDlet.getNavigator().getLayers().add(this.dialogView, 0);
        	this.dialogView.activate();
        }
                
        currentY += PopupBase.rowImage.getHeight() * this.rowCount;
        
        a_graphics.drawImage(PopupBase.bottomImage, imageX, currentY, Graphics.TOP | Graphics.LEFT);
               
 
    }
}
