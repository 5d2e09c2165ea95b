/*
 * Shows a paged, filterable list of takeout restaurants with an image carousel above it.
 * onCreateView builds the carousel and pull-to-refresh list, reads filter values from the
 * activity's intent, and starts loadDataTask. That task posts the current filter fields and page
 * to the server in the background, then appends the page to restaurantItem, the list the adapter
 * shows. The first successful load after a view is created also builds the three filter dropdowns
 * from the category and area lists in that response. Choosing a filter or pulling down clears the
 * list, resets page to 1 and reloads; pulling up asks for the next page until totalPage. The
 * carousel advances itself through a Handler once the pager creates its first item.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.BindTakeoutListAdapter;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.common.NetworkManager;
import com.zalvonix.jiaogeniu.entity.BcateItems;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.entity.HomeHeadImage;
import com.zalvonix.jiaogeniu.entity.QuanItems;
import com.zalvonix.jiaogeniu.entity.RestaurantItem;
import com.zalvonix.jiaogeniu.utils.BitmapManager;
import com.zalvonix.jiaogeniu.utils.ExpandTabView;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.ViewMiddle;
import com.zalvonix.jiaogeniu.utils.ViewMiddle_Middle;
import com.zalvonix.jiaogeniu.utils.ViewMiddle_Right;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外卖列表 fragment
 */
@SuppressLint("ValidFragment")
public class TakeoutListFragment extends Fragment {

    private FanweApplication fanweApp;
    private Activity mActiviy;
    /**
     * Paging map from the last successful response; its "page_total" entry sets totalPage.
     */
    private FHashMap pageInfo;
    /**
     * Replaced by every successful load, but only the lists from the first load after view
     * creation reach the dropdowns, because initView runs only then.
     */
    private ArrayList<BcateItems> bcateItems;// 大类
    private ArrayList<QuanItems> quanItems;// 全城
    private PullToRefreshListView listView;
    /**
     * Shared with the adapter and changed only in place after loadingList creates it, so clearing
     * or appending plus notifyDataSetChanged is all the list needs to redraw.
     */
    private List<RestaurantItem> restaurantItem;// 外卖信息
    private List<HomeHeadImage> head_images;// 轮播图数据
    private BindTakeoutListAdapter adapter;
    /**
     * Stays 0 unless the intent or the category dropdown sets it.
     */
    private int catalog_id;//点击的类别id
    private int cata_type_id = 0;//分类二级类别id
    private String catalog_name;//点击的类别名称
    private MyPagerAdapter pageAdapter;
    private ExpandTabView expandTabView;
    private ViewMiddle viewMiddle;
    private ViewMiddle_Middle viewMiddle_middle;
    private ViewMiddle_Right viewMiddle_right;
    /**
     * Counts successful loads since the current view was created; the dropdowns are built only
     * when it reaches 1.
     */
    private int finishedLoads = 0;// 辅助显示分类视图
    private String key = "";//关键词
    /**
     * The three dropdown views in tab order; a view's index here is its tab position, which
     * getPositon returns.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private String sort_type[] = {"智能排序", "离我最近", "评价最高", "最新发布", "人气最高",
            "价格最低", "价格最高"};
    /**
     * Labels shown in the sort dropdown; order_type2 holds the matching server value sent with
     * each request.
     */
    private List<String> order_type = Arrays.asList(sort_type);
    private String order_type2 = "default";
    /**
     * Stays 0 until an area is chosen.
     */
    private int quan_id;// 选中的全城选项id
    /**
     * Set from the last successful, non-empty load and 0 before that, so a pull-up before any such
     * load shows the last-page toast (2 > 0).
     */
    private int totalPage;// 多少页
    private int page = 1;// 默认显示第一页 没上拉一次就累加一次

    /**
     * Stores the activity right away so fanweApp is usable before the fragment is attached.
     */
    public TakeoutListFragment(Activity activity) {
        mActiviy = activity;
        fanweApp = (FanweApplication) mActiviy.getApplication();
    }

    // Android makes the fragment again by this constructor when it recreates the activity; onAttach
    // then gives it the activity.
    public TakeoutListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActiviy = activity;
        // Repeats the constructor's setup so either constructor ends with mActiviy and fanweApp
        // set.
        fanweApp = (FanweApplication) mActiviy.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View tagView = inflater.inflate(R.layout.takeout_list, container, false);
        // Resetting the counter makes the first load for this view build fresh dropdowns; emptying
        // mViewArray keeps views from an older view out of the new tab set.
        finishedLoads = 0;
        mViewArray.removeAll(mViewArray);
        loadingList(tagView);
        // Must run before the task starts, since doInBackground reads catalog_id, cata_type_id and
        // key, and initVaule later uses catalog_name as the first tab title.
        getIntentInfo(mActiviy.getIntent());

