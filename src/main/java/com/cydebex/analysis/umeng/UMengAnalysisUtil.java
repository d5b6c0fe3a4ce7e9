/*
 * Wraps Umeng MobclickAgent analytics calls behind one lazily created shared object that always
 * passes the application context, so callers need no Context of their own. Callers pair onResume
 * with onPause for session tracking and send events by tag through onAction.
 */
package com.cydebex.analysis.umeng;

import android.content.Context;

import com.cydebex.SendShareApplication;
import com.umeng.analytics.MobclickAgent;

public class UMengAnalysisUtil {
    
    private static UMengAnalysisUtil mAnalysisUtil;

    private Context mContext;
    
    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static UMengAnalysisUtil getInstance(){
        if(mAnalysisUtil == null){
            synchronized (UMengAnalysisUtil.class) {
                if(mAnalysisUtil == null){
                    mAnalysisUtil = new UMengAnalysisUtil();
                }
            }
        }
        return mAnalysisUtil;
    }
    
    private UMengAnalysisUtil(){
        mContext = SendShareApplication.getInstance();
    }
    
    /**
     * 调试模式开关
     * @param enable
     */
    public void setDebugMode(boolean enable){
        MobclickAgent.setDebugMode(enable);
    }
    
    /**
     * 记录事件
     * @param tag
     */
    public void onAction(String tag){
        MobclickAgent.onEvent(mContext, tag);
    }
    
    public void onResume(){
        MobclickAgent.onResume(mContext); 
    }
    
    public void onPause(){
        MobclickAgent.onPause(mContext);
    }
}
