/*
 * Base activity that adds a helper for wiring list rows to a details screen by touch. While a row
 * is pressed its background turns grey; releasing the finger turns it white again and opens the
 * given activity. The car park id is read from the tag that PHListAdapter.normalView stores on the
 * row's name text view.
 */
package torrenix.lanrinix.parkauser;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import torrenix.lanrinix.deutschland.BinderFragmentActivity;

import lanrinix.deutschland.R;

public class CustomOnClickListenerParkhausListe extends BinderFragmentActivity {

	public void ParkhausListeClickListener(View view, final Context act, final Class<?> klasse){
		
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			
			// Only written to the log, to show how far the finger moved between press and cancel.
			Integer startY=0, stopY=0; 
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int aktion = event.getAction();
				boolean verbraucht = false;
				if(aktion==MotionEvent.ACTION_DOWN){
					changeStatuspressed(v);
					startY=Math.round(event.getY());
					System.out.println("Listeneintrag wurde geklickt.");
				}
				else if(aktion==MotionEvent.ACTION_UP){
					changeStatusUnpressed(v);
					TextView textview = (TextView) v.findViewById(R.id.parkhausseite_liste_bestandteil_name);
					Integer id = (Integer) textview.getTag();							
					Intent SwitchIntent = new Intent(act,klasse);
					SwitchIntent.putExtra("pid", id);
					// Needed because the context passed in need not be an activity, and starting
					// an activity from a non-activity context requires a new task.
					SwitchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					stopY=Math.round(event.getY());
					System.out.println("Listeneintrag wurde losgelassen: " +id);			
					act.startActivity(SwitchIntent);
					// Only the release is reported as handled; the press returns false so the view
					// keeps its default touch handling.
					verbraucht=true; 
				}
				else if(aktion==MotionEvent.ACTION_CANCEL){
					changeStatusUnpressed(v);
					stopY=Math.round(event.getY());
					System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - " +stopY);
				}
				return verbraucht;
			}
		};
		view.setOnTouchListener(touchListener);
	}	
	
	private void changeStatuspressed(View v){
		v.setBackgroundResource(R.color.farbe_lokationseite_kasten_hintergrund_grau); 
	}
	
	private void changeStatusUnpressed(View v){
		v.setBackgroundResource(R.color.farbe_detailseite_rahmen_bild_weiss); 
	}
	
	
}
