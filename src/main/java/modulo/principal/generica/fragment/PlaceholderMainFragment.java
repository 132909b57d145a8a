/*
 * Main menu screen with three text entries for newspapers, latest news and weather, plus an ad
 * banner. Each entry gets the app's font and uses this fragment as its click listener. onClick
 * starts the activity that matches the id of the tapped view.
 */
package modulo.principal.generica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.pt.portugal.newsstand.R;

import modulo.principal.generica.activity.ConfigWeatherActivity;
import modulo.principal.generica.activity.NewsActivity;
import modulo.principal.generica.activity.PeriodicosActivity;
import modulo.principal.generica.gestor.GestorIcons;

public class PlaceholderMainFragment extends Fragment implements View.OnClickListener  {


	public static PlaceholderMainFragment newInstance() {
		return new PlaceholderMainFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The container is passed only to supply layout parameters; attachToRoot is false because
		// the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.activity_main2, container, false);

		GestorIcons.asignarFuente(view, view.getContext(), R.id.textviewperiodicos);
		GestorIcons.asignarFuente(view, view.getContext(), R.id.textviewultimasnoticias);
		GestorIcons.asignarFuente(view, view.getContext(), R.id.textviewtiempo);
		view.findViewById(R.id.textviewperiodicos).setOnClickListener(this);
		view.findViewById(R.id.textviewultimasnoticias).setOnClickListener(this);
		view.findViewById(R.id.textviewtiempo).setOnClickListener(this);
		
		// A new ad request is built each time the view is created, so a recreated view loads the
		// banner again.
		AdRequest adRequest =GestorIcons.crearRequestPublicidad();
        GestorIcons.crearBanner(view, R.id.adView4, adRequest);

		return view;
	}

	@Override
	public void onClick(View view) {
		// Weather configuration is the fallback, so textviewtiempo, and any other view sent to
		// this listener, opens ConfigWeatherActivity.
		Class<?> destino = ConfigWeatherActivity.class;
		if(view.getId() == R.id.textviewperiodicos)
			destino = PeriodicosActivity.class;
		else if(view.getId() == R.id.textviewultimasnoticias)
			destino = NewsActivity.class;
		startActivity(new Intent(getActivity(), destino));
	}
}
