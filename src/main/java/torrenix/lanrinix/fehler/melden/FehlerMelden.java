package torrenix.lanrinix.fehler.melden;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lanrinix.deutschland.R;

/**
 * Öffnet eine Mail an den Support, die die Seite nennt und ein Bild des übergebenen Bereichs
 * anhängt, wenn es einen gibt.
 */
public class FehlerMelden {

	private static String TAG = "FehlerMelden";

	public void fehlermelden(String seite, Activity act, View bereich) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { act.getString(R.string.email_info) });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Fehler melden: " + seite);

		// Ein noch nicht gemessener Bereich (0 x 0) ergibt kein Bild.
		if (bereich != null && bereich.getWidth() > 0 && bereich.getHeight() > 0) {
			Bitmap bild = Bitmap.createBitmap(bereich.getWidth(), bereich.getHeight(), Bitmap.Config.ARGB_8888);
			bereich.draw(new Canvas(bild));
			File ordner = act.getExternalCacheDir() != null ? act.getExternalCacheDir() : act.getCacheDir();
			File datei = new File(ordner, "fehlermeldung.png");
			try {
				FileOutputStream out = new FileOutputStream(datei);
				bild.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				emailIntent.setType("image/png");
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(datei));
			} catch (IOException e) {
				// Die Mail geht dann ohne Bild raus.
				Log.e(TAG, "Bild konnte nicht gespeichert werden", e);
			}
		}

		act.startActivity(Intent.createChooser(emailIntent, "Sende Mail..."));
	}
}
