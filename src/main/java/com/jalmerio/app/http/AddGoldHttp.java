/*
 * Asks the server to award gold for the stored user id and a caller-given type. On errorCode 0
 * with data, it shows a centered custom toast with the added amount and saves the new total under
 * "gold". Any other errorCode shows errorMsg in a centered short toast, and a failed request does
 * nothing.
 */
package com.jalmerio.app.http;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.bean.AddGoldResult;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.utils.MyToast;

import java.util.HashMap;

public class AddGoldHttp {
    public static void addGold(final Context context, int addType) {
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        map.put("type", addType);
        RequestManager.getInstance(context).requestAsyn(ReqConstants.HTTP_ADD_GOLD,1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // Parsed as the base type only to read errorCode; the same text is parsed again as
                // RequestInfo<AddGoldResult> for the payload.
                BaseRequestInfo baseRequestInfo= JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>(){});
                if (baseRequestInfo.errorCode==0) {
                    final RequestInfo<AddGoldResult> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<AddGoldResult>>() {
                    });
                    if (requestInfo.data!=null){
                        Toast toast = new Toast(context);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_addgold, null);
                        TextView tv_title = inflate.findViewById(R.id.tv_dialog_title);
                        // The title is the fixed label followed by alter, so alter 10 makes the
                        // text end in +10.
                        tv_title.setText("分享金币 +"+requestInfo.data.alter);
                        toast.setView(inflate);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // The total is stored as text: total 250 is saved as "250".
                        DBSharedPreferences.getPreferences().saveResultString("gold",requestInfo.data.total+"");
                    }
                }else {
                    // Appending "" turns a null errorMsg into the text "null" instead of passing
                    // null.
                    MyToast.showCenterShort(context,baseRequestInfo.errorMsg+"");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
}
