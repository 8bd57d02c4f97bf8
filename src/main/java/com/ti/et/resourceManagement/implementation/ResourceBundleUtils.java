package com.ti.et.resourceManagement.implementation;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps the one ResourceBundle chosen at construction, adding %%key%% expansion and
 * apostrophe-tolerant formatting.
 */
public final class ResourceBundleUtils
{
	private static final Logger log = Logger.getLogger("msgUtils");

	private static final String KEY_PATTERN_TOKEN = "%%";

	/**
	 * Non-greedy, so in "%%a%% and %%b%%" the first match is "%%a%%" rather than one span reaching
	 * the last marker.
	 */
	private static final Pattern KEY_PATTERN = Pattern.compile(KEY_PATTERN_TOKEN + ".*?" + KEY_PATTERN_TOKEN);

	/**
	 * resource bundle used for this JVM
	 */
	private ResourceBundle resourceBundle;

	public static final String DEFAULT_MSG = "###";

	public ResourceBundleUtils(String bundleName) {
		if (bundleName == null) {
			throw new IllegalArgumentException("Bundle name cannot be null!!");
		}
		// getBundle throws MissingResourceException when no bundle of that name exists, so a
		// constructed instance always holds a bundle.
		setResourceBundle(ResourceBundle.getBundle(bundleName));
	}

	/**
	 * @param res
	 *            The resource bundle to set.
	 */
	private void setResourceBundle(ResourceBundle res) {
		resourceBundle = res;
	}

	/**
	 * look up a message using the key. If no message exists for the key,
	 * DEFAULT_MSG is returned else the localized message is returned.
	 * @param key
	 * @return
	 */
	public final String lookupMessage( String key ) 
	{
		final ResourceBundle r = getResourceBundle();
		if (r == null)
		{
			log.severe("There is no Resource Bundle loaded!!!!");
		}
		String msg = DEFAULT_MSG;
		try 
		{
			msg = getResourceBundle().getString( key );
			
			//check for embedded/internal keys, strings in the form of %%Key_To_Lookup%%
			//process loop in case there are more than 1 internal keys in message text.
			//undefined inner keys are replaced with DEFAULT_MSG
			for (Matcher m = KEY_PATTERN.matcher(msg); m.find(); m = KEY_PATTERN.matcher(msg))
			{
				//get "%%the_key%%" ==> "the_key"
				final String newKey = msg.substring(m.start() + KEY_PATTERN_TOKEN.length(), m.end() - KEY_PATTERN_TOKEN.length());
				// quoteReplacement keeps any $ or \ in the looked-up text literal. The matcher is
				// rebuilt after each replacement, so markers inside an inserted value are expanded
				// too. Example: "Open %%app%%" with app=Calc becomes "Open Calc".
				msg = KEY_PATTERN.matcher(msg).replaceFirst(Matcher.quoteReplacement(lookupMessage(newKey)));
			}
		} 
		catch (MissingResourceException mre) 
		{
			// Only the outer key lands here, because each inner lookup catches its own missing
			// key.
			msg = DEFAULT_MSG;
		}

		return msg;
	}

	/**
	 * Look up and return key mnemonic as int. return 0 (no value) if no value is found or an
	 * error occurs.
	 * @param key
	 * @return int value of mnemonic or 0
	 */
	public int lookupMnemonic(String key) {
		final String msg = lookupMessage(key);
		int mnemonic;
		//we should have at least 1 character in message, if not, no mnemonic
		if ((msg == null) || (msg.length() < 1) || (msg == DEFAULT_MSG)) {
			// A missing key also ends here, since lookupMessage then returns the DEFAULT_MSG
			// constant itself.
			mnemonic = GuiUtils.NO_MNEMONIC_VALUE;
		} else {
			// The first character's code is the mnemonic, e.g. "Save" gives 'S', which is 83.
			mnemonic = msg.charAt(0);
		}

		return mnemonic;
	}

	/**
	 * look up a message using the key and format it using MessageFormat.format().
	 * If no message exists for the key, DEFAULT_MSG is returned else the localized
	 * message is returned.
	 * @param key
	 * @param args
	 * @return the formated string
	 */
	public String formatMessage(String key, Object... args) {
		String value = lookupMessage(key);
		// escape single quotes
		value = value.replaceAll("'", "''");
		// Because every apostrophe is doubled, bundle text cannot quote braces. "Don't open {0}"
		// with argument x formats to "Don't open x".
		return MessageFormat.format(value, args);
	}
	
	public ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}
}
