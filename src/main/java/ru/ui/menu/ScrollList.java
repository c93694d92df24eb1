/*
 * Vertical list of Container items, scrolled through a window pageSize pixels tall. addItem stacks
 * each item at the running offset, so offset is both the next item's y and the total height, and
 * the first Selectable item added gets the focus. nextItem and previousItem move focus to the
 * neighbouring Selectable item and slide the window viewStart..viewEnd just enough to show it.
 * paint draws only the items inside that window. moveLeft cycles the choice inside a focused
 * ButtonListItem, while moveRight only reports whether the focused item can act.
 */
package ru.ui.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.talrolor.tv.model.Control;
import ru.ui.widget.Container;
import ru.ui.widget.HandlerHolder;
import ru.ui.widget.Selectable;
import ru.ui.widget.item.ButtonItem;
import ru.ui.widget.item.ButtonListItem;

public final class ScrollList extends ListBase {
 
	private Vector items;
	
    /**
     * Public; it also serves as the list height returned by getHeight.
     */
    public int offset;
    
    private int pageSize;
    
    private boolean visible = true;
    
    /**
     * viewStart and viewEnd form an inclusive pixel range of content, starting as 0 to pageSize -
     * 1.
     */
    private int viewStart;
    
    private int viewEnd;
    
    /**
     * Stays -1 until the first Selectable item is added.
     */
    private int focusIndex;
    
    public ScrollList(int a_pageSize) {        
        this.items = new Vector();
        this.focusIndex = -1;
        this.pageSize = a_pageSize;
        this.offset = 0;
        this.viewStart = 0;
        this.viewEnd = a_pageSize - 1;     
    }
    
    /**
     * Moves focus forward a_offset times; zero or a negative value moves nothing.
     */
    public final void scrollBy(int a_offset) {
        for(int i = 0; i < a_offset; i++){
            this.nextItem();
        }
    }
    

	public final boolean hasAction() {
    	
    	if(this.focusIndex != -1) {
        	if(this.items.elementAt(this.focusIndex) instanceof HandlerHolder) {
        		if(((HandlerHolder)this.items.elementAt(this.focusIndex)).getHandler() != null) {
        			return ((HandlerHolder)this.items.elementAt(this.focusIndex)).getHandler().hasAction();
        		}
        	}        	
    	}
    	
    	return false;
    }
        
	public final void addItem(Container a_item) {
        // Items taller than pageSize are not added, so they never change offset or focus.
        if (a_item.getHeight() <= this.pageSize) {
            // For example, after items of 30 and 40 pixels the next item gets y = 70.
            a_item.setY(this.offset);
            this.offset = this.offset + a_item.getHeight();
            this.items.addElement(a_item);
            
            if ((this.focusIndex == -1) && (a_item instanceof Selectable)) {
                // Only the first Selectable item takes focus automatically; later additions leave
                // the focus where it is.
                this.setFocus(this.items.size() - 1);
            }
        }        
    }
   
   public final Vector getItems() {
		return this.items;
	}
    
   public final boolean nextItem() {

        if(this.items.size() > 0){
   
            // Focus moves only if the focused item is currently selected; otherwise nothing
            // changes, yet the method still returns true.
            if (this.focusIndex != -1 && ((Selectable) this.items.elementAt(this.focusIndex)).isSelected()) {
       
                // Non-selectable items are skipped, and if no selectable item follows, focus stays
                // where it is.
                for (int i = this.focusIndex + 1; i < this.items.size(); i++) {
                   
                    if (this.items.elementAt(i) instanceof Selectable) {
                        this.setFocus(i);
                        break;
                    }
                }

                Container l_currentItem = (Container) this.items.elementAt(this.focusIndex);
                // If the focused item's bottom edge lies below the window, the window is made to
                // end there; for example page 100 and an item at y 90 of height 30 give viewEnd
                // 119 and viewStart 20.
                if (l_currentItem.getY() + l_currentItem.getHeight() - 1 > this.viewEnd) {
                    this.viewEnd = l_currentItem.getY() + l_currentItem.getHeight() - 1;
                    this.viewStart = this.viewEnd - this.pageSize + 1;
                }
                
                // If the item's top lies above the window, the window starts at that top instead.
                if (l_currentItem.getY() < this.viewStart) {
                    this.viewStart = l_currentItem.getY();
                    this.viewEnd = this.viewStart + this.pageSize - 1;
                }

                return true;
            }

        }

        return true;
        
        
    }

