/*
 * Checks that AnfrageParserProxy takes its job id, URL and charset from a ParseJob, with UTF-8
 * when the job names none. It also checks that page data is encoded inside the request's JSON and
 * restored on reading, and how ParserParkhaus derives free spaces from its type and capacity.
 */
package torrenix.lanrinix.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import torrenix.lanrinix.struktur.methoden.GsonHelper;
import torrenix.lanrinix.struktur.netzwerk.AnfrageParserProxy;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;

public class ParserTest {

	@Test
	public void parserProxyAuftragUndDaten() {
		AnfrageParserProxy anfrage = new AnfrageParserProxy(new Benutzer(0));
		anfrage.setJob(new ParseJob(7, 3, "https://parser.example/belegung", 101, "ISO-8859-1"));
		assertEquals(7, anfrage.getJobId());
		assertEquals("https://parser.example/belegung", anfrage.getURL());
		assertEquals("ISO-8859-1", anfrage.getCharset());
		// The second setJob replaces every value of the first; a job built only from id and URL
		// yields UTF-8.
		anfrage.setJob(new ParseJob(8, "https://parser.example/b"));
		assertEquals("UTF-8", anfrage.getCharset());

		// the page travels encoded inside the request's JSON and comes back unchanged
		String seite = "<td>Frei: 42</td> Größe & Preis ÄÖÜ";
		anfrage.setDaten(seite);
		String json = GsonHelper.toGsonString(anfrage);
		// The raw text must not appear in the JSON, which shows that the data is encoded rather
		// than copied in.
		assertFalse(json.contains("Frei: 42"));
		assertEquals(seite, ((AnfrageParserProxy) GsonHelper.fromGsonString(json, AnfrageParserProxy.class)).getDaten());
	}

	@Test
	public void freiJeTyp() {
		ParserParkhaus p = new ParserParkhaus(101, 200);
		p.setFrei(30);
		assertEquals(30, p.getFrei());
		p.setTyp(1); // belegte Plätze
		// With type 1 the 30 counts as occupied, so free is 200 − 30 = 170.
		assertEquals(170, p.getFrei());
		p.setTyp(2); // Prozent
		// With type 2 the 30 is taken as a percentage of 200, giving 60.
		assertEquals(60, p.getFrei());
		p.setGesamt(0); // ohne Kapazität bleibt der Wert
		// With capacity 0 the raw 30 comes back under type 2 as well.
		assertEquals(30, p.getFrei());
	}
}
