/*
 * Holds one parsed RSS entry as five plain strings set one by one, with no checks. Any field never
 * set stays null.
 */
package modulo.principal.generica.bd.mapeos;

/**
 * Noticia de un RSS: titulo, medio que la publica, enlace, fecha (pubDate) e imagen.
 */
public class NewsItem {

	private String title;
	private String media;
	private String link;
	/**
	 * Kept as the raw pubDate text, not parsed here.
	 */
	private String date;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
