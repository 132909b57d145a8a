/*
 * Shows newspapers read from the local database and opens the chosen one in WebActivity. The index
 * passed to newInstance picks the list: onActivityCreated subtracts one and asks for that region's
 * newspapers when the result is above zero, and asks for favorites otherwise. Each Periodico
 * becomes a PeriodicoItem with its name and id. A click looks that id up again to get the web
 * address and the favorite flag, then passes them to WebActivity as extras.
 */
package modulo.principal.generica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pt.portugal.newsstand.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import modulo.principal.generica.activity.WebActivity;
import modulo.principal.generica.adapter.ListPeriodicoAdapter;
import modulo.principal.generica.bd.data.GestorConsultasBaseDatos;
import modulo.principal.generica.bd.mapeos.Periodico;
import modulo.principal.generica.bd.mapeos.PeriodicoItem;

public class ListPeriodicoFragment extends ListFragment  implements AdapterView.OnItemClickListener{

	protected List<PeriodicoItem> rowItems;
	private GestorConsultasBaseDatos gestorConsultasBaseDatos;
	private ListPeriodicoAdapter adapter;
	/**
	 * The default of 0 gives ind = -1 in onActivityCreated, so a fragment built without an index
	 * shows favorites.
	 */
	private int index = 0;

	/**
	 * Create a new instance of ListPeriodicoFragment, providing "num"
	 * as its index.
	 */
	public static ListPeriodicoFragment newInstance(int num) {
		ListPeriodicoFragment listPeriodicoFragment = new ListPeriodicoFragment();
		listPeriodicoFragment.setIndex(num);
		Bundle args = new Bundle();
		args.putInt("index", num);
		listPeriodicoFragment.setArguments(args);
		return listPeriodicoFragment;
	}

	/**
	 * No arguments are set, so index stays 0 and the fragment lists favorites.
	 */
	public static ListPeriodicoFragment newInstance() {
		ListPeriodicoFragment listPeriodicoFragment = new ListPeriodicoFragment();
		return listPeriodicoFragment;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_fragment_periodicos, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		List<Periodico> listPeriodicos = new ArrayList<Periodico>();
		// A fragment recreated by the system gets its index back from the arguments.
		if(getArguments() != null) index = getArguments().getInt("index");
		try {
			// Example: newInstance(3) gives ind = 2 and loads region 2, while newInstance(1) gives
			// ind = 0 and loads favorites, the same list as index 0.
			int ind = index -1;
			//Periodicos Regionales
			gestorConsultasBaseDatos = new GestorConsultasBaseDatos(getActivity());
			if(ind >0)
				listPeriodicos = gestorConsultasBaseDatos.getPeriodicosPorRegion(ind);
			//Periodicos Favoritos
			else
				listPeriodicos = gestorConsultasBaseDatos.getPeriodicosFavoritos();
		}
		catch (SQLException e) { e.printStackTrace(); }

		// If the query failed, listPeriodicos is still the empty list, so the adapter shows no rows
		// instead of crashing.
		rowItems = new ArrayList<PeriodicoItem>();

		for (Periodico periodico : listPeriodicos) {
			PeriodicoItem item = new PeriodicoItem(periodico.getNombre(),periodico.getId());
			rowItems.add(item);
		}

		super.onActivityCreated(savedInstanceState);
		// Rows are added in the order the query returned them, so a list position is also the
		// index into rowItems that onItemClick reads.
		adapter = new ListPeriodicoAdapter(getActivity(), rowItems);
		this.setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The manager is built here if onActivityCreated has not set it, for example when its
		// constructor threw there.
		if(gestorConsultasBaseDatos == null){
			try {
				gestorConsultasBaseDatos = new GestorConsultasBaseDatos(getActivity());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	    // Both lookups use the Periodico id stored in the PeriodicoItem when the rows were built,
	    // not the id argument of the click.
	    boolean favorito = gestorConsultasBaseDatos.esFavorito(rowItems.get(position).getPrimaryKey()); 
		Periodico periodico  = gestorConsultasBaseDatos.buscarPeriodico(rowItems.get(position).getPrimaryKey());

		// If no Periodico is found for that id, the click does nothing.
		if(periodico != null)
			onItemClick(periodico.getWeb(),periodico.getNombre(), this.index-1, favorito,periodico.getId());
	}
	
	/**
	 * icono receives index - 1, the same value that chose the region, so favorites lists pass 0 or
	 * -1.
	 */
	public void onItemClick(String web, String titulo, int icono, boolean favoritos, int id){
		Intent intent = new Intent();
		intent.putExtra("web", web);
		intent.putExtra("titulo", titulo);
		intent.putExtra("icono", icono);
		intent.putExtra("favoritos", favoritos);
		intent.putExtra("key", id);
		intent.setClass(getActivity().getApplicationContext(), WebActivity.class);
		startActivity(intent);
	}
}
