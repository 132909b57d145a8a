package modulo.principal.generica.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Mantiene dentro del WebView las paginas que se abren desde WebActivity y oculta su barra de
 * progreso cuando la pagina termina de cargar.
 */
public class WebViewApp extends WebViewClient {

	private ProgressBar progressBar;

	public WebViewApp(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
	}
}
