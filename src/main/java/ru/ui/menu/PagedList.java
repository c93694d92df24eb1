/*
 * Shows exactly four ScaledImageItem cells as a two-by-two grid, under a centred title and
 * description taken from the selected cell. The constructor sets each cell's maximum size from the
 * given width and height, after reserving side padding, gaps and the two text lines, then selects
 * cell 0. Left and right step through the four cells in index order and wrap around. Next and
 * previous jump by one row (two cells) and wrap to the other row. select clears the mark on the
 * old cell before setting it on the new one.
 */
package ru.ui.menu;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ru.TVMIDlet;
import ru.a.a.c.error.AppException;
import ru.ui.widget.HandlerHolder;
import ru.ui.widget.Selectable;
import ru.tv.ui.view.widget.image.ScaledImageItem;

public final class PagedList extends ListBase {

    private static Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static int  titleColor = 0xffffff;
    
    private static Font subFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static int  subColor = 0xffffff;
    
    private        int  contentHeight = 0;
    private        int  totalWidth;
    private        int  totalHeight;
    
    private        int  selected = 0;
    private        int  columns;
    /**
     * Paddings and the margin are fractions of the screen size; for example 1.5% of a 240-pixel
     * width truncates to 3 pixels.
     */
    private        int  padX    = (int) (TVMIDlet.getNavigator().getWidth() * 0.015);
    private        int  padY    = (int) (TVMIDlet.getNavigator().getHeight() * 0.015);
    private        int  margin  = (int) (TVMIDlet.getNavigator().getWidth() * 0.015);
    /**
     * Static and equal to 6% of the screen width; the grid is inset by this amount on both the
     * left and the right.
     */
    private static int  sidePad = (int) (TVMIDlet.getNavigator().getWidth() * 0.06);

    private Vector items; 
    private boolean visible = true;
    
    public PagedList(final Vector  a_itemList, int a_x, int a_y, int a_totalWidth, int a_totalHeight){
     
    	// Zero width, zero height or any item count other than four throws AppException.
    	if ((a_totalWidth == 0) || (a_totalHeight == 0) || (a_itemList.size() == 0) || (a_itemList.size() != 4)) {
       	 throw new AppException();
        }
    	
    	this.totalWidth = a_totalWidth;
    	this.totalHeight = a_totalHeight;
    	this.columns = 2;
    	// The grid height is what remains after three margins and the two text lines painted above
    	// it.
    	this.contentHeight = a_totalHeight - (this.margin * 3) - boldFont.getHeight() - subFont.getHeight();
    	
    	// The width left for cells after removing the side padding on both sides.
    	int itemPaintDx = this.totalWidth - (sidePad << 1);
    	
    	// Two columns have three horizontal gaps; for example 200 pixels of width with padX 3
    	// gives (200 - 9) / 2 = 95 pixels per cell.
    	int l_cellWidth = (itemPaintDx - (padX * (columns + 1))) / columns;
        // Likewise, two rows have three vertical gaps.
        int l_cellHeight =(this.contentHeight - (padY * 3)) / 2;
        
    	this.items = a_itemList;
    	
    	
    	for(int i = 0; i < this.items.size(); i++) {
            
    		// Every element must be a ScaledImageItem, or this cast throws ClassCastException.
    		ScaledImageItem l_cell = (ScaledImageItem) this.items.elementAt(i);
       
            l_cell.maxWidth  = l_cellWidth;
            l_cell.maxHeight = l_cellHeight;
                        
        }    	
    	
    	// selected already starts at 0, so the unmark step in select touches the same cell it then
    	// marks.
    	this.select(0);
    	
    }
       
	
   public final void paint(Graphics a_graphics, int a_x, int a_y) {
	   
	   if(!this.visible) {
		   return;
	   }
	   
       int l_paintX = a_x;
       int l_paintY = a_y + this.margin;
     
       ScaledImageItem l_selectedItem = (ScaledImageItem) this.items.elementAt(this.selected);
       
       a_graphics.setFont(boldFont);
       a_graphics.setColor(titleColor);
       
       // Text is centred within the graphics clip width, not within the list's own width or from
       // a_x.
       l_paintX = (a_graphics.getClipWidth() - boldFont.stringWidth(l_selectedItem.text)) / 2;
       a_graphics.drawString(l_selectedItem.text, l_paintX, l_paintY, Graphics.TOP | Graphics.LEFT);
       
       l_paintY += boldFont.getHeight() + margin;
       
       a_graphics.setFont(subFont);
       a_graphics.setColor(subColor);
       
       l_paintX = (a_graphics.getClipWidth() - subFont.stringWidth(l_selectedItem.description)) / 2;
       a_graphics.drawString(l_selectedItem.description, l_paintX, l_paintY, Graphics.TOP | Graphics.LEFT);
       
       l_paintY += subFont.getHeight() + this.margin;
       
       int l_gridY = l_paintY;
       
       int current_row = 1;
       int current_col = 1;
       
       for (int i = 0; i < this.items.size(); i++) {
    	      
    	   ScaledImageItem l_cell = (ScaledImageItem) this.items.elementAt(i);
	       
           // current_col counts cells across a row and current_row counts rows. The position uses
           // the counters before they advance: i=0 and 1 fill the first row, i=2 and 3 the second.
           l_paintX = a_x + sidePad + (this.padX * current_col) + ((l_cell.maxWidth) * (current_col - 1));
           // The row offset multiplies the current cell's own height, not maxHeight.
           l_paintY = l_gridY + (this.padY * current_row) + (current_row - 1) * l_cell.getHeight();

           if(((i + 1) % this.columns) == 0) {
        	   current_row++;
        	   current_col = 1;
           }else {
        	   current_col++;
           }
	           
           l_cell.paint(a_graphics, l_paintX, l_paintY);
    	   
       }     
   }
           
