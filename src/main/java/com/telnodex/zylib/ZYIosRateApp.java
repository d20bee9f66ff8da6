/*
 * Sends the user to an app store to rate the app, then reports back through a ZYIosRateCall
 * delegate. RateWithTip and RateWithTip4399 go ahead only when the online "ZYIrate" parameter is
 * "1". They pack the dialog texts into a Bundle and post it to mHandler, whose handleMessage calls
 * showAlert. Confirming the dialog opens a store link and calls the delegate 10 seconds later.
 * RateWithUrl opens _appUrl directly and records the time; a later onResume uses rateTimeCheck and
 * showGetStar, which saves the version name so the callback fires at most once per version.
 */
package com.telnodex.zylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/*
 此类包含跳转到商店进行评论的方法。
 在 onResume 中调用：
 ZYIosRateApp.getInstance().onResume();
 */
public class ZYIosRateApp {
    /**
     * Preferences key holding the version name that has already triggered the callback;
     * isCanRateApp and showGetStar compare it with the installed version.
     */
    private final String ZYRATE_APP = "zongyirate";
    
    private Activity _activity = null;
    /**
     * Seconds since the epoch when RateWithUrl opened its link; 0 means no return from the store
     * is pending.
     */
    private long m_timeCheck = 0;
    
    /**
     * Empty until setJumpUrl is called; RateWithUrl parses it as the Uri to open.
     */
    private String _appUrl = "";

    private ZYIosRateCall _delegate = null;
    
    private static final int HANDLER_SHOW_DIALOG = 1;
    private static final int HANDLER_SHOW_RATETIP = 2;
    private static final int HANDLER_SHOW_RATEAWARD = 3;
    /**
     * Built in the constructor without a Looper, so it runs showAlert on the thread that built
     * this object.
     */
    private Handler mHandler =null;

