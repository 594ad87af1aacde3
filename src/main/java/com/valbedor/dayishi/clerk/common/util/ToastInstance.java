/*
 * Keeps one reusable short toast and one reusable long toast behind a lazily created single
 * instance, so repeated messages replace the text of the same toast instead of queueing new ones.
 * Each show method turns the message into text, builds its toast from the application context on
 * first use, otherwise only swaps the text, then centres it and shows it.
 */
package com.valbedor.dayishi.clerk.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastInstance {
    private static ToastInstance instance;
    private Toast shortToast;
    private Toast longToast;
    private static int Y_OFFSET;//吐司相对于显示中心的y轴位置偏移

    private ToastInstance(){}

    /**
     * Created on first call; later calls return the same object and therefore the same cached
     * toasts.
     */
    public static ToastInstance getInstance(){
        if(instance == null){
            instance = new ToastInstance();
        }
        return instance;
    }

    public void showShortToast(Context context, Object msg){
        String str = String.valueOf(msg);

        // An Integer message is read as a string resource id: Integer 42 becomes "42", is parsed
        // back to 42 and looked up; any other object is shown through String.valueOf.
        if(msg instanceof Integer && str!= null && str.trim().length() != 0)
            str = context.getResources().getString(Integer.parseInt(str));

        if(null == shortToast){
            // Built from the application context because the toast outlives the calling screen.
            shortToast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
            //设置吐司相对于界面上显示中心的相对坐标位置
            int x = shortToast.getXOffset();//默认的X位置
            int y = shortToast.getYOffset() + Y_OFFSET;//默认的Y位置加上偏移的距离
            shortToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
        }else{
            shortToast.setText(str);
        }

        // Runs on every show, so the toast always ends up centred whatever placement was set when
        // it was created.
        shortToast.setGravity(Gravity.CENTER,0,0);
        shortToast.show();
    }

    public void showLongToast(Context context, Object msg){
        String str = String.valueOf(msg);

        // Same Integer-as-resource-id rule as the short toast.
        if(msg instanceof Integer && str!= null && str.trim().length() != 0)
            str = context.getResources().getString(Integer.parseInt(str));

        if(null == longToast){
            longToast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG);
            //设置吐司相对于界面上显示中心的相对坐标位置
            int x = longToast.getXOffset();//默认的X位置
            int y = longToast.getYOffset() + Y_OFFSET;//默认的Y位置加上偏移的距离
            longToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
        }else{
            longToast.setText(str);
        }

        longToast.setGravity(Gravity.CENTER,0,0);
        longToast.show();
    }
}
