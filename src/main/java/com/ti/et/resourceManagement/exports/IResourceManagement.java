package com.ti.et.resourceManagement.exports;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Bundles localized text, mnemonics, icons, cursors and dialog placement behind one interface, so
 * callers need neither a ResourceBundle nor the icon path.
 */
public interface IResourceManagement
{
	/**
	 * Returned for a missing key. It is also substituted for each missing inner %%key%% reference,
	 * so it can appear inside an otherwise translated message.
	 */
	String DEFAULT_MSG = "###";
	
	/**
	 * look up a message using the key.  If no message exists for the key, DEFAULT_MSG is 
	 * returned else the localized message is returned.
	 * 
	 * @param key
	 * @return
	 */
	public String lookupMessage(String key);

	/**
	 * look up a message using the key and format it using MessageFormat.format().  If no message exists for
	 * the key, DEFAULT_MSG is returned else the localized message is returned.
	 * 
	 * @param key
	 * @return
	 */
	public String getFormattedString(String key, Object[] args);

	/**
	 * Look up and return key mnemonic as int.  return 0 if no value is found or an error occurs.
	 * @param key
	 * @return
	 */
	public int lookupMnemonic(String key);

	/**
	 * pass in the key
	 * @param key
	 * @return
	 */
	public ImageIcon getImageIcon(String key);

	/**
	 * returns an ImageIcon, or the null icon if the path was invalid.
	 * 
	 * @param name
	 * @return
	 */
	public ImageIcon createImageIcon(String name);

	/**
	 * returns an ImageIcon, or the null icon if the path was invalid.  Returns an ImageIcon with the given size.
	 * 
	 * @param name
	 * @param size
	 * @return
	 */
	public ImageIcon createImageIcon(String name, int size);

	/**
	 * Create an empty ImageIcon.  Good for situations where you want to make sure the ImageIcon exists.
	 * The ImageIcon will be a 24x24 pixel transparent ImageIcon.
	 * @return
	 */
	public ImageIcon createNullIcon();

	/**
	 * Load the specified image.  This method will return a
	 * transparent image if the URL can not be loaded.
	 * 
	 * @param url
	 * @return the image or a transparent image if any problem occurs
	 */
	public Image loadImage( URL url );

	/**
	 * Create a cursor with the given image at the given hotspot.
	 * @param cursorImage
	 * @param hotSpot
	 * @param name
	 * @return
	 */
	public Cursor createCursor( Image cursorImage , Point hotSpot , String name );
	
	/**
	 * return the char mnemonic specified by the index
	 * @param idx
	 * @return a String beginning with a capitalized letter or a number
	 */
	public String getMnemonic(int idx);
	
	/**
	 * Set location of child dialog relative to parent frame.
	 * Note, if parentFrame is maximized or fully on screen, dialog will be centered in parent, else if
	 * dialog can fit on screen at the parent location, it is placed near the parent location, else dialog
	 * will be centered on screen.
	 * 
	 * @param childDialog
	 * @param parentFrame
	 */
	public void adjustLocation(final JDialog childDialog, final JFrame parentFrame);


}
