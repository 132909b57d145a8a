/*
 * Shows the config_weather layout and passes the id of its title view to
 * GestorIcons.asignarFuente; the screen holds no state or logic of its own.
 */
package modulo.principal.generica.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pt.portugal.newsstand.R;

import modulo.principal.generica.gestor.GestorIcons;

public class ConfigWeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_weather);
		GestorIcons.asignarFuente(this, R.id.title_text);
	}

}
