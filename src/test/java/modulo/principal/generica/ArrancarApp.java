/*
 * Starts the app under Robolectric, its host here, and does the host's part and no more: it
 * launches the manifest's launcher activity as Android would, lets the splash hand over to the
 * activity that it starts, launches that and prints the texts that screen shows. Its name keeps
 * it out of a plain `mvn test`; the README gives the command that runs it.
 */
package modulo.principal.generica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArrancarApp {

	@Test
	public void arrancar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = lanzar(intent);
		imprimir(splash.getWindow().getDecorView());
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		Activity pantalla = lanzar(shadowOf(splash).getNextStartedActivity());
		imprimir(pantalla.getWindow().getDecorView());
	}

	private Activity lanzar(Intent intent) throws ClassNotFoundException {
		System.out.println("== " + intent.getComponent().getShortClassName());
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	private void imprimir(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				imprimir(((ViewGroup) view).getChildAt(i));
	}
}
