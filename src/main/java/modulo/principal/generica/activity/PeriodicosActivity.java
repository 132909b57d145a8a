/*
 * Shows a navigation drawer beside a container that holds a ListPeriodicoFragment for the chosen
 * section, plus a banner ad. The drawer reports choices through onNavigationDrawerItemSelected,
 * which records the position in index, updates the action-bar icon and title, and swaps in a
 * fragment for that section. index is shared state across the class. restoreActionBar uses it for
 * the icon, onResume rebuilds the fragment from it, and the back key returns to section 1 before
 * leaving the activity.
 */
package modulo.principal.generica.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.pt.portugal.newsstand.R;

import modulo.principal.generica.fragment.ListPeriodicoFragment;
import modulo.principal.generica.fragment.NavigationDrawerFragment;
import modulo.principal.generica.gestor.GestorIcons;

public class PeriodicosActivity extends ActionBarActivity
implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment mNavigationDrawerFragment;
	/** Used to store the last screen title. */
	private CharSequence mTitle;
	/**
	 * Last selected drawer position. It starts at 1, which the back-key handling treats as the
	 * main section, and fragments are always created with index + 1.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_periodico);

		//Set personalizado en titulo actionBar
		int actionBarTitle = getResources().getIdentifier(
				"action_bar_title", "id", "android");
		
		GestorIcons.asignarFuente(this, actionBarTitle);
		
		//Indice inicializado.
		index = 1;
		
		AdRequest adRequest = GestorIcons.crearRequestPublicidad();
		GestorIcons.crearBanner(this, R.id.adView2, adRequest);
		
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		// Starts as the activity's own title until a drawer item supplies one.
		mTitle = getTitle();
		// A screen recreated by the system returns to the section it showed.
		if(savedInstanceState != null){
			index = savedInstanceState.getInt("index");
			mTitle = savedInstanceState.getCharSequence("titulo");
		}

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	/**
	 * Se captura el valor cuando se selecciona un item del drawer y se pinta la nueva activity.
	 * 
	 * 
	 * */
	@Override
	public void onNavigationDrawerItemSelected(int position, int icon, String title) {
		// update the main content by replacing fragments
		index = position;
		FragmentManager fragmentManager = getSupportFragmentManager();
				
		// An icon id of 0 leaves the current action-bar icon in place.
		if(icon != 0)
			getSupportActionBar().setIcon(icon);
		getSupportActionBar().setTitle(title);
		mTitle = title;
		
		// The fragment receives position + 1; for example, drawer position 1 creates
		// newInstance(2). onResume applies the same offset.
		fragmentManager.beginTransaction()
		.replace(R.id.container, ListPeriodicoFragment.newInstance(position + 1))
		.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
		outState.putCharSequence("titulo", mTitle);
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
		// The icon comes from the stored index rather than from the last icon passed in, so it
		// follows the most recent drawer selection.
		getSupportActionBar().setIcon(GestorIcons.getSectionIcon(index));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// While the drawer is open, the main menu is not inflated and the action bar is left as it
		// is.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Cargar menu pricipal.
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			// The settings item is consumed without doing anything.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//    	Si se pulsa back, y el indice no esta en principal
		//    	se vuelve al principal, sino se queda en dicha activity

		boolean resultado = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && !mNavigationDrawerFragment.isDrawerOpen())  {
			// At section 1, Back behaves normally. Anywhere else it resets index to 1, asks the
			// drawer fragment to select item 1, and returns false.
			if(index == 1){
				resultado = super.onKeyDown(keyCode, event);
			}else{
				index = 1;
				mNavigationDrawerFragment.selectItem(1);
				resultado = false;
			}

		}else if(mNavigationDrawerFragment.isDrawerOpen()){
			mNavigationDrawerFragment.closeDrawer();
		}
		else{
			resultado = super.onKeyDown(keyCode, event);
		}
		return resultado;
	}

	@Override
	protected void onResume() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Every resume replaces the container with a new fragment for the stored index, so
		// returning to this screen rebuilds the list; the transaction is committed before
		// super.onResume runs.
		fragmentManager.beginTransaction()
		.replace(R.id.container, ListPeriodicoFragment.newInstance(index + 1))
		.commit();
		super.onResume();
	}
}
