/*
 * Feeds a list of PeriodicoItem into plain one-line rows, showing each name in the app font. Each
 * item's primary key is used as its row id.
 */
package modulo.principal.generica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import modulo.principal.generica.bd.mapeos.PeriodicoItem;
import modulo.principal.generica.gestor.GestorIcons;

/**
 * Muestra el nombre de cada periodico con la fuente de la aplicacion.
 */
public class ListPeriodicoAdapter extends BaseAdapter {

	private Context context;
	private List<PeriodicoItem> rowItems;

	public ListPeriodicoAdapter(Context context, List<PeriodicoItem> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Click listeners of the list therefore receive the newspaper's key as their id argument.
		return rowItems.get(position).getPrimaryKey();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row is inflated only when no recycled view is given; a recycled row gets its font and
		// text set again below.
		if (view == null)
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		GestorIcons.asignarFuente(view, context, android.R.id.text1, rowItems.get(position).getNombre());
		return view;
	}
}
