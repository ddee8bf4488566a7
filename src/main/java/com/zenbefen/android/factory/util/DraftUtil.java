package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.TujiDraftBean;
import com.zenbefen.android.factory.ui.TujiEditPicItem;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The one locally kept draft of a new picture set: its texts and its pictures, in FinalDb.
 */
public class DraftUtil {

    public static List<TujiDraftBean> getDraftList(FinalDb fdb) {
        return fdb.findAll(TujiDraftBean.class);
    }

    public static List<TujiEditPicItem> getDraftPicList(FinalDb fdb) {
        return fdb.findAll(TujiEditPicItem.class);
    }

    /** Replaces the stored draft with bean. */
    public static void addDraft(FinalDb fdb, TujiDraftBean bean) {
        fdb.deleteAll(TujiDraftBean.class);
        fdb.save(bean);
    }

    /** Replaces the stored draft pictures with pics. */
    public static void addDraftPics(FinalDb fdb, ArrayList<TujiEditPicItem> pics) {
        fdb.deleteAll(TujiEditPicItem.class);
        for (TujiEditPicItem pic : pics) {
            fdb.save(pic);
        }
    }

    public static void removeDraft(FinalDb fdb) {
        fdb.deleteAll(TujiDraftBean.class);
        fdb.deleteAll(TujiEditPicItem.class);
    }
}
