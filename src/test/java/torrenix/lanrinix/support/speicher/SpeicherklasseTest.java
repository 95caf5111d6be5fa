/*
 * Checks that Speicherklasse writes a list to a private app file and reads back an equal list. For
 * a missing file and for a file whose bytes are not what speichern writes, laden is expected to
 * return null and dateivorhanden false.
 */
package torrenix.lanrinix.support.speicher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeicherklasseTest {

	@Test
	public void speichernLadenUndFehlendeDatei() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		ArrayList<String> suchen = new ArrayList<String>(Arrays.asList("Dresden", "Köln"));
		Speicherklasse.speichern("suchen", suchen, c);
		assertTrue(Speicherklasse.dateivorhanden("suchen", c));
		assertEquals(suchen, Speicherklasse.laden("suchen", c));

		// missing and unreadable files
		assertNull(Speicherklasse.laden("fehlt", c));
		assertFalse(Speicherklasse.dateivorhanden("fehlt", c));
		// Writes three raw bytes under the private file name, which are not what speichern writes,
		// so that reading fails.
		FileOutputStream kaputt = c.openFileOutput("kaputt", Context.MODE_PRIVATE);
		kaputt.write(new byte[] { 1, 2, 3 });
		kaputt.close();
		assertNull(Speicherklasse.laden("kaputt", c));
		// The file exists, yet dateivorhanden is expected to be false, so it must also be
		// readable, not just present.
		assertFalse(Speicherklasse.dateivorhanden("kaputt", c));
	}
}
