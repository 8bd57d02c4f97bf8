package com.ti.et.resourceManagement.implementation;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The caches and the null icon are static, so every instance and the static helpers share them.
 * Per instance there is only the bundle used to resolve keys and the icon path prefix.
 */
public final class GuiUtils
{
	private static final Logger LOG = Logger.getLogger(GuiUtils.class.getName());
	/** reference to Toolkit utility */
    private final static Toolkit TOOLKIT = Toolkit.getDefaultToolkit();
    
    /** cache of previously loaded images and icons so each is loaded only once */
    private static final Map<URL,Image> imageURLMap = new HashMap<URL,Image>();
    /**
     * Holds only icons that loaded, so a name that failed is looked up again on every call.
     */
    private static final Map<String,ImageIcon> imageIconNameMap = new HashMap<String,ImageIcon>();
	
    /** its a transparent 24x24 pixel icon */
    private final static byte[] NO_ICON_24 = new byte[]{ -119,80,78,71,13,10,26,10,0,0,0,13,73,72,68,82,0,0,0,24,0,0,0,24,1,3,0,0,0,-38,-71,-81,-69,0,0,0,6,80,76,84,69,1,3,0,0,0,0,41,-101,16,-70,0,0,0,1,116,82,78,83,0,64,-26,-40,102,0,0,0,1,98,75,71,68,0,-120,5,29,72,0,0,0,20,73,68,65,84,120,-38,99,96,-128,2,118,-122,7,100,99,108,102,64,1,0,40,59,16,63,-20,66,52,56,0,0,0,0,73,69,78,68,-82,66,96,-126 };
    
    /**
     * DO NOT TRANSLATE THIS VALUE!!
     */
	private final static String MNEMONICS[] = { "", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    
    
    /**
     * Created on first use by createNullIcon. From then on the same object is handed to every
     * caller that gets no real icon.
     */
    private static ImageIcon NULL_ICON = null;
    
    private final ResourceBundleUtils rscUtils;
    private final String iconsAndImagesPath;

    /**
     * Returned by lookupMnemonic when there is no character to use.
     */
    public static final int NO_MNEMONIC_VALUE = 0;

	public GuiUtils(ResourceBundleUtils rscUtils, String iconsAndImagesPath) {
		this.rscUtils = rscUtils;
		this.iconsAndImagesPath = iconsAndImagesPath;
	}

    /**
     * Look up the message using the resource bundle keyed by specified key.
     *
     * @param key - identifier to lookup
     *
     * @return localized icon
     */
    public final ImageIcon getImageIcon(String key)
    {
        // The bundle value is the icon file name. A missing key makes the text DEFAULT_MSG itself
        // the file name that is looked up.
        String iconName = rscUtils.lookupMessage(key);

        return createImageIcon(iconName);
    }

    /**
     * returns an ImageIcon, or the null icon if the path was invalid.
     *
     * @param name - name of the icon image to look up
     *
     * @return an ImageIcon for the localized path
     */
    public final ImageIcon createImageIcon(String name)
    {
        ImageIcon icon = null;

        try
        {
            //we cache here since Image is already cached where it can be shared and ImageIcon's are cheap to create
            icon = imageIconNameMap.get(name);

            //create icon and cache imageIcon if we haven't already cached the icon yet
            if( icon == null )
            {
            	// Class.getResource resolves against this class's package unless the prefix starts
            	// with a slash, which makes it relative to the classpath root.
            	URL resUrl = GuiUtils.class.getResource( iconsAndImagesPath + name );
            	//try to load only if url was found
            	if (resUrl != null) {
            		Image image = loadImage(resUrl);
                    if( image != null )
                    {
                        //have the image now, create icon and cache it
                        icon = new ImageIcon( image , name );
                        imageIconNameMap.put( name , icon );
                    }
            	}
            }
        }
        catch( Exception e )
        {
            LOG.log( Level.SEVERE , "Error loading image icon " + name , e );
        }
        finally
        {
            // This also runs after the catch, so a failure still returns the null icon rather than
            // null.
            if( icon == null )
            {
                LOG.warning( "unable to find icon resource: " + name );
                icon = createNullIcon();
            }
        }

        return icon;
    }

    /**
     * returns an ImageIcon, or the null icon if the path was invalid.  Returns an ImageIcon with the given size.
     *
     * @param name
     * @param size
     * @return
     */
    public final ImageIcon createImageIcon(String name , int size )
    {
        // Checked first so a bad size fails even when the icon cannot be found.
        if( size <= 0 )
        {
            throw new IllegalArgumentException( "size must be > 0" );
        }

        ImageIcon icon = createImageIcon(name);

        if( icon == null )
        {
            icon = createNullIcon();
        }
        else if( icon.getIconWidth() != size || icon.getIconHeight() != size )
        {
            // Icons already at the requested size are returned unchanged. Others get a new scaled
            // copy on every call, and that copy is not cached; for example, a 24x24 icon asked for
            // at 16 becomes 16x16.
            icon = new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH), name);
        }

