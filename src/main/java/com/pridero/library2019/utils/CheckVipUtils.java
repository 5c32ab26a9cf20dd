package com.pridero.library2019.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.pridero.library2019.bean.CommentBean;
import com.pridero.library2019.bean.VipBean;
import com.pridero.library2019.tools.ProjectInfo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * The VIP check: is the signed-in user's purchase of the course cid in force? The purchase list comes
 * from payend_file and is kept for the week (prefs "isweek" = week number, "vipdata" = the answer),
 * the same cache PurchasedCoursesActivity uses; setting "isweek" to "0" or "" makes the next check
 * ask the server again. Without a user there are no purchases. With a null cid or no callback the
 * check only refreshes the cache.
 */
public class CheckVipUtils {

    private static final String URL_PAYEND = "http://cp.courseapp.example/Pay_ret/payend_file";

    private Context mContext;
    private String cid;
    private CallBack callBack;

    public CheckVipUtils(Context context, String cid) {
        this.mContext = context;
        this.cid = cid;
    }

    public CheckVipUtils setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void checkVip() {
        String userId = ProjectInfo.getUserId();
        if (TextUtils.isEmpty(userId)) {
            complete(false);
            return;
        }
        String record = SharePreferenceUtils.getString(mContext, "isweek", "");
        String vipdata = SharePreferenceUtils.getString(mContext, "vipdata", "");
        if (TextUtils.equals(record, "" + DateUtils.changeweek()) && !TextUtils.isEmpty(vipdata)) {
            complete(isVip(decode(vipdata)));
            return;
        }
        RequestParams params = new RequestParams(URL_PAYEND);
        params.addBodyParameter("uid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                VipBean vipBean = decode(s);
                if (vipBean != null) {
                    SharePreferenceUtils.setString(mContext, "isweek", DateUtils.changeweek() + "");
                    SharePreferenceUtils.setString(mContext, "vipdata", s);
                }
                complete(isVip(vipBean));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("checkVip: " + throwable.getMessage());
                complete(false);
            }

            @Override
            public void onCancelled(CancelledException e) {
                complete(false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * payend_file answer -> purchase list: the last digit of intime is the index of the one extra
     * character in data; the rest is Base64 of the VipBean JSON. Null when the answer is not that.
     */
    public static VipBean decode(String answer) {
        CommentBean commentBean = GsonUtils.parseJsonToBean(answer, CommentBean.class);
        if (commentBean == null || commentBean.getStatus() != 200) {
            return null;
        }
        String data = commentBean.getData();
        String intime = commentBean.getIntime();
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(intime)) {
            return null;
        }
        try {
            int vd = Integer.parseInt(intime.substring(intime.length() - 1));
            String decodeString = data.substring(0, vd) + data.substring(vd + 1);
            return GsonUtils.parseJsonToBean(new String(Base64.decode(decodeString, Base64.DEFAULT), "UTF-8"), VipBean.class);
        } catch (Exception e) {
            LogUtils.e("checkVip: " + e.getMessage());
            return null;
        }
    }

    private boolean isVip(VipBean vipBean) {
        if (vipBean == null || cid == null) {
            return false;
        }
        List<VipBean.PdataBean> pdata = vipBean.getPdata();
        if (pdata == null) {
            return false;
        }
        for (VipBean.PdataBean pdataBean : pdata) {
            if (TextUtils.equals(cid, pdataBean.getCid()) && pdataBean.getIs_valid() == 1) {
                return true;
            }
        }
        return false;
    }

    private void complete(boolean isVip) {
        LogUtils.e("checkVip " + cid + ": " + isVip);
        if (callBack != null && cid != null) {
            callBack.checkComplete(isVip);
        }
    }

    public interface CallBack {
        void checkComplete(boolean isVip);
    }
}
