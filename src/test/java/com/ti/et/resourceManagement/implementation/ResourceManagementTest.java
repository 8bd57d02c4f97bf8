/*
 * Checks a ResourceManagement built over the "testmessages" bundle and the "/icons/" resource
 * folder. It covers message lookup, formatting, mnemonics, icon loading and reuse, scaled icons,
 * dialog placement and GuiUtils' event-dispatch helper. Icon checks render the icon and test its
 * centre pixel for opaque red or full transparency.
 */
package com.ti.et.resourceManagement.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.MissingResourceException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ResourceManagementTest
{
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own
	 * ResourceManagement and the assertSame checks only compare icons fetched within one test.
	 */
	private final IResourceManagement rm = new ResourceManagement("testmessages", "/icons/");

	/**
	 * Paints the icon into an ARGB buffer of its own size and returns the packed pixel at the
	 * middle, (12,12) for a 24x24 icon; callers compare with 0xFFFF0000 for opaque red or shift
	 * right by 24 to read the alpha.
	 */
	private static int centrePixel(ImageIcon icon)
	{
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return img.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2);
	}

	@Test
	public void looksUpMessagesFormatsAndMnemonics()
	{
		assertEquals("Hello", rm.lookupMessage("plain"));
		assertEquals("Open Calc now", rm.lookupMessage("nested"));
		// The argument "x" must land in the text while the apostrophe survives formatting.
		assertEquals("Don't open x", rm.getFormattedString("apostrophe", new Object[] { "x" }));
		assertEquals('S', rm.lookupMnemonic("save"));
	}

	@Test
	public void missingKeysAndLiteralInsertedValues()
	{
		// A missing key yields the "###" placeholder rather than an exception, and a missing
		// mnemonic yields char 0.
		assertEquals("###", rm.lookupMessage("absent"));
		assertEquals("Open ### now", rm.lookupMessage("broken"));
		// Both $ and \ are special in java.util.regex replacement strings; the expected text keeps
		// them literal.
		assertEquals("Costs $5 \\ each", rm.lookupMessage("money"));
		assertEquals(0, rm.lookupMnemonic("absent"));
	}

	@Test
	public void badBundleNamesThrow()
	{
		// fail is reached only if the constructor returns; an unknown bundle must raise
		// MissingResourceException and a null name IllegalArgumentException.
		try
		{
			new ResourceManagement("noSuchBundle", "/icons/");
			fail("unknown bundle");
		}
		catch (MissingResourceException expected)
		{
		}
		try
		{
			new ResourceManagement(null, "/icons/");
			fail("null bundle");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void loadsIconsImagesAndCursors()
	{
		ImageIcon byKey = rm.getImageIcon("icon");
		assertEquals(24, byKey.getIconWidth());
		assertEquals(0xFFFF0000, centrePixel(byKey));
		// Passing means the key "icon" resolves to red.png and the same ImageIcon instance is
		// handed back for that file name.
		assertSame(byKey, rm.createImageIcon("red.png"));

		ImageIcon nullIcon = rm.createNullIcon();
		assertEquals(24, nullIcon.getIconHeight());
		assertEquals(0, centrePixel(nullIcon) >>> 24);
		// A missing file gives back the very same 24-pixel transparent null icon.
		assertSame(nullIcon, rm.createImageIcon("absent.png"));

		Image image = rm.loadImage(ResourceManagementTest.class.getResource("/icons/red.png"));
		assertEquals(24, new ImageIcon(image).getIconWidth());
		assertEquals("red", rm.createCursor(image, new Point(1, 1), "red").getName());

		// Index 10 gives "A" and index 36 gives an empty string rather than throwing.
		assertEquals("A", rm.getMnemonic(10));
		assertEquals("", rm.getMnemonic(36));
	}

	@Test
	public void sizedIconScalesTheNamedFile()
	{
		// The scaled icon is 16x16 and still red; a missing file gives a 16-pixel transparent
		// icon, and size 0 is rejected.
		ImageIcon sized = rm.createImageIcon("red.png", 16);
		assertEquals(16, sized.getIconWidth());
		assertEquals(16, sized.getIconHeight());
		assertEquals(0xFFFF0000, centrePixel(sized));

		ImageIcon missing = rm.createImageIcon("absent.png", 16);
		assertEquals(16, missing.getIconWidth());
		assertEquals(0, centrePixel(missing) >>> 24);
		try
		{
			rm.createImageIcon("red.png", 0);
			fail("size 0");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void adjustLocationPlacesTheDialog()
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		JFrame parent = new JFrame();
		JDialog dialog = new JDialog();
		dialog.setSize(100, 80);
		try
		{
			rm.adjustLocation(dialog, null);
			assertEquals(new Point(screen.width / 2 - 50, screen.height / 2 - 40), dialog.getLocation());

			parent.setBounds(10, 20, 400, 300);
			rm.adjustLocation(dialog, parent);
			// Centred on the parent: 10 + (400 - 100) / 2 = 160 and 20 + (300 - 80) / 2 = 130.
			assertEquals(new Point(160, 130), dialog.getLocation());

			parent.setBounds(screen.width - 200, 20, 400, 300);
			rm.adjustLocation(dialog, parent);
			// Centring here would give x = screen.width - 50, leaving 50 pixels past the right
			// edge, so the expected spot is (screen.width - 150, 60) instead.
			assertEquals(new Point(screen.width - 150, 60), dialog.getLocation());

			dialog.setSize(300, 80);
			rm.adjustLocation(dialog, parent);
			// At 300 wide the dialog is expected back at the screen centre.
			assertEquals(new Point(screen.width / 2 - 150, screen.height / 2 - 40), dialog.getLocation());
		}
		finally
		{
			dialog.dispose();
			parent.dispose();
		}
	}

	@Test
	public void executeInEventDispatchThreadRunsTheRunnable() throws Exception
	{
		final AtomicBoolean onEdt = new AtomicBoolean();
		// Passing true runs the task on the event dispatch thread and waits, so the flag is
		// already set when the call returns.
		GuiUtils.executeInEventDispatchThread(() -> onEdt.set(SwingUtilities.isEventDispatchThread()), true);
		assertTrue(onEdt.get());

		final CountDownLatch later = new CountDownLatch(1);
		// Passing false from a non-dispatch thread queues the task; the latch waits up to 5
		// seconds for it.
		GuiUtils.executeInEventDispatchThread(later::countDown, false);
		assertTrue(later.await(5, TimeUnit.SECONDS));

		final AtomicBoolean ranDirectly = new AtomicBoolean();
		// Already on the dispatch thread, a false call runs the task at once, so ran is true right
		// after it returns.
		SwingUtilities.invokeAndWait(() -> {
			final AtomicBoolean ran = new AtomicBoolean();
			GuiUtils.executeInEventDispatchThread(() -> ran.set(true), false);
			ranDirectly.set(ran.get());
		});
		assertTrue(ranDirectly.get());
	}
}
