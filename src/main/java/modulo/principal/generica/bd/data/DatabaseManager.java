package modulo.principal.generica.bd.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Da el DatabaseHelper de la aplicacion, uno solo para toda ella (OpenHelperManager).
 */
public class DatabaseManager<H extends OrmLiteSqliteOpenHelper> {

	@SuppressWarnings("unchecked")
	public H getHelper(Context context) {
		return (H) OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}
}
