/*
 * Tests the newspaper screens against the database seeded from the raw resource. It covers the
 * section list and drawer of PeriodicosActivity, the intent a tapped newspaper sends to
 * WebActivity, the web screen's menu actions, and adding and removing favourites. A
 * GestorConsultasBaseDatos opened before each test gives direct database access. After each test
 * the shared ORMLite helper is dropped, so the next test does not reuse it.
 */
package modulo.principal.generica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pt.portugal.newsstand.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import modulo.principal.generica.bd.data.GestorConsultasBaseDatos;
import modulo.principal.generica.bd.mapeos.Periodico;
import modulo.principal.generica.bd.mapeos.PeriodicoItem;
import modulo.principal.generica.fragment.ListPeriodicoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** Newspapers by section, reading one, the web screen and favourites. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicosTest {

	/**
	 * Names of the active newspapers of section 1, in list order as seeded.
	 */
	private static final List<String> NACIONAIS = List.of("Público", "Expresso", "Diário de Notícias",
			"Jornal de Notícias", "Correio da Manhã", "Observador");

	private GestorConsultasBaseDatos gestor;

	@Before
	public void abrir() throws Exception {
		gestor = new GestorConsultasBaseDatos(RuntimeEnvironment.getApplication());
	}

	@After
	public void cerrar() {
		// OpenHelperManager holds one helper for the process; setting it to null stops the next
		// test from going through this test's helper.
		OpenHelperManager.setHelper(null);
	}

	private static ListPeriodicoFragment lista(PeriodicosActivity activity) {
		// Runs pending fragment transactions before the fragment in R.id.container is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListPeriodicoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static List<String> nombres(ListPeriodicoFragment fragment) {
		List<String> nombres = new ArrayList<String>();
		ListAdapter adapter = fragment.getListAdapter();
		// The adapter's items are PeriodicoItem; their names in order form the list that is
		// compared.
		for (int i = 0; i < adapter.getCount(); i++)
			nombres.add(((PeriodicoItem) adapter.getItem(i)).getNombre());
		return nombres;
	}

	private static Intent tocar(ListPeriodicoFragment fragment, int position) {
		ListView list = fragment.getListView();
		// Builds row position and clicks it with id 0, then returns the intent the tap started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(fragment.getActivity()).getNextStartedActivity();
	}

	private static Menu menu(WebActivity web) {
		// The activity fills a fresh menu itself; in the tests below item 0 is the favourite
		// toggle.
		Menu menu = new RoboMenu(web);
		web.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void opensOnSectionOneAndDrawerPicksAnotherSection() {
		PeriodicosActivity activity = Robolectric.buildActivity(PeriodicosActivity.class).setup().get();
		// The screen opens on section 1.
		assertEquals(NACIONAIS, nombres(lista(activity)));

		ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// Five entries: favourites at position 0, then four regions.
		assertEquals(5, drawer.getAdapter().getCount());
		assertEquals("Favoritos", drawer.getAdapter().getItem(0));
		// Position 2 is picked without a row view. The action bar title and the list switch to
		// that section.
		drawer.performItemClick(null, 2, 2);
		assertEquals("Desporto", activity.getSupportActionBar().getTitle());
		assertEquals(List.of("A Bola", "Record", "O Jogo"), nombres(lista(activity)));
	}

	@Test
	public void backReturnsToSectionOneClosesTheDrawerAndSettingsIsConsumed() {
		PeriodicosActivity activity = Robolectric.buildActivity(PeriodicosActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

		// Opened without animation so that the back key only has to close it.
		drawerLayout.openDrawer(activity.findViewById(R.id.navigation_drawer), false);
		// Back with the drawer open is consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// Advances a second of looper time and one scroll step so the closing animation ends
		// before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawerLayout.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawerLayout.isDrawerOpen(activity.findViewById(R.id.navigation_drawer)));

		// From another section, back returns false yet resets the title and list to section 1. On
		// section 1 itself, back returns true and changes nothing.
		activity.onNavigationDrawerItemSelected(3, 0, "Economia");
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("Nacionais", activity.getSupportActionBar().getTitle());
		assertEquals(NACIONAIS, nombres(lista(activity)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(NACIONAIS, nombres(lista(activity)));

		// The settings item is reported as handled.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
	}

	@Test
	public void aRecreatedScreenKeepsItsSection() {
		ActivityController<PeriodicosActivity> controller = Robolectric.buildActivity(PeriodicosActivity.class).setup();
		controller.get().onNavigationDrawerItemSelected(2, 0, "Desporto");
		// After recreation the title and the list stay on the chosen section.
		controller.recreate();
		assertEquals("Desporto", controller.get().getSupportActionBar().getTitle());
		assertEquals(List.of("A Bola", "Record", "O Jogo"), nombres(lista(controller.get())));

		// The fragment created with 3 must show the same three names that drawer position 2 showed
		// above, and keep them after its bare host is recreated.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, ListPeriodicoFragment.newInstance(3)).commit();
		host.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("A Bola", "Record", "O Jogo"), nombres((ListPeriodicoFragment)
				host.get().getSupportFragmentManager().findFragmentById(android.R.id.content)));
	}

	@Test
	public void sectionListsOnlyItsActiveNewspapers() throws Exception {
		// Created without the setActivo(1) call the seed uses, so it must stay out of section 1's
		// list.
		Periodico inactivo = new Periodico(0, gestor.getDatabaseHelper().getRegionDao().queryForId(1),
				"Jornal Antigo", "https://antigo.example.pt");
		gestor.getDatabaseHelper().getPeriodicoDao().create(inactivo);

		PeriodicosActivity activity = Robolectric.buildActivity(PeriodicosActivity.class).setup().get();
		assertEquals(NACIONAIS, nombres(lista(activity)));
	}

	@Test
	public void tappingANewspaperOpensItInTheWebScreen() {
		PeriodicosActivity activity = Robolectric.buildActivity(PeriodicosActivity.class).setup().get();
		Intent intent = tocar(lista(activity), 0);

		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		// Row 0 sends its web address, its name, 1 as icono, favoritos false, and a key that finds
		// the same newspaper again.
		assertEquals("https://www.publico.pt", intent.getStringExtra("web"));
		assertEquals("Público", intent.getStringExtra("titulo"));
		assertEquals(1, intent.getIntExtra("icono", 0));
		assertFalse(intent.getBooleanExtra("favoritos", true));
		assertEquals("Público", gestor.buscarPeriodico(intent.getIntExtra("key", 0)).getNombre());
	}

	@Test
	public void webScreenLoadsSharesRefreshesAndNavigates() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("web", "https://www.publico.pt").putExtra("titulo", "Público")
				.putExtra("icono", 1).putExtra("favoritos", false).putExtra("key", 1);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.webView);
		ProgressBar progressBar = (ProgressBar) web.findViewById(R.id.progressBar);
		// The address loaded is the web extra from the intent.
		assertEquals("https://www.publico.pt", shadowOf(webView).getLastLoadedUrl());
		assertEquals("Público", web.getSupportActionBar().getTitle());
		// Progress below 100 is copied to the bar; at 100 the bar is hidden.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(40, progressBar.getProgress());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(android.view.View.GONE, progressBar.getVisibility());

		// With two history entries the second is current, and share sends it as EXTRA_TEXT inside
		// a chooser intent.
		shadowOf(webView).pushEntryToHistory("https://www.publico.pt");
		shadowOf(webView).pushEntryToHistory("https://www.publico.pt/mundo");
		web.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		Intent chooser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("https://www.publico.pt/mundo",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Refresh reloads the WebView once.
		web.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		assertEquals(1, shadowOf(webView).getReloadInvocations());

		// Back is consumed and goes back once in WebView history, since there is an earlier entry.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		// Up finishes the activity.
		web.onSupportNavigateUp();
		assertTrue(web.isFinishing());
	}

	@Test
	public void starAddsAndRemovesAFavouriteListedInFavourites() {
		PeriodicosActivity activity = Robolectric.buildActivity(PeriodicosActivity.class).setup().get();
		Intent intent = tocar(lista(activity), 0);
		int key = intent.getIntExtra("key", 0);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		Menu menu = menu(web);
		// For a newspaper not yet in favourites the star reads add. Tapping it stores the
		// favourite, and the same menu item's title switches to remove.
		assertEquals(web.getString(R.string.addFavoritos), menu.getItem(0).getTitle());
		web.onOptionsItemSelected(menu.getItem(0));
		assertTrue(gestor.esFavorito(key));
		assertEquals(web.getString(R.string.eliminarFavoritos), menu.getItem(0).getTitle());

		// Position 0 lists favourites; the newspaper just added is the only one.
		activity.onNavigationDrawerItemSelected(0, 0, "Favoritos");
		ListPeriodicoFragment favoritos = lista(activity);
		assertEquals(List.of("Público"), nombres(favoritos));
		// Opened from favourites, the star reads remove. Tapping it deletes the favourite and the
		// title flips back to add.
		web = Robolectric.buildActivity(WebActivity.class, tocar(favoritos, 0)).setup().get();
		menu = menu(web);
		assertEquals(web.getString(R.string.eliminarFavoritos), menu.getItem(0).getTitle());
		web.onOptionsItemSelected(menu.getItem(0));
		assertFalse(gestor.esFavorito(key));
		assertEquals(web.getString(R.string.addFavoritos), menu.getItem(0).getTitle());
	}

	@Test
	public void newsLinksHaveNoStar() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("web", "https://www.dn.pt").putExtra("titulo", "Notícia")
				.putExtra("icono", -1).putExtra("favoritos", false).putExtra("key", -1);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// With key and icono set to -1, the menu has no favourites item.
		assertNull(menu(web).findItem(R.id.favoritos));
	}
}
