package modulo.principal.generica.bd.mapeos;

/**
 * Fila de la lista de periodicos: el nombre que se muestra y el id del periodico.
 */
public class PeriodicoItem {

	private String nombre;
	private int primaryKey;

	public PeriodicoItem(String nombre, int primaryKey) {
		this.nombre = nombre;
		this.primaryKey = primaryKey;
	}

	public String getNombre() {
		return nombre;
	}

	public int getPrimaryKey() {
		return primaryKey;
	}
}
