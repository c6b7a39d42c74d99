// Part of the backend stand-in (see MarsServer): routes of the app's SystemApi.
package marsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * SystemApi: cities, start-up ads, banners, map icons, currencies, the update check, picture
 * upload, the push token, the carrier of a phone number and stores found by keyword.
 */
public final class SystemRoutes {

    /** A located point belongs to a city within this distance of its centre. */
    private static final double CITY_RADIUS_METRES = 100000;

    private SystemRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/system/area/cityvote", SystemRoutes::cityVote);
        server.route("v2/system/map/geocoder", SystemRoutes::geocoder);
        server.route("v2/system/map/geocoderlist", SystemRoutes::geocoder);
        server.route("v1/system/feedback/create", SystemRoutes::feedback);
        server.route("v2/message/Message/pushMessageByUserLocation", SystemRoutes::location);
        server.route("v1/system/area/cityList", SystemRoutes::cityList);
        server.route("v2/system/map/getCityByLocation", SystemRoutes::cityByLocation);
        server.route("v2/system/ads/adslist", SystemRoutes::adList);
        server.route("v2/system/common/getBanner", SystemRoutes::banner);
        server.route("v2/system/common/getIcon", SystemRoutes::storeIcons);
        server.route("v1/system/common/getcitycurrencymaplist", SystemRoutes::currencies);
        server.route("v2/system/config/getUpdateInfo", SystemRoutes::updateInfo);
        server.route("v1/system/pic/upload", SystemRoutes::upload);
        server.route("v2/user/user/device", SystemRoutes::device);
        server.route("v1/system/area/mobilepre", SystemRoutes::mobileAreas);
        server.route("v2/system/common/getAuthList", SystemRoutes::authList);
        server.route("v2/system/common/phoneoperator", SystemRoutes::phoneOperator);
        server.route("v2/system/search/searchforpc", SystemRoutes::storesByKeyword);
    }

    /** A vote for a city about to open ("city_id"): one more "good". Answers an empty list. */
    static Object cityVote(Request request) throws ApiException {
        JSONObject city = request.state().require("cities", request.required("city_id"), "城市不存在");
        if (city.getIntValue("open") != 2) {
            throw new ApiException("该城市不在预开通列表中");
        }
        city.put("good", city.getIntValue("good") + 1);
        return new JSONArray();
    }

    /**
     * List of {"name","address","latitude","longitude"} (AddressSearchEntity of "geocoder",
     * CityAddressEntity of "geocoderlist"): the places this server knows (stores, business areas,
     * cities) whose name or address holds "key" (none for a blank key), nearest to
     * "latitude"/"longitude" first when those make a point on the earth.
     */
    static Object geocoder(Request request) {
        State state = request.state();
        String key = request.param("key", "").trim();
        final double lat = request.doubleParam("latitude", Double.NaN);
        final double lon = request.doubleParam("longitude", Double.NaN);
        List<JSONObject> places = new ArrayList<JSONObject>();
        for (JSONObject store : state.table("stores")) {
            places.add(place(store.getString("storeName"), store.getString("address"), store));
        }
        for (JSONObject biz : state.table("bizareas")) {
            JSONObject city = state.city(biz.getString("cityId"));
            places.add(place(biz.getString("name"), (city == null ? "" : city.getString("name")) + biz.getString("name"), biz));
        }
        for (JSONObject city : state.table("cities")) {
            places.add(place(city.getString("name"), city.getString("name"), city));
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject place : places) {
            if (!key.isEmpty() && (place.getString("name").contains(key) || place.getString("address").contains(key))) {
                found.add(place);
            }
        }
        if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distanceTo(a, lat, lon), distanceTo(b, lat, lon));
                }
            });
        }
        return found;
    }

    private static JSONObject place(String name, String address, JSONObject row) {
        JSONObject place = new JSONObject(true);
        place.put("name", name == null ? "" : name);
        place.put("address", address == null ? "" : address);
        place.put("latitude", row.getDoubleValue("latitude"));
        place.put("longitude", row.getDoubleValue("longitude"));
        return place;
    }

    /**
     * Keeps a feedback, a row of "feedbacks": its text ("content", required), the URLs of its
     * screenshots ("img", a JSON array), the product it is about ("productname") and the
     * logged-in sender (uid "" when none). Answers an empty list.
     */
    static Object feedback(Request request) throws ApiException {
        JSONObject user = request.user();
        JSONObject row = new JSONObject(true);
        row.put("uid", user == null ? "" : user.getString("id"));
        row.put("content", request.required("content").trim());
        String img = request.param("img");
        try {
            row.put("img", Request.isBlank(img) ? new JSONArray() : JSON.parseArray(img));
        } catch (RuntimeException e) {
            throw new ApiException("截图格式错误");
        }
        row.put("productName", request.param("productname", ""));
        row.put("createTime", request.state().now());
        request.state().insert("feedbacks", row);
        return new JSONArray();
    }

    /**
     * The logged-in caller ("uid") reports where it is ("latitude", "longitude"), kept as its
     * "location" with the time. Answers an empty list.
     */
    static Object location(Request request) throws ApiException {
        JSONObject user = request.requireUser();
        double lat = request.doubleParam("latitude", Double.NaN);
        double lon = request.doubleParam("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            throw new ApiException("缺少经纬度");
        }
        JSONObject location = new JSONObject(true);
        location.put("latitude", lat);
        location.put("longitude", lon);
        location.put("time", request.state().now());
        user.put("location", location);
        return new JSONArray();
    }

    /** List&lt;CityInfoEntity&gt;: type 1 open cities, 2 cities about to open, 3 all. */
    static Object cityList(Request request) {
        int type = request.intParam("type", 3);
        JSONArray cities = new JSONArray();
        for (JSONObject city : request.state().table("cities")) {
            if (type == 3 || city.getIntValue("open") == type) {
                cities.add(Views.city(request.state(), city));
            }
        }
        return cities;
    }

    /** List&lt;CityInfoEntity&gt;: the cities the point lies in, nearest first. */
    static Object cityByLocation(Request request) throws ApiException {
        State state = request.state();
        final double lat = request.doubleParam("latitude", Double.NaN);
        final double lon = request.doubleParam("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            throw new ApiException("缺少经纬度");
        }
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (JSONObject city : state.table("cities")) {
            if (distanceTo(city, lat, lon) <= CITY_RADIUS_METRES) {
                near.add(city);
            }
        }
        Collections.sort(near, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distanceTo(a, lat, lon), distanceTo(b, lat, lon));
            }
        });
        JSONArray cities = new JSONArray();
        for (JSONObject city : near) {
            cities.add(Views.city(state, city));
        }
        return cities;
    }

    private static double distanceTo(JSONObject row, double lat, double lon) {
        return State.distance(lat, lon, row.getDoubleValue("latitude"), row.getDoubleValue("longitude"));
    }

    /**
     * List&lt;AdInfoEntity&gt;: the start-up ads not yet ended, in their order; "pic" is the JSON
     * text of the four image sizes, times are epoch seconds as text.
     */
    static Object adList(Request request) {
        State state = request.state();
        long now = state.now();
        JSONArray ads = new JSONArray();
        for (JSONObject ad : Views.sorted(state.table("ads"), "sort", false)) {
            if (ad.getLongValue("endTime") <= now) {
                continue;
            }
            JSONObject view = new JSONObject(true);
            view.put("pic", Views.jsonText(ad.get("pic")));
            view.put("url", ad.getString("url"));
            view.put("startTime", String.valueOf(ad.getLongValue("startTime")));
            view.put("endTime", String.valueOf(ad.getLongValue("endTime")));
            view.put("delay", ad.getString("delay"));
            ads.add(view);
        }
        return ads;
    }

    /** BannerEntity: the first banner of the position showing now; null when none. */
    static Object banner(Request request) throws ApiException {
        State state = request.state();
        String position = request.required("position_code");
        long now = state.now();
        for (JSONObject banner : Views.sorted(state.where("banners", "positionCode", position), "sort", false)) {
            if (banner.getLongValue("startTime") <= now && now < banner.getLongValue("endTime")) {
                JSONObject view = new JSONObject(true);
                view.put("type", banner.getString("type"));
                view.put("nav", banner.getString("nav"));
                view.put("img_info", banner.getJSONObject("img"));
                view.put("jump", banner.getJSONObject("jump"));
                return view;
            }
        }
        return null;
    }

    /**
     * List&lt;StoreIconEntity&gt;: the category map icons changed after "time" (epoch
     * milliseconds, as the app stores it); all of them when no time is sent.
     */
    static Object storeIcons(Request request) {
        long since = 0;
        String time = request.param("time");
        if (!Request.isBlank(time)) {
            try {
                since = Long.parseLong(time.trim()) / 1000;
            } catch (NumberFormatException ignored) {
                since = 0;
            }
        }
        JSONArray icons = new JSONArray();
        for (JSONObject category : request.state().table("categories")) {
            if (category.getLongValue("iconUpdateTime") > since) {
                JSONObject view = new JSONObject(true);
                view.put("tag_id", category.getString("id"));
                view.put("icon", category.getString("icon"));
                view.put("android_icon_hl", category.getString("iconHl"));
                view.put("android_icon_n", category.getString("iconN"));
                view.put("greyimg", category.getString("greyimg"));
                icons.add(view);
            }
        }
        return icons;
    }

    /** {"&lt;city id&gt;":"&lt;currency&gt;",...} for every city. */
    static Object currencies(Request request) {
        JSONObject map = new JSONObject(true);
        for (JSONObject city : request.state().table("cities")) {
            map.put(city.getString("id"), city.getString("currency"));
        }
        return map;
    }

    /**
     * UpdateInfoEntity: the latest version when it is newer than the app's "versioncode"; null
     * (no update) otherwise.
     */
    static Object updateInfo(Request request) {
        JSONObject latest = request.state().config().getJSONObject("latestVersion");
        int current = request.intParam("versioncode", 0);
        if (latest == null || current >= latest.getIntValue("versionCode")) {
            return null;
        }
        return JSON.parseObject(latest.toJSONString());
    }

    /**
     * List&lt;StoreItemEntity&gt;: the stores of "city_id" (every city when blank) whose name,
     * English name or address holds "keyword", ignoring case; none for a blank keyword. Points
     * are kept in one system, so "mapto" changes nothing.
     */
    static Object storesByKeyword(Request request) {
        String key = request.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        String cityId = request.param("city_id");
        JSONArray stores = new JSONArray();
        for (JSONObject store : request.state().table("stores")) {
            if (key.isEmpty() || (!Request.isBlank(cityId) && !cityId.equals(store.getString("cityId")))) {
                continue;
            }
            for (String field : new String[]{"storeName", "storeEnglishName", "address"}) {
                String name = store.getString(field);
                if (name != null && name.toLowerCase(Locale.ROOT).contains(key)) {
                    JSONObject view = new JSONObject(true);
                    view.put("id", store.getString("id"));
                    view.put("storeName", store.getString("storeName"));
                    view.put("storeEnglishName", store.getString("storeEnglishName"));
                    view.put("address", store.getString("address"));
                    view.put("city", store.getString("cityId"));
                    view.put("latitude", store.getDoubleValue("latitude"));
                    view.put("longitude", store.getDoubleValue("longitude"));
                    stores.add(view);
                    break;
                }
            }
        }
        return stores;
    }

    /**
     * List&lt;UploadInfoEntity&gt;: keeps each uploaded file (parts "pics" and any other file
     * part) and answers the URL it is now served at, with its size.
     */
    static Object upload(Request request) throws ApiException {
        List<Request.Part> files = request.files();
        if (files.isEmpty()) {
            throw new ApiException("没有上传文件");
        }
        JSONArray uploads = new JSONArray();
        for (Request.Part file : files) {
            State.Upload upload = request.state().saveUpload(file.filename, file.contentType, file.bytes);
            JSONObject view = new JSONObject(true);
            view.put("url", upload.url);
            view.put("width", upload.width);
            view.put("height", upload.height);
            uploads.add(view);
        }
        return uploads;
    }

    /**
     * The push registration of the device ("udid"), a row of "devices" {id: udid, uid, token,
     * cityId}: its push token ("device_token"), located city ("city_id") and the user ("uid"),
     * who must be logged in; without a uid the device is registered for nobody (as after a log
     * out). A user keeps the tokens of its devices ("deviceTokens").
     */
    static Object device(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = Request.isBlank(request.uid()) ? null : request.requireUser();
        String token = request.param("device_token", "");
        JSONObject device = state.find("devices", request.udid());
        if (device == null) {
            device = new JSONObject(true);
            device.put("id", request.udid());
            state.insert("devices", device);
        }
        JSONObject previous = state.user(device.getString("uid"));
        if (previous != null && previous.getJSONArray("deviceTokens") != null) {
            previous.getJSONArray("deviceTokens").remove(device.getString("token"));
        }
        device.put("uid", user == null ? "" : user.getString("id"));
        device.put("token", token);
        device.put("cityId", request.param("city_id", ""));
        if (user != null && !token.isEmpty()) {
            JSONArray tokens = user.getJSONArray("deviceTokens");
            if (tokens == null) {
                tokens = new JSONArray();
                user.put("deviceTokens", tokens);
            }
            if (!tokens.contains(token)) {
                tokens.add(token);
            }
        }
        if (user != null && request.has("city_id")) {
            user.put("locationCityId", request.param("city_id"));
        }
        return new JSONArray();
    }

    /** List&lt;CountryAndAreInfoEntity&gt;: the countries and areas a phone number may be from. */
    static Object mobileAreas(Request request) {
        JSONArray areas = new JSONArray();
        for (JSONObject area : request.state().table("mobileAreas")) {
            JSONObject view = new JSONObject(true);
            view.put("name", area.getString("name"));
            view.put("prefix", area.getString("prefix"));
            areas.add(view);
        }
        return areas;
    }

    /**
     * List&lt;AccountBindingEntity&gt; of the logged-in caller: its phone (type 2) and each
     * third-party account bound to it (UserRoutes.bindings).
     */
    static Object authList(Request request) throws ApiException {
        JSONObject user = request.requireUser();
        JSONArray list = new JSONArray();
        if (!Request.isBlank(user.getString("mobile"))) {
            list.add(binding("2", user.getString("mobile")));
        }
        for (JSONObject bound : UserRoutes.bindings(user)) {
            list.add(binding(bound.getString("openType"), bound.getString("openId")));
        }
        return list;
    }

    private static JSONObject binding(String type, String authId) {
        JSONObject view = new JSONObject(true);
        view.put("type", type);
        view.put("auth_id", authId);
        return view;
    }

    /** Mainland number prefixes of each carrier. */
    private static final String[][] OPERATORS = {
            {"中国移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198"},
            {"中国联通", "130 131 132 145 155 156 166 171 175 176 185 186 196"},
            {"中国电信", "133 149 153 173 174 177 180 181 189 190 191 193 199"},
    };

    /** PhoneEntity: the carrier of the mainland mobile number "phone", from its prefix. */
    static Object phoneOperator(Request request) throws ApiException {
        String phone = request.required("phone").trim();
        if (phone.matches("1[0-9]{10}")) {
            for (String[] operator : OPERATORS) {
                if ((" " + operator[1] + " ").contains(" " + phone.substring(0, 3) + " ")) {
                    JSONObject view = new JSONObject(true);
                    view.put("operator", operator[0]);
                    return view;
                }
            }
        }
        throw new ApiException("无法识别的手机号码");
    }
}
