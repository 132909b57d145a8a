/*
 * Maps the FAVORITOS table, where each row marks one Periodico as a favorite through a required
 * foreign reference, and the row's own id is generated by the database.
 */
package modulo.principal.generica.bd.mapeos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FAVORITOS")
public class Favoritos {
	
	//Nombres de las columnas en la base de datos
	public final static String ID_FAVORITOS = "id_favoritos";
	public final static String ID_PERIODICO = "id_periodico";

	@DatabaseField(generatedId = true,canBeNull = false, columnName = ID_FAVORITOS)
	private int id_favoritos;
	
	/**
	 * With foreign = true, only the referenced Periodico's id is stored in this column, so a
	 * loaded Favoritos holds a Periodico that has its id filled in.
	 */
	@DatabaseField(canBeNull = false, columnName = ID_PERIODICO, foreign = true)
	private Periodico id_periodico;
	
	public Favoritos() { }
	
	public Favoritos(int id_favoritos, Periodico id_periodico) {
		this.id_favoritos = id_favoritos;
		this.id_periodico = id_periodico;
	}

	public int getId_favoritos() {
		return id_favoritos;
	}

	public void setId_favoritos(int id_favoritos) {
		this.id_favoritos = id_favoritos;
	}

	public Periodico getId_periodico() {
		return id_periodico;
	}

	public void setId_periodico(Periodico id_periodico) {
		this.id_periodico = id_periodico;
	}
}
