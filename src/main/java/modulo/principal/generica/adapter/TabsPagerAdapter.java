/*
 * Supplies a four-page pager with news fragments, one per news list in Constantes, each given the
 * shared ad request. getItem builds the pages, and registeredFragments tracks them by position
 * while the pager has them attached. borrarFragments clears their adapters. The loading-dialog
 * flag is used only by the first page built.
 */
package modulo.principal.generica.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import modulo.principal.generica.activity.NewsActivity;
import modulo.principal.generica.fragment.NewsPeriodicoFragment;
import modulo.principal.generica.gestor.Constantes;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Fragments the pager currently holds, keyed by page position; filled in instantiateItem and
	 * emptied in destroyItem.
	 */
	SparseArray<Fragment> registeredFragments;
	private AdRequest adRequest;	
	/**
	 * Passed to the next fragment built; getItem clears it after its first call.
	 */
	private boolean loadDialog;
	
	public TabsPagerAdapter(FragmentManager fm, AdRequest adRequest, NewsActivity activity) {
		super(fm);
		this.adRequest = adRequest;		
		this.registeredFragments = new SparseArray<Fragment>();
		this.loadDialog = true;
	}
	
	public TabsPagerAdapter(FragmentManager fm, AdRequest adRequest, NewsActivity activity, boolean loadDialog) {
		super(fm);
		this.adRequest = adRequest;
		this.registeredFragments = new SparseArray<Fragment>();
		this.loadDialog = loadDialog;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Positions outside 0 to 3 leave fragment null.
		switch (i) {
		case 0:
			fragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsPrincipal, adRequest, loadDialog);
			break;
		case 1:
			fragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsNacional, adRequest, loadDialog);
			break;
		case 2:
			fragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsDeportes, adRequest, loadDialog);
			break;
		case 3:
			fragment = NewsPeriodicoFragment.newInstance(Constantes.listNewsInternacional, adRequest, loadDialog);
			break;
		}
		
		// Cleared here, so only the first fragment this adapter builds receives the constructor's
		// flag; every later page gets false.
		loadDialog = false;
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    // The superclass may reuse a fragment already in the FragmentManager without calling
	    // getItem, so recording it here covers both paths.
	    Fragment fragment = (Fragment) super.instantiateItem(container, position);
	    registeredFragments.put(position, fragment);
	    return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    registeredFragments.remove(position);
	    super.destroyItem(container, position, object);
	}

	public Fragment getRegisteredFragment(int position) {
	    return registeredFragments.get(position);
	}

	@Override
	public int getItemPosition(Object object){
		// Reporting every page as gone makes the pager destroy and re-instantiate all pages on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	public void borrarFragments(){

		if(registeredFragments != null ){

			// Positions with no attached fragment come back null from the SparseArray and are
			// skipped.
			for(int i = 0; i <= getCount(); i++){
				NewsPeriodicoFragment f = (NewsPeriodicoFragment) registeredFragments.get(i);

				if(f != null ) f.borrarAdapter();
			}

		}
	}

}
