package modulo.principal.generica.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt.portugal.newsstand.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulo.principal.generica.bd.mapeos.NewsItem;
import modulo.principal.generica.gestor.GestorIcons;

/**
 * Adapter for news rows; inflates a row layout with or without an image and loads images
 * asynchronously, caching each drawable by its full URL.
 */
public class ListNewsAdapter extends BaseAdapter {

    /**
     * Context, feed source
     */
    private Context context;

    /**
     * List of items (news)
     */
    private List<NewsItem> listItemNews;

    /**
     * Cache of a map of images with their URL
     */
    private Map<String, Drawable> drawableMap;

    /**
     * Constructor
     *
     * @param context
     *            source of the feed, previous activity
     * @param result
     *            list of news items
     */
    public ListNewsAdapter(final Context context, final List<NewsItem> result) {
        this.context = context;
        listItemNews = result;
        drawableMap = new HashMap<String, Drawable>();
    }

    @Override
    public int getCount() {
        return listItemNews.size();
    }

    @Override
    public Object getItem(final int position) {
        return listItemNews.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Returns the position of the first equal item, so two equal items at different positions
        // share the same id.
        return listItemNews.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {

        final NewsItem newsItem = listItemNews.get(position);
        View view;

        // convertView is never reused; every call inflates a fresh row, because the layout depends
        // on whether the item has an image.
        if (newsItem.getImage() != null && !newsItem.getImage().isEmpty()) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_news, null);

        } else {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_news_no_image, null);

        }

        GestorIcons.asignarFuente(view, context, R.id.title, newsItem.getTitle());

        GestorIcons.asignarFuente(view, context, R.id.fuente, newsItem.getMedia());

        TextView txtFecha = (TextView) view.findViewById(R.id.fecha);
        try {
            final SimpleDateFormat dfmt = new SimpleDateFormat("HH:mm");
            // Date.parse throws on a null or unparseable date; the exception is swallowed and the
            // time text is left as the layout default.
            String date = dfmt.format(Date.parse(newsItem.getDate()));
            txtFecha.setText(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.news_image);

        if (newsItem.getImage() != null && !newsItem.getImage().isEmpty()) {

            String url = "http:" + newsItem.getImage();

            Drawable drawable = drawableMap.get(url);

            // Check in the cache if the drawable of the image
            // had been cached
            if (drawable != null)
                imageView.setImageDrawable(drawable);
            else {

                // Check if there is alredy a thread running in
                // this ImageView
                if (cancelPotentialDownload(url, imageView)) {

                    BitmapDownloaderTask task = new BitmapDownloaderTask(
                            imageView, url);
                    DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
                            task);

                    if (imageView != null) {
                        // The placeholder carries the task, so a later getView on this view can
                        // find it and cancel it.
                        imageView.setImageDrawable(downloadedDrawable);
                        task.execute(url);
                    }
                }
            }

        }

        return view;
    }

    /**
     * Check if the feed tied to ImageView is the same and abort a possible
     * cannel thread
     *
     * @param url
     *            the URL to be charged in a thread
     * @param imageView
     *            to be charged
     * @return true if a new download has to be started
     */
    static boolean cancelPotentialDownload(final String url,
            final ImageView imageView) {
        boolean result = true;

        BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            // A task reached through the placeholder keeps its url, so a null check on it guards
            // only against a null argument from the caller.
            if (bitmapUrl != null && bitmapUrl.equals(url)) {
                // The same thread for the same image
                result = false;
            } else {
                // Other image, cancel the current task
                bitmapDownloaderTask.cancel(true);
            }
        }
        return result;
    }

    /**
     * Get de original thread that charged the imageView
     *
     * @param imageView
     *            to be charged
     * @return the task tied to the imageView, or null
     */
    private static BitmapDownloaderTask getBitmapDownloaderTask(
            final ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

    /**
     * Returns null on any non-200 status, connection error or undecodable stream; a null result is
     * never cached.
     */
    private static Bitmap downloadBitmap(final String urlString) {

        Bitmap bitmap = null;

        try {
            URL url = new URL(urlString);
            InputStream inputStream = null;

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int statusCode = conn.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                Log.w("ImageDownloader", "Error " + statusCode
                        + " while retrieving bitmap from " + url);
            } else {

                try {
                    inputStream = conn.getInputStream();

                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.w("Error al cerrar input", e);
                        }
                    }
                }

            }
            conn.disconnect();
        } catch (Exception e) {
            // Every failure, including an invalid URL, is logged the same way without the
            // exception.
            Log.w("ImageDownloader", "Error while retrieving bitmap from " + urlString);
        }
        return bitmap;
    }

    /**
     * Asynchronized thread to charge drawables
     */
    private class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * The url of the feed
         */
        private String url;

        /**
         * WeakReference to a peculiar imageview
         */
        private final WeakReference<ImageView> imageViewReference;

        /**
         * Constructor
         *
         * @param imageView the view
         * @param url       the image URL
         */
        public BitmapDownloaderTask(final ImageView imageView,
                final String url) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.url = url;
        }

        /**
         * Thread in background
         */
        @Override
        protected Bitmap doInBackground(final String... params) {
            return downloadBitmap(params[0]);
        }

        /**
         * Once charging, paint the bitmap itself
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {

            Drawable drawable = null;
            // A cancelled task or a failed download produces a null drawable.
            if (!isCancelled() && bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }

            // The weak reference may already be cleared; getBitmapDownloaderTask then returns null
            // and the comparison below fails, so nothing is set.
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                // Change bitmap only if this process is still associated with
                // it.
                if (this == bitmapDownloaderTask) {
                    imageView.setImageDrawable(drawable);
                    // Only successful results reach the cache, so later rows with the same URL
                    // skip the download.
                    drawableMap.put(url, drawable);
                }
            }
        }

    }

    /**
     * Clase especial para añadir informacion extra. En este caso, mantiene una
     * referencia a la thread que creo la imagen
     *
     */
    static class DownloadedDrawable extends ColorDrawable {
        /**
         * Reference to the threat creating a bitmap for this ImageView
         */
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        /**
         * Constructor
         *
         * @param bitmapDownloaderTask task downloading the bitmap
         */
        public DownloadedDrawable(final BitmapDownloaderTask bitmapDownloaderTask) {
            super(Color.BLACK);
            // Held weakly so the placeholder does not keep a finished task alive; once cleared,
            // the view counts as having no task.
            bitmapDownloaderTaskReference = new WeakReference<ListNewsAdapter.BitmapDownloaderTask>(
                    bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
}