    /**
     * Expects an index from 0 to 3; every caller computes one from the four-cell layout.
     */
    private void select(int a_index){  	
    	
    	((Selectable)this.items.elementAt(this.selected)).setSelected(false);
    	this.selected = a_index; 	
    	((Selectable)this.items.elementAt(this.selected)).setSelected(true);
    	
    }
    
    public final boolean hasAction() {
    	
    	// Only a HandlerHolder cell with a non-null handler can report an action; every other case
    	// gives false.
    	if(this.items.elementAt(this.selected) instanceof HandlerHolder) {
    		if(((HandlerHolder)this.items.elementAt(this.selected)).getHandler() != null) {
    			return ((HandlerHolder)this.items.elementAt(this.selected)).getHandler().hasAction();
    		}
    	}
    	return false;
    }

    public final boolean nextItem() {
    	
    	int l_toSelect;
    	// Wraps to the other row: with four cells and two columns, selected 2 gives 2 + 2 - 4 = 0,
    	// and selected 3 gives 1.
    	if((this.selected + this.columns) > (this.items.size() - 1)) {
    		l_toSelect = (this.selected + this.columns) - this.items.size();
    	}else {
    		l_toSelect = this.selected + this.columns;
    	}
    	
        this.select(l_toSelect);        
        return true;
    }

    public final boolean moveLeft() {
    	
    	int l_toSelect;
    	// Moving left from the first cell wraps to the last cell, index 3.
    	if(this.selected == 0) {
    		l_toSelect = this.items.size() - 1;
    	}else {
    		l_toSelect = this.selected - 1;
    	}
    	
    	 this.select(l_toSelect);        
         return true;
     
    }

    public final boolean moveRight() {
    	
    	int l_toSelect;
    	// Moving right from the last cell wraps to cell 0.
    	if(this.selected == this.items.size() - 1) {
    		l_toSelect = 0;
    	}else {
    		l_toSelect = this.selected + 1;
    	}
    	
    	 this.select(l_toSelect);        
         return true;
    }
        
    public final boolean previousItem() {
    	
    	int l_toSelect;
    	if((this.selected - this.columns) < 0) {
    		// Wraps to the other row: selected 1 gives 4 - (2 - 1) = 3, and selected 0 gives 2.
    		l_toSelect = this.items.size() - (this.columns - this.selected);
    	}else {
    		l_toSelect = this.selected - this.columns;
    	}
    	
    	 this.select(l_toSelect);        
         return true;
    }
    
	public final int getFocus() {
		return this.selected;
	}

	public final int getWidth() {
		return this.totalWidth;
	}

	public final int getHeight() {
		return this.totalHeight;
	}

	public final Vector getItems() {
		return this.items;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean a_value) {
		this.visible = a_value;
		
	}
}
