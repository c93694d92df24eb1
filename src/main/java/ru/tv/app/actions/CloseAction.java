package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.ui.dialog.PopupBase;

/**
 * Closes the popup on screen and repaints the Navigator under it.
 */
public final class CloseAction implements Item {

	/**
	 * @param app the MIDlet the action was built for, null where the builder has none (ChoiceBox);
	 *            closing works on the one Navigator either way
	 */
	public CloseAction(TVMIDlet app) {
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		PopupBase.dismiss();
		TVMIDlet.getNavigator().refresh();
	}
}
