package modulo.principal.generica.bd.data;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import modulo.principal.generica.bd.mapeos.Ciudad;
import modulo.principal.generica.bd.mapeos.Favoritos;
import modulo.principal.generica.bd.mapeos.Periodico;
import modulo.principal.generica.bd.mapeos.PlaceItem;
import modulo.principal.generica.bd.mapeos.Region;

/**
 * Queries over regions, newspapers, favourites and cities; every method catches SQLException and
 * falls back to an empty list, null, 0 or false.
 */
public class GestorConsultasBaseDatos {
	
	private Dao<Region, Integer>  tipoRegionDao = null;
	private Dao<Periodico, Integer> periodicosDao = null;
	private Dao<Favoritos, Integer> favoritosDao = null;
	private Dao<Ciudad, Integer> ciudadDao = null;
	private DatabaseHelper databaseHelper;
	private DatabaseManager<DatabaseHelper> manager = new DatabaseManager<DatabaseHelper>();
	
	/**
	 * Constructor para iniciar la conexion y los DAO.
	 */
	public GestorConsultasBaseDatos(Context context) throws SQLException {
		
		// The helper comes from the shared manager; every DAO is taken from that helper.
		databaseHelper = manager.getHelper(context);
		this.tipoRegionDao = databaseHelper.getRegionDao();
		this.periodicosDao = databaseHelper.getPeriodicoDao();
		this.favoritosDao = databaseHelper.getFavoritosDao();
		this.ciudadDao = databaseHelper.getCiudadDao();
	}
	
	

	
	/**
	 * Método para obtener el DatabaseHelper de utilidades de la base de datos
	 * @return DatabaseHelper
	 */
	public DatabaseHelper getDatabaseHelper(){
		return this.databaseHelper;
	}
	
