package com.lantarex.weather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lantarex.weather.fragments.HomeFragment;

/**
 * One HomeFragment per location of the host. Once the page the pager shows has its views, the
 * host loads it.
 */
class HomePagerAdapter extends FragmentStatePagerAdapter {

    final MainActivity host;
    private HomeFragment primaryPage;
    private int primaryPosition;
    private HomeFragment shownPage;

    HomePagerAdapter(MainActivity host, FragmentManager manager) {
        super(manager);
        this.host = host;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeFragment.newInstance(host.addresses.get(position), false);
    }

    @Override
    public int getCount() {
        return host.addresses.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryPage = (HomeFragment) object;
        primaryPosition = position;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // The page's views exist only after the update is committed.
        if (primaryPage != null && primaryPage != shownPage && primaryPage.getView() != null) {
            shownPage = primaryPage;
            host.showPage(shownPage, primaryPosition);
        }
    }

    HomeFragment getShownPage() {
        return shownPage;
    }
}
