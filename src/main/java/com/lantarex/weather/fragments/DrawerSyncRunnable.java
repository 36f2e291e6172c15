/*
 * Turns off the drawer indicator on the shared static drawerToggle, then calls syncState so the
 * toggle redraws to match.
 */
package com.lantarex.weather.fragments;

class DrawerSyncRunnable implements Runnable {

    final NavigationDrawerFragment fragment;

    DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NavigationDrawerFragment.drawerToggle.setDrawerIndicatorEnabled(false);
        NavigationDrawerFragment.drawerToggle.syncState();
    }
}