	/**
	 * Obtienen todas las regiones disponibles a la que pertenecen los periodicos.
	 * 
	 * @return Lista regiones
	 */
	public List<String> getListRegiones() {

		List<String> listRegiones = new ArrayList<String>();

		try {
			List<Region> regiones = new ArrayList<Region>();
			QueryBuilder<Region, Integer> queryBuilder = tipoRegionDao
					.queryBuilder();

			// Descriptions are returned in ascending tipo_region order.
			queryBuilder.orderBy(Region.TIPO_REGION, true);

			// prepare our sql statement
			PreparedQuery<Region> preparedQuery = queryBuilder.prepare();
			regiones = tipoRegionDao.query(preparedQuery);

			for (Region region : regiones) {
				listRegiones.add(region.getDescripcion());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return listRegiones;
	}
	
	

	
	/**
	 * Obtiene los periodicos por región
	 * 
	 * @param numRegion: Id de la región 
	 * @return Lista con los periodicos de la región
	 */
	public List<Periodico> getPeriodicosPorRegion(int numRegion){
		List<Periodico> listPeriodicos = new ArrayList<Periodico>();
		
		try {
			
			QueryBuilder<Periodico, Integer> queryBuilder = periodicosDao
					.queryBuilder();
			queryBuilder.orderBy(Periodico.ID, true);

			// Only newspapers with activo equal to 1 are returned.
			Where<Periodico, Integer> where = queryBuilder.where().
					eq(Periodico.TIPO_REGION, numRegion).and().
					eq(Periodico.ACTIVO, 1);

			listPeriodicos = periodicosDao.query(where.prepare());


		} catch (SQLException e) {			
			e.printStackTrace();
		}
		
		return listPeriodicos;
		
	}
	
	
	
	/**
	 * Devuelve un periodico segun su nombre y la region
	 * 
	 * @param tipo_region: Region a la que pertenece el periódico
	 * @param title: Nombre del periódico
	 * @return Un periodico buscando por nombre y region
	 */
	public Periodico buscarPeriodico(int tipo_region, String title){
		
		Periodico periodico = null;
		
		try {
			
			QueryBuilder<Periodico, Integer> queryBuilder = periodicosDao
					.queryBuilder();

			Where<Periodico, Integer> where = queryBuilder.where().eq(
					Periodico.TIPO_REGION, tipo_region).and().eq(Periodico.NOMBRE, title);

			// If several rows match, only the first is returned; no match gives null.
			periodico = periodicosDao.queryForFirst(where.prepare());
			 
			
		} catch (SQLException e) {			
			e.printStackTrace();
		}
		
		return periodico;
	}
	
	/**
	 * Obtiene la lista de periodicos favoritos
	 * @return Periodicos favoritos
	 */
	public List<Periodico> getPeriodicosFavoritos(){
		List<Periodico> listPeriodicos = new ArrayList<Periodico>();
		
		try {
			
			List<Favoritos> listFavoritos = favoritosDao
					.queryForAll();

			for (Favoritos favoritos : listFavoritos) {

				// queryForId gives null for a favourite whose newspaper no longer exists, so the
				// list may contain nulls.
				listPeriodicos.add(periodicosDao.queryForId(favoritos
						.getId_periodico().getId()));
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return listPeriodicos;
		
	}
	
	
	
	/**
	 * Devuelve un periodico segun su identificador
	 * 
	 * @param id: Identificador del periódico
	 * @return Un periodico buscando por id
	 */
	public Periodico buscarPeriodico(int id){
		
		Periodico periodico = null;
		
		try {
			
			periodico = periodicosDao.queryForId(id);
		 
			
		} catch (SQLException e) {			
			e.printStackTrace();
		}
		
		return periodico;
	}
	

	
	/**
	 * Crea un nuevo Favorito
	 * 
	 * @param id_periodico: Identificador del periódico
	 */
	public void crearFavorito(int id_periodico){

		try{
			Periodico consultaP= periodicosDao.queryForId(id_periodico);
			
			// consultaP is null when the id does not exist, and the favourite is still created
			// with it.
			Favoritos favorito= new Favoritos(id_periodico, consultaP);

			//guarda el registro
			favoritosDao.create(favorito);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Inserta la ciudad el la base de datos o actualiza la fecha si ya existe
	 * 
	 * @param city
	 */
	public void guardarCiudad(PlaceItem city){

		try {
			
			QueryBuilder<Ciudad, Integer> queryBuilder = ciudadDao.queryBuilder();
			// The woeid is compared as is, but Integer.valueOf below makes a non-numeric woeid
			// throw NumberFormatException, which is not caught.
			Where<Ciudad, Integer> where = queryBuilder.where().eq(Ciudad.ID_CIUDAD, city.getWoeid());
			
			Ciudad existe = ciudadDao.queryForFirst(where.prepare());
			
			if(existe == null){
				// nueva ciudad
				Ciudad ciudad = new Ciudad(Integer.valueOf(city.getWoeid()), city.getCiudad(), city.getProvincia(), city.getPais(), Calendar.getInstance().getTime());	
				ciudadDao.create(ciudad);
			} else {
				// actualizamos fecha
				UpdateBuilder<Ciudad, Integer> updateBuilder = ciudadDao.updateBuilder();
				updateBuilder.where().eq(Ciudad.ID_CIUDAD, city.getWoeid());
				// Existing cities only get a new date, so the most recent search sorts first in
				// buscarCiudad.
				updateBuilder.updateColumnValue(Ciudad.FECHA, Calendar.getInstance().getTime());
				updateBuilder.update();
			}
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public List<Ciudad> buscarCiudad(String ciudad){

		// Returns null rather than an empty list when the query fails.
		List<Ciudad> listCiudad = null;
		
		// Matches the text anywhere in the city, province or country; for "ma" the pattern is
		// "%ma%".
		final String city = "%"+ciudad+"%";

		try {

			
			QueryBuilder<Ciudad, Integer> queryBuilder = ciudadDao.queryBuilder();
			queryBuilder.orderBy(Ciudad.FECHA, false);
			// At most 10 cities, newest date first.
			queryBuilder.limit(10L);
			
			Where<Ciudad, Integer> where = queryBuilder.where().like (Ciudad.CIUDAD, city).or().like(Ciudad.PROVINCIA, city).or().like(Ciudad.PAIS, city);

			listCiudad = ciudadDao.query(where.prepare());


		} catch (SQLException e) {			
			e.printStackTrace();
		}

		return listCiudad;

	}
	
	/**
	 * Devuelve el número de ciudades almacenadas
	 * 
	 * @return Número de ciudades almacenadas
	 */
	public int numeroCiudades(){

		int numCiudades = 0;

		try {

			// Loads every row just to count them.
			List<Ciudad> listCiudad  = ciudadDao.queryForAll();
			
			if(listCiudad != null){
				numCiudades = listCiudad.size();
			}

		} catch (SQLException e) {			
			e.printStackTrace();
		}

		return numCiudades;
	}
	
	/**
	 * Borra el periodico favorito
	 * 
	 * @param id_periodico: Identificador del periódico
	 */
	public void borrarFavorito(int id_periodico){
		
		try {
			DeleteBuilder<Favoritos, Integer> deleteBuilder = favoritosDao.deleteBuilder();
			deleteBuilder.where().eq(Favoritos.ID_PERIODICO, id_periodico);
			deleteBuilder.delete();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Comprueba si el periodico es favorito
	 * @param id_periodico
	 * @return true si el periodico está en favoritos
	 */
	public boolean esFavorito(int id_periodico){
		List<Favoritos> list = new ArrayList<Favoritos>();
		
		try {
			QueryBuilder<Favoritos, Integer> queryBuilder =
					favoritosDao.queryBuilder();


			// where id_periodico field equals value
			Where<Favoritos, Integer> where = queryBuilder.where().
					eq(Favoritos.ID_PERIODICO, id_periodico);


			// prepare our sql statement
			PreparedQuery<Favoritos> preparedQuery = queryBuilder.prepare();
			list = favoritosDao.query(preparedQuery);
		}catch (SQLException e) {
			e.printStackTrace();
		}
		
		
		// Any matching favourite counts; a failed query gives false.
		return list != null && !list.isEmpty();
	}


}
