/*
 * Exposes resource lookups and Swing helpers by delegating every call to one ResourceBundleUtils
 * and one GuiUtils built in the constructor. Icon lookups by key go through the bundle first, and
 * the image and icon caches are static GuiUtils fields, so every instance shares them.
 */
package com.ti.et.resourceManagement.implementation;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class ResourceManagement implements IResourceManagement {
	
	private ResourceBundleUtils rscUtils;
	private GuiUtils guiUtils;
	
	/**
	 * The bundle helper must exist before GuiUtils receives it; a null bundlePath throws
	 * IllegalArgumentException.
	 */
	public ResourceManagement(String bundlePath, String iconsAndImagesPath) {
		//create utils class
		rscUtils  = new ResourceBundleUtils(bundlePath);
		guiUtils = new GuiUtils(rscUtils, iconsAndImagesPath);
	}

	@Override
	public String getFormattedString(String key, Object[] args) {
		// Single quotes are doubled before MessageFormat runs, so "it's {0}" keeps its apostrophe.
		return rscUtils.formatMessage(key, args);
	}

	@Override
	public String lookupMessage(String key) {
		return rscUtils.lookupMessage(key);
	}

	@Override
	public int lookupMnemonic(String key) {
		return rscUtils.lookupMnemonic(key);
	}

	@Override
	public ImageIcon getImageIcon(String key) {
		// The key's message, or "###" when the key is missing, is appended to iconsAndImagesPath;
		// an unresolved resource yields the transparent 24x24 icon.
		return guiUtils.getImageIcon(key);
	}

	public void adjustLocation(JDialog childDialog, JFrame parentFrame) {
		GuiUtils.adjustLocation(childDialog, parentFrame);	
	}

	@Override
	public Cursor createCursor(Image cursorImage, Point hotSpot, String name) {
		return GuiUtils.createCursor(cursorImage, hotSpot, name);	
	}

	@Override
	public ImageIcon createImageIcon(String name) {
		return guiUtils.createImageIcon(name);
	}

	@Override
	public ImageIcon createImageIcon(String name, int size) {
		return guiUtils.createImageIcon(name, size);
	}

	@Override
	public ImageIcon createNullIcon() {
		return GuiUtils.createNullIcon();
	}

	/**
	 * For example, 1 gives "1", 10 gives "A", and 0 or 36 gives "".
	 */
	@Override
	public String getMnemonic(int idx) {
		return GuiUtils.getMnemonic(idx);
	}

	@Override
	public Image loadImage(URL url) {
		return GuiUtils.loadImage(url);
	}
}
