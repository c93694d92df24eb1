/*
 * Scrolls a column of TextBlock rows smoothly on its own thread. addRow stacks the blocks by
 * height into contentHeight. nextItem and previousItem set the direction and start the thread if
 * none is alive, and run then moves scrollY by 10 pixels every 100 milliseconds, asking the
 * navigator to repaint, until it reaches the content end or the top. paint draws only the blocks
 * that overlap the window from scrollY to scrollY + viewHeight.
 */
package ru.ui.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.TVMIDlet;
import ru.tv.ui.view.widget.item.text.TextBlock;

public final class ScrollView extends ListBase implements Runnable {
   
	private Vector rows;
	
	private int viewHeight;
	
	private  int contentHeight;
		
	private boolean visible = true;
	
	private boolean running = true;
	
	private int direction;
	
	private int scrollY;
	
	private Thread scroller;
	
	public ScrollView(int a_viewHeight){
		
		this.viewHeight = a_viewHeight;
		this.scrollY = 0;
	    this.contentHeight = 0;
	    this.rows = new Vector();		
	}
   
	/**
	 * direction and running are written by UI calls and read by the scroller thread, hence the
	 * synchronized accessors; scrollY is changed only in run.
	 */
	private synchronized  int getDirection() {
		return this.direction;
	}
	
	private synchronized  void setDirection(int a_direction) {
		this.direction = a_direction;
	}

	public void run() {
		
		while(this.isRunning()) {
			
			switch (this.getDirection()) {
			
			case 0:
				// Scrolls down while the window's bottom is above the content end; with viewHeight
				// 100 and contentHeight 135 it stops at scrollY 40, so the last step can pass the
				// end by up to 9 pixels.
				if(this.scrollY + this.viewHeight < this.contentHeight) {
					this.scrollY +=10;
				}else {
					// Reaching either limit ends the loop after this pass's repaint and sleep, and
					// the thread exits.
					this.setRunning(false);
				}
				break;
				
			case 1:
				if(this.scrollY > 0) {
					this.scrollY -=10;
				}else {
					this.setRunning(false);
				}
				break;
	
			default:
				break;
			}
			
			TVMIDlet.getNavigator().refresh();
			
			// An interrupted sleep is ignored; the loop simply checks running again.
			try{ Thread.sleep(100); } catch (Exception e) {}
		}
	}
	
	private synchronized boolean  isRunning() {
		return this.running;
	}
	
	public final synchronized  void setRunning(boolean a_running) {
		this.running = a_running;
	}
   
   public final void paint(Graphics a_graphics, int a_x, int a_y){
           
        for(int i = 0; i < this.rows.size(); i++) {
   
        	TextBlock block = (TextBlock) this.rows.elementAt(i);
        	
           // Blocks ending above scrollY are skipped, and the first block starting at or below the
           // window bottom stops the loop, which depends on rows being stored top to bottom.
           if(block.top + block.height >= this.scrollY) {
        	   
        	   if(block.top >= this.scrollY + this.viewHeight) {
        		   break;
        	   }
                       
	           int paintX = 0;
	           // Converts the block's content y to a screen y, then adds a 5-pixel inset.
	           int paintY = (a_y - this.scrollY);
	           
	           paintY += block.top + 5;
	           
	           
	           a_graphics.setColor(block.textColor);
	           a_graphics.setFont(block.font);
	           
	           // Wrapped blocks draw each line left-aligned with 3 pixels between lines; a block
	           // without lines is centred within the clip width, less a 5-pixel margin on each
	           // side.
	           if(block.lines != null) {
	        	   
	           	   for(int j = 0; j < block.lines.size(); j++) {
	               
	           		   a_graphics.drawString((String)block.lines.elementAt(j), paintX + 5, paintY, Graphics.TOP | Graphics.LEFT);
	           		   paintY = paintY + 3 + block.font.getHeight();   
	           	   }               
	               
	           }else {
	        	   
	        	   // For example, a clip width of 240 and a 100-pixel string give (230 - 100) / 2
	        	   // + 5 = 70.
	        	   paintX = paintX +(((a_graphics.getClipWidth() - 10) - block.font.stringWidth(block.text)) / 2) + 5;   
	           
	        	   a_graphics.drawString(block.text, paintX, paintY, Graphics.TOP | Graphics.LEFT);
	           }
	           
           }
       }
    }
	
	/**
	 * top holds the block's y in content coordinates, so blocks must be added top to bottom.
	 */
	public final void addRow(TextBlock a_block) {
		a_block.top  = this.contentHeight;
		this.contentHeight += a_block.height;
		this.rows.addElement(a_block);
	}

	
	public final boolean hasAction() {
		return false;
	}

	public final boolean moveLeft() {
		return false;
	}

	public final boolean moveRight() {
		return false;
	}
	
	public final Vector getItems() {
		return this.rows;
	}

	public final int getFocus() {
		return 0;
	}

   	public final int getWidth() {
       return 0;
   	}
   	
    public final int getHeight() {
        return this.contentHeight;
    }
    
    public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean a_value) {
        this.visible = a_value;      
    }
	
	/**
	 * Starts the scrolling thread in direction 0, down, or turns the running one. Direction 1
	 * scrolls up.
	 */
	public final boolean nextItem() {
		
		this.setRunning(true);
		this.setDirection(0);
		// A finished Thread cannot be restarted, so a new one is created; while one is alive, it
		// keeps running with the new direction.
		if (scroller == null || !scroller.isAlive()) (scroller = new Thread(this)).start();
		return true;
	}

	public final boolean previousItem() {
		
		this.setRunning(true);
		this.setDirection(1);
		if (scroller == null || !scroller.isAlive()) (scroller = new Thread(this)).start();
		return true;
	}
}
