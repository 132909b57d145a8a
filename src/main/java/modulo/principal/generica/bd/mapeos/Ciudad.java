/*
 * Maps one row of the CIUDAD table through ORMLite annotations, binding each private field to a
 * column named by one of the public string constants, so queries can name columns through those
 * constants. ORMLite builds rows with the no-argument constructor and then fills the fields, while
 * the five-argument constructor sets every column at once.
 */
package modulo.principal.generica.bd.mapeos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/*
 * Ciudad es una representacion de nuestra tabla de la base de datos.
 * Como vemos, la representacion es basicamente una clase de java normal con algunas adiciones.
 */

@DatabaseTable(tableName = "CIUDAD")
public class Ciudad {

    //Nombres de las columnas en la base de datos
    public final static String CIUDAD = "ciudad";
    public final static String FECHA = "fecha";
    public final static String ID_CIUDAD = "id_ciudad";
    public final static String PAIS = "pais";
    public final static String PROVINCIA = "provincia";
    
    /**
     * generatedId is false, so the database never assigns this value: the caller must set it, and
     * an int that is never set is stored as 0.
     */
    @DatabaseField(columnName = ID_CIUDAD, generatedId = false, canBeNull = false)
    private int idCiudad;

    @DatabaseField(columnName = CIUDAD)
    private String ciudad;
    
    @DatabaseField(columnName = PROVINCIA)
    private String provincia;
    
    @DatabaseField(columnName = PAIS)
    private String pais;
    
    @DatabaseField(columnName = FECHA)
    private Date fecha;
    
    public Ciudad() {
    }

    /**
     * The parameter order is id, city, province, country, date, which differs from the order of
     * the column constants above.
     */
    public Ciudad(int id_ciudad, String ciudad, String provincia, String pais, Date fecha) {
        this.idCiudad = id_ciudad;
        this.ciudad = ciudad;
        this.provincia = provincia;
        this.pais = pais;
        this.fecha = fecha;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(int idCiudad) {
        this.idCiudad = idCiudad;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
    
}
