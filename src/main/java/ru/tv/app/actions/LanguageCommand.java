package ru.tv.app.actions;

import java.io.IOException;
import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.NewUserRequest;
import ru.talrolor.tv.common.Notice;
import ru.ui.dialog.MessageBox;
import ru.zalneren.ActionProvider;
import ru.zalneren.SettingsStore;

/**
 * First-run language choice: stores the language, reloads the texts in it and starts the
 * registration of a new account.
 */
public final class LanguageCommand implements Item {

	private final TVMIDlet app;

	private final String langId;

	public LanguageCommand(TVMIDlet app, String langId) {
		this.app = app;
		this.langId = langId;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		SettingsStore.saveLanguage(langId);
		TVMIDlet.setLanguage(langId);
		try {
			app.getStrings().load(langId);
		} catch (IOException e) {
			// The texts stay in the previous language; the registration still goes ahead.
			new MessageBox(new Notice(ActionProvider.texts[23], e.getMessage())).show();
		}

		Hashtable params = new Hashtable();
		params.put("lng_id", langId);
		new Thread(new NewUserRequest(params, app, -1)).start();
	}
}
