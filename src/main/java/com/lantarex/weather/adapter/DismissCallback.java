/*
 * Single-method callback that AdOpenedListener and SecondaryAdOpenedListener run on the pager
 * adapter when their ad opens.
 */
package com.lantarex.weather.adapter;

public interface DismissCallback {
	public void onDismiss();
}
