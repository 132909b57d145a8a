package modulo.principal.generica.bd.mapeos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "REGION")
public class Region {

	//Nombres de las columnas en la base de datos
	public final static String TIPO_REGION = "tipo_region";
	public final static String DESCRIPCION = "descripcion";

	/**
	 * Numero de la seccion: 0 los favoritos, 1..n las regiones en el orden del drawer.
	 */
	@DatabaseField(id = true, canBeNull = false, columnName = TIPO_REGION)
	private int tipo_region;

	@DatabaseField(canBeNull = false, columnName = DESCRIPCION)
	private String descripcion;

	public Region() { }

	public Region(int tipo_region, String descripcion) {
		this.tipo_region = tipo_region;
		this.descripcion = descripcion;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
