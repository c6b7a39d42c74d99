/*
 * Base for jump actions. jumpToTarget parses a JSON string, takes its "params" object and copies
 * it into mHashMap, then lets the subclass read it in parseParams. It always calls setupIntent
 * afterwards. The protected fields carry state from parseParams to setupIntent, so parseParams
 * must run first whenever params exist.
 */
package com.telvorix.mars.utils.jumputil;

import android.content.Context;

import com.telvorix.mars.utils.TransformUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ABaseAction
{
    protected Context      mContext;
    protected HashMap<String, String> mHashMap = new HashMap<>();
    protected JSONObject params;

    public ABaseAction()
    {
    }

    public ABaseAction(Context context)
    {
        this(context, null);
    }

    /**
     * The url argument is not stored; params are filled only by jumpToTarget.
     */
    public ABaseAction(Context context, String url)
    {
        this.mContext = context;
    }

    public void jumpToTarget(String url)
    {
        try
        {
            JSONObject object = new JSONObject(url);
            // optJSONObject returns null when "params" is missing or is not an object. If the
            // string is not valid JSON, the exception is logged and params keeps its previous
            // value.
            params = object.optJSONObject("params");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // parseParams is skipped when params is null, but setupIntent still runs, so subclasses
        // must be able to build an intent without parsed values.
        if (!isNullParams())
        {
            mHashMap = TransformUtil.json2Map(params);
            parseParams();
        }
        // The one-argument form always passes false for isActivity.
        setupIntent(false);

    }
    public void jumpToTarget(String url ,boolean isActivity )
    {
        try
        {
            JSONObject object = new JSONObject(url);
            params = object.optJSONObject("params");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (!isNullParams())
        {
            mHashMap = TransformUtil.json2Map(params);
            parseParams();
        }
        setupIntent(isActivity);

    }


    protected boolean isNullParams()
    {
        return params == null;
    }

    /**
     * 组织参数
     */
    abstract void parseParams();

    /**
     * 创建Intent
     */
    abstract void setupIntent(boolean isActivity);

}
