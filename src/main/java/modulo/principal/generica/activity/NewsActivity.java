/*
 * Hosts a ViewPager of news fragments whose pages stay in step with four action-bar tabs.
 * Selecting a tab moves the pager, and swiping the pager selects the matching tab and asks that
 * page's fragment to show its dialog. The TabsPagerAdapter owns the fragments and is built with
 * one shared AdRequest. A refresh clears those fragments, notifies the pager and shows the dialog
 * for the current page again. Connectivity is checked at start and on refresh, with a toast when
 * it is missing.
 */
package modulo.principal.generica.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.pt.portugal.newsstand.R;

import modulo.principal.generica.adapter.TabsPagerAdapter;
import modulo.principal.generica.fragment.NewsPeriodicoFragment;
import modulo.principal.generica.gestor.GestorIcons;

public class NewsActivity extends ActionBarActivity implements 
ActionBar.TabListener {

	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	// array tabs
	private int[] tabs = {R.string.ultimasNoticias, R.string.noticiasNacional, 
			R.string.noticiasDeportivas, R.string.noticiasInternacional};
	/**
	 * Built once in onCreate and handed to the adapter, so every page gets the same request
	 * object.
	 */
	private AdRequest adRequest;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);

		// The platform's own action-bar title view is not in R, so its id is looked up by name;
		// getIdentifier returns 0 if no such id exists.
		int actionBarTitle = getResources().getIdentifier(
				"action_bar_title", "id", "android");

		GestorIcons.asignarFuente(this, actionBarTitle);

		//Iniciamos request de publicidad
		adRequest = GestorIcons.crearRequestPublicidad();

		//Iniciamos viewpager
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), adRequest, this);

		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


		// Anadir action bar tabs
		for (int tab_name : tabs) {
			// Each tab gets a custom TextView instead of plain text, so the tab label can take the
			// font from asignarFuente and be drawn as white, centred text.
			ActionBar.Tab tab = actionBar.newTab();
			//Creamos el textovista
			TextView textView = new TextView(this);
			//Asignamos fuente
			GestorIcons.asignarFuente(textView, getAssets());
			//Seteamos texto
			textView.setText(tab_name);
			// These are the framework ActionBar's layout params, not the support library's, and
			// they make the label fill the tab in both directions.
			android.app.ActionBar.LayoutParams lparams = new android.app.ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(lparams);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			tab.setCustomView(textView);
			//seteamos listener para cada tab
			tab.setTabListener(this);
			//anadimos el tab al actionbar
			actionBar.addTab(tab);
		}
		// Matches page 0 set on the pager above; onTabSelected then asks the pager for the page it
		// already shows.
		actionBar.setSelectedNavigationItem(0);

		//Verificamos la conexion a internet.
		if(!GestorIcons.verificaConexion(this)){
			Toast.makeText(this, getText(R.string.conexionInternet), 
					Toast.LENGTH_SHORT).show();

		}


		/**
		 * Al cambiar de pagina se selecciona el tab correspondiente
		 * y se muestra el popup del fragment.
		 * */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting the tab calls onTabSelected, which sets the pager to this same
				// position, so the tab bar and the pager agree after a swipe.
				actionBar.setSelectedNavigationItem(position);
				mostrarPopUp(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});

	}

	/**
	 * Anadimos el menu a la activity.
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menunews, menu);
		return true;
	}


	/**
	 * Recogemos el evento en cada uno de los elementos del menu.
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.action_refresh){
			refrescar();
		}
		// Returns true for every item, so menu events are never passed on to the superclass.
		return true;
	}

	/**
	 * Si se recibe el evento de refrescar, se vuelven a recargar los datos.
	 * */
	private void refrescar() {
		//Verificamos la conexion a internet.
		if(!GestorIcons.verificaConexion(this)){
			Toast.makeText(this, getText(R.string.conexionInternet), 
					Toast.LENGTH_SHORT).show();
			// Returning early while offline keeps the existing fragments and their data instead of
			// clearing them.
			return;

		}
		//En primer lugar borramos todos los fragments
		mAdapter.borrarFragments();
		// Clearing the adapter's fragments and then notifying the pager makes it rebuild its
		// pages. If no new fragment is registered for the position yet, mostrarPopUp finds null
		// and shows nothing.
		mAdapter.notifyDataSetChanged();
		//En segundo lugar llamamos al actual
		mostrarPopUp(actionBar.getSelectedNavigationIndex());
	}

	/**
	 * Listener en funcion al tab seleccionado
	 * */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab positions are used directly as page indices, so the order of the tabs array has to
		// match the adapter's page order.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	/**
	 * Asignamos mediante la posicion el fragmento al cual hay que llamar
	 * para realizar el popup
	 * 
	 * */
	public void mostrarPopUp(int position) {
		//localizamos fragment actual
		NewsPeriodicoFragment news = (NewsPeriodicoFragment) 
				mAdapter.getRegisteredFragment(position);

		// si se encuentra fragment realizamos metodo para popup.
		if(news != null){
			news.displayDialog();
		}
	}
}
