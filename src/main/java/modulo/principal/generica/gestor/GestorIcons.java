package modulo.principal.generica.gestor;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pt.portugal.newsstand.R;

/**
 * Utilidades comunes de las pantallas: la fuente de la aplicacion, la publicidad, la conexion y
 * los iconos de las secciones.
 */
public class GestorIcons {

	/** Fuente de la aplicacion, dentro de assets. */
	private static final String FUENTE = "fonts/DejaVuSans.ttf";

	/**
	 * Asigna la fuente al TextView de la activity con ese id; un id que la pantalla no tiene
	 * (0, por ejemplo) la deja como esta y devuelve null.
	 */
	public static TextView asignarFuente(Activity activity, int id) {
		TextView textView = (TextView) activity.findViewById(id);
		if(textView != null)
			asignarFuente(textView, activity.getAssets());
		return textView;
	}

	public static void asignarFuente(TextView textView, AssetManager assets) {
		textView.setTypeface(Typeface.createFromAsset(assets, FUENTE));
	}

	public static void asignarFuente(View view, Context context, int id) {
		asignarFuente((TextView) view.findViewById(id), context.getAssets());
	}

	public static void asignarFuente(View view, Context context, int id, String texto) {
		asignarFuente(view, context, id);
		((TextView) view.findViewById(id)).setText(texto);
	}

	public static AdRequest crearRequestPublicidad() {
		return new AdRequest.Builder().build();
	}

	public static void crearBanner(Activity activity, int id, AdRequest adRequest) {
		((AdView) activity.findViewById(id)).loadAd(adRequest);
	}

	public static void crearBanner(View view, int id, AdRequest adRequest) {
		((AdView) view.findViewById(id)).loadAd(adRequest);
	}

	public static InterstitialAd crearInterstitial(Activity activity, AdRequest adRequest, String bloque) {
		InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(bloque);
		interstitial.loadAd(adRequest);
		return interstitial;
	}

	/**
	 * @return true si hay una red conectada
	 */
	public static boolean verificaConexion(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Icono de cada seccion del drawer (0 favoritos, 1..4 regiones) y de los enlaces de
	 * noticias (-1); 0 para las demas, que deja el icono como esta.
	 */
	public static int getSectionIcon(int position) {
		switch (position) {
		case -1: return R.drawable.ic_seccion_noticias;
		case 0: return R.drawable.ic_seccion_favoritos;
		case 1: return R.drawable.ic_seccion_nacionais;
		case 2: return R.drawable.ic_seccion_desporto;
		case 3: return R.drawable.ic_seccion_economia;
		case 4: return R.drawable.ic_seccion_regionais;
		default: return 0;
		}
	}
}
