package modulo.principal.generica.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.pt.portugal.newsstand.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import modulo.principal.generica.activity.WebActivity;
import modulo.principal.generica.adapter.ListNewsAdapter;
import modulo.principal.generica.bd.mapeos.NewsItem;
import modulo.principal.generica.gestor.GestorIcons;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsPeriodicoFragment extends ListFragment  implements AdapterView.OnItemClickListener{

	private ListNewsAdapter adapter;
	private List<NewsItem> listItemNews;
	private ProgressDialog dialog;
	private boolean isLoading;
	private String url;
	private AdRequest adRequest;
	private boolean loadDialog;
	
	public static NewsPeriodicoFragment newInstance(String url, AdRequest adRequest, boolean loadDialog){
		NewsPeriodicoFragment fragment = new NewsPeriodicoFragment(url,adRequest,loadDialog);
		return fragment;
	}

	public static NewsPeriodicoFragment newInstance(){
		NewsPeriodicoFragment fragment = new NewsPeriodicoFragment();
		return fragment;
	}

	/**
	 * Fragments recreated by the system use the empty constructor, so url is kept in the arguments
	 * and the empty constructor builds a fresh adRequest.
	 */
	public NewsPeriodicoFragment(String url, AdRequest adRequest, boolean loadDialog){
		this.url = url;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
		this.adRequest = adRequest;
		isLoading = false;
		listItemNews = new ArrayList<NewsItem>();
		this.loadDialog = loadDialog;
	}
	
	
	public NewsPeriodicoFragment() {
		this.adRequest = GestorIcons.crearRequestPublicidad();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_fragment_news, null, false);
		GestorIcons.crearBanner(view, R.id.adView4, adRequest);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null) url = getArguments().getString("url");
		// Only loads when there is no adapter yet, so coming back to the fragment does not
		// download the feed again.
		if(adapter == null && GestorIcons.verificaConexion(getActivity())){
			this.isLoading = true;
			if(loadDialog){
				// Cleared so the dialog is shown only on the first load.
				loadDialog = false;
				displayDialog();
			}
			new RetrieveRSS().execute(url);
		}
		getListView().setOnItemClickListener(this);
	}

	/**
	 * Reuses a single dialog; it is only shown while a load is running.
	 */
	public void displayDialog(){
		if(isLoading){
			if(dialog == null){
				dialog = new ProgressDialog(getActivity());
				// setContentView only works after show() has been called, so these steps must stay
				// in this order.
				dialog.show();
				dialog.setContentView(R.layout.progress_dialog_news);

				TextView textView = (TextView)dialog.findViewById(R.id.textViewAlertDialog);
				GestorIcons.asignarFuente(textView, getActivity().getAssets());
			}
			else if(!dialog.isShowing()) dialog.show();
		}
	}

	// Creando objeto del adapter cuando termina la carga del RSS
	private class RetrieveRSS extends AsyncTask<String, Integer, List<NewsItem>>{

		@Override
		protected List<NewsItem> doInBackground(String... params) {
			// Reassigns the shared list off the main thread; onItemClick reads the same field.
			listItemNews = new ArrayList<NewsItem>();
			InputStream input = null;

			try {
				URL url = new URL(params[0]);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(false);
				XmlPullParser xpp = factory.newPullParser();

				// If the connection fails, getInputStream throws, and the IOException ends in an
				// empty list.
				input = this.getInputStream(url);
				xpp.setInput(input, "UTF-8");
				boolean insideItem = false;
				NewsItem newsItem = null;

				// Devuelve el tipo de evento actual:
				// START_TAG, END_TAG, END_DOCUMENT...
				int eventType = xpp.getEventType();

				// Iteramos los elementos del documento
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.START_TAG) {
						// Comprobamos que estamos dentro de la etiqueta item
						if (xpp.getName().equalsIgnoreCase("item")) {
							insideItem = true;
							newsItem = new NewsItem();
						}
						// Si estamos dentro de item comprobamos el título
						else if (xpp.getName().equalsIgnoreCase("title")) {
							if (insideItem){
								String title = xpp.nextText();
								// The text after the last "-" is the source. For "Title - Source",
								// the title is "Title" and the media is " Source". With no "-",
								// the whole text is the title and the media is empty.
								int guion = title.lastIndexOf("-");
								newsItem.setTitle(guion < 0 ? title : title.substring(0, guion).trim());
								newsItem.setMedia(guion < 0 ? "" : title.substring(guion+1));
							}
						}
						// Si estamos dentro de item comprobamos el link
						else if (xpp.getName().equalsIgnoreCase("link")) {
							if (insideItem) newsItem.setLink(xpp.nextText());
						}
						// Si estamos dentro de item comprobamos el pubDate
						else if (xpp.getName().equalsIgnoreCase("pubDate")) {
							if (insideItem) newsItem.setDate(xpp.nextText());
						}
						// Si estamos dentro de item comprobamos la imagen
						else if (xpp.getName().equalsIgnoreCase("description")) {
							if (insideItem){
								String description = xpp.nextText();
								org.jsoup.nodes.Document document = Jsoup.parse(description);
								Elements images = document.select("img");
								// Only the first img inside the description HTML is used as the
								// image.
								if(images != null && !images.isEmpty() && images.get(0) != null)
									newsItem.setImage(images.get(0).attr("src"));
							}
						}
					}
					// Al salir de item añadimos la noticia a la lista
					else if(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {
						// Items are added only on the closing item tag, so an item cut short by a
						// parse error is dropped.
						insideItem = false;
						listItemNews.add(newsItem);
					}

					eventType = xpp.next(); //Siguiente elemento
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(input != null) input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return listItemNews;     
		}

		public InputStream getInputStream(URL url) throws IOException{
			return url.openConnection().getInputStream();
		}

		@Override
		protected void onPostExecute(List<NewsItem> result) {
			isLoading = false;
			if(dialog!= null)
				if(dialog.isShowing())
					dialog.dismiss();
			// The dialog is dismissed first so that it never stays on screen, even when the result
			// is thrown away.
			if(isCancelled() || getActivity() == null)
				return;

			/** 
			 * Create a new ListNewsAdapter with list data 
			 */
			adapter = new ListNewsAdapter(getActivity(),listItemNews);
			NewsPeriodicoFragment.this.setListAdapter(adapter);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsItem newsItem = listItemNews.get(position);
		String url = newsItem.getLink();

		Intent intent = new Intent();
		intent.putExtra("web", url);
		intent.putExtra("titulo", newsItem.getTitle());
		// -1 marks links that come from a feed and not from a stored newspaper.
		intent.putExtra("icono", -1);
		intent.putExtra("favoritos", false);
		intent.putExtra("key", -1);
		intent.setClass(getActivity().getApplicationContext(), WebActivity.class);
		startActivity(intent);
	}

	/**
	 * Removing the adapter makes the next onActivityCreated load the feed again.
	 */
	public void borrarAdapter() {
		this.adapter = null;
		setListAdapter(null);
	}
}
