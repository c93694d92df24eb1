/*
 * An editable list row backed by a MIDP TextBox. The row paints a background image and a shortened
 * view of the box's current string; passwords show as asterisks. The box carries an Ok command
 * handled here, which returns the display to the navigator and refreshes it, so the edited value
 * shows on the next paint. getText and getTextBox expose the box, and the selected flag picks the
 * image, font and height.
 */
package ru.ui.widget.item;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import ru.TVMIDlet;
import ru.ui.images.ImageStore;
import ru.tv.app.actions.Item;
import ru.zalneren.TextFitter;
import ru.ui.widget.Container;
import ru.ui.widget.HandlerHolder;
import ru.ui.widget.Selectable;

public final class InputItem extends Container implements CommandListener, HandlerHolder, Selectable{

	private boolean selected;
	private Item handler;
	
	private static Image normalImage = ImageStore.getInstance().getIcon(8);
	private static Image selectedImage = ImageStore.getInstance().getIcon(9);
	
	
 	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);	
 	private static Font selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

	private TextBox textBox;
	private Command okCommand;
	
	private int y;
	private int padding = 3;
	private int textInset = 10;
	private int rightInset = 10;
	private int inputType = 1;

	public InputItem(){
		// Defaults to any-text input with a maximum of 20 characters.
		this("", 1, 20);
	}
	
	public InputItem(int size){
		this("", 1, size);
	}
	
	public InputItem(String lead){
		this(lead, 1);
	}
	
	public InputItem(String lead, int inputType) {
		this(lead, inputType, 20);
	}
	
	private InputItem(String lead, int inputType, int size) {
		// The single Ok command is kept so commandAction can tell it apart by identity.
		this.okCommand = new Command("Ok", Command.OK, 1);
		this.inputType = inputType;
		
		// Коды типов ввода: 0 - пароль, 1 - любой текст, 2 - e-mail, 3 - телефон
		switch (inputType) {
			case 0:
				// The lead string becomes the box's initial content and size its maximum length.
				this.textBox = new TextBox(this.text, lead, size, TextField.PASSWORD);
				break;
			case 1:
				this.textBox = new TextBox(this.text, lead, size, TextField.ANY);
				break;
			case 2:
				this.textBox = new TextBox(this.text, lead, size, TextField.EMAILADDR);
				break;
			case 3:
				this.textBox = new TextBox(this.text, lead, size, TextField.PHONENUMBER);
				break;
		}
		
		// Registering this row as listener sends Ok presses to commandAction.
		this.textBox.addCommand(this.okCommand);
		this.textBox.setCommandListener(this);
	}

	public final boolean isSelected(){
		return this.selected;
	}
	
	public final void paint(Graphics g, int x, int y){
		
		Image image = (this.selected) ? selectedImage : normalImage;
		Font currentFont = (this.selected) ? selectedFont : font; 
		
		x++;
		// y becomes the row's absolute top: the caller's top plus this.y plus padding.
		y += this.y + this.padding;
		
		// Text width is the image width less both insets plus 2: a 200 px image gives 182.
		int w = 2 + image.getWidth() - this.textInset - this.rightInset;
		int l = x + this.textInset;
		int t = y + (image.getHeight() - currentFont.getHeight())/2;
		String shownText = "";
		
		switch (this.inputType) {
		case 0:
			// Пароль показывается звёздочками, обрезанными по ширине поля
			String value = this.textBox.getString();
			
			// A null or empty value leaves shownText empty, so nothing readable is drawn.
			if (currentFont != null && value != null && value.length() != 0) {
		        String stars = "";
		        String fitted = "";
		        String ellipsis = "...";
		        int k = 0;

		        // One asterisk per character, so only the length of the password is drawn.
		        for (int i = 0; i < value.length(); i++) {
		            stars = stars + "*";
		        }

		        int width = currentFont.stringWidth(stars);

		        // When the asterisks do not fit, stars are added while stars plus one more plus
		        // "..." stay narrower than w: with 5 px stars, a 9 px "..." and w 30, four stars
		        // fit (29 px) and a fifth would make 34, so "****..." is shown.
		        if (width >= w) {
		            while (true) {
		                char ch = stars.charAt(k);
		                int width1 = currentFont.stringWidth(fitted) + currentFont.stringWidth("" + ch) + currentFont.stringWidth(ellipsis);
		                if (width1 >= w)
		                    break;
		                fitted = fitted + ch;
		                k++;
		            }
		            shownText = fitted + ellipsis;
		        } else {
		            shownText = stars;
		        }
		    }
			break;
		default:
			// Other input types show the real string, fitted to width w.
			shownText = TextFitter.fit(currentFont, w, this.textBox.getString());
			break;
		}
		
		g.setColor(0);
		g.setFont(currentFont);
		
		g.drawImage(image, x,y, Graphics.TOP | Graphics.LEFT);	
		g.drawString(shownText, l, t, Graphics.TOP | Graphics.LEFT);

	}

	public final void commandAction(Command command, Displayable displayable) {
		if(command == this.okCommand){
			// Switching back to the navigator and refreshing makes it repaint this row with the
			// new value.
			TVMIDlet.getDisplay().setCurrent(TVMIDlet.getNavigator());
			TVMIDlet.getNavigator().refresh();
		}
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final int getHeight() {
		// Both branches add padding top and bottom, so a selected row may differ in height when
		// the two images differ.
		return this.selected ? selectedImage.getHeight() + (this.padding << 1) : normalImage.getHeight() + (this.padding << 1);
	}

	public final String getText() {
		return this.textBox.getString();
	}


	public final Item getHandler() {
		return this.handler;
	}


	public final void setHandler(Item item) {
		this.handler = item;
	}
	
	public final TextBox getTextBox(){
		return this.textBox;
	}

	public final int getY() {
		return this.y;
	}

	public final void setY(int y) {
		this.y = y;
	}
	
}
