/*
 * Builds the display line for one extra contact entry. A non-empty text is shown as it is.
 * Otherwise a German label is chosen from the type and put before the value. Phone, fax and mobile
 * values first go through libphonenumber, with Germany as the default region.
 */
package torrenix.lanrinix.applib;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import torrenix.lanrinix.struktur.sub.ExtraInfo;
import torrenix.lanrinix.struktur.sub.InfoTyp;

public class ExtraInfoApp extends ExtraInfo {

	public ExtraInfoApp(InfoTyp typ, int sort, String val, String txt) {
		super(typ, sort, val, txt);
	}
	
	public ExtraInfoApp(ExtraInfo extra) {
		super(extra.getTyp(), extra.getSort(), extra.getValue(), extra.getText());
	}
	
	

	public String getAnzeige(){
		String text;
		// Only an empty text gets a generated label; any custom text wins over the type.
		if (this.text.equals("")) {
			switch (typ) {
			case TELEFON:
				text = "Telefon: " + formatTelNr(value);
				break;
			case FAX:
				text = "Telefax: " + formatTelNr(value);
				break;
			case HANDY:
				text = "Mobil: " + formatTelNr(value);
				break;
			case EMAIL:
				text = "E-Mail: " + value;
				break;
			case WEBSEITE:
				text = "Webseite: " + value;
				break;
			// Types without a label fall back to this.text, which is empty here, so the result is
			// "".
			default:
				text = this.text;
				break;
			}
			
		} else {
			text = this.text;
		}
		return text;
		
	}
	
	/**
	 * Parses with "DE" as the region, so a local number like 0301234567 is read as German and
	 * comes out with a +49 prefix. If parsing fails, the stack trace is printed and the raw input
	 * is returned unchanged.
	 */
	private String formatTelNr(String nr){
		PhoneNumberUtil pu = PhoneNumberUtil.getInstance();
		try {
			Phonenumber.PhoneNumber pnr = pu.parse(nr, "DE");
			nr = pu.format(pnr, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} catch (NumberParseException e) {
			e.printStackTrace();
		}
		return nr;
		
	}

	

}