   public final boolean previousItem() {

       if(this.items.size() > 0){
    
           if (this.focusIndex != -1 && ((Selectable) this.items.elementAt(this.focusIndex)).isSelected()) {
               
               for (int i = this.focusIndex - 1; i >= 0; i--) {
                    
                   if (this.items.elementAt(i) instanceof Selectable) {
                        this.setFocus(i);
                        break;
                    }
                }

                Container l_currentItem = (Container) this.items.elementAt(this.focusIndex);
                if (l_currentItem.getY() + l_currentItem.getHeight() - 1 > this.viewEnd) {
                    this.viewEnd = l_currentItem.getY() + l_currentItem.getHeight() - 1;
                    this.viewStart = this.viewEnd - this.pageSize + 1;
                }
                
                if (l_currentItem.getY() < this.viewStart) {
                    this.viewStart = l_currentItem.getY();
                    this.viewEnd = this.viewStart + this.pageSize - 1;
                }
                
                // If no selectable item lies above the new focus, the window snaps back to the
                // very top so any leading non-selectable items are shown again.
                int l_selectable = 0;
                for (int i = this.focusIndex - 1; i >= 0; i--) {

                    if (this.items.elementAt(i) instanceof Selectable) {
                        l_selectable++;
                     }
                }
                
                if(l_selectable == 0) {
                	this.viewStart = 0;
                	this.viewEnd = pageSize - 1;
                }

                return true;
            }

        }
        
        return true;
        
        
    }
       

   
   public final boolean moveLeft() {
	  
	   Container l_currentItem;
        if ((this.items.size() > 0) && (this.focusIndex != -1)){
            
        	// Only a ButtonListItem reacts, and only when it is interactive; its index steps back
        	// by one and wraps from 0 to the last entry.
        	if((l_currentItem = (Container) this.items.elementAt(this.focusIndex)) instanceof ButtonListItem) {	
        	    
        		ButtonListItem l_listItem = (ButtonListItem)l_currentItem; 
        		Control l_control;
        		
    	        l_control = (Control) l_listItem.getHandler();	

    	        if (l_listItem.isInteractive()) {        	        		        	        		
    		            int currentPosition;
    		            int lastIndex = l_listItem.getItems().size() - 1;
    		        
    		            if ((currentPosition = l_listItem.getIndex()) - 1 < 0) {
    		                currentPosition = lastIndex;
    		            } else {
    		                currentPosition--;
    		            }
    		        
    		            l_listItem.setIndex(currentPosition);
    		        }
    		    
        	}

        }
        
        // Returns false in every case, including after the index has changed.
        return false;
    }

	public final boolean moveRight() {
        Container l_currentItem;
        
        if ((this.items.size() > 0) && (this.focusIndex != -1)) {
                      	
        	if((l_currentItem = (Container) this.items.elementAt(this.focusIndex)) instanceof ButtonListItem) {	
        		
        		ButtonListItem l_listItem = (ButtonListItem)l_currentItem;
        		// The handler must be a Control, or this cast throws ClassCastException.
        		return ((Control) l_listItem.getHandler()).isEnabled();        			        		
        	}
        	else if(l_currentItem instanceof ButtonItem) {
        		ButtonItem l_button = (ButtonItem) l_currentItem;
        		return l_button.getHandler().hasAction();
        	}
            
        }
      
        return false;
    }

	public final int getFocus() {
		return this.focusIndex;
	}


    public final int getHeight() {
        return this.offset;
    }

    public final int getWidth() {
        return 0;
    }

	public final void paint(Graphics a_graphics, int a_x, int a_y) {
        
		if (!this.visible) {
            return;
        }

        Container content = null;
        int localViewStart = viewStart;
        int localViewEnd = viewEnd;
        
        // The origin is shifted up by viewStart, so content at y = viewStart lands at the caller's
        // a_y.
        a_y = a_y - localViewStart;
        
        // Clears the focused flag on every item; the loops below set it again only on the items
        // they paint.
        for (int i = 0; i < this.items.size(); i++) {
            ((Container) this.items.elementAt(i)).setFocused(false);
        }
        
        int i;int startIndex = -1;
        int endIndex = -1;
                
        // Looks for an item that starts exactly at viewStart, as happens with the initial window
        // and after a scroll that aligned the window to an item's top.
        for (i = 0; i < this.items.size(); i++) {
            if ((((Container) this.items.elementAt(i)).getY()) == localViewStart) {
                startIndex = i;
                break;               
            }
        }

           
        
        if (startIndex != -1) {
                        
        	for (i = startIndex; i < this.items.size(); i++) {
            	
        		content = ((Container) this.items.elementAt(i));
              
                // From that item onward, every item starting above viewEnd is painted, even if it
                // runs past the bottom of the window.
                if (content.getY() < localViewEnd) {                   
                   	content.paint(a_graphics, 0, a_y);                  
                    content.setFocused(true);
                } else {
                    content.setFocused(false);
                }
            }
            
            
        } else {
            
            // Otherwise the window was aligned to an item's bottom edge, so the code finds the
            // item ending exactly at viewEnd and paints backwards from it.
            for (i = 0; i < this.items.size(); i++) {
            	
                if ((((Container) this.items.elementAt(i)).getY()) 
                     + (((Container) this.items.elementAt(i)).getHeight()) - 1 == localViewEnd) {
                    
                	endIndex = i;
                    break;
                    }
                }

            // If neither alignment matches, nothing is painted on this pass.
            if (endIndex != -1) {
            	
                for (i = endIndex; i >= 0; i--) {
                    
                	content = ((Container) this.items.elementAt(i));

                    
                    // Items whose bottom edge is at or above viewStart are skipped.
                    if (content.getY() + content.getHeight() - 1 > localViewStart) {
                        
                    	content.paint(a_graphics, 0, a_y);
                    	
                        content.setFocused(true);
                    } else {
                        content.setFocused(false);
                    }

                } 
            } 
        }
      
    }	

	public final void setFocus(int a_index) {
        // The selection marks move only when the target is Selectable, but focusIndex is set to
        // a_index either way.
        if ((this.items.elementAt(a_index) instanceof Selectable) && (a_index >= 0)) {
            if (this.focusIndex >= 0) {
                ((Selectable) this.items.elementAt(this.focusIndex)).setSelected(false);
            }

            ((Selectable) this.items.elementAt(a_index)).setSelected(true);
        }

        focusIndex = a_index;
    }

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean a_value) {
        this.visible = a_value;     
    }
}