    public ZYIosRateApp(Activity activity) {
        _activity = activity;
        // Each new instance replaces the one that getInstance returns.
        mInstance = this;
        mHandler =new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_SHOW_RATETIP:
                        // Only the store package is read here; showAlert reads the other texts
                        // from the same message.
                        String market =msg.getData().getString("market");
                        showAlert(msg,market);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Returns null until the constructor has run once.
     */
    public static ZYIosRateApp getInstance(){
        return mInstance;
    }
    private static ZYIosRateApp mInstance = null;

    public void setJumpUrl(String url) {
        _appUrl = url;
    }
    
    /**
     * Example: the link opens at 1000 s and the activity resumes at 1015 s, so 15 > 10 and
     * showGetStar runs after 100 ms. A resume at 1005 s clears the mark and does nothing.
     */
    public void onResume() {
        //从商店返回
        if (rateTimeCheck()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGetStar();
                }
            }, 100);
        }
      
    }

    //判断是否能被评论
    public boolean isCanRateApp() {
        try {
            PackageManager packageManager = _activity.getPackageManager();
            PackageInfo packageInfo  = packageManager.getPackageInfo(_activity.getPackageName(),0);
            String versionName = packageInfo.versionName;

            // The "none" default means nothing has been rewarded yet, so it does not match the
            // installed version name.
            String ratedVersion  = _activity.getSharedPreferences("TelnoDex", 0).getString(ZYRATE_APP,"none");
            //显示评论？
            String param = ZYParamOnline.getInstance().getParamOf("ZYIrate");
            // True only when the parameter parses to 1 and the stored version differs from the
            // installed one. A missing or empty parameter, or a NameNotFoundException, gives
            // false.
            if (param == null || param.isEmpty()) {
                return false;
            } else if (!ratedVersion.equals(versionName)) {
                if (Integer.parseInt(param) == 1){
                    return true;
                }
            }
        }catch (PackageManager.NameNotFoundException e )
        {
            e.printStackTrace();
        }
        return false;
    }
    //去4399评论
    public void RateWithTip4399(ZYIosRateCall delegate, String title, String msg, String yes, String no, String gameID, String market){
        String param = ZYParamOnline.getInstance().getParamOf("ZYIrate");
        if ("1".equals(param))
        {
            _delegate  = delegate;
            Message message = new Message();
            message.what = HANDLER_SHOW_RATETIP;
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("message",msg);
            bundle.putString("yesButton",yes);
            bundle.putString("noButton",no);
            bundle.putString("gameId",gameID);
            bundle.putString("market",market);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }
    
    public void RateWithTip(ZYIosRateCall delegate, String title, String msg, String yes, String no, String market)
    {
        String param = ZYParamOnline.getInstance().getParamOf("ZYIrate");
        // Any value other than "1", including null, shows nothing and leaves _delegate unchanged.
        if ("1".equals(param))
        {
            _delegate  = delegate;
            Message message = new Message();
            message.what = HANDLER_SHOW_RATETIP;
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("message",msg);
            bundle.putString("yesButton",yes);
            bundle.putString("noButton",no);
            bundle.putString("market",market);
            bundle.putString("gameId",null);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }
    
    
    /**
     * Skips the dialog and the ZYIrate check; the callback comes later through onResume and
     * rateTimeCheck.
     */
    public void RateWithUrl(ZYIosRateCall delegate)
    {
        _delegate  = delegate;
        RateWithTip(_appUrl);
    }
    
    private void showAlert(Message  message,final String market)
    {
        String msg = message.getData().getString("message");
        String yes = message.getData().getString("yesButton");
        String no = message.getData().getString("noButton");
        String title = message.getData().getString("title");

        final String gameid =message.getData().getString("gameId");
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        //此处点击确定进行评论
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("alert", "onClick is go");
                try {
                    Intent intent;
                    // A game id picks the game-detail deep link; otherwise the market details page
                    // for this package is used.
                    if (gameid!=null){
                        intent= new Intent(Intent.ACTION_VIEW,  Uri.parse("m4399://gameDetail?gameId="+gameid+"&package="+_activity.getPackageName()));
                    }else{
                        intent= new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + _activity.getPackageName()));
                    }
                    // The intent is limited to the given store package only when that package is
                    // installed; otherwise the system chooses a handler.
                    if(!TextUtils.isEmpty(market)){
                        if (isAvailable(_activity ,market)){
                            intent.setPackage(market);
                        }
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    _activity.startActivity(intent);
                    // Runs 10 seconds after the launch whether or not a rating was left.
                    // m_timeCheck is not set on this path, so onResume does not fire the callback
                    // again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                    
                            _delegate.rateGameCallBack();
                        }
                    }, 10000);
                } catch (Exception e) {
                    // A failure here, such as no activity that can open the link, is only printed,
                    // and the delegate is never called.
                    e.printStackTrace();
                }
            }
        });
        Log.d("alert", "Showing alert dialog: " + msg);
        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton(no, null);
        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    private void RateWithTip(String postStr)
    {
        Log.d("评论", "跳转商城");
        Uri uri = Uri.parse(postStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
        _activity.startActivity(intent);
        // Recorded after startActivity, so a launch that throws never arms the check in onResume.
        m_timeCheck = System.currentTimeMillis()/1000;
    }
    
    //现在减去点击跳转评论时间是否大于10秒，如果大于10秒则return yes
    private boolean rateTimeCheck()
    {
        long now = System.currentTimeMillis()/1000;
        // Both branches reset the mark, so each launch is checked only on the first resume after
        // it.
        if (now - m_timeCheck > 10 && m_timeCheck != 0) {
            m_timeCheck = 0;
            return true;
        } else {
            m_timeCheck = 0;
            return false;
        }
    }
    
    //获取星星， 自己设置结束标记，本地缓存当前版本号，避免重复获得
    private void showGetStar() {
        
        try {
            PackageManager packageManager = _activity.getPackageManager();
            PackageInfo packageInfo  = packageManager.getPackageInfo(_activity.getPackageName(),0);
            String versionName = packageInfo.versionName;
            SharedPreferences sharedPref = _activity.getSharedPreferences("TelnoDex", 0);
            String ratedVersion  = sharedPref.getString(ZYRATE_APP,"none");
            // This version has already been rewarded, so the delegate is not called again.
            if (ratedVersion.equals(versionName)) {
                return;
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(ZYRATE_APP,versionName);
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so a quick second check already sees the new version.
            editor.apply();
            _delegate.rateGameCallBack();
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }
    
    private boolean isAvailable(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();
        // Collects the package name of every installed package and checks whether the requested
        // one is among them; a null list yields false.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }
}
