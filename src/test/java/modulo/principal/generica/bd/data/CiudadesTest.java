/*
 * Tests the city store of GestorConsultasBaseDatos under Robolectric: each test saves places
 * through guardar, then checks the city count and the names that buscarCiudad returns, in order.
 */
package modulo.principal.generica.bd.data;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

import modulo.principal.generica.bd.mapeos.Ciudad;
import modulo.principal.generica.bd.mapeos.PlaceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city store. */
@RunWith(RobolectricTestRunner.class)
public class CiudadesTest {

	private GestorConsultasBaseDatos gestor;

	@Before
	public void abrir() throws Exception {
		gestor = new GestorConsultasBaseDatos(RuntimeEnvironment.getApplication());
	}

	@After
	public void cerrar() {
		// Clears the helper OpenHelperManager holds, so the next test's manager does not reuse it.
		OpenHelperManager.setHelper(null);
	}

	private void guardar(String woeid, String ciudad, String provincia, String pais) throws InterruptedException {
		gestor.guardarCiudad(new PlaceItem(woeid, ciudad, provincia, pais));
		// Spaces saves a few milliseconds apart, so saves made in order never share a moment.
		Thread.sleep(5);
	}

	private static List<String> nombres(List<Ciudad> ciudades) {
		List<String> nombres = new ArrayList<String>();
		for (Ciudad ciudad : ciudades)
			nombres.add(ciudad.getCiudad());
		return nombres;
	}

	@Test
	public void savingACityTwiceCountsItOnceAndMovesItFirst() throws Exception {
		guardar("742676", "Lisboa", "Lisboa", "Portugal");
		guardar("746203", "Porto", "Porto", "Portugal");
		guardar("740600", "Cascais", "Lisboa", "Portugal");
		guardar("742676", "Lisboa", "Lisboa", "Portugal");

		// Four saves but one repeated woeid, so three cities.
		assertEquals(3, gestor.numeroCiudades());
		// "isbo" matches Lisboa by city and Cascais by province; the resaved Lisboa comes first.
		assertEquals(List.of("Lisboa", "Cascais"), nombres(gestor.buscarCiudad("isbo")));
	}

	@Test
	public void searchMatchesPartOfCityProvinceOrCountryNewestFirstAtMostTen() throws Exception {
		guardar("1", "Faro", "Algarve", "Portugal");
		guardar("2", "Vigo", "Pontevedra", "Espanha");
		guardar("3", "Lagos", "Algarve", "Portugal");

		// Vigo matches by city, Lagos and Faro by province Algarve, and Vigo again by country
		// Espanha.
		assertEquals(List.of("Vigo"), nombres(gestor.buscarCiudad("ig")));
		assertEquals(List.of("Lagos", "Faro"), nombres(gestor.buscarCiudad("garv")));
		assertEquals(List.of("Vigo"), nombres(gestor.buscarCiudad("panh")));
		// Twelve more Portugal cities make fourteen matches; only ten come back, led by the last
		// saved, Cidade 21.
		for (int i = 10; i < 22; i++)
			guardar(String.valueOf(i), "Cidade " + i, "Minho", "Portugal");
		List<String> encontradas = nombres(gestor.buscarCiudad("Portugal"));
		assertEquals(10, encontradas.size());
		assertEquals("Cidade 21", encontradas.get(0));
	}
}
