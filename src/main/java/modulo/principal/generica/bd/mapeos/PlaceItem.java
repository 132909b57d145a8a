/*
 * Immutable holder of one weather place: its woeid kept as a string, plus city, province and
 * country names, all fixed at construction.
 */
package modulo.principal.generica.bd.mapeos;

/**
 * Ciudad buscada para el tiempo, tal como la guarda GestorConsultasBaseDatos.guardarCiudad.
 */
public class PlaceItem {

	private String woeid;
	private String ciudad;
	private String provincia;
	private String pais;

	public PlaceItem(String woeid, String ciudad, String provincia, String pais) {
		this.woeid = woeid;
		this.ciudad = ciudad;
		this.provincia = provincia;
		this.pais = pais;
	}

	public String getWoeid() {
		return woeid;
	}

	public String getCiudad() {
		return ciudad;
	}

	public String getProvincia() {
		return provincia;
	}

	public String getPais() {
		return pais;
	}
}
