/*
 * Holds the app-wide state for one process: configuration, the signed-in user, cart and order
 * lists, the selected city and catalog, history records and the last location fix. onCreate must
 * run first. It publishes the instance through getApp, builds the config map from resources and
 * then from the sys_conf table, copies user fields out of that map and sets up the location
 * client. Settings flow through setSysConf, which writes the sys_conf table and the in-memory
 * config together. Later getters such as getIs_user reread the table into config before answering.
 * History rows live in a separate history_memory table, keyed by an integer type.
 */
package com.zalvonix.jiaogeniu.common;

import android.app.Application;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.db.DB;
import com.zalvonix.jiaogeniu.entity.AppShare;
import com.zalvonix.jiaogeniu.entity.CartMenusList;
import com.zalvonix.jiaogeniu.entity.Category;
import com.zalvonix.jiaogeniu.entity.FHashMap;
import com.zalvonix.jiaogeniu.entity.HistoryMemory;
import com.zalvonix.jiaogeniu.entity.Order2;
import com.zalvonix.jiaogeniu.entity.Quan;
import com.zalvonix.jiaogeniu.entity.SysConfig;
import com.zalvonix.jiaogeniu.utils.FanweProperties;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class FanweApplication extends Application {
    private String aboutInfo = "";
    private boolean acti1 = false;
    private boolean acti2 = false;
    private boolean acti3 = false;

    // 广告优惠对象
    private Drawable advYouhuiDrawable;
    private CartMenusList cartMenusList;
    public String city;
    public String cityCode;

    // 记录前3选中的ID
    private int curCatalogId = 0;
    private int curCityId = 0;
    // 地址
    public String curAddr;
    /**
     * Assigned at the end of onCreate, after config, user fields and lists are ready; until then
     * it is null.
     */
    static FanweApplication mFanweApp;
    /**
     * Assigned first thing in onCreate and returned by getApp, so getApp yields null only before
     * the application object is created.
     */
    private static FanweApplication mApp = null;
    // 企业定制开屏广告
    private String fanweAdv;

    // 公司信息
    private String fanweAboutInfo;

    // 公司最新新闻
    private List<FHashMap> fanweNewsList = new ArrayList<FHashMap>();
    /**
     * Written by MyLocationListener on each fix. Like longitude, it stays 0.0 until the first fix
     * arrives.
     */
    public double latitude;
    public double longitude;
    /**
     * Created and configured in onCreate with MyLocationListener registered. Nothing in this class
     * starts it, so fixes arrive only after some caller starts it.
     */
    public LocationClient mLocationClient;

    public MyLocationListener mMyLocationListener;
    private List<Order2> order2_list;
    public QQAuth mQQAuth;
    public Tencent mTencent;

    // 记录全局参数对象
    private FanweProperties config;
    private boolean isVerify = false;

    // 登录级别
    private String level_name = "";
    boolean m_bKeyRight = true;
    private String merchant_name = "";
    private String merchant_pwd = "";
    private int order_count;

    // 手机号
    private String mobile = "";

    private boolean needUpdate = false;

    private int remindCount = 0;
    public AppShare shareInfo;
    // 启动计时器
    private boolean startTimer = false;

    // 系统配置
    private SysConfig sysCfg;
    // 微接口地址
    private String system_url = "http://m.shop.example/mclient.php";

    // 更新
    private String updateFile;

    private int updateFileSize;
    private boolean updateTip = true;

    // 用户积分
    private String userScore = String.valueOf(0);

    private int user_id = 0;

    // 用户头像
    private String user_avatar = "";

    // 用户Email
    private String user_email = "";

    // 用户的货币格式化
    private String user_money_format = "";

    // 判断是自己申请的账号还是绑定过来的
    private int is_account;

    // 用户名
    private String user_name = "";

    // 用户密码
    private String user_pwd = "";

    private String is_user;

    /**
     * Rereads every sys_conf row into config before answering, so a value written by setSysConf on
     * another DB handle is picked up. Rows named host, domain or api are skipped so the resource
     * values from onCreate keep priority. Rows with an empty val are skipped too, leaving any
     * earlier value in config unchanged.
     */
    public String getIs_user() {
        // 读取系统配置
        DB db = new DB(this.getApplicationContext(), true);
        List<FHashMap> cfgs = db.getAll("select name, val from sys_conf");
        db.close();

        for (int i = 0; i < cfgs.size(); i++) {
            String name = cfgs.get(i).get("name").toString();
            String val = cfgs.get(i).get("val").toString();

            if ("host".equalsIgnoreCase(name)
                    || "domain".equalsIgnoreCase(name)
                    || "api".equalsIgnoreCase(name)) {
                continue;
            }

            if ("".equalsIgnoreCase(val) || val == null) {
                continue;
            }
            config.put(name, val);
        }
        // String.valueOf turns a missing property into the four-letter text "null", so callers get
        // a non-null string even when is_user was never stored.
        is_user = String.valueOf(config.getProperty("is_user"));
        return is_user;
    }

    /**
     * Persists through setSysConf, which also updates config. The is_user field itself is
     * refreshed on the next getIs_user call.
     */
    public void setIs_user(String is_user) {
        this.setSysConf("is_user", String.valueOf(is_user));
    }

    /**
     * Uses the same sys_conf reload as getIs_user, so it returns the stored value rather than only
     * the field. An unset name comes back as the text "null".
     */
    public String getMerchant_name() {
        // 读取系统配置
        DB db = new DB(this.getApplicationContext(), true);
        List<FHashMap> cfgs = db.getAll("select name, val from sys_conf");
        db.close();

        for (int i = 0; i < cfgs.size(); i++) {
            String name = cfgs.get(i).get("name").toString();
            String val = cfgs.get(i).get("val").toString();

            if ("host".equalsIgnoreCase(name)
                    || "domain".equalsIgnoreCase(name)
                    || "api".equalsIgnoreCase(name)) {
                continue;
            }

            if ("".equalsIgnoreCase(val) || val == null) {
                continue;
            }
            config.put(name, val);
        }
        merchant_name = String.valueOf(config.getProperty("merchant_name"));
        return merchant_name;
    }

    /**
     * Updates the field at once and persists the value; String.valueOf stores a null argument as
     * the text "null".
     */
    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
        this.setSysConf("merchant_name", String.valueOf(merchant_name));
    }

    /**
     * Same reload-then-read path as getMerchant_name, using the merchant_pwd key.
     */
    public String getMerchant_pwd() {
        // 读取系统配置
        DB db = new DB(this.getApplicationContext(), true);
        List<FHashMap> cfgs = db.getAll("select name, val from sys_conf");
        db.close();

        for (int i = 0; i < cfgs.size(); i++) {
            String name = cfgs.get(i).get("name").toString();
            String val = cfgs.get(i).get("val").toString();

            if ("host".equalsIgnoreCase(name)
                    || "domain".equalsIgnoreCase(name)
                    || "api".equalsIgnoreCase(name)) {
                continue;
            }

            if ("".equalsIgnoreCase(val) || val == null) {
                continue;
            }
            config.put(name, val);
        }
        merchant_pwd = String.valueOf(config.getProperty("merchant_pwd"));
        return merchant_pwd;
    }

    public void setMerchant_pwd(String merchant_pwd) {
        this.merchant_pwd = merchant_pwd;
        this.setSysConf("merchant_pwd", String.valueOf(merchant_pwd));
    }

    /**
     * Type 2 reads only id, name and type. Type 1 reads every column and also fills coordinates.
     * Any other type returns null rather than an empty list. Each row's id and type must parse as
     * integers or Integer.parseInt throws.
     */
    public List<HistoryMemory> getHistoryMemory(int type) {
        List<HistoryMemory> historyMemorys = null;
        if (type == 2) {

            DB db = new DB(this.getApplicationContext(), true);
            List<FHashMap> recordArray = db
                    .getAll("select id,memory_name,type from history_memory");
            db.close();
            historyMemorys = new ArrayList<HistoryMemory>();
            for (int i = 0; i < recordArray.size(); i++) {
                HistoryMemory historyMemory = new HistoryMemory();
                historyMemory.setId(Integer.parseInt(recordArray.get(i)
                        .get("id").toString()));
                historyMemory.setMemory_name(recordArray.get(i)
                        .get("memory_name").toString());
                historyMemory.setType(Integer.parseInt(recordArray.get(i)
                        .get("type").toString()));
                historyMemorys.add(historyMemory);
            }
        } else if (type == 1) {

            DB db = new DB(this.getApplicationContext(), true);
            List<FHashMap> recordArray = db
                    .getAll("select * from history_memory");
            db.close();
            historyMemorys = new ArrayList<HistoryMemory>();
            for (int i = 0; i < recordArray.size(); i++) {
                HistoryMemory historyMemory = new HistoryMemory();
                historyMemory.setId(Integer.parseInt(recordArray.get(i)
                        .get("id").toString()));
                historyMemory.setMemory_name(recordArray.get(i)
                        .get("memory_name").toString());
                historyMemory.setType(Integer.parseInt(recordArray.get(i)
                        .get("type").toString()));

                // The table gets its latitude and longitude columns only when setHistoryMemory
                // first stores a type-1 record. A missing column, the text "null" or an empty
                // value all map to 0.0.
                if (recordArray.get(i).containsKey("latitude")) {
                    if (!recordArray.get(i).get("latitude").toString()
                            .equals("null")
                            && !recordArray.get(i).get("latitude").toString()
                            .equals("")) {
                        historyMemory.setLatitude(Double
                                .parseDouble(recordArray.get(i).get("latitude")
                                        .toString()));
                    } else {
                        historyMemory.setLatitude(0.0);
                        // Writes into the in-memory row map only; the database row is not changed.
                        recordArray.get(i).put("latitude", "0.0");
                    }
                } else {
                    historyMemory.setLatitude(0.0);
                    recordArray.get(i).put("latitude", "0.0");
                }

                // Mirrors the latitude handling. For example, a row whose longitude reads ""
                // yields 0.0, while "116.4" parses to 116.4.
                if (recordArray.get(i).containsKey("longitude")) {
                    if (!recordArray.get(i).get("longitude").toString()
                            .equals("null")
                            && !recordArray.get(i).get("longitude").toString()
                            .equals("")) {
                        historyMemory.setLongitude(Double
                                .parseDouble(recordArray.get(i).get("longitude")
                                        .toString()));
                    } else {
                        historyMemory.setLongitude(0.0);
                        recordArray.get(i).put("longitude", "0.0");
                    }
                } else {
                    historyMemory.setLongitude(0.0);
                    recordArray
                            .get(i)
                            .put("longitude", "0.0");
                }

                historyMemorys.add(historyMemory);
            }
        }

        return historyMemorys;
    }

    /**
     * Type 1 stores a name with coordinates and type 2 stores a name only. Any other type opens
     * and closes the writable DB without writing. The parameter order longitude, latitude matches
     * the column list in the INSERT.
     */
    public void setHistoryMemory(String latitude, String longitude,
                                 String memory_name, int type) {
        DB db = new DB(this.getApplicationContext(), false);
        if (type == 1) {
            Object[] paras = new Object[] { memory_name, type, longitude,
                    latitude };
            // The columns are told from the table itself, which may be empty.
            Cursor cursor = db.getCursor("select * from history_memory");
            // getColumnIndex returns -1 for a column the table lacks, so both indexes must be
            // non-negative before the four-column insert can run.
            boolean hasLocation = cursor.getColumnIndex("latitude") >= 0 && cursor.getColumnIndex("longitude") >= 0;
            cursor.close();
            if (hasLocation) {
                db.execSQL(
                        "INSERT INTO history_memory(memory_name,type,longitude,latitude) VALUES (?,?,?,?)",
                        paras);
            } else {
                // Both columns default to '0.0', so rows stored before they existed read back as
                // 0.0, the same value getHistoryMemory uses for absent data.
                db.execSQL("alter table history_memory add longitude nvarchar(225) NOT NULL DEFAULT '0.0' ");
                db.execSQL("alter table history_memory add latitude nvarchar(225) NOT NULL DEFAULT '0.0' ");
                db.execSQL(
                        "INSERT INTO history_memory(memory_name,type,longitude,latitude) VALUES (?,?,?,?)",
                        paras);
            }
        } else if (type == 2) {
            // Type-2 rows omit the coordinates; once the columns exist, these rows take the '0.0'
            // default.
            Object[] paras = new Object[] { memory_name, type };
            db.execSQL(
                    "INSERT INTO history_memory(memory_name,type) VALUES (?,?)",
                    paras);
        }
        db.close();
    }

    /**
     * Removes every history row of the given type in one statement; a type with no rows deletes
     * nothing.
     */
    public void delHistoryMemory(int type) {
        DB db = new DB(this.getApplicationContext(), false);
        Object[] paras = new Object[] { type };
        db.execSQL("delete from history_memory where type=?", paras);
        db.close();
    }

    public static FanweApplication getApp() {
        return FanweApplication.mApp;
    }

    /**
     * 获取关于页面信息
     * */
    public String getAboutInfo() {
        return aboutInfo;
    }

    /**
     * 获取广告优惠对象
     * */
    public Drawable getAdvYouhuiDrawable() {
        return advYouhuiDrawable;
    }

    public CartMenusList getCartMenusList() {
        return cartMenusList;
    }

    /**
     * Id 0 returns the fixed "all categories" label. An id missing from the catalog list returns
     * "". For example, with a list of categories 3 and 7, an id of 5 gives "". The catalog list of
     * sysCfg must be non-null.
     */
    public String getCateName(int id) {
        if (id != 0) {
            for (int i = 0; i < sysCfg.getCatalog_list().size(); i++) {
                Category category = sysCfg.getCatalog_list().get(i);
                if (category.getId() == id) {
                    return category.getName();
                }
            }
            return "";
        } else {
            return "全部分类";
        }
    }

    /*
    * 取得全局参数对象
    */
    public FanweProperties getConfig() {
        return config;
    }

    /**
     * 获取id
     * */
    public int getCurCatalogId() {
        return curCatalogId;
    }

    /**
     * 获取城市ID
     * */
    public int getCurCityId() {
        return curCityId;
    }

    /**
     * 获取城市名字
     * */
    public String getCurCityName() {
        // Unlike getCateName, this checks sysCfg for null. It returns "" when no city in the list
        // matches curCityId, for example while curCityId is still 0 and no city has that id.
        if (sysCfg != null) {
            for (int i = 0; i < sysCfg.getCity_list().size(); i++) {
                if (sysCfg.getCity_list().get(i).getId() == curCityId) {
                    return sysCfg.getCity_list().get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * 获取公司信息
     * */
    public String getFanweAboutInfo() {
        return fanweAboutInfo;
    }

    /**
     * 获取定制开屏广告
     * */
    public String getFanweAdv() {
        return fanweAdv;
    }

    /**
     * 获取商品最新信息
     * */
    public List<FHashMap> getFanweNewsList() {
        return fanweNewsList;
    }

    /**
     * 判断自己的账号还是绑定过来的
     * */
    public int getIs_account() {
        return is_account;
    }

    public String getLevel_name() {
        return level_name;
    }

    /**
     * 获取手机号
     * */
    public String getMobile() {
        return mobile;
    }

    public List<Order2> getOrder2_list() {
        return order2_list;
    }

    public int getOrder_count() {
        return order_count;
    }

    /**
     * Same lookup as getCateName over the quan list. Id 0 returns the fixed "all areas" label, and
     * an unknown id returns "".
     */
    public String getQuanName(int id) {
        if (id != 0) {
            for (int i = 0; i < sysCfg.getQuan_list().size(); i++) {
                Quan quan = sysCfg.getQuan_list().get(i);
                if (quan.getId() == id) {
                    return quan.getName();
                }
            }
            return "";
        } else {
            return "全部商圈";
        }
    }

    public int getRemindCount() {
        return remindCount;
    }

    public SysConfig getSysCfg() {
        return sysCfg;
    }

    /**
     * 微接口url
     * */
    public String getSystem_url() {
        return system_url;
    }

    public String getUpdateFile() {
        return updateFile;
    }

    public int getUpdateFileSize() {
        return updateFileSize;
    }

    /**
     * 获取用户积分
     * */
    public String getUserScore() {
        return userScore;
    }

    /**
     * 获取用户头像
     * */
    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_email() {
        return user_email;
    }

    /**
     * 获取自动登录id
     * */
    public int getUser_id() {
        return user_id;
    }

    public String getUser_money_format() {
        return user_money_format;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public boolean isActi1() {
        return acti1;
    }

    public boolean isActi2() {
        return acti2;
    }

    public boolean isActi3() {
        return acti3;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /**
     * 获取计时器
     * */
    public boolean isStartTimer() {
        return startTimer;
    }

    public boolean isUpdateTip() {
        return updateTip;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setUser_money_format(String userMoneyFormat) {
        this.user_money_format = userMoneyFormat;
    }

    /**
     * The order matters. Resource values go into config first, sys_conf rows then override
     * everything except host, domain and api, and only after that are the user fields copied out
     * of config. Reading the fields earlier would miss the stored login.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        FanweApplication.mApp = this;
        SDKInitializer.initialize(this);
        // 实例化全局参数对象

        config = new FanweProperties();
        // With version_code 12 and user_version "3", system_version becomes "12" and
        // current_version becomes "12.3".
        config.put("system_version",
                String.valueOf(getResources().getInteger(R.integer.version_code)));

        // 读取本系统配置 保存到config
        // 接口地址设置开始 -----------------------
        config.put("host", getResources().getString(R.string.host));
        config.put("domain", getResources().getString(R.string.domain));
        config.put("api", getResources().getString(R.string.api));
        // 接口地址设置结束 -----------------------

        // 商户信息
        config.put("system_id", getResources().getString(R.string.system_id));
        config.put("soft_type", getResources().getString(R.string.soft_type));
        config.put("dev_type", getResources().getString(R.string.dev_type));
        config.put("user_version",
                getResources().getString(R.string.user_version));
        config.put(
                "current_version",
                String.valueOf(getResources().getInteger(R.integer.version_code))
                        + "."
                        + String.valueOf(getResources()
                        .getString(R.string.user_version)));
        // 读取系统配置
        DB db = new DB(this.getApplicationContext(), true);
        List<FHashMap> cfgs = db.getAll("select name, val from sys_conf");
        db.close();

        // Skips host, domain and api so stored rows can never replace the endpoint values just
        // taken from resources. Empty values are skipped as well.
        for (int i = 0; i < cfgs.size(); i++) {
            String name = cfgs.get(i).get("name").toString();
            String val = cfgs.get(i).get("val").toString();

            if ("host".equalsIgnoreCase(name)
                    || "domain".equalsIgnoreCase(name)
                    || "api".equalsIgnoreCase(name)) {
                continue;
            }

            if ("".equalsIgnoreCase(val) || val == null) {
                continue;
            }
            config.put(name, val);
        }

        // Integer.valueOf needs config to hold a numeric user_id string at this point; a stored
        // "0" yields 0.
        user_id = Integer.valueOf(config.getProperty("user_id"));
        user_name = config.getProperty("user_name");
        user_pwd = config.getProperty("user_pwd");
        user_avatar = config.getProperty("user_avatar");
        user_email = config.getProperty("user_email");
        mobile = config.getProperty("mobile");
        user_money_format = config.getProperty("user_money_format");
        // String.valueOf makes an absent is_user or level_name the text "null" rather than null.
        // The other user fields take the raw property value.
        is_user = String.valueOf(config.getProperty("is_user"));
        level_name = String.valueOf(config.getProperty("level_name"));
        // The cart receives this application, so it is built only after config and the user fields
        // are filled.
        cartMenusList = new CartMenusList(this);
        order2_list = new ArrayList<Order2>();

        sysCfg = new SysConfig();
        fanweNewsList = new ArrayList<FHashMap>();
        FanweApplication.mFanweApp = this;

        // Registers the listener before setting options; the options ask for high-accuracy fixes
        // in bd09ll coordinates with address and direction.
        mLocationClient = new LocationClient(getApplicationContext());
        // 声明LocationClient类

        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位模式为高精度
        option.setCoorType("bd09ll");
        // 设置返回的定位结果坐标系为bd09ll
        option.setScanSpan(5000);
        // 每5000ms发起一次定位请求
        option.setIsNeedAddress(true);
        // 需要地址信息
        option.setNeedDeviceDirect(true);
        // 需要设备方向结果
        mLocationClient.setLocOption(option);
    }

    /**
     * 设置关于页面信息
     * */
    public void setAboutInfo(String aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    /**
     * 判断是否记录前3个选中的值
     * */
    public void setActi1(boolean acti1) {
        this.acti1 = acti1;
    }

    public void setActi2(boolean acti2) {
        this.acti2 = acti2;
    }

    public void setActi3(boolean acti3) {
        this.acti3 = acti3;
    }

    /**
     * 广告优惠对象
     * */
    public void setAdvYouhuiDrawable(Drawable advYouhuiDrawable) {
        this.advYouhuiDrawable = advYouhuiDrawable;
    }

    public void setCartMenusList(CartMenusList cartMenusList) {
        this.cartMenusList = cartMenusList;
    }

    /*
    * 设置全局参数对象
    */
    public void setConfig(FanweProperties config) {
        this.config = config;
    }

    /**
     * 设置ID
     * */
    public void setCurCatalogId(int curCatalogId) {
        this.curCatalogId = curCatalogId;
    }

    public void setCurCityId(int curCityId) {
        this.curCityId = curCityId;
    }

    /**
     * 设置公司信息
     * */
    public void setFanweAboutInfo(String fanweAboutInfo) {
        this.fanweAboutInfo = fanweAboutInfo;
    }

    /**
     * 设置定制开屏广告
     * */
    public void setFanweAdv(String fanweAdv) {
        this.fanweAdv = fanweAdv;
    }

    /**
     * 设置商品最新信息
     * */
    public void setFanweNewsList(List<FHashMap> fanweNewsList) {
        this.fanweNewsList = fanweNewsList;
    }

    public void setIs_account(int isAccount) {
        this.is_account = isAccount;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    /**
     * 设置手机号
     * */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setOrder2_list(List<Order2> order2_list) {
        this.order2_list = order2_list;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    /**
     * 设置计时器
     * */
    public void setStartTimer(boolean startTimer) {
        this.startTimer = startTimer;
    }

    public void setSysCfg(SysConfig sysCfg) {
        this.sysCfg = sysCfg;
    }

    // 系统参数设，同时保存DB与填入全局参数中
    public void setSysConf(String name, String val) {

        DB db = new DB(this.getApplicationContext(), false);

        this.setSysConf(name, val, db);

        db.close();
    }

    /**
     * Upserts one name/value pair. A count of exactly one updates that row, and any other count
     * inserts a row. The lookup quotes the name inline with doubled single quotes, while the write
     * itself uses bound parameters. For example, a name of o'k becomes 'o''k' in the count query.
     */
    public void setSysConf(String name, String val, DB db) {
        String sql = "";
        Object[] paras = null;
        // 单引号转义，避免拼接的SQL被破坏
        if (db.getOneInt("select count(*) from sys_conf where name = '"
                + String.valueOf(name).replace("'", "''") + "'") == 1) {
            sql = "update sys_conf set val = ? where name = ?";
            paras = new Object[] { val, name };
        } else {
            sql = "insert into sys_conf(name,val) values(?,?)";
            paras = new Object[] { name, val };
        }
        db.execSQL(sql, paras);

        // config changes only after execSQL returns, so a write that throws leaves config
        // unchanged.
        config.put(name, val);
    }

    public void setUpdateFile(String updateFile) {
        this.updateFile = updateFile;
    }

    public void setUpdateFileSize(int updateFileSize) {
        this.updateFileSize = updateFileSize;
    }

    public void setUpdateTip(boolean updateTip) {
        this.updateTip = updateTip;
    }

    /**
     * 设置用户信息
     * */
    public void setUserInfo(int id, String name, String pwd, int is_account) {
        this.user_id = id;
        this.user_name = name;
        this.user_pwd = pwd;
        this.is_account = is_account;

        this.setSysConf("user_id", String.valueOf(id));
        this.setSysConf("user_name", name);
        // the password stays in memory only; the database keeps none
        this.setSysConf("user_pwd", "");
        this.setSysConf("is_account", String.valueOf(is_account));
    }

    /**
     * 设置用户信息
     * */
    public void setUserInfo(int user_id, String user_email, String user_pwd,
                            String user_name, String user_avatar, int is_account) {
        this.user_id = user_id;
        this.user_email = user_email;
        this.user_name = user_name;
        this.user_pwd = user_pwd;
        this.is_account = is_account;
        this.user_avatar = user_avatar;

        this.setSysConf("user_id", String.valueOf(user_id));
        this.setSysConf("user_email", user_email);
        this.setSysConf("user_name", user_name);
        this.setSysConf("user_pwd", "");
        this.setSysConf("is_account", String.valueOf(is_account));
        this.setSysConf("user_avatar", user_avatar);
    }

    /**
     * Covers every user field that onCreate restores. That includes mobile, user_money_format and
     * level_name, so after a restart each of them comes back from sys_conf.
     */
    public void setUserInfo(int user_id, String user_email, String user_pwd,
                            String user_name, String user_avatar, int is_account, String mobile,
                            String user_money_format, String level_name) {

        this.user_id = user_id;
        this.user_email = user_email;
        this.user_name = user_name;
        this.user_pwd = user_pwd;
        this.is_account = is_account;
        this.user_avatar = user_avatar;
        this.mobile = mobile;
        this.user_money_format = user_money_format;
        this.level_name = level_name;

        this.setSysConf("user_id", String.valueOf(user_id));
        this.setSysConf("user_email", user_email);
        this.setSysConf("user_name", user_name);
        this.setSysConf("user_pwd", "");
        this.setSysConf("is_account", String.valueOf(is_account));
        this.setSysConf("user_avatar", user_avatar);
        this.setSysConf("mobile", mobile);
        this.setSysConf("user_money_format", user_money_format);
        this.setSysConf("level_name", level_name);
    }

    /**
     * 设置用户积分
     * */
    public void setUserScore(String userScore) {
        this.userScore = userScore;
        this.setSysConf("userScore", userScore);
    }

    /**
     * Changes memory only; unlike setUser_email, nothing is written to sys_conf.
     */
    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
        this.setSysConf("user_email", user_email);
    }

    public void setVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    /**
     * Copies each fix into the public location fields. With the 5000 ms scan span they are
     * overwritten about every five seconds once the client is running. getCity, getCityCode and
     * getAddrStr depend on the address option set in onCreate.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            cityCode = location.getCityCode();
            curAddr = location.getAddrStr();
        }
    }
}
