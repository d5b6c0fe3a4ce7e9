/*
 * Runs the sending screen. On create it turns on the Wi-Fi soft access point, holds a full wake
 * lock, starts a share server on Constant.SHARE_SERVER_PORT and adds a WIFISendFragment into the
 * layout. The title bar text decides what back does, and the right text view and back switch the
 * fragment between view 1 and view 0. Leaving through the confirm dialog clears ShareList, closes
 * the server and finishes. onDestroy then turns the access point off, closes the server again and
 * releases the wake lock. A static instance points at the live activity between onCreate and
 * onDestroy.
 */
package com.cydebex;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.analysis.umeng.UMengAnalysisUtil;
import com.cydebex.core.wifi.SendShareWifiManager;
import com.cydebex.core.wifi.WifiHotspotManager;
import com.cydebex.fragment.WIFISendFragment;
import com.cydebex.netty.CUserServer;
import com.cydebex.server.ShareList;
import com.cydebex.tools.Constant;
import com.cydebex.view.CustomDialog;

public class WIFISendProgressActivity extends BaseActivity implements View.OnClickListener, WifiHotspotManager.OnHotspotStateChangedListener{

    private TextView mTitleTv;
    private TextView mRightTv;//右边tv
    /**
     * Set in onCreate and reset to null in onDestroy, so it is null whenever no send screen is
     * alive.
     */
    public static WIFISendProgressActivity instance = null;
    private CUserServer mServer;

    private WifiHotspotManager mHotspotManager;

    private boolean apSuccess = false;
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;

    private WIFISendFragment mSendFragment;

    private String mMoreText;
    private String mSendText;
    private TextView mNumTv;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.sendshare_activity_sendprogress_layout);
        instance = this;
        showBackButton();
        showTitle(getString(R.string.sendshare_Send));
        mTitleTv = (TextView) findViewById(R.id.titleTextView);
        mRightTv = (TextView)findViewById(R.id.rightTextView);
        mRightTv.setText(R.string.more_text);
        mNumTv = (TextView) findViewById(R.id.numText);

        mMoreText = getResources().getString(R.string.more_text);
        mSendText = getResources().getString(R.string.sendshare_Send);

        mRightTv.setOnClickListener(this);

        // Built from the application context rather than the activity; this activity then
        // registers itself for access point state changes.
        mHotspotManager = WifiHotspotManager.getInstance(getApplicationContext());
        mHotspotManager.setHotspotStateChangedListener(this);

        // First server object; processShare, reached through initHotspot at the end of onCreate,
        // closes it and replaces it with a running one.
        mServer = new CUserServer(Constant.SHARE_SERVER_PORT);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mSendFragment = WIFISendFragment.newInstance();
        transaction.add(R.id.sendprogress_layout, mSendFragment, null);
        transaction.commit();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);   
        // Keeps screen and CPU on during a transfer; acquired in initHotspot and released in
        // onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "SendShareLock");
        // Must run after the wake lock exists, because initHotspot acquires it and then starts the
        // server.
        initHotspot();
    }

    private void initHotspot() {
        // The access point is only requested here; whether it came up is reported later through
        // onWifiApStateChanged.
        mHotspotManager.setSoftapEnabled(true, null);
        wakeLock.acquire();
        processShare();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        // The title text picks the action: the send title asks to leave (and clear the list), the
        // more title returns to view 0, any other title ignores back.
        String titleString = mTitleTv.getText().toString();
        if(TextUtils.equals(titleString, mSendText)){
            exit();
        }else if(TextUtils.equals(titleString, mMoreText)){
            mSendFragment.updateSendView(0);
        }
    }
    private void exit(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(R.string.sendshare_share_exit_share_data);
        builder.setNegativeButton(R.string.sendshare_Cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.sendshare_Ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cleared only once the user confirms; Cancel keeps the list.
                ShareList.clearFiles();
                processClose();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rightTextView:
                // Shows view 1; back undoes this by passing 0 while the title shows the more text.
                mSendFragment.updateSendView(1);
                break;
            default:break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes initHotspot: access point off, server closed, wake lock released.
        mHotspotManager.setSoftapEnabled(false, null);
        apSuccess = false;

        processClose();
        // Any exception from release is swallowed, so instance is still cleared below.
        try{
			wakeLock.release();
		}catch (Exception e) {
		}
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengAnalysisUtil.getInstance().onResume();
        // Paired with unregisterReceiver in onPause, so the receiver is registered only while the
        // screen is in the foreground.
        mHotspotManager.registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengAnalysisUtil.getInstance().onPause();
        mHotspotManager.unregisterReceiver();
    }


    /**
     * 初始化server端
     */
    protected void processShare(){
        // Holds after onCreate, since mServer is assigned there before initHotspot runs; the old
        // server is closed before a new one is made on the same port.
        if (mServer != null) {
            mServer.close();
            mServer = null;
            mServer = new CUserServer(Constant.SHARE_SERVER_PORT);
            mServer.run();
        }
    }
    
    public void processClose(){
    	// Reached from the exit dialog and again from onDestroy when the user leaves that way.
    	mServer.close();
    }
    @Override
    public void onWifiApStateChanged(int state) {
        // Only the enabled state is recorded; other states leave apSuccess as it was, and
        // onDestroy resets it to false.
        if(state == SendShareWifiManager.WIFI_AP_STATE_ENABLED){
            apSuccess = true;
        }
    }
}
