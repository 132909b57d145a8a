/*
 * Loads a URL passed in the starting intent into a WebView, with a progress bar, a banner ad and
 * an action bar that shows the caller's title and an icon looked up from the passed value. The
 * intent also says whether the page is a favourite and supplies a key. The menu uses these to show
 * a filled star, an empty star or no star, and toggling the star writes through
 * GestorConsultasBaseDatos and flips favoritos. Back steps through web history before leaving the
 * screen, and refresh reloads the current page or, if there is none, the starting URL.
 */
package modulo.principal.generica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.pt.portugal.newsstand.R;

import java.sql.SQLException;

import modulo.principal.generica.bd.data.GestorConsultasBaseDatos;
import modulo.principal.generica.gestor.GestorIcons;

public class WebActivity extends ActionBarActivity {

	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Kept for refrescar, which loads it again when the WebView has no current page.
	 */
	private String url = "";
	private boolean favoritos;
	/**
	 * A value of -1 means the page cannot be a favourite, and the star item is then removed from
	 * the menu.
	 */
	private int key;
	private GestorConsultasBaseDatos gestorConsultasBaseDatos;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		// Obtenemos el handle de la action bar y la ponemos disponible
		// para la subida de nivel.


		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		int actionBarTitle = getResources().getIdentifier(
				"action_bar_title", "id", "android");

		GestorIcons.asignarFuente(this, actionBarTitle);

		AdRequest adRequest = GestorIcons.crearRequestPublicidad();

		GestorIcons.crearBanner(this, R.id.adView3, adRequest);

		url = "";
		String titulo = "";
		int icono = 0;
		//		Si al llamar a esta activity se han pasado parametros 
		//		se asignan el url, titulo, icono y datos de favoritos
		Bundle extras = getIntent().getExtras();
		// Without extras, url and titulo stay empty, icono is 0, favoritos is false and key is 0,
		// so the menu shows an unmarked star.
		if(extras!=null) {
			url = extras.getString("web");
			titulo = extras.getString("titulo");
			icono = extras.getInt("icono");
			favoritos = extras.getBoolean("favoritos");
			key = extras.getInt("key");
		}

		// If construction throws, only the stack trace is printed and the field stays null; the
		// star then does nothing.
		try {
			gestorConsultasBaseDatos = new GestorConsultasBaseDatos(this);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		//		Creamos el actionbar con el titulo referente al url.
		crearActionBar(icono, titulo);

		//  	Si no existe conexion se avisa al usuario.
		if(!GestorIcons.verificaConexion(this)){
			Toast.makeText(this, getText(R.string.conexionInternet), 
					Toast.LENGTH_SHORT).show();

		}

		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		webView = (WebView)findViewById(R.id.webView);

		progressBar.setMax(100);

		webView.setWebViewClient(new WebViewApp(progressBar));
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(url); 
		// A scale of 1 is 1 percent, so with the wide viewport the page opens at the smallest
		// scale the WebView allows.
		webView.setInitialScale(1);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, matching setMax(100). The bar hides at 100 and
				// reappears when a new load reports a lower value.
				super.onProgressChanged(view, newProgress);

				//indicamos la progress bar
				progressBar.setProgress(newProgress);

				// hide progressbar once load reach 100%
				if(newProgress==100)
					progressBar.setVisibility(View.GONE);
				else
					progressBar.setVisibility(View.VISIBLE);

			}
		});


	}

	/**
	 * Creamos el actionbar con el icono y titulo recibido desde activity
	 * anterior.
	 * @param icono recibido
	 * @param titulo recibido
	 * */
	private void crearActionBar(int icono, String titulo) {
		// The icono extra is passed to getSectionIcon as a section index, the same lookup
		// PeriodicosActivity uses with its drawer index.
		getSupportActionBar().setIcon(GestorIcons.getSectionIcon(icono));
		getSupportActionBar().setTitle(titulo);
	}


	/**
	 * Anadimos el menu a la activity.
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menuweb, menu);


		//si pertenece a favoritos poner estrella marcada sino lo contrario
		if(favoritos){
			// menu.getItem(0) assumes the star is the first item in menuweb; the -1 case removes
			// it by id instead.
			menu.getItem(0).setIcon(R.drawable.ic_action_important);
			menu.getItem(0).setTitle(R.string.eliminarFavoritos);
		}else{
			//si key es -1 no es favorito no anadimos item
			if(key == -1){
				menu.removeItem(R.id.favoritos);

			}
			else{
				//si no es favorito estrella sin marcar
				menu.getItem(0).setIcon(R.drawable.ic_action_not_important);
				menu.getItem(0).setTitle(R.string.addFavoritos);
			}
		}

		return true;
	}

	/**
	 * Recogemos el evento en cada uno de los elementos del menu.
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == R.id.action_share){
			compartir();
		} else if(item.getItemId() == R.id.action_refresh){
			refrescar();
		}else if(item.getItemId() == R.id.favoritos && gestorConsultasBaseDatos != null){
			//si es anotado se elimina de favoritos
			if(favoritos){
				//anadimos estrella sin marcar y se elimina de favoritos.
				item.setIcon(R.drawable.ic_action_not_important);
				item.setTitle(R.string.addFavoritos);
				//eliminamos y refrescamos
				gestorConsultasBaseDatos.borrarFavorito(key);
			}else{
				//anadimos estrella marcada, anadimos a favoritos
				//respecto a la activity de periodios.
				item.setIcon(R.drawable.ic_action_important);
				item.setTitle(R.string.eliminarFavoritos);
				//anadimos y refrescamos
				gestorConsultasBaseDatos.crearFavorito(key);
			}
			// favoritos is flipped after the database call, so the next tap does the opposite, and
			// a rebuilt menu shows the matching star.
			favoritos = !favoritos;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 &&  webView.canGoBack()) {
			// Only the first Back event goes back in history, not auto-repeats, and only when the
			// WebView has a page to return to.
			webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	public boolean onSupportNavigateUp() {
		// finish runs before the superclass handles up navigation, so Up always closes this
		// screen.
		this.finish();

		return super.onSupportNavigateUp();
	}

	/**
	 * En caso de que se haya selecciondo el evento de compartir
	 * lo hacemos.
	 * 
	 * */
	public void compartir(){
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Shares the WebView's current URL, which after link navigation can differ from the
		// starting url.
		share.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
		startActivity(Intent.createChooser(share, "Compartir"));

	}

	/**
	 * Para el caso de que hubiese algun fallo de conexion, podemos 
	 * utilizar el menu que refresca la pagina actual o, si no hay
	 * ninguna, vuelve a cargar el url inicial.
	 * 
	 * */
	public void refrescar(){
		//Si no existe conexion se avisa al usuario.
		if(!GestorIcons.verificaConexion(this)){
			// Unlike NewsActivity.refrescar, this warning does not return; the reload below still
			// runs while offline.
			Toast.makeText(this, getText(R.string.conexionInternet), 
					Toast.LENGTH_SHORT).show();

		}
		//obtenemos url actual
		String urlActual = webView.getUrl();

		//si no es nula se refresca, sino se vuelve a cargar el url req.
		if(urlActual != null)
			webView.reload();
		else
			webView.loadUrl(url);


	}




}
