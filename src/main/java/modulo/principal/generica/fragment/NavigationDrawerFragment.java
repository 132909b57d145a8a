/*
 * Shows the section names read from the database in a white ListView and turns a tap into a
 * callback to the host activity. onAttach casts the host to NavigationDrawerCallbacks, so a host
 * that does not implement it fails with ClassCastException. setUp must run once the activity's
 * views exist. Until then mDrawerLayout is null, closeDrawer does nothing and isDrawerOpen returns
 * false.
 */
package modulo.principal.generica.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import modulo.principal.generica.bd.data.GestorConsultasBaseDatos;
import modulo.principal.generica.gestor.GestorIcons;

/**
 * Drawer con la lista de secciones (posicion 0 favoritos, luego las regiones). Al elegir una se
 * cierra y se avisa a la activity con la posicion, su icono y su nombre.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position, int icon, String title);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	/**
	 * Indexed by drawer position; it starts empty so the adapter still gets a list if the query
	 * fails.
	 */
	private List<String> secciones = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// On an SQLException the stack trace is printed and the previous list, empty on first
			// creation, is kept.
			secciones = new GestorConsultasBaseDatos(getActivity()).getListRegiones();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, secciones));
		listView.setOnItemClickListener(this);
		return listView;
	}

	/**
	 * Une el drawer a su DrawerLayout.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectItem(position);
	}

	public void selectItem(int position) {
		closeDrawer();
		// The drawer closes before the host is told. The icon comes from the position, for example
		// 2 gives ic_seccion_desporto, and the title is the name at the same index, so list order
		// must match the section numbering.
		mCallbacks.onNavigationDrawerItemSelected(position, GestorIcons.getSectionIcon(position),
				secciones.get(position));
	}

	public boolean isDrawerOpen() {
		// False until setUp has supplied the DrawerLayout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(mFragmentContainerView);
	}
}
