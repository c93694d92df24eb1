package ru.talrolor.client.model.data.items;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The package shown by the package screen: its header, its folders and channels, the folder
 * opened now and the folders opened before it.
 */
public final class ChannelInfo {
    public String message;
    public String title;
    public String subtitle;
    public String imageEnabled;
    public String free;
    public String imageUrl;
    public String imageSize;
    public Image image;
    public String smsNumber;
    public String smsText;
    public Vector items = new Vector();
    public ChannelItem currentFolder;
    public Stack folderHistory = new Stack();
}
