/*
 * Tests the news screen against a local HTTP server started for each test. Before each test, feed
 * files for the topics h, n, s and w are written to a temporary folder, the JVM HTTP proxy is
 * pointed at the server so the app's plain-http requests reach it, and the default zone is set to
 * UTC. Each test builds NewsActivity and polls the main looper until a tab shows an expected first
 * title. It then checks rows, clicks, refresh, recreation, a failed connection or offline mode.
 * The proxy properties and the zone are restored after each test.
 */
package modulo.principal.generica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.portugal.newsstand.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.TimeZone;

import modulo.principal.generica.adapter.TabsPagerAdapter;
import modulo.principal.generica.fragment.NewsPeriodicoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorNoticias;

/** The four news tabs, fed by the feed server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

	/**
	 * A fresh folder for each test, holding the feed files and the picture the server reads.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	private ServidorNoticias servidor;
	/**
	 * The zone in force before the test, put back in parar.
	 */
	private TimeZone zona;

	@Before
	public void servir() throws Exception {
		// Each line is one item with five tab-separated fields: title, source, link, pubDate and
		// image. An item whose last field is empty shows no image, as the row test checks.
		escribir("h", "Governo - oposição debatem orçamento\tPúblico\thttps://www.publico.pt/a\t"
				+ "Fri, 18 Dec 2026 09:30:00 GMT\t//t0.gstatic.com/img/foto.png\n"
				+ "Chuva no norte\tJornal de Notícias\thttps://www.jn.pt/b\tFri, 18 Dec 2026 08:05:00 GMT\t\n");
		escribir("n", "Eleições autárquicas\tExpresso\thttps://expresso.pt/c\tFri, 18 Dec 2026 07:00:00 GMT\t\n");
		escribir("s", "Jornada da liga\tA Bola\thttps://www.abola.pt/d\tFri, 18 Dec 2026 21:15:00 GMT\t\n");
		// The second item has an empty source field; its row must show an empty source text.
		escribir("w", "Cimeira europeia\tObservador\thttps://observador.pt/e\tFri, 18 Dec 2026 12:00:00 GMT\t\n"
				+ "Sem fonte\t\thttps://observador.pt/g\tFri, 18 Dec 2026 11:00:00 GMT\t\n");
		// Copies the sample picture under the name that ends the first item's image field.
		Files.copy(new File("stubs/feeds/datos/noticia.png").toPath(), new File(carpeta.getRoot(), "foto.png").toPath());
		// Port 0 asks for any free port; getPuerto gives the one actually in use.
		servidor = new ServidorNoticias(0, carpeta.getRoot());
		// Plain-http requests made through the JVM's URL connections go through this proxy, which
		// is how the feed addresses reach the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
		zona = TimeZone.getDefault();
		// With UTC the hour shown equals the GMT time written in pubDate.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void parar() {
		// Also runs after tests that stopped the server themselves.
		servidor.parar();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		TimeZone.setDefault(zona);
	}

	/**
	 * The content is written to a side file and then moved over topic.txt with REPLACE_EXISTING,
	 * so the feed file is replaced in one move rather than rewritten in place.
	 */
	private void escribir(String topic, String items) throws Exception {
		File feed = new File(carpeta.getRoot(), topic + ".txt");
		File nuevo = new File(carpeta.getRoot(), topic + ".nuevo");
		Files.write(nuevo.toPath(), items.getBytes(StandardCharsets.UTF_8));
		Files.move(nuevo.toPath(), feed.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Polls at most 400 times, 25 ms apart (about 10 s plus looper time), running the main looper
	 * each round, until page pagina has a registered fragment whose first row title equals
	 * primerTitulo; otherwise the test fails. Matching the title, not just a non-empty list, tells
	 * a reload apart from the old content.
	 */
	private static NewsPeriodicoFragment cargada(NewsActivity activity, int pagina, String primerTitulo) throws Exception {
		TabsPagerAdapter adapter = (TabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The fragment may not exist yet, or may be a new instance after recreation, so it is
			// fetched again on every round.
			NewsPeriodicoFragment fragment = (NewsPeriodicoFragment) adapter.getRegisteredFragment(pagina);
			if (fragment != null && fragment.getListAdapter() != null && fragment.getListAdapter().getCount() > 0
					&& texto(fila(fragment, 0), R.id.title).equals(primerTitulo))
				return fragment;
			Thread.sleep(25);
		}
		fail("page " + pagina + " did not load " + primerTitulo);
		// Never reached, since fail throws AssertionError; the return only satisfies the declared
		// type.
		return null;
	}

	private static View fila(NewsPeriodicoFragment fragment, int position) {
		// Builds a fresh row with no recycled view, so each call reflects what the adapter holds
		// now.
		return fragment.getListAdapter().getView(position, null, fragment.getListView());
	}

	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	@Test
	public void fourTabsFollowThePagerAndEachLoadsItsFeed() throws Exception {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ActionBar bar = activity.getSupportActionBar();
		int[] pestanas = {R.string.ultimasNoticias, R.string.noticiasNacional, R.string.noticiasDeportivas,
				R.string.noticiasInternacional};
		// Each of the four tabs uses a custom TextView holding its string.
		assertEquals(4, bar.getTabCount());
		for (int i = 0; i < 4; i++)
			assertEquals(activity.getString(pestanas[i]), ((TextView) bar.getTabAt(i).getCustomView()).getText());
		// A progress dialog is up while the first load runs.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		assertEquals(2, cargada(activity, 0, "Governo - oposição debatem orçamento").getListAdapter().getCount());
		// Once page 0 has loaded, the dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		// Moving the pager to page 2 selected tab 2. Below, selecting tab 3 moves the pager to
		// page 3, so pager and tabs stay in step both ways.
		assertEquals(2, bar.getSelectedNavigationIndex());
		cargada(activity, 2, "Jornada da liga");
		bar.selectTab(bar.getTabAt(3));
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		// Row 1 of page 3 comes from the item with an empty source field.
		View semFonte = fila(cargada(activity, 3, "Cimeira europeia"), 1);
		assertEquals("Sem fonte", texto(semFonte, R.id.title));
		assertEquals("", texto(semFonte, R.id.fuente));
	}

	@Test
	public void rowsSplitTitleAndSourceShowTimeAndDownloadedImage() throws Exception {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		NewsPeriodicoFragment portada = cargada(activity, 0, "Governo - oposição debatem orçamento");

		View conImagen = fila(portada, 0);
		// The source text carries one leading space before the name.
		assertEquals(" Público", texto(conImagen, R.id.fuente));
		// A pubDate of 09:30:00 GMT shows as 09:30 under the UTC zone set in servir.
		assertEquals("09:30", texto(conImagen, R.id.fecha));
		ImageView imagen = (ImageView) conImagen.findViewById(R.id.news_image);
		// The image arrives asynchronously; this waits up to 400 × 25 ms for a bitmap.
		for (int i = 0; i < 400 && !(imagen.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(imagen.getDrawable() instanceof BitmapDrawable);
		// With the server stopped, a newly built row still has the bitmap, so the image must be
		// kept after the first download and not fetched again for each row.
		servidor.parar();
		assertTrue(((ImageView) fila(portada, 0).findViewById(R.id.news_image)).getDrawable() instanceof BitmapDrawable);

		View sinImagen = fila(portada, 1);
		// A row without an image has no news_image view at all, not just an empty one.
		assertNull(sinImagen.findViewById(R.id.news_image));
		assertEquals("Chuva no norte", texto(sinImagen, R.id.title));
		assertEquals(" Jornal de Notícias", texto(sinImagen, R.id.fuente));
		assertEquals("08:05", texto(sinImagen, R.id.fecha));
	}

	@Test
	public void tappingANewsItemOpensItsLinkWithoutStar() throws Exception {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		NewsPeriodicoFragment portada = cargada(activity, 0, "Governo - oposição debatem orçamento");
		ListView list = portada.getListView();
		// Clicks row 1 with position 1 and id 1.
		list.performItemClick(fila(portada, 1), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://www.jn.pt/b", intent.getStringExtra("web"));
		assertEquals("Chuva no norte", intent.getStringExtra("titulo"));
		// The value -1 for both icono and key marks a news link; PeriodicosTest checks that such a
		// web screen has no favourite star.
		assertEquals(-1, intent.getIntExtra("icono", 0));
		assertEquals(-1, intent.getIntExtra("key", 0));
	}

	@Test
	public void refreshReloadsTheFeeds() throws Exception {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		cargada(activity, 0, "Governo - oposição debatem orçamento");
		// Rewrites the front-page feed to a single item before refresh is requested.
		escribir("h", "Nova notícia\tRecord\thttps://www.record.pt/f\tFri, 18 Dec 2026 10:00:00 GMT\t\n");

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		// Waiting for the new first title, not just any content, proves the list came from the
		// rewritten feed.
		assertEquals(1, cargada(activity, 0, "Nova notícia").getListAdapter().getCount());
	}

	@Test
	public void aRecreatedTabLoadsItsFeedAgain() throws Exception {
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		cargada(controller.get(), 0, "Governo - oposição debatem orçamento");
		// recreate destroys and rebuilds the activity; the rebuilt tab must fetch its feed again
		// and show the same first item.
		controller.recreate();
		cargada(controller.get(), 0, "Governo - oposição debatem orçamento");
	}

	@Test
	public void aFailedConnectionEndsTheLoadWithAnEmptyList() throws Exception {
		// With the server stopped first, every request fails. The tab must still end with an empty
		// adapter and a closed dialog.
		servidor.parar();
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		TabsPagerAdapter adapter = (TabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		NewsPeriodicoFragment portada = (NewsPeriodicoFragment) adapter.getRegisteredFragment(0);
		// Polls up to 400 × 25 ms until the fragment has set an adapter.
		for (int i = 0; i < 400 && portada.getListAdapter() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, portada.getListAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlineShowsAToastAndLoadsNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes GestorIcons.verificaConexion return false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		assertEquals(activity.getString(R.string.conexionInternet), ShadowToast.getTextOfLatestToast());

		// Cleared so the next check sees only the toast raised by refresh.
		ShadowToast.reset();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		assertEquals(activity.getString(R.string.conexionInternet), ShadowToast.getTextOfLatestToast());
		// Waits 300 ms and runs the looper, so any load started despite being offline would have
		// set an adapter before the check below.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		TabsPagerAdapter adapter = (TabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		assertNull(((NewsPeriodicoFragment) adapter.getRegisteredFragment(0)).getListAdapter());
	}
}
