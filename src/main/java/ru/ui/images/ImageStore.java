/*
 * Lazily created singleton that loads the UI bitmaps from the application's resources when it is
 * built and serves them by index. Icons sit in fixed slots of a 39-element array, so callers
 * depend on these exact indices. Spinner frames go into a public static array that is filled only
 * after getInstance first runs. A missing resource stops construction with a RuntimeException, so
 * getInstance throws and instance stays null.
 */
package ru.ui.images;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageStore {
	
	private static ImageStore instance = null;
	
	private Image[] icons;
	
	/**
	 * Frames 1.png to 12.png map to indices 0 to 11. The array is null until the store is
	 * constructed.
	 */
	public static Image[] spinnerFrames;
	
	protected ImageStore() {
		loadImages();
	}
	
	private void loadImages() {
		// The size 39 covers indices 0 to 38, and each one is assigned below, though not in
		// numeric order.
		icons = new Image[39];
		try {
			icons[0] = Image.createImage("/grid/grid_sel_catchan.png");
			icons[1] = Image.createImage("/grid/grid_sel_catvids.png");
			icons[2] = Image.createImage("/grid/grid_sel_sets.png");
		
			icons[3] = Image.createImage("/grid/grid_unsel_catchan.png");
			icons[4] = Image.createImage("/grid/grid_unsel_catvids.png");
			icons[5] = Image.createImage("/grid/grid_unsel_sets.png");
		
			icons[6] = Image.createImage("/mainpics/bg_top_line.png");
			icons[7] = Image.createImage("/mainpics/bg_bottom_line.png");
		
			icons[8] = Image.createImage("/forms/form_unsel_input.png");
			icons[9] = Image.createImage("/forms/form_sel_input.png");
		
			icons[10] = Image.createImage("/forms/form_unsel_button.png");
			icons[11] = Image.createImage("/forms/form_sel_button.png");
		
			icons[12] = Image.createImage("/popup/popup_top_line.png");
			icons[13] = Image.createImage("/popup/popup_bottom_line.png");
			icons[14] = Image.createImage("/popup/popup_main_line.png");
			
			icons[15] = Image.createImage("/mainpics/bg_overlayer.png");
			icons[16] = Image.createImage("/mainpics/bg_selector.png");
			
			icons[17] = Image.createImage("/plashki/bg_plashka.png");
			
			icons[27] = Image.createImage("/plashki/bottom_linedblack.png");
			icons[28] = Image.createImage("/plashki/bottom_bigblack.png");
			
			icons[18] = Image.createImage("/icons/icon_calendar.png");
			icons[19] = Image.createImage("/icons/icon_folder.png");
			icons[20] = Image.createImage("/icons/icon_language.png");
			icons[21] = Image.createImage("/icons/icon_money.png");
			icons[22] = Image.createImage("/icons/icon_operator.png");
			icons[23] = Image.createImage("/icons/icon_quality.png");
			icons[24] = Image.createImage("/icons/icon_settings.png");
			icons[25] = Image.createImage("/icons/icon_tv.png");
			icons[26] = Image.createImage("/icons/icon_heart.png");
			
			icons[29] = Image.createImage("/mainpics/arrow_left.png");
			icons[30] = Image.createImage("/mainpics/arrow_right.png");
			icons[31] = Image.createImage("/mainpics/bg_timeswitcher_na.png");
			
			icons[32] = Image.createImage("/icons/icon_message_old_sel.png");
			icons[33] = Image.createImage("/icons/icon_message_old_unsel.png");
			icons[34] = Image.createImage("/grid/grid_sel_messages_old.png");
			icons[35] = Image.createImage("/grid/grid_unsel_messages_old.png");
			
			icons[36] = Image.createImage("/mainpics/biglogo.png");
			icons[37] = Image.createImage("/mainpics/menulogo.png");
			
			icons[38] = Image.createImage("/mainpics/divider.png");
			
			spinnerFrames = new Image[12];
			for (int i = 1; i <= 12 ; i++)
				spinnerFrames[i - 1] = Image.createImage("/waiter/" + i + ".png");
			
		} catch (IOException ioe) {
			// Only the IOException text is kept. Images loaded before the failure are lost along
			// with the unfinished instance.
			throw new RuntimeException("Missing resources... " + ioe);
		}
	}
	
	public static ImageStore getInstance() {
		if (instance == null) {
			instance = new ImageStore();
		}
		return instance;
	}
	
	public final Image getIcon(int index) {
		// An index outside 0 to 38 throws ArrayIndexOutOfBoundsException.
		return icons[index];
	}
}
