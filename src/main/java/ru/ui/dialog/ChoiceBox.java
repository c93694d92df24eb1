/*
 * Turns a message popup into a two-choice dialog. The constructor puts a close action on the soft
 * bar's right side and clears its info text. Callers can then replace either side's action or
 * label.
 */
package ru.ui.dialog;

import ru.talrolor.tv.common.Notice;
import ru.tv.app.actions.CloseAction;
import ru.tv.app.actions.Item;

public final class ChoiceBox extends MessageBox {

    public ChoiceBox(Notice a_choiceboxItem) {
        super(a_choiceboxItem);
        super.m_softBar.setRightAction(new CloseAction(null));
        // Clears the info text that the MessageBox constructor has just set.
        super.m_softBar.setInfo(null);
    }

    public final void setLeftEntry(Item a_entry) {
        super.m_softBar.setLeftAction(a_entry);
    }

    public final void setRightEntry(Item a_entry) {
        super.m_softBar.setRightAction(a_entry);
    }

    /**
     * The title goes to the soft bar's right label and the text to its left label.
     */
    public final void setTitle(String a_title) {
        super.m_softBar.setRightLabel(a_title);
    }
    
    public final void setText(String a_text) {
        super.m_softBar.setLeftLabel(a_text);
    }
}
