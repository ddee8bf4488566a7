package com.zenbefen.android.factory.mvp.model;

/**
 * Model of the spot search screen: the list loading and detail opening of Spot13ModelBase.
 */
public class Spot13ModelSearch extends Spot13ModelBase implements ISpot13ModelSearch {
}
