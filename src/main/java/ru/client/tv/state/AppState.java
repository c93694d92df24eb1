/*
 * Holds the state that screens and requests share, reached through TVMIDlet.getState(). profile
 * and the nested state objects are created with the instance, so they are non-null from the start;
 * every other field stays null until it is assigned.
 */
package ru.client.tv.state;

import ru.talrolor.client.model.data.items.ChannelInfo;
import ru.talrolor.client.model.data.items.Country;
import ru.talrolor.client.model.data.items.Credentials;
import ru.talrolor.client.model.data.items.LoginInfo;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.talrolor.client.model.data.items.Profile;
import ru.talrolor.client.model.data.items.Quality;
import ru.talrolor.client.model.data.items.TimeZoneInfo;

/**
 * The one application state: what was stored in RMS, what the server answered, and what the
 * screens show now.
 */
public final class AppState {
    public Credentials credentials;
    public Country country;
    public TimeZoneInfo zone;
    public OperatorItem operator;
    public Quality quality;
    public LoginInfo loginInfo;
    /**
     * Created eagerly, so screens such as HelpScreen can read its fields without first checking
     * profile for null.
     */
    public Profile profile = new Profile();
    public String timeGap;
    public String controlLink;
    public String shortNumbersMessage;
    public java.util.Vector shortNumbers;
    public String paypalMessage;
    public java.util.Vector paypalPayments;
    public String bangoMessage;
    public java.util.Vector bangoPayments;
    public ScreenState screenState = new ScreenState();
    public SectionState section = new SectionState();
    public ProgramState program = new ProgramState();
    public PageState category = new PageState();
    public ListState list = new ListState();
    public ChannelInfo channelInfo = new ChannelInfo();
    public java.util.Hashtable params;
}
