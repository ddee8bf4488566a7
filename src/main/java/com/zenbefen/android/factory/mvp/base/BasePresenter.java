package com.zenbefen.android.factory.mvp.base;

import java.util.Map;

/**
 * Base of the presenters: the view they call back and the module's API map, looked up on the
 * first load.
 */
public class BasePresenter<V> {
	protected V mView;
	protected Map<String, String> api_data;

	/** Called when the view goes away; later replies then reach no view. */
	public void dettach() {
		mView = null;
	}
}
