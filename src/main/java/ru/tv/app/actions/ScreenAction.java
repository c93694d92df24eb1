package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.ui.widget.item.InputItem;

/**
 * Opens the text box of an input field for editing; its Ok command returns to the Navigator.
 */
public final class ScreenAction implements Item {
	private final InputItem field;

	public ScreenAction(InputItem field) {
		this.field = field;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		TVMIDlet.getDisplay().setCurrent(field.getTextBox());
	}
}
