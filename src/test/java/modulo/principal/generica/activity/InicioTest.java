/*
 * Each test builds one activity with Robolectric, reads views by id and checks their text, checks
 * that their font is the app's DejaVuSans asset, and checks which activity, if any, is started
 * next.
 */
package modulo.principal.generica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.pt.portugal.newsstand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash, the main menu and the weather settings screen. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	/**
	 * Robolectric records the asset path as the family name for Typeface.createFromAsset, which is
	 * why the tests compare it with "fonts/DejaVuSans.ttf".
	 */
	static String fuente(TextView textView) {
		return shadowOf(textView.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void splashShowsTitleAndOpensMainMenuAfterThreeSeconds() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		TextView titulo = (TextView) splash.findViewById(R.id.titulo);
		assertEquals(splash.getString(R.string.app_name), titulo.getText().toString());
		assertEquals("fonts/DejaVuSans.ttf", fuente(titulo));
		// Nothing is started right after setup, before the splash delay has passed.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// A second splash is destroyed before its delay ends; the last assertion requires that it
		// then starts nothing.
		ActivityController<SplashScreenActivity> dejada = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		dejada.pause().stop().destroy();

		// Waits 3.2 seconds of wall time, longer than the splash delay, then runs whatever is
		// queued on the main looper.
		Thread.sleep(3200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(dejada.get()).getNextStartedActivity());
	}

	@Test
	public void mainMenuEntriesOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] entradas = {R.id.textviewperiodicos, R.id.textviewultimasnoticias, R.id.textviewtiempo};
		Class<?>[] destinos = {PeriodicosActivity.class, NewsActivity.class, ConfigWeatherActivity.class};
		for (int i = 0; i < entradas.length; i++) {
			TextView entrada = (TextView) main.findViewById(entradas[i]);
			assertEquals("fonts/DejaVuSans.ttf", fuente(entrada));
			// performClick returns true only when the view has a click listener, so each entry
			// must be wired.
			assertTrue(entrada.performClick());
			assertEquals(destinos[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Opening any of the entries leaves the main menu running.
		assertFalse(main.isFinishing());
	}

	@Test
	public void weatherScreenShowsItsTitleInTheAppFont() {
		Activity tiempo = Robolectric.buildActivity(ConfigWeatherActivity.class).setup().get();
		TextView titulo = (TextView) tiempo.findViewById(R.id.title_text);
		assertEquals(tiempo.getString(R.string.configTiempo), titulo.getText().toString());
		assertEquals("fonts/DejaVuSans.ttf", fuente(titulo));
	}
}
