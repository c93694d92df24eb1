package ru.tv.app.actions;

import ru.TVMIDlet;
import ru.ui.dialog.PopupBase;

/**
 * Closes the popup on screen and repaints the Navigator under it.
 */
public final class CloseAction implements Item {

	/**
	 * The MIDlet the action was built for; null where the builder has none (ChoiceBox). Closing
	 * works on the one Navigator either way.
	 */
	private final TVMIDlet app;

	public CloseAction(TVMIDlet app) {
		this.app = app;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		PopupBase.dismiss();
		TVMIDlet.getNavigator().refresh();
	}
}
