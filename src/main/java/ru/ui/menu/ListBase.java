/*
 * Common base for the menu lists. Subclasses supply the items, the focus index and the navigation
 * moves. dispatchActions publishes to the app's event queue every command carried by the focused
 * item.
 */
package ru.ui.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ru.TVMIDlet;
import ru.a.a.events.ActionCarrier;
import ru.a.a.events.Command2;

public abstract class ListBase implements Renderable {    

    public final void dispatchActions() {
    	
    	Command2[] l_commands;
        // A null item vector or a negative focus, such as -1 for nothing focused, publishes
        // nothing.
        if ((this.getItems() != null) && (this.getFocus() >= 0)) {
        	
            // Only a focused item that is an ActionCarrier with a non-null command array fires;
            // its commands are published in array order.
            if ((this.getItems().size() > 0) && (this.getItems().elementAt(this.getFocus()) instanceof ActionCarrier) && ((l_commands = ((ActionCarrier)this.getItems().elementAt(this.getFocus())).getEvents()) != null)) {
            	
                for(int i = 0; i < l_commands.length; i++) {
                	TVMIDlet.getEventQueue().publish(l_commands[i]);
                }
            }
        }
    }
        
    public abstract boolean hasAction();
    
    public abstract boolean nextItem();
    
    public abstract boolean moveLeft();

    public abstract boolean moveRight();

    public abstract boolean previousItem();

    public abstract Vector getItems();
    
    public abstract int getFocus();
    
    public abstract int getWidth();
    
    public abstract int getHeight();
    
    public abstract void setVisible(boolean a_value);
    
    public abstract boolean isVisible();

    public abstract void paint(Graphics a_graphics, int a_x, int a_y);

}
