/*
 * Wires touch and key handlers onto home-screen views of this activity. Each public listener
 * method installs an OnTouchListener that shows a pressed image on ACTION_DOWN and restores the
 * normal image on ACTION_UP or ACTION_CANCEL. On ACTION_UP it also opens a target activity, a
 * store listing, a Facebook page or an email chooser. The handlers call findViewById and
 * startActivity on this activity, so the methods must run after its content view holds the
 * referenced ids. SucheKlickListener also binds the search field's Enter key through
 * setEditboxListener, so the button and the keyboard both start the search activity with the typed
 * text as the "suche" extra.
 */
package torrenix.lanrinix.startseite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import torrenix.lanrinix.deutschland.BinderActivity;

import lanrinix.deutschland.R;

/**
 * Extends BinderActivity so the handlers can call findViewById, getResources and startActivity on
 * this instance directly.
 */
public class CustomOnClickListener extends BinderActivity {
	
	private static String facebook = "FACEBOOK_PAGE_ID";


	/**
	 * Makes the location row act as a button. On press the three location views get their pressed
	 * drawables; on release they are restored and the activity given by klasse is started from
	 * context. A cancelled gesture only restores the images, so dragging off the row does not
	 * navigate.
	 */
	public void LocationClickListener(View view, final Context context, final Class<?> klasse)
	{
		
		View.OnTouchListener touchListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Tells the framework whether the event was handled: DOWN and UP return true,
				// CANCEL returns false.
				boolean verbraucht= false;
				int aktion = event.getAction();
				Integer startY=0, stopY;
				if(aktion== MotionEvent.ACTION_DOWN){
					changeStatuspressed();
					verbraucht = true;
					System.out.println("Location Button wurde geklickt.");
				}
				// A plain if after the DOWN branch still runs at most one branch, because each
				// event carries a single action.
				if(aktion==MotionEvent.ACTION_UP){
					changeStatusUnpressed();
					Intent SwitchIntent = new Intent (context, klasse);
					startActivity(SwitchIntent);
					verbraucht = true;
					System.out.println("Location Button wurde losgelassen.");
				}else if(aktion == MotionEvent.ACTION_CANCEL){
					changeStatusUnpressed();
					stopY =Math.round (event.getY());
					verbraucht = false;
					System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - "+stopY);			
					}
				

			return verbraucht;
			}
		};
		view.setOnTouchListener(touchListener);

	}
	
	
	
	
	/**
	 * Search button: pressing swaps the magnifier icon, and releasing restores it and reads the
	 * sibling search field. The activity starts only for non-empty text, so typing "Berlin" passes
	 * it as extra "suche", while an empty field just restores the icon. The release counts as
	 * handled either way.
	 */
	public void SucheKlickListener(View view, final Context context, final Class<?> klasse)
	{
		
		View.OnTouchListener touchListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean verbraucht= false;
				int aktion = event.getAction();
				Integer startY=0, stopY;
				if(aktion== MotionEvent.ACTION_DOWN){
					changeStatuspressed_Suche();
					verbraucht = true;
					System.out.println("Suche Button wurde geklickt.");
				}else 
					if(aktion==MotionEvent.ACTION_UP){
						changeStatusUnpressed_Suche();
						// Finds the field through the touched view's parent, so the button must
						// sit in the same RelativeLayout as the field; any other parent type
						// throws ClassCastException.
						AutoCompleteTextView tv = (AutoCompleteTextView) ((RelativeLayout) v.getParent()).findViewById(R.id.startseite_suche_mittelteil);
						String ort = tv.getText().toString();
						Intent SwitchIntent = new Intent (context, klasse);
						if (ort.length() > 0)
						{
							SwitchIntent.putExtra("suche", ort);
							startActivity(SwitchIntent);
						}
						verbraucht = true;
						System.out.println("Suche Button wurde losgelassen.");
					}
					else if(aktion == MotionEvent.ACTION_CANCEL){
						changeStatusUnpressed_Suche();
						stopY =Math.round (event.getY());
						verbraucht = false;
						System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - "+stopY);			
						}
				

			return verbraucht;
			}
		};
		view.setOnTouchListener(touchListener);
		
		// Also binds Enter in the search field, so both paths share the same context and target
		// class.
		setEditboxListener(view, context, klasse);
	}
	
	
	/**
	 * Sets the search field to a single capitalised line that scrolls sideways and labels its IME
	 * action. An Enter key-down then starts the same search as the button. Non-Enter keys and
	 * key-up events return false, so normal typing still reaches the field. The view parameter is
	 * not read, because the field is looked up on the activity.
	 */
	private void setEditboxListener(View view, final Context context, final Class<?> klasse)
	{
		AutoCompleteTextView editText = (AutoCompleteTextView) findViewById(R.id.startseite_suche_mittelteil);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		editText.setSingleLine(true);
        editText.setHorizontallyScrolling(true);
		editText.setImeActionLabel("Suchen", KeyEvent.KEYCODE_ENTER);
		editText.setOnKeyListener(new View.OnKeyListener()
				{
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{
						boolean verbraucht = false;
						if (event.getAction() == KeyEvent.ACTION_DOWN)
	                    {
			                if (keyCode == KeyEvent.KEYCODE_ENTER) 
			                {
			                	Intent SwitchIntent = new Intent (context, klasse);
								// Reaches the field through the key target's own parent, which
								// must be a RelativeLayout for the cast to hold.
								AutoCompleteTextView tv = (AutoCompleteTextView) ((RelativeLayout) v.getParent()).findViewById(R.id.startseite_suche_mittelteil);
								String ort = tv.getText().toString();
								if (ort.length() > 0)
								{
									SwitchIntent.putExtra("suche", ort);
									startActivity(SwitchIntent);
								}
                				// Enter is consumed even when the text is empty, in which case the
                				// key does nothing else.
                				verbraucht = true;
			                }
	                    }
						return verbraucht;
					}
					
				});

	}
	

	
	/**
	 * Pressed look for the location row: the left and right images and the middle text background
	 * switch to their _klick drawables. changeStatusUnpressed sets the same three views back.
	 */
	private void changeStatuspressed(){
		ImageView position_links = (ImageView) findViewById(R.id.startseite_position_links);
		position_links.setImageDrawable(getResources().getDrawable(R.drawable.startseite_position_links_klick));
		TextView position_mitte = (TextView) findViewById(R.id.startseite_position_mitte);
		position_mitte.setBackgroundResource(R.drawable.startseite_position_mitte_klick);
		ImageView position_rechts = (ImageView) findViewById(R.id.startseite_position_rechts);
		position_rechts.setImageDrawable(getResources().getDrawable(R.drawable.startseite_position_rechts_klick));
		
	}
	
	private void changeStatusUnpressed(){
		ImageView position_links = (ImageView) findViewById(R.id.startseite_position_links);
		position_links.setImageDrawable(getResources().getDrawable(R.drawable.startseite_position_links));
		TextView position_mitte = (TextView) findViewById(R.id.startseite_position_mitte);
		position_mitte.setBackgroundResource(R.drawable.startseite_position_mitte);
		ImageView position_rechts = (ImageView) findViewById(R.id.startseite_position_rechts);
		position_rechts.setImageDrawable(getResources().getDrawable(R.drawable.startseite_position_rechts));

	}

	/**
	 * Swaps only the magnifier icon of the search row; the method below restores the default icon.
	 */
	private void changeStatuspressed_Suche(){
		ImageView lupe = (ImageView) findViewById(R.id.startseite_suche_rechts_icon);
		lupe.setImageDrawable(getResources().getDrawable(R.drawable.startseite_suche_rechts_icon_klick));
		
	}
	
	private void changeStatusUnpressed_Suche(){
		ImageView lupe = (ImageView) findViewById(R.id.startseite_suche_rechts_icon);
		lupe.setImageDrawable(getResources().getDrawable(R.drawable.startseite_suche_rechts_icon));
		
	}
	
	
	
	
	/**
	 * Generic Button variant: geklickt and ungeklickt are drawable ids set as the top compound
	 * drawable on press and on release, and release starts klasse. The view must be a Button,
	 * since the helpers cast it.
	 */
	public void mapButtonKlickListener(View view, final Context context, final Class<?> klasse, final Integer geklickt, final Integer ungeklickt)
	{
			
			View.OnTouchListener touchListener = new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					boolean verbraucht= false;
					int aktion = event.getAction();
					Integer startY=0, stopY;
					if(aktion== MotionEvent.ACTION_DOWN){
						changeStatuspressed_generell(view, geklickt);
						System.out.println("Button wurde geklickt.");
					}
					if(aktion==MotionEvent.ACTION_UP){
						changeStatusUnpressed_generell(view, ungeklickt);
						Intent SwitchIntent = new Intent (context, klasse);
						startActivity(SwitchIntent);
						System.out.println("Button wurde losgelassen.");
						verbraucht = true;
					}else if(aktion == MotionEvent.ACTION_CANCEL){
						changeStatusUnpressed_generell(view, ungeklickt);
						stopY =Math.round (event.getY());
						verbraucht = false;
						System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - "+stopY);			
						}
					

				return verbraucht;
				}
			};
			view.setOnTouchListener(touchListener);
			
	}
	
	
	/**
	 * Same touch handling as mapButtonKlickListener, offered as a separate entry point.
	 */
	public void GoProButtonKlickListener(View view, final Context context, final Class<?> klasse, final Integer geklickt, final Integer ungeklickt)
	{
			
			View.OnTouchListener touchListener = new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					boolean verbraucht= false;
					int aktion = event.getAction();
					Integer startY=0, stopY;
					if(aktion== MotionEvent.ACTION_DOWN){
						changeStatuspressed_generell(view, geklickt);
						System.out.println("Button wurde geklickt.");
					}
					if(aktion==MotionEvent.ACTION_UP){
						changeStatusUnpressed_generell(view, ungeklickt);
						Intent SwitchIntent = new Intent (context, klasse);
						startActivity(SwitchIntent);
						System.out.println("Button wurde losgelassen.");
						verbraucht = true;
					}else if(aktion == MotionEvent.ACTION_CANCEL){
						changeStatusUnpressed_generell(view, ungeklickt);
						stopY =Math.round (event.getY());
						verbraucht = false;
						System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - "+stopY);			
						}
					

				return verbraucht;
				}
			};
			view.setOnTouchListener(touchListener);
			
	}
	
	public void RateButtonKlickListener(View view, final Context context, final Integer geklickt, final Integer ungeklickt)
	{
			
			View.OnTouchListener touchListener = new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					boolean verbraucht= false;
					int aktion = event.getAction();
					Integer startY=0, stopY;
					if(aktion== MotionEvent.ACTION_DOWN){
						changeStatuspressed_generell(view, geklickt);
						System.out.println("Button wurde geklickt.");
					}else 
						if(aktion==MotionEvent.ACTION_UP){
							changeStatusUnpressed_generell(view, ungeklickt);
							// The installer name can be null, for example for sideloaded installs;
							// calling equals on the literal sends that case to the else branch.
							String installerId = context.getPackageManager().getInstallerPackageName(context.getPackageName());
							if ("com.amazon.venezia".equals(installerId)) {
							    Uri uri = Uri.parse("amzn://apps/android?p=" + context.getPackageName());
							    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							    try {
							        startActivity(goToMarket);
							    } catch (ActivityNotFoundException e) {
							        Toast.makeText(view.getContext(), R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
							    }
							} else {
								// Default store link for every other installer: the package name
								// is appended after id=.
								Uri uri = Uri.parse("market://details?id=" + getPackageName());
								Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
								try {
									startActivity(goToMarket);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(view.getContext(), R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
								}
							}
							verbraucht = true;
							System.out.println("Button wurde losgelassen.");
						}
						else if(aktion == MotionEvent.ACTION_CANCEL){
							changeStatusUnpressed_generell(view, ungeklickt);
							stopY =Math.round (event.getY());
							verbraucht = false;
							System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - "+stopY);			
						}

				return verbraucht;
				}
			};
			view.setOnTouchListener(touchListener);
			
	}
	
	/**
	 * Both helpers cast to Button and set only the top compound drawable at its intrinsic size,
	 * leaving left, right and bottom empty.
	 */
	private void changeStatusUnpressed_generell(View view, final Integer ungeklickt){
		Button butt = (Button) view;
		butt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(ungeklickt), null, null);
		
	}
	
	private void changeStatuspressed_generell(View view, final Integer geklickt){
		Button butt = (Button) view;
		butt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(geklickt), null, null);
		
	}
	
	/**
	 * On release starts the intent returned by getOpenFacebookIntent; the klasse parameter is not
	 * used.
	 */
	public void facebookButtonKlickListener(View view, final Context context, final Class<?> klasse, final Integer geklickt, final Integer ungeklickt)
	{
			
			View.OnTouchListener touchListener = new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					boolean verbraucht= false;
					int aktion = event.getAction();
					Integer startY=0, stopY;
					if(aktion== MotionEvent.ACTION_DOWN){
						changeStatuspressed_generell(view, geklickt);
						System.out.println("Button wurde geklickt.");
					}
					if(aktion==MotionEvent.ACTION_UP){
						changeStatusUnpressed_generell(view, ungeklickt);
						Intent SwitchIntent = getOpenFacebookIntent(context);
						startActivity(SwitchIntent);
						System.out.println("Button wurde losgelassen.");
						verbraucht = true;
					}else if(aktion == MotionEvent.ACTION_CANCEL){
						changeStatusUnpressed_generell(view, ungeklickt);
						stopY =Math.round (event.getY());
						verbraucht = false;
						System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - "+stopY);			
						}
					

				return verbraucht;
				}
			};
			view.setOnTouchListener(touchListener);
			
	}
	
    public static Intent getOpenFacebookIntent(Context context) {

       Intent intent;
       
       try {
    	            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
    	            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+facebook));
        
       }  
       
       catch (Exception e) {
              intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+facebook));
       }

       return intent;
    }
    
	/**
	 * Contact button: release opens an email chooser through sendEmail, with this activity as the
	 * launcher; cancel only restores the icon.
	 */
	public void KontaktButtonKlickListener(View view, final Context context, final Integer geklickt, final Integer ungeklickt)
	{
			
			View.OnTouchListener touchListener = new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					boolean verbraucht= false;
					int aktion = event.getAction();
					Integer startY=0, stopY;
					if(aktion== MotionEvent.ACTION_DOWN){
						changeStatuspressed_generell(view, geklickt);
						System.out.println("Button wurde geklickt.");
					}else 
						if(aktion==MotionEvent.ACTION_UP){
							changeStatusUnpressed_generell(view, ungeklickt);
							sendEmail(context, CustomOnClickListener.this);
							verbraucht = true;
							System.out.println("Button wurde losgelassen.");
						}
						else if(aktion == MotionEvent.ACTION_CANCEL){
							changeStatusUnpressed_generell(view, ungeklickt);
							stopY =Math.round (event.getY());
							verbraucht = false;
							System.out.println("Finger wurde hochgenommen und Layout wurde verlassen (ystart - yend). "+startY+" - "+stopY);			
						}

				return verbraucht;
				}
			};
			view.setOnTouchListener(touchListener);
			
	}
	
	
	 /**
	  * Builds a plain-text ACTION_SEND with the recipient taken from the email_info string
	  * resource and a fixed subject, then wraps it in a chooser so the user picks the mail app.
	  * Starting it through act means no FLAG_ACTIVITY_NEW_TASK is needed. The context parameter is
	  * not read.
	  */
	 public static void sendEmail(Context context, Activity act)
	 {
		 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		 emailIntent.setType("text/plain");
		 // EXTRA_EMAIL expects a String array, here holding one address.
		 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {act.getResources().getString(R.string.email_info)});
		 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Service-Anfrage");
		 act.startActivity(Intent.createChooser(emailIntent, "Sende Mail..."));
	 }
	
}
