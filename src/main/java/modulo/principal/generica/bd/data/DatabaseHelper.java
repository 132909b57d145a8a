/*
 * Builds the SQLite schema through ORMLite and fills it once from a semicolon-separated raw
 * resource. onCreate creates all four tables before cargarDatos runs, because the seed writes
 * regions and then newspapers that refer to them. The DAO getters serve both the seed and outside
 * callers. An SQL or read error during creation is rethrown unchecked, so the open call that
 * triggered creation fails.
 */
package modulo.principal.generica.bd.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pt.portugal.newsstand.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import modulo.principal.generica.bd.mapeos.Ciudad;
import modulo.principal.generica.bd.mapeos.Favoritos;
import modulo.principal.generica.bd.mapeos.Periodico;
import modulo.principal.generica.bd.mapeos.Region;

/**
 * Crea las tablas y, al crear la base de datos, carga las secciones y los periodicos de
 * res/raw/periodicos.txt. Da los DAO de las cuatro tablas.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * File name and schema version handed to SQLiteOpenHelper; a higher version makes onUpgrade
	 * run instead of onCreate on existing installs.
	 */
	private static final String DATABASE_NAME = "periodicos.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Kept only to open the raw seed resource in cargarDatos.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Region.class);
			TableUtils.createTable(connectionSource, Periodico.class);
			TableUtils.createTable(connectionSource, Favoritos.class);
			TableUtils.createTable(connectionSource, Ciudad.class);
			// onCreate runs only when the database file is first created, so the seed rows are
			// inserted once.
			cargarDatos();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Lineas "region;tipo_region;descripcion" y "periodico;tipo_region;nombre;web"; los
	 * periodicos se crean activos.
	 */
	private void cargarDatos() throws IOException, SQLException {
		// Read as UTF-8 so accented names reach the database intact.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.periodicos), "UTF-8"));
		try {
			String linea;
			while ((linea = reader.readLine()) != null) {
				// Example: "periodico;2;Name;url" splits into four fields: tag, region number,
				// name and web. A line with any other first field is skipped.
				String[] campos = linea.split(";");
				if (campos[0].equals("region")) {
					// The region number becomes the primary key, so a repeated number in the file
					// makes create throw and creation fail.
					getRegionDao().create(new Region(Integer.parseInt(campos[1]), campos[2]));
				} else if (campos[0].equals("periodico")) {
					// The region is looked up among rows already inserted, so a newspaper line
					// must come after the line of its region.
					Region region = getRegionDao().queryForId(Integer.parseInt(campos[1]));
					Periodico periodico = new Periodico(0, region, campos[2], campos[3]);
					// Set explicitly; PeriodicosTest shows that a newspaper created without this
					// stays out of its section's list.
					periodico.setActivo(1);
					getPeriodicoDao().create(periodico);
				}
			}
		} finally {
			// Closed in finally so a parse or insert error still releases the stream.
			reader.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Solo existe la version 1.
	}

	public Dao<Region, Integer> getRegionDao() throws SQLException {
		return getDao(Region.class);
	}

	public Dao<Periodico, Integer> getPeriodicoDao() throws SQLException {
		return getDao(Periodico.class);
	}

	public Dao<Favoritos, Integer> getFavoritosDao() throws SQLException {
		return getDao(Favoritos.class);
	}

	public Dao<Ciudad, Integer> getCiudadDao() throws SQLException {
		return getDao(Ciudad.class);
	}
}
