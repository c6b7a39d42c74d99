// Part of the backend stand-in (see MarsServer): routes of the app's GrowthApi.
package marsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * GrowthApi: the caller's level. Levels are rows of "levels" (the growth each needs); a user's
 * level is the highest its "growth" reaches.
 */
public final class GrowthRoutes {

    private GrowthRoutes() {
    }

    public static void register(MarsServer server) {
        server.route("v1/growth/growth/getInfo", GrowthRoutes::levelInfo);
    }

    /**
     * LevelEntity of the logged-in caller: its level and progress to the next one (percent as a
     * fraction, "0.25"), every level's privilege (open when reached) and the growth tasks it has
     * done (logged in today, profile filled in, phone bound).
     */
    static Object levelInfo(Request request) throws ApiException {
        State state = request.state();
        JSONObject user = request.requireUser();
        int growth = user.getIntValue("growth");
        JSONObject current = Views.levelOf(state, user);
        int level = current.getIntValue("level");
        List<JSONObject> levels = Views.sorted(state.table("levels"), "level", false);
        JSONObject next = null;
        for (JSONObject row : levels) {
            if (row.getIntValue("level") > level) {
                next = row;
                break;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("level", level);
        info.put("level_img", current.getString("img"));
        info.put("full_level", next == null);
        info.put("this_num", String.valueOf(growth));
        if (next == null) {
            info.put("next_num", String.valueOf(growth));
            info.put("percent", "1");
        } else {
            int from = current.getIntValue("growth");
            int to = next.getIntValue("growth");
            info.put("next_num", String.valueOf(to));
            double percent = Math.max(0, Math.min(1, (growth - from) / (double) Math.max(1, to - from)));
            info.put("percent", String.format(Locale.ROOT, "%.2f", percent));
        }

        JSONArray privileges = new JSONArray();
        for (JSONObject row : levels) {
            JSONObject privilege = new JSONObject(true);
            privilege.put("id", row.getString("id"));
            privilege.put("level", String.valueOf(row.getIntValue("level")));
            privilege.put("level_str", row.getString("name"));
            privilege.put("value", row.getString("discount"));
            privilege.put("mars_point_discount", row.getString("discount"));
            privilege.put("discount_str", "10".equals(row.getString("discount"))
                    ? "无折扣" : row.getString("discount") + "折");
            privilege.put("is_open", row.getIntValue("level") <= level);
            privileges.add(privilege);
        }

        JSONObject config = state.config().getJSONObject("growth");
        if (config == null) {
            config = new JSONObject();
        }
        JSONObject task = new JSONObject(true);
        task.put("is_login", state.today().equals(user.getString("lastLoginDate")));
        task.put("login_num", String.valueOf(config.getIntValue("loginGrowth")));
        task.put("is_info", !Request.isBlank(user.getString("headpic")) && !Request.isBlank(user.getString("desc")));
        task.put("info_num", String.valueOf(config.getIntValue("infoGrowth")));
        task.put("is_phone", !Request.isBlank(user.getString("mobile")));
        task.put("phone_num", String.valueOf(config.getIntValue("phoneGrowth")));

        JSONObject reply = new JSONObject(true);
        reply.put("level_info", info);
        reply.put("privilegeList", privileges);
        reply.put("task", task);
        reply.put("levelNote", config.getString("levelNote"));
        reply.put("upgradeNote", config.getString("upgradeNote"));
        reply.put("privilegeNote", config.getString("privilegeNote"));
        return reply;
    }
}
