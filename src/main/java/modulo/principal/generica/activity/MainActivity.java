/*
 * Opens the main menu by putting PlaceholderMainFragment into the activity's content view.
 */
package modulo.principal.generica.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import modulo.principal.generica.fragment.PlaceholderMainFragment;

/**
 * Menu principal: muestra PlaceholderMainFragment.
 */
public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, PlaceholderMainFragment.newInstance()).commit();
		}
	}
}
