/*
 * Abstract base for a list row that holds a title, two images and a description. The constructor
 * passes the title to Container and then calls the abstract setters, so each subclass decides
 * where the images and text are stored and how they are drawn.
 */
package ru.tv.ui.view.widget.image;

import javax.microedition.lcdui.Image;

import ru.tv.app.actions.Item;
import ru.a.a.events.ActionCarrier;
import ru.ui.widget.Container;
import ru.ui.widget.HandlerHolder;
import ru.ui.widget.Selectable;

public abstract class ImageTextItem extends Container implements HandlerHolder,
		Selectable, ActionCarrier {

	public ImageTextItem(String title, Image image, Image altImage,
			String description) {
		super(title);
		// These setters run inside the superclass constructor, before any subclass field
		// initializers. A subclass field written here must have no initializer, or that
		// initializer overwrites the value passed in.
		setImage(image);
		setAltImage(altImage);
		setText(description);
	}

	public abstract void setImage(Image image);

	public abstract void setAltImage(Image image);

	public abstract void setText(String text);

	public abstract boolean isInteractive();

	public abstract void setSelected(boolean selected);

	public abstract Item getHandler();

	public abstract void setHandler(Item h);
}