        return icon;
    }

    /**
	 * Create a cursor with the given image at the given 
	 * hotspot.
	 * @param cursorImage
	 * @param hotSpot
	 */
	public static final Cursor createCursor( Image cursorImage , Point hotSpot , String name )
	{
		//name should be unique
		return TOOLKIT.createCustomCursor( cursorImage , hotSpot , name );
	}
	
	 /**
     * Load the specified image, caching it by URL.  This method will return a
     * transparent image if the URL can not be loaded.
     *
     * @param url is the URL of the image to be loaded.
     *
     * @return the image or a transparent image if any problem occurs
     */
    public static final Image loadImage( URL url )
    {
        Image image = null;

        try
        {
        	// Keyed by URL, so different names that resolve to the same resource share one Image.
        	image = imageURLMap.get(url);
        	if (image == null)
        	{
        		image = TOOLKIT.getImage( url );
        		imageURLMap.put(url, image);
        	}
        }
        catch( Exception e )
        {
            LOG.log( Level.SEVERE , "Error loading image " + url , e );
        }
        finally
        {
            // The fallback image is never stored in the URL cache, so the URL is tried again next
            // time.
            if( image == null )
            {
                LOG.warning( "unable to find icon resource: " + url );
                image = createNullIcon().getImage();
            }
        }

        return image;
    }
	
    /**
     * Set location of child dialog relative to parent frame.
     * Note, if parentFrame is maximized or fully on screen, dialog will be centered in parent, else if
     * dialog can fit on screen at the parent location, it is placed near the parent location, else dialog
     * will be centered on screen.
     * 
     * @param childDialog
     * @param parentFrame
     */
    public static final void adjustLocation(final JDialog childDialog, final JFrame parentFrame)
    {
    	final Dimension screenSize = TOOLKIT.getScreenSize();
    	//null parent frame so center on screen
    	//set location and return else null ptr occurs
    	if (parentFrame == null)
    	{
    		childDialog.setLocationRelativeTo(null);
    		return;
    	}
    	final Point parentLoc = parentFrame.getLocation();
    	final Dimension parentSize = parentFrame.getSize();
    	final Dimension dialogSize = childDialog.getSize();
    	
    	//a maximized parent is always treated as being on screen
    	final boolean notMaximized = (parentFrame.getExtendedState() != JFrame.MAXIMIZED_BOTH);
    	// Only the right and bottom edges are tested against the default screen size, so a parent
    	// off the left or top edge counts as on screen.
    	final boolean parentWidthOffscreen = (parentLoc.x + parentSize.width) > screenSize.width;
    	final boolean parentHeightOffscreen = (parentLoc.y + parentSize.height) > screenSize.height;
    	// Example: on a 1920x1080 screen, a parent 800 wide at (1500,100) runs off the right edge.
    	// A 400x300 dialog fits (1900 < 1920), so it goes to (1700,250).
    	if ((parentWidthOffscreen || parentHeightOffscreen) && notMaximized)
    	{
    		//determine if we can fit dialog on screen @ parent loc
    		final boolean dialogWidthFit = (parentLoc.x + dialogSize.width) < screenSize.width;
    		final boolean dialogHeightFit = (parentLoc.y + dialogSize.height) < screenSize.height;
    		if (dialogWidthFit && dialogHeightFit)
    		{
    			//dialog fits at parent location, place it offset from the parent location
    			final int newX = (parentLoc.x + (dialogSize.width / 2));
    			final int newY = (parentLoc.y + (dialogSize.height / 2));
    			childDialog.setLocation(newX, newY);
    		}
    		else
    		{
    			//dialog can't be seen, so just center on screen
    			final int newX = (screenSize.width / 2) - (dialogSize.width / 2);
    			final int newY = (screenSize.height / 2) - (dialogSize.height / 2);
    			childDialog.setLocation(newX, newY);
    		}
    	}
    	else
    	{
    		//parent is on screen (or maximized), center dialog in parent
    		final int newX = parentLoc.x + ((parentSize.width / 2) - (dialogSize.width / 2));
    		// Example: a parent at (100,50) sized 800x600 with a 400x300 dialog puts the dialog at
    		// (300,200).
    		final int newY = parentLoc.y + ((parentSize.height / 2) - (dialogSize.height / 2));
    		childDialog.setLocation(newX, newY);
    	}
    }
    
    public static ImageIcon createNullIcon()
    {
    	if( NULL_ICON == null )
    	{
			NULL_ICON = new ImageIcon( NO_ICON_24 , "null" );
     	}
    	
    	return NULL_ICON;
    }
    
    /**
     * return the char mnemonic specified by the index
     * @param idx
     * @return a String beginning with a capitalized letter or a number
     */
    public static String getMnemonic(int idx)
    {
    	String mnemonic;
    	// Index 0 maps to the empty string, 1 to 9 to the digits, and 10 to 35 to A to Z. An index
    	// of 36 or more gives the empty string.
    	if (idx < MNEMONICS.length)
    	{
    		mnemonic = MNEMONICS[idx];
    	}
    	else
    	{
    		mnemonic = "";
    	}
		
		return mnemonic;
    }

    public static void executeInEventDispatchThread( Runnable runnable ,
                                                         boolean mustWait )
      {
          // invokeAndWait may not be called on the event dispatch thread, so the runnable runs
          // directly there, even when mustWait is false.
          if( SwingUtilities.isEventDispatchThread() )
          {
              //yup running in dispatch thread so just invoke
              runnable.run();
          }
          else
          {
              if( mustWait )
              {
                  try
                  {
                      // An exception thrown by the runnable reaches the caller, as when it runs
                      // directly above. An interruption is printed and kept on the calling thread.
                      SwingUtilities.invokeAndWait( runnable );
                  }
                  catch( InvocationTargetException e )
                  {
                      throw new RuntimeException( e.getCause() );
                  }
                  catch( InterruptedException e )
                  {
                      e.printStackTrace();
                      Thread.currentThread().interrupt();
                  }
              }
              else
              {
                  SwingUtilities.invokeLater( runnable );
              }
          }
      }
}
