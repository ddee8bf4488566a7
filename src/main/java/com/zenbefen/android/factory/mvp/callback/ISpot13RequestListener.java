package com.zenbefen.android.factory.mvp.callback;

import java.util.ArrayList;

/**
 * Reply of a list request: the parsed items (null when unreadable), or a failure.
 */
public interface ISpot13RequestListener<T> {
	void success(ArrayList<T> data);

	void failed();
}