        new loadDataTask().execute();

        return tagView;
    }

    @Override
    public void onDestroyView() {
        // The carousel stops with its views; a new view starts it again.
        mHandler.removeCallbacks(loopPlay);
        // Clearing the flag lets instantiateItem in the next view's pager post the loop again.
        loopPlayState = false;
        super.onDestroyView();
    }

    /**
     * Overwrites a field only when its extra is present; cata_type_id is read only when
     * catalog_name is also given, and without catalog_name the first tab gets the default
     * all-categories label.
     */
    private void getIntentInfo(Intent intent) {
        if (intent.hasExtra("catalog_id")) {
            this.catalog_id = intent.getIntExtra("catalog_id", 0);
        }
        if (intent.hasExtra("key")) {
            this.key = intent.getStringExtra("key");
        }
        if (intent.hasExtra("catalog_name")) {
            this.catalog_name = intent.getStringExtra("catalog_name");
            if (intent.hasExtra("cata_type_id")) {
                this.cata_type_id = intent.getIntExtra("cata_type_id", 0);
            }
        } else {
            this.catalog_name = "全部分类";
        }
    }

    /**
     * Matches by reference, not equals, and returns -1 when the view is not a tab; for example
     * viewMiddle_middle gives 1.
     */
    private int getPositon(View view) {
        int i;
        for (i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each dropdown passes itself to its refresh method so that method can find which tab title to
     * update.
     */
    private void initListener() {
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void getValue(String showText, int catalogId, int cateTypeId) {
                onRefreshByCategory(viewMiddle, showText, catalogId, cateTypeId);
            }
        });

        viewMiddle_middle
                .setOnSelectListener(new ViewMiddle_Middle.OnSelectListener() {
                    @Override
                    public void getValue(String showText, int quanId,
                                         int subQuanId) {
                        onRefreshByArea(viewMiddle_middle, showText, quanId,
                                subQuanId);
                    }
                });

        viewMiddle_right
                .setOnSelectListener(new ViewMiddle_Right.OnSelectListener() {
                    @Override
                    public void getValue(String showText, String value) {
                        onRefreshBySort(viewMiddle_right, showText, value);
                    }
                });
    }

    /**
     * Views and titles are added in the same order, so tab 0 is the category dropdown titled
     * catalog_name, tab 1 the area dropdown, tab 2 the sort dropdown.
     */
    private void initVaule() {
        this.mViewArray.add(this.viewMiddle);
        this.mViewArray.add(this.viewMiddle_middle);
        this.mViewArray.add(this.viewMiddle_right);
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(this.catalog_name);
        titles.add("全城");
        titles.add("智能排序");
        this.expandTabView.setValue(titles, this.mViewArray);
    }

    /**
     * Reads bcateItems and quanItems, so it must run after a successful load has filled them.
     */
    private void initView() {
        this.viewMiddle = new ViewMiddle(this.mActiviy, this.bcateItems);
        this.viewMiddle_middle = new ViewMiddle_Middle(this.mActiviy,
                this.quanItems);
        this.viewMiddle_right = new ViewMiddle_Right(this.mActiviy,
                this.order_type);
    }

    private void onRefreshByCategory(View view, String showText,
                           int catalogId, int cateTypeId) {
        // Closes the open dropdown before the list reloads.
        expandTabView.onPressBack();
        int i = getPositon(view);
        if ((i >= 0) && (!expandTabView.getTitle(i).equals(showText))) {
            expandTabView.setTitle(showText, i);
        }
        catalog_id = catalogId;
        cata_type_id = cateTypeId; // 二级类别
        // The list is cleared before the task starts; otherwise the new page 1 would be appended
        // below results from the old filter.
        restaurantItem.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        new loadDataTask().execute();

    }

    private void onRefreshByArea(View view, String showText,
                             final int quanId, final int subQuanId) {
        expandTabView.onPressBack();
        int i = getPositon(view);
        if ((i >= 0) && (!expandTabView.getTitle(i).equals(showText))) {
            expandTabView.setTitle(showText, i);
        }
        // A chosen sub-area takes precedence over its parent: quanId 5 with subQuanId 0 sends 5,
        // while subQuanId 12 sends 12.
        if (subQuanId != 0) {
            quan_id = subQuanId;
        } else {
            quan_id = quanId;
        }

        restaurantItem.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        new loadDataTask().execute();
    }

    private void onRefreshBySort(View view, String showText,
                             final String value) {
        expandTabView.onPressBack();
        final int i = getPositon(view);
        if ((i >= 0) && (!expandTabView.getTitle(i).equals(showText))) {
            expandTabView.setTitle(showText, i);
        }
        // Picks the server sort value for the chosen label; when showText matches none of the
        // checks, order_type2 keeps its previous value.
        if (showText == "智能排序") {
            order_type2 = "default";
        }
        if (showText == "离我最近") {
            order_type2 = "nearby";
        } else if (showText == "评价最高") {
            order_type2 = "avg_point";
        } else if (showText == "最新发布") {
            order_type2 = "newest";
        } else if (showText == "人气最高") {
            order_type2 = "buy_count";
        } else if (showText == "价格最低") {
            order_type2 = "price_asc";
        } else if (showText == "价格最高") {
            order_type2 = "price_desc";
        }
        restaurantItem.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        new loadDataTask().execute();
    }

    /**
     * 加载界面列表
     *
     * @param rootView
     */
    void loadingList(View rootView) {
        // 轮播图片 -------------------------------------
        mHandler = new Handler();// 用来控制图片轮询
        // Carousel lists are created fresh for each view; LoadAD fills them and the pager adapter
        // reads them.
        mImageViewList = new ArrayList<ImageView>();
        mViewList = new ArrayList<View>();
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mCustomSpace = (LinearLayout) rootView.findViewById(R.id.custom_space);
        // The ad request runs alongside the first list load, independent of it.
        new LoadAD().execute();
        //-------------------------------------------
        this.expandTabView = ((ExpandTabView) rootView
                .findViewById(R.id.expandtab_view));
        this.listView = ((PullToRefreshListView) rootView
                .findViewById(R.id.list));
        // BOTH enables pull-down to reload and pull-up to load the next page.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.restaurantItem = new ArrayList<RestaurantItem>();
        // The adapter receives the same list object that the refresh paths clear and loadDataTask
        // appends to.
        this.adapter = new BindTakeoutListAdapter(this.mActiviy,
                this.restaurantItem);
        this.listView.setAdapter(this.adapter);
        this.listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down discards everything shown and starts again from page 1 with
                        // the current filters.
                        restaurantItem.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;

                        new loadDataTask().execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // For example, with page 3 and totalPage 3, 4 > 3 shows the toast;
                        // onRefreshComplete is called here because no task will run to end the
                        // refresh.
                        if ((page + 1) > totalPage) {
                            Toast.makeText(mActiviy, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            listView.onRefreshComplete();
                        } else {
                            // page is raised before the task starts, because doInBackground reads
                            // the field when it builds the request.
                            page++;
                            new loadDataTask().execute();
                        }
                    }
                });
        //-------------------------------------------
        this.mViewPager.setOnPageChangeListener(new MyPageChangeListener());// 轮播图翻页时更新指示点
        // -------------------------------------------
        fanweApp.setCurCatalogId(mActiviy.getIntent().getIntExtra("cate_id", 0));
        // Together with the line above, records the intent's cate_id (0 when absent) as the app's
        // current catalog and zeroes the system config's new catalog id.
        fanweApp.getSysCfg().setNewcatalog_id(0);
    }

    //轮播图点击
    private final class ClickListener implements View.OnClickListener {

        public ClickListener(int mPosition) {
            this.mPosition = mPosition;
        }

        /**
         * Index of the carousel image this listener was created for.
         */
        private int mPosition;

        @Override
        public void onClick(View v) {
        }
    }
    /**
     * 加载广告图片
     */
    public class LoadAD extends AsyncTask<String, Void, Integer> {

        private Dialog dialog;
        private static final int STATE_ERROR = 0;
        private static final int STATE_FINISH = 1;

        @Override
        protected Integer doInBackground(String... arg0) {

            Integer state = null;
            JSONObject requestJson = new JSONObject();
            try {
                // The ad request sends the stored user name and password with page 1 and the
                // current city; the ads come from the response's "advs" array.
                requestJson.put("act", "index");
                requestJson.put("email",
                        TakeoutListFragment.this.fanweApp.getUser_name());
                requestJson.put("pwd",
                        TakeoutListFragment.this.fanweApp.getUser_pwd());
                requestJson.put("page", 1);
                requestJson.put("city_id", fanweApp.getCurCityId());
                JSONObject responseJson = JSONReader.readJSON(
                        mActiviy.getApplicationContext(),
                        fanweApp.getConfig().getProperty("server_url"),
                        requestJson.toString());
                // A null response, or a missing "advs" key that throws, both end in STATE_ERROR.
                if (responseJson != null) {
                    JSONArray advsJson = responseJson
                            .getJSONArray("advs");
                    head_images = JSONReader
                            .jsonToListHomeHeadImage(advsJson);
                    state = STATE_FINISH;
                } else {
                    state = STATE_ERROR;
                }
            } catch (Exception e) {
                state = STATE_ERROR;
            }
            return state;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (result == null) {
                    Toast.makeText(mActiviy.getApplicationContext(),
                            R.string.net_error, Toast.LENGTH_LONG).show();
                } else {
                    switch (result) {
                        case STATE_ERROR:
                            Toast.makeText(mActiviy.getApplicationContext(),
                                    "处理过程发生错误!", Toast.LENGTH_LONG).show();
                            break;
                        case STATE_FINISH:

                            // Each ad adds one ImageView and one dot at the same index, keeping
                            // mImageViewList and mViewList parallel for MyPageChangeListener.
                            for (int i = 0; i < head_images.size(); i++) {
                                ImageView imageView = new ImageView(mActiviy);//轮播图
                                imageView
                                        .setLayoutParams(new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.FILL_PARENT,
                                                FrameLayout.LayoutParams.FILL_PARENT));
                                imageView.setOnClickListener(new ClickListener(i));//点击图片事件
                                mImageViewList.add(imageView);

                                BitmapManager.getFinalBitmap().display(
                                        imageView,
                                        head_images.get(i).getImg());

                                // 设置下面跟换图片的点
                                View dotView = new View(mActiviy);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        14, 14);
                                params.setMargins(3, 0, 3, 0);
                                dotView.setLayoutParams(params);
                                dotView.setBackgroundResource(R.drawable.dot_normal);//轮播图下面的点
                                mCustomSpace.addView(dotView);//把点加到指示点容器中
                                mViewList.add(dotView);
                            }
                            // The adapter is set only after both lists are filled, since getCount
                            // reads mImageViewList's size.
                            pageAdapter = new MyPagerAdapter();
                            mViewPager.setAdapter(pageAdapter);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 轮播图片数据管理
     */
    private final class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per loaded ad image.
            return mImageViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the same ImageView is added back if the pager needs that
            // position again.
            container.removeView(mImageViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position always maps to the same pre-built ImageView, so no new view is created
            // here.
            ImageView temp = mImageViewList.get(position);
            temp.setScaleType(ImageView.ScaleType.FIT_XY);//设置Imageview的拉伸属性在这里设置
            // The first page created starts the loop after 3000 ms; the flag keeps later pages
            // from posting duplicate runnables.
            if (!loopPlayState) {
                mHandler.postDelayed(loopPlay, 3000);
                loopPlayState = true;
            }

            container.addView(temp);
            return temp;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ImageViews themselves, so the key object and the view are the same
            // instance.
            return arg0 == arg1;
        }
    }

    /**
     * 轮询一个界面：一个界面5秒跳转到下一个界面
     */
    private boolean loopPlayState = false;
    private Handler mHandler = null;// 用来控制图片轮询
    private List<ImageView> mImageViewList = null;
    private List<View> mViewList = null;// view的集合
    private LinearLayout mCustomSpace = null; // 自定义控件
    private ViewPager mViewPager = null;

    /**
     * Moves to the next image and wraps: with 3 images, item 2 goes to 0 and item 1 goes to 2; it
     * reposts itself every 5000 ms until onDestroyView removes it.
     */
    Runnable loopPlay = new Runnable() {
        public void run() {
            int i = mViewPager.getCurrentItem();//视图从当前界面到下一个界面循环
            if (i == mImageViewList.size() - 1) {
                i = 0;
                mViewPager.setCurrentItem(i);
            } else {
                mViewPager.setCurrentItem(i + 1);
            }
            mHandler.postDelayed(loopPlay, 5000);
        }
    };

    /**
     * 轮播图片数据刷新设置
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 记录上一次的界面
         */
        private int historyPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Returns the previous dot to normal, highlights the selected one, and remembers it
            // for the next change; the first call resets dot 0.
            mViewList.get(historyPosition).setBackgroundResource(
                    R.drawable.dot_normal);
            mViewList.get(position).setBackgroundResource(
                    R.drawable.dot_focused);
            historyPosition = position;
        }
    }


    /**
     * Each run fetches one page for the fragment's current filters and page fields.
     */
    class loadDataTask extends AsyncTask<String, Void, Integer> {
        private static final int STATE_ERROR = 0;
        private static final int STATE_FINISH = 1;
        private static final int STATE_FAIL = -1;
        private Dialog dialog;
        /**
         * Held apart from restaurantItem so the shared list is changed only on the UI thread in
         * onPostExecute.
         */
        private List<RestaurantItem> pageItems;// 本页外卖信息, 在UI线程中加到列表下面

        @Override
        protected Integer doInBackground(String... arg0) {

            Integer state_local = null;
            JSONObject searchtakeaway = new JSONObject();
            try {
                // Request built from the filter fields at the moment the task runs, plus the app's
                // city, location and city code.
                searchtakeaway.put("act", "searchtakeaway");
                searchtakeaway.put("city_id", fanweApp.getCurCityId());
                searchtakeaway.put("quan_id", quan_id);
                searchtakeaway.put("catalog_id", catalog_id);
                searchtakeaway.put("cate_type_id", cata_type_id);
                searchtakeaway.put("order_type", order_type2);
                searchtakeaway.put("key_word", key);
                searchtakeaway.put("page", page);
                searchtakeaway.put("distance", 12);
                searchtakeaway.put("m_longitude", fanweApp.longitude);
                searchtakeaway.put("m_latitude", fanweApp.latitude);
                searchtakeaway.put("city_code", fanweApp.cityCode);

                JSONObject responseJson = JSONReader.readJSON(mActiviy,
                        fanweApp.getConfig().getProperty("server_url"),
                        searchtakeaway.toString(), true);
                if (responseJson != null) {
                    // Both lists are replaced on every successful response, even when the
                    // dropdowns already exist.
                    bcateItems = new ArrayList<BcateItems>();
                    quanItems = new ArrayList<QuanItems>();
                    // A missing "item", "page", "bcate_list" or "quan_list" key throws and lands
                    // in the catch as STATE_ERROR.
                    pageItems = JSONReader.jsonToListRestaurantItem(responseJson
                            .getJSONArray("item"));
                    pageInfo = JSONReader.jsonToMap(responseJson.getJSONObject("page"));

                    for (int i = 0; i < responseJson
                            .getJSONArray("bcate_list").length(); i++) {//获取大类的数量，并实例化
                        BcateItems bcateItem = new BcateItems(
                                responseJson.getJSONArray("bcate_list")
                                        .getJSONObject(i));
                        bcateItems.add(bcateItem);
                    }

                    for (int i = 0; i < responseJson
                            .getJSONArray("quan_list").length(); i++) {//获取全城选项的数量，并实例化
                        QuanItems quanItem = new QuanItems(
                                responseJson.getJSONArray("quan_list")
                                        .getJSONObject(i));
                        quanItems.add(quanItem);
                    }
                    state_local = STATE_FINISH;
                } else {
                    state_local = STATE_ERROR;
                }
            } catch (Exception e) {
                state_local = STATE_ERROR;
            }
            return state_local;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The dialog exists only when onPreExecute found a network connection.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result != null) {
                switch (result) {
                    case STATE_ERROR:
                        Toast.makeText(mActiviy.getApplicationContext(),
                                "处理过程发生错误!", Toast.LENGTH_LONG)
                                .show();
                        break;
                    case STATE_FAIL:
                        Toast.makeText(mActiviy.getApplicationContext(),
                                "处理过程发生错误!", Toast.LENGTH_LONG)
                                .show();
                        break;
                    case STATE_FINISH:
                        // The first success after view creation builds the dropdowns; later
                        // successes, such as a pull-up making the count 2, skip this so the user's
                        // selections stay.
                        finishedLoads++;
                        if (finishedLoads < 2) {
                            initView();
                            initVaule();
                            initListener();
                        }
                        // Appends rather than replaces, so page 2 follows page 1 and only the
                        // refresh paths empty the list.
                        restaurantItem.addAll(pageItems);
                        if (restaurantItem.size() != 0) {
                            adapter.notifyDataSetChanged();

                            // totalPage is updated only when the list is non-empty, from the
                            // response's "page_total" value.
                            totalPage = Integer.valueOf(pageInfo.get("page_total").toString());

                        } else {
                            Toast.makeText(mActiviy, "范围内没有找到商户", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        listView.onRefreshComplete();
                        break;
                }
            } else {
                Toast.makeText(mActiviy.getApplicationContext(),
                        R.string.net_error, Toast.LENGTH_LONG).show();
            }
            // Ends the pull-to-refresh indicator on every path, including errors and the initial
            // load.
            listView.onRefreshComplete();
            super.onPostExecute(result);
        }

        /**
         * Shows the loading dialog only when a network connection is present.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (NetworkManager.isNetworkConnected(mActiviy
                    .getApplicationContext())) {
                dialog = new FanweMessage(TakeoutListFragment.this.mActiviy)
                        .showLoading("正在加载中...");
            }
        }

    }

}
