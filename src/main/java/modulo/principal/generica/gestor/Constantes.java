package modulo.principal.generica.gestor;

/**
 * Valores fijos de la aplicacion: el bloque de anuncios intersticial y las direcciones RSS de
 * las cuatro pestanas de ultimas noticias, en el orden de las pestanas de NewsActivity.
 */
public class Constantes {

	public static final String bannerIntersticial = "intersticial-portada";

	public static final String listNewsPrincipal = "http://news.google.com/news?pz=1&cf=all&ned=pt-PT_pt&hl=pt-PT&topic=h&output=rss";
	public static final String listNewsNacional = "http://news.google.com/news?pz=1&cf=all&ned=pt-PT_pt&hl=pt-PT&topic=n&output=rss";
	public static final String listNewsDeportes = "http://news.google.com/news?pz=1&cf=all&ned=pt-PT_pt&hl=pt-PT&topic=s&output=rss";
	public static final String listNewsInternacional = "http://news.google.com/news?pz=1&cf=all&ned=pt-PT_pt&hl=pt-PT&topic=w&output=rss";
}
