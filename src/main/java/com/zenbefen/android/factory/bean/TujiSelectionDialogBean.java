package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;

/**
 * One entry of the tuji status filter panel: its title, whether it is checked and the query it adds.
 */
public class TujiSelectionDialogBean extends SelectionDialogBean {
}
