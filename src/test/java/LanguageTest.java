import static org.junit.Assert.*;

import org.junit.Test;

/** Job 16: the string table follows the handset's microedition.locale. */
public class LanguageTest {
	@Test
	public void localePicksTheTable() throws Exception {
		// Set before start so that the table chosen at load time follows it.
		System.setProperty("microedition.locale", "de-DE");
		Handset.start();
		assertEquals("Neu", ((ListItem) Billiards.mainMenu.items.elementAt(0)).label);

		// The language prefix picks the table; any other language gets English.
		System.setProperty("microedition.locale", "fr-CA");
		// resetStrings reads the property again, so no restart is needed.
		LocaleStrings.resetStrings();
		assertEquals("fr", LocaleStrings.localeCode);
		assertEquals("Nouveau", LocaleStrings.newLabel);
		// The prefix pt has no table, so English is used.
		System.setProperty("microedition.locale", "pt-BR");
		LocaleStrings.resetStrings();
		assertEquals("en", LocaleStrings.localeCode);
		assertEquals("New", LocaleStrings.newLabel);
	}
}
