package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * Implemented by screens that host a module and can hand navigation on to the home screen.
 */
public interface HomeEvent {
    void toHome();

    void rightClick();

    void gotoChild(Bundle bundle);

    boolean isMenuOpen();
}
