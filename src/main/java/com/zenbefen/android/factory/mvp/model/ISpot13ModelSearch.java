package com.zenbefen.android.factory.mvp.model;

import com.zenbefen.android.factory.mvp.base.BaseModel;

/**
 * Model of the spot search screen.
 */
public interface ISpot13ModelSearch extends BaseModel {
}
