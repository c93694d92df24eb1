/*
 * Draws one of two images depending on selection state. The chosen image is shrunk on each axis
 * that exceeds the public maxWidth by maxHeight box, then centred in that box. The remaining
 * members are plain accessors for offset, handler, children and description.
 */
package ru.tv.ui.view.widget.image;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.tv.app.actions.Item;
import ru.tv.core.graphics.Point;
import ru.a.a.events.Command2;
import ru.ui.images.ImageUtils;
import ru.ui.images.ResourceException;

public final class ScaledImageItem extends ImageTextItem {
	private int offsetY;
	private boolean selected = false;

	/**
	 * Filled by setImage, so the constructor's image argument is the one shown while selected.
	 */
	private Image selectedImage;
	/**
	 * Filled by setAltImage, so the constructor's altImage argument is the one shown while not
	 * selected.
	 */
	private Image normalImage;

	public String description;

	/**
	 * Size of the drawing box. Callers set these before paint, and getHeight reports maxHeight.
	 */
	public int maxWidth;
	public int maxHeight;
	private Command2[] children;
	private Item handler;

	public ScaledImageItem(String title, Image image, Image altImage,
			String description) {
		super(title, image, altImage, description);
	}

	public final void paint(Graphics g, int x, int y) {
		Image drawImage = selected ? this.selectedImage : normalImage;
		if (drawImage != null) {
			// Each axis that overflows is given the box limit as its target, while the other axis
			// keeps its current size. For example, a 200x50 image in a 100x80 box is passed to
			// scaleImage as 100x50.
			if (drawImage.getWidth() > maxWidth
					&& drawImage.getHeight() > maxHeight) {
				drawImage = ImageUtils.scaleImage(drawImage, maxWidth,
						maxHeight);
			} else if (drawImage.getWidth() > maxWidth) {
				drawImage = ImageUtils.scaleImage(drawImage, maxWidth,
						drawImage.getHeight());
			} else if (drawImage.getHeight() > maxHeight) {
				drawImage = ImageUtils.scaleImage(drawImage,
						drawImage.getWidth(), maxHeight);
			}
			// the image has to fit the box; it is centred unless it fills it exactly
			if (drawImage == null || drawImage.getWidth() > maxWidth
					|| drawImage.getHeight() > maxHeight) {
				throw new ResourceException();
			}
			Point position;
			if (drawImage.getWidth() == maxWidth
					&& drawImage.getHeight() == maxHeight) {
				position = new Point(x, y);
			} else {
				// The leftover space is split evenly, and integer division rounds odd gaps down. A
				// 60x40 image in a 100x80 box at (x, y) is drawn at (x+20, y+20).
				position = new Point(x + (maxWidth - drawImage.getWidth()) / 2,
						y + (maxHeight - drawImage.getHeight()) / 2);
			}
			g.drawImage(drawImage, position.x, position.y,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	public final boolean isInteractive() {
		return false;
	}

	public final void setSelected(boolean s) {
		this.selected = s;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final int getHeight() {
		// The row height is the box height, not the image's, so rows stay the same height even
		// when the image is smaller or absent.
		return maxHeight;
	}

	public final int getY() {
		// The vertical offset is kept in offsetY.
		return offsetY;
	}

	public final void setY(int offY) {
		this.offsetY = offY;
	}

	public final void setImage(Image image) {
		this.selectedImage = image;
	}

	public final void setAltImage(Image image) {
		this.normalImage = image;
	}

	public final Item getHandler() {
		return handler;
	}

	public final void setHandler(Item h) {
		this.handler = h;
	}

	public final Command2[] getChildren() {
		return children;
	}

	public final void setChildren(Command2[] ch) {
		this.children = ch;
	}

	public final void setText(String text) {
		this.description = text;
	}

}
