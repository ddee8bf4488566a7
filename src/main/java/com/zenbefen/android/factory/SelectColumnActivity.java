/*
 * Lets the user walk a tree of tags level by level, search within the level on screen, and tick
 * tags. The picked ids and path names are then posted as a "chooseColumn" event and the screen
 * closes. The columns list is the breadcrumb from a root entry with id "0" to the level shown, and
 * current_column_id and key are kept in step with its last entry. map caches each level's list
 * under that key, so going back to a level skips the network. onLoadMore builds the tag URL from
 * the id, type and search text, saves each reply to the local database, and reads it back when
 * offline. The adapter reports each tick through count, which keeps count and names up to date.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.adapter.SelectColumnAdapter;
import com.zenbefen.android.factory.tuji.bean.SelectColumnBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the recyclerview's load callback through onLoadMore, and also calls onLoadMore itself
 * whenever a level or search needs fetching.
 */
public class SelectColumnActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private EditText header_search_edit;
    private HorizontalScrollView column_hs;
    private LinearLayout column_hs_layout;
    private RecyclerViewLayout recyclerview;
    private LinearLayout.LayoutParams params;
    private RelativeLayout column_show_ll, column_title_rl;
    private SelectColumnAdapter adapter;
    private TextView column_selected_count;
    /**
     * Breadcrumb of entered levels, root first; enter appends to it and updateColumnTag cuts it
     * back.
     */
    private List<SelectColumnBean> columns;
    /**
     * search_text is empty or null while a level is browsed and holds the query while a search
     * runs.
     */
    private String current_column_id, search_text, onLoadUrl;
    /**
     * key is "depath-id" of the level on screen, for example "1-0" for the root; it names both the
     * map entry and the level a reply belongs to.
     */
    private String type, key;
    /**
     * color1 paints the last breadcrumb entry and color2 the earlier ones, which can be tapped to
     * go back.
     */
    private int color1 = 0xffa7abb1;
    private int color2 = 0xff7ba4f9;
    /**
     * Only non-empty replies that arrive while no search is active are stored here.
     */
    private Map<String, List<SelectColumnBean>> map = new HashMap<>();
    /**
     * Breadcrumb names without the root, comma-joined; it prefixes every name added to names.
     */
    private String title_name = "";
    private TextView tv_cancel, tv_confrim;
    private LinearLayout ll_confrim;
    /**
     * Number of ticked tags, started from the preselected ids and never allowed below zero.
     */
    private int count = 0;
    /**
     * Static, so the value from the latest onCreate is shared by every instance;
     * "ReleaseManuscripts" switches the screen to its bottom confirm bar.
     */
    private static String modelType = "";
    private TextView menu_save;
    private String chooseColumnType;
    /**
     * Path names of the ticked tags, such as "A,B,C", in tick order.
     */
    private ArrayList<String> names = new ArrayList<>();
    private int max_count = -1;
    public static final int cancel = 1;
    public static final int save = 2;
    /**
     * Ids ticked before opening, as passed by the caller; may be null.
     */
    private ArrayList<String> access_ids = new ArrayList<>();
    private ArrayList<String> access_names = new ArrayList<>();
    private LinearLayout ll_selecte_column;
    /**
     * Empty hook called from onCreate right after setContentView; a subclass can override it.
     */
    protected void initDialogSize() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
        type = bundle.getString(Constants.Type);
        max_count = bundle.getInt(Constants.MaxCount, -1);
        chooseColumnType = bundle.getString("ChooseColumnType");
        modelType = bundle.getString("ModelType");
        // Read before bindView because the adapter is built from these ids and max_count.
        access_ids = bundle.getStringArrayList(Constants.selectColumnIds);
        setContentView(R.layout.select_column_main);
        initDialogSize();
        // Must run before onLoadMore so current_column_id and key point at the root.
        iniData();
        bindView();
        if (access_ids != null && access_ids.size() > 0) {
            // Preselected names go into names as the caller gave them, and count starts at the
            // number of preselected ids.
            access_names = bundle.getStringArrayList(Constants.selectColumnNames);
            if (access_names != null && access_names.size() > 0) {
                names.addAll(access_names);
            }
            this.count = access_ids.size();
            column_selected_count.setText(count + "个");
        }
        // Fetches the root level, since the root is the only breadcrumb entry at this point.
        onLoadMore(recyclerview, true);
        addTitleColumn();
        setListener();
    }

    //初始化数据
    private void iniData() {
        columns = new ArrayList<>();
        current_column_id = "0";//根栏目默认0
        SelectColumnBean columnBean = new SelectColumnBean();
        columnBean.setName("栏目");
        columnBean.setId(current_column_id);
        // Depth "1" with id "0" gives the root key "1-0".
        columnBean.setDepath("1");
        key = getKey(columnBean);
        columns.add(columnBean);
    }

    private String getKey(SelectColumnBean bean) {
        return bean.getDepath() + "-" + bean.getId();
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        if (bean != null && !TextUtils.isEmpty(bean.action)) {
            // Any sender can close this screen by posting the close action; registration in
            // onCreate and unregistration in onDestroy bound when this can happen.
            if (TextUtils.equals(Constants.action_choose_column_close, bean.action)) {
                finish();
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeAllMenu();
        actionBar.setTitle("选择标签");
        // A local view, separate from the tv_cancel field that bindView binds to the bottom bar.
        TextView tv_cancel = Util.getNewTextView(mContext);
        tv_cancel.setText(Util.getString(mContext, R.string.app_cancel));
        tv_cancel.setTextSize(17);
        tv_cancel.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        tv_cancel.setPadding(Util.dip2px(13), Util.dip2px(13), Util.dip2px(13), Util.dip2px(13));
        // Ids cancel (1) and save (2) come back through onMenuClick.
        actionBar.addLeftView(cancel, tv_cancel, false);

        menu_save = Util.getNewTextView(mContext);
        menu_save.setText("发布");
        menu_save.setPadding(Util.dip2px(13), Util.dip2px(13), Util.dip2px(13), Util.dip2px(13));
        menu_save.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        menu_save.setTextSize(17);
        actionBar.addMenu(save, menu_save, false);
    }

    @Override
    public void onMenuClick(int id, View item) {
        switch (id) {
            case cancel:
                finish();
                break;
            case save:
                // The cast needs getIds to return an ArrayList, or this throws ClassCastException.
                List<String> ids = adapter.getIds();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.DATA, (ArrayList<String>) ids);
                bundle.putStringArrayList("extra", names);
                bundle.putString("ChooseColumnType", chooseColumnType);
                // Receivers get the ids under DATA, the path names under "extra", and
                // chooseColumnType echoed back so they can tell which picker answered.
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, bundle);
                finish();
                break;
            default:
                super.onMenuClick(id, item);
                break;
        }
    }

    /**
     * 注册listener
     */
    private void setListener() {
        column_show_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With nothing ticked, tapping the summary does nothing.
                if (count == 0) {
                    return;
                }
                List<String> ids = adapter.getIds();
                Bundle bundle = new Bundle();
                // Here "extra" carries the ids and DATA the names, the reverse of what the publish
                // and confirm paths send.
                bundle.putStringArrayList("extra", (ArrayList<String>) ids);
                bundle.putStringArrayList(Constants.DATA, names);
                bundle.putString("ChooseColumnType", chooseColumnType);
                Log.i("TAG", "DADKADA" + modelType);
                if ("ReleaseManuscripts".equals(modelType)) {
                    bundle.putString("Manuscript", "ReleaseManuscripts");
                }
                Go2Util.startDetailActivity(mContext, "SelectColumnList", "SelectColumnList", null, bundle);
            }
        });
        adapter.setOnItemClickListener(new SelectColumnAdapter.OnItemClickListener() {
            @Override
            public void enter(SelectColumnBean bean) {//进入下一层栏目
                // setText("") fires afterTextChanged, whose starSearch("") makes the breadcrumb
                // row visible again when a search was active, before the new level is entered.
                header_search_edit.setText("");
                search_text = "";
                if (bean == null) {
                    return;
                }
                // The bean is appended before key is recomputed, so a reply for the old level no
                // longer matches key and is not shown.
                columns.add(bean);
                current_column_id = bean.getId();
                key = getKey(bean);
                List<SelectColumnBean> list = map.get(key);
                if (list != null) {
                    setData2View(list);
                } else {
                    onLoadMore(recyclerview, true);
                }
                addTitleColumn();
            }

            @Override
            public void count(SelectColumnBean bean, boolean selected) {
                // With breadcrumb 栏目 > A > B, title_name is "A,B" and ticking C adds "A,B,C"; at
                // the root the name is just "C".
                String name;
                if (!TextUtils.isEmpty(title_name)) {
                    name = title_name + "," + bean.getName();
                } else {
                    name = bean.getName();
                }
                if (selected) {
                    count++;
                    names.add(name);
                } else {
                    count--;
                    // Removes the first equal string only, so a name must be built under the same
                    // breadcrumb path it was added with to be found.
                    names.remove(name);
                }
                // Clamps, so an untick of a preselected item whose count was never raised cannot
                // leave a negative total.
                if (count < 0) {
                    count = 0;
                }
                column_selected_count.setText(count + "个");
                if (count > 0) {
                    tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_main_color));
                    tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
                } else {
                    tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
                    tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
                }
            }
        });
        header_search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ENTER arrives on both key down and key up; the second starSearch call returns
                // early because the text is unchanged.
                if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(header_search_edit.getText().toString())) {
                    starSearch(header_search_edit.getText().toString());
                }
                // Returning false leaves the key to the view's default handling.
                return false;
            }
        });
        header_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box ends a search and returns to the level list.
                if (TextUtils.isEmpty(header_search_edit.getText().toString())) {
                    starSearch("");
                }
            }
        });
        tv_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Cancel posts empty lists under both keys, so the receiver gets an empty choice
                // rather than no event.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.DATA, new ArrayList<String>());
                bundle.putStringArrayList("extra", new ArrayList<String>());
                bundle.putString("ChooseColumnType", chooseColumnType);
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, bundle);
                finish();
            }
        });

        tv_confrim.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                List<String> tag_ids = adapter.getIds();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.DATA, (ArrayList<String>) tag_ids);
                bundle.putStringArrayList("extra", names);
                bundle.putString("ChooseColumnType", chooseColumnType);
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, bundle);
                finish();
            }
        });
    }

    private void starSearch(String searchText) {
        Util.hideSoftInput(header_search_edit);
        // Skips repeats, so the same query is not fetched twice in a row.
        if (TextUtils.equals(search_text, searchText)) {
            return;
        }
        search_text = searchText;
        // An empty query shows the cached level list when there is one and fetches it otherwise.
        if (TextUtils.isEmpty(search_text)) {
            Util.setVisibility(column_title_rl, View.VISIBLE);
            List<SelectColumnBean> list = map.get(key);
            if (list != null) {
                setData2View(list);
            } else {
                onLoadMore(recyclerview, true);
            }
        } else {
            // The breadcrumb is hidden while searching; the search still runs under
            // current_column_id.
            Util.setVisibility(column_title_rl, View.GONE);
            onLoadMore(recyclerview, true);
        }
    }

    /**
     * 绑定控件
     */
    private void bindView() {
        header_search_edit = findViewById(R.id.common_search_edt);
        column_title_rl = findViewById(R.id.column_title_rl);
        column_hs = findViewById(R.id.column_hs);
        column_hs_layout = findViewById(R.id.column_hs_layout);
        recyclerview = findViewById(R.id.recyclerview);//展示栏目数据
        params = (LinearLayout.LayoutParams) recyclerview.getLayoutParams();
        column_show_ll = findViewById(R.id.column_show_ll);
        column_selected_count = findViewById(R.id.column_selected_count);
        ll_confrim = findViewById(R.id.ll_confrim);//底部确认取消按钮
        tv_confrim = findViewById(R.id.tv_confrim);
        tv_cancel = findViewById(R.id.tv_cancel);
        column_selected_count.setTextColor(getResources().getColor(R.color.app_main_color));
        column_selected_count.setText("0个");
        // max_count defaults to -1 when the caller passes none.
        adapter = new SelectColumnAdapter(mContext, access_ids, max_count);
        // Starts the adapter on an empty list before it is attached.
        adapter.appendData(new ArrayList<SelectColumnBean>());
        recyclerview.setAdapter(adapter);
        recyclerview.setListLoadCall(this);
        // Pull to load and pull to refresh are off, so every fetch is started by this class.
        recyclerview.setPullLoadEnable(false);
        recyclerview.setPullRefreshEnable(false);
        // menu_save and actionBar are created in initActionBar; in this mode the bottom bar takes
        // over their job.
        if ((TextUtils.equals(modelType, "ReleaseManuscripts"))) {
            ll_confrim.setVisibility(View.VISIBLE);
            menu_save.setVisibility(View.INVISIBLE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        // Confirm starts highlighted only when the caller preselected ids.
        if (access_ids != null && access_ids.size() > 0) {
            tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
            tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_main_color));
        } else {
            tv_cancel.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
            tv_confrim.setTextColor(Util.getColor(mContext, R.color.app_text_second_unckeck));
        }
    }

    /**
     * 向recyclerview添加数据
     */
    private void setData2View(List<SelectColumnBean> list) {
        // Clears even for an empty or null list, so a level with no tags shows an empty list
        // instead of the previous level.
        adapter.clearData();
        adapter.setSearchText(search_text);
        if (list != null && list.size() > 0) {
            recyclerview.setPullLoadEnable(false);
            adapter.appendData((ArrayList<SelectColumnBean>) list);
        }
        recyclerview.showData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {
        // For example, id "12", type "video" and search "a" give the tags path + "/12", then
        // getUrl's "?" and common parameters, then "&type=vod&name=a".
        onLoadUrl = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "tags", "") + "/" + current_column_id);
        // Types other than these three add no type parameter.
        if (TextUtils.equals("tuji", type)) {
            onLoadUrl = onLoadUrl + "&type=tuji";
        } else if (TextUtils.equals("video", type)) {
            onLoadUrl = onLoadUrl + "&type=vod";
        } else if (TextUtils.equals("draft", type)) {
            onLoadUrl = onLoadUrl + "&type=news";
        }
        if (!TextUtils.isEmpty(search_text)) {
            onLoadUrl = onLoadUrl + "&name=" + Uri.encode(search_text);
        }
        // The level's URL and key as at this request, so a reply that comes after another level
        // was entered is stored under its own level and not shown.
        final String loadUrl = onLoadUrl, loadKey = key;
        mDataRequestUtil.request(onLoadUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<SelectColumnBean> data = parseColumnData(response);
                if (!TextUtils.isEmpty(response)) {
                    // Saved raw under the exact request URL, the same URL the error path looks up
                    // when offline.
                    Util.save(fdb, DBListBean.class, response, loadUrl);
                }
                // key may have changed while the request ran; a reply is shown only for the level
                // still on screen.
                if (TextUtils.equals(loadKey, key)) {
                    setData2View(data);
                }
                // Empty replies are not cached, so going back to that level tries the network
                // again.
                if (TextUtils.isEmpty(search_text) && data != null && data.size() > 0) {
                    map.put(loadKey, data);
                }
                // Closes any progress dialog on both success and error.
                DialogUtil.dismissProgress();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                DialogUtil.dismissProgress();
                // The offline fallback runs only with no connection on a refresh. A saved copy
                // replaces what the adapter holds, as in setData2View, so two levels never mix.
                if (!Util.isConnected() && isRefresh && TextUtils.equals(loadKey, key)) {
                    DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, loadUrl);
                    List<SelectColumnBean> data = new ArrayList<>();
                    if (dbListBean != null) {
                        String cachedResponse = dbListBean.getData();
                        Log.i("TAG", "response:" + cachedResponse);
                        if (!TextUtils.isEmpty(cachedResponse)) {
                            data = parseColumnData(cachedResponse);
                        }
                        if (data != null && data.size() > 0) {
                            Log.i("TAG", "ITEM" + data.size());
                            adapter.clearData();
                            adapter.appendData((ArrayList<SelectColumnBean>) data);
                            recyclerview.showData(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 栏目tag列表
     */
    private void addTitleColumn() {
        // Rebuilds the strip from columns; for 栏目 > A > B it yields title_name "A,B", with only B
        // in color1.
        column_hs_layout.removeAllViews();
        title_name = "";
        for (int index = 0; index < columns.size(); index++) {
            String columnName = columns.get(index).getName();
            if (index != 0) {
                if (index == 1) {
                    title_name = columnName;
                } else {
                    title_name = title_name + "," + columnName;
                }
            }
            TextView tv;
            if (columns.size() == 1 || index == columns.size() - 1) {//根据栏目是否能看下级来确定颜色，能点的颜色较深，不能点较浅
                tv = adapter.getTextView(mContext, color1, false, columnName);
            } else {
                tv = adapter.getTextView(mContext, color2, true, columnName);
            }
            column_hs_layout.addView(tv);
            // Each view captures its own index, so tapping the third entry truncates to three
            // levels.
            int finalIndex = index;
            tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    updateColumnTag(finalIndex);
                }
            });
        }
    }

    /**
     * 更新栏目数据
     */
    private void updateColumnTag(int position) {
        // search_text is cleared before setText, so the watcher's starSearch("") sees equal text
        // and returns early.
        search_text = "";
        header_search_edit.setText("");
        // subList gives a view backed by the previous list; later adds by enter go through this
        // view.
        columns = columns.subList(0, position + 1);
        current_column_id = columns.get(position).getId();
        key = getKey(columns.get(position));
        List<SelectColumnBean> list = map.get(key);
        if (list != null) {
            setData2View(list);
        } else {
            onLoadMore(recyclerview, true);
        }
        addTitleColumn();
    }

    /**
     * 方法功能描述：滑动到最右端
     */
    private void scroll() {
        // Moves the breadcrumb strip to its right end on the handler from Util, 200 ms after the
        // call.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                column_hs.fullScroll(View.FOCUS_RIGHT);
            }
        };
        Util.getHandler(mContext).postDelayed(r, 200);
    }

    /**
     * Returns an empty list for empty input or JSON with no "data" array; an exception keeps
     * whatever beans were added before it.
     */
    private List<SelectColumnBean> parseColumnData(String response) {
        List<SelectColumnBean> data = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject dataObject = new JSONObject(response);
                JSONArray array = dataObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    SelectColumnBean bean = new SelectColumnBean();
                    JSONObject obj = array.getJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    bean.setName(JsonUtil.parseJsonBykey(obj, "tag_name"));
                    bean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
                    // Fname is taken from tag_name as well, so it always equals the name.
                    bean.setFname(JsonUtil.parseJsonBykey(obj, "tag_name"));
                    bean.setChilds(JsonUtil.parseJsonBykey(obj, "childs"));
                    bean.setDepath(JsonUtil.parseJsonBykey(obj, "depath"));
                    bean.setIs_last(JsonUtil.parseJsonBykey(obj, "is_last"));
                    bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
                    bean.setOrder_id(JsonUtil.parseJsonBykey(obj, "order_id"));
                    data.add(bean);
                }
            }
        } catch (Exception e) {
        }
        return data;
    }
}
