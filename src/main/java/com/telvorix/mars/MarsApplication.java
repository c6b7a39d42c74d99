/*
 * Starts the application by passing MarsApplicationLike, by class name, and the Tinker loader
 * class to TinkerApplication, which runs the real startup work.
 */
package com.telvorix.mars;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Application 代理类
 * 使用Tinker热更新
 * 注意不能有任何其他的代码
 */
public class MarsApplication extends TinkerApplication
{
    public MarsApplication()
    {
        super(7, "com.telvorix.mars.MarsApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
