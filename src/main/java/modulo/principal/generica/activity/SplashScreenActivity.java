/*
 * Shows a splash screen while an interstitial ad loads, then starts MainActivity. Two paths meet.
 * A Timer fires after splashDelay and finishes the splash only if no ad has loaded yet. Meanwhile
 * the ad listener sets isDisplayed when the ad loads, shows the ad unless the splash has already
 * finished, and finishes the splash when the ad is closed. Both paths end in finalizarActivity,
 * which sets finalizada. Both run on the main thread, so only one of them opens MainActivity.
 */
package modulo.principal.generica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pt.portugal.newsstand.R;

import java.util.Timer;
import java.util.TimerTask;

import modulo.principal.generica.gestor.Constantes;
import modulo.principal.generica.gestor.GestorIcons;

public class SplashScreenActivity extends Activity{

	protected boolean isDisplayed;
	private InterstitialAd interstitial;
	private boolean finalizada;
	private TextView textPrincipal;
	/**
	 * Milliseconds the timer waits for the ad: 3000 is three seconds.
	 */
	private long splashDelay = 3000;
	private ImageView image;
	private Timer timer;
	
	


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		
		image = (ImageView) findViewById(R.id.imageView1);
		
		// Once the image is laid out, its params height is set to its measured width, giving a
		// square.
		image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = image.getWidth();
				LayoutParams params = image.getLayoutParams();
		        params.height = width;
			}
		});

		textPrincipal = GestorIcons.asignarFuente(this, R.id.titulo);
		textPrincipal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int textWidth = textPrincipal.getWidth(); 
				// The target width is 90% of the view's width; for example, 400 px becomes 400 -
				// 40 = 360.
				textWidth = textWidth - (int) (textWidth * 0.1);

				float textSize = textPrincipal.getTextSize();
				String text  =  (String) textPrincipal.getText();

				// Reducimos el tamano del texto hasta que quepa, con un minimo de 5
				while(textPrincipal.getPaint().measureText(text) > textWidth) {
					textSize--;
					if(textSize <= 5.f)
						break;
					textPrincipal.setTextSize(textSize);
				}
				textPrincipal.getPaint().measureText("Periodicos Genericos");

			}
		});

		isDisplayed = false;

		AdRequest adRequest = GestorIcons.crearRequestPublicidad();
				
		interstitial = GestorIcons.crearInterstitial(this, adRequest, Constantes.bannerIntersticial);


		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// run executes on the Timer's own thread and hands over to the main thread, where the
				// ad listener also runs. If the ad has already loaded, finishing is left to the ad's
				// close callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!isDisplayed){
							finalizarActivity();
						}
					}
				});

			}
		};

		timer = new Timer();
		timer.schedule(task, splashDelay);


		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {


				isDisplayed = true;
				// If the timer has already finished the splash, an ad that loads late is not
				// shown.
				if(!finalizada)
					displayInterstitial();
			}

			@Override
			public void onAdClosed() {

				// Closing the ad is the path that moves on to MainActivity whenever an ad has
				// loaded.
				finalizarActivity();
				super.onAdClosed();
			}
		});
	}


	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		// A splash left before the delay ends does not open MainActivity later.
		timer.cancel();
		super.onDestroy();
	}


	/**
	 * Reports whether the ad was actually shown; callers here ignore the result.
	 */
	public boolean displayInterstitial() {
		// If this method is called when ads are not available, 
		// return false to indicate that an ad was not shown.
		if(interstitial.isLoaded()){
			interstitial.show();
			return true;
		}else
			return false;
	}

	/**
	 * Reached from the timer's task or from the ad listener. finalizada is set first, so a later
	 * onAdLoaded will not show the ad over the closing splash.
	 */
	public void finalizarActivity(){
		finalizada = true;

		final Intent mainIntent = new Intent().setClass(SplashScreenActivity.this, MainActivity.class);
		startActivity(mainIntent);

		finish();
		
	}




}
