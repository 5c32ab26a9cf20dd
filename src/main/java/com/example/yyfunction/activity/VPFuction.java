/*
 * Builds a ViedoShowView for one unit, fills its word and text sections from cached files or the
 * network, and opens the study activities from its buttons. getView must come first because it
 * sets the fields that every later step reads. It then clears the whole /yy/ cache once per
 * calendar day, wires the buttons and, when asked to, loads content. getContent reads the cached
 * file or calls requestScs; requestSuccess writes the response to the cache and both paths end in
 * getContentData. That method dispatches on type 0, 1 or 2 to a parser that fills danci_map or
 * kewen_map and toggles sections of the view.
 */
package com.example.yyfunction.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.yyfunction.selfview.ViedoShowView;
import com.example.yyfunction.utils.Constant;
import com.example.yyfunction.utils.NetWorkUtil;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.DateUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VPFuction implements NetWorkUtil.HttpDataCallBack {

    private String bid;
    private String nid;
    private String pid;
    private String title;
    private Context context;
    /**
     * "en" strings from stpid "2" entries; cleared at the start of each parse that fills it.
     */
    ArrayList<String> danci_map = new ArrayList<>();
    /**
     * "en" strings from stpid "1" entries; cleared at the start of each parse that fills it.
     */
    ArrayList<String> kewen_map = new ArrayList<>();
    private ViedoShowView myView;
    /**
     * Reused for every request and cleared each time in requestScs.
     */
    HashMap<String, String> requestMap = new HashMap<>();
    private boolean isPad;
    private String is_dc;
    /**
     * Set only when Constant.XX_ZX is "0"; it gates whether the XingQuBan section is shown.
     */
    private boolean isXiaoxue =false;

    /**
     * isNullList decides two things. When true, content is loaded; when false, no content loads
     * and the XingQuBan section may be shown up front.
     */
    public View getView(Context context, String bid, String nid, String pid, String title, String is_dc, boolean isNullList){
        myView = new ViedoShowView(context);
        this.context = context;
        this.bid = bid;
        this.nid = nid;
        this.title = title;
        this.pid = pid;
        this.is_dc = is_dc;
        isPad = CustomUtils.isPad(context);
        setSPdata2(context, title, bid, nid, pid);
        // "savedatatime" holds the yyyyMMdd day of the last successful network save. If it differs
        // from today's day, or is still empty as on first run, the whole /yy/ cache folder is
        // deleted and content is fetched again.
        String string1 = SharePreferenceUtils.getString(context, "savedatatime", "");
        String sysTime1 = String.valueOf(System.currentTimeMillis()); //获取系统时间
        String data = DateUtils.getDateTimeByMillisecond(sysTime1,"yyyyMMdd");
        if(!data.equals(string1)){
            FileUtils.deleteFolderFile(FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(),"/yy/"), true);
        }
        if (TextUtils.equals("0",Constant.XX_ZX)){
            isXiaoxue = true;
        }
        // Listeners are set even when no data loads, so the buttons work without word or text
        // content.
        initView(isNullList);
        if (isNullList){
            initData(isNullList);
        }
        return myView;
    }

    private boolean hasWord(String is_dc) {
        // Only the exact string "1" counts; null or any other value means no word data is
        // requested.
        return TextUtils.equals("1", is_dc);
    }

    private void initData(boolean isNullList) {
        if (isNullList){
            // A pid other than "0" leads to separate requests: text by nid with type 2, then words
            // by pid with type 1 if is_dc is "1". Otherwise one type-0 request by nid fills both
            // sections; for example, pid "0" and nid "12" call getContent(bid, "12", 0).
            if (pidToNid(pid)) {
                Log.e("VPFuction", "走的分开那数据的方法");
                getContent(bid, nid, 2);
                if (hasWord(is_dc)) {
                    getContent(bid, pid, 1);
                } else {
                    // On pads a unit without word data shows the placeholder view instead.
                    if (isPad){
                        myView.setViewZhanwei(0);
                    }
                }
            } else {
                Log.e("VPFuction", "走的一起那数据的方法");
                getContent(bid, nid, 0);
            }
        }


    }

    private void initView(boolean isNullList) {
        myView.setTXListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dictation and word-memorising use pid when it is not "0" and fall back to nid.
                // The read-along and text buttons always use nid.
                if (pidToNid(pid)) {
                    gotoTingXie(pid);
                } else {
                    gotoTingXie(nid);
                }
            }
        });
        myView.setBDCListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pidToNid(pid)) {
                    gotoBeiDanci(pid);
                } else {
                    gotoBeiDanci(nid);
                }

            }
        });
        myView.setFDJListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFuDuJi(nid);
            }
        });
        myView.setKWListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoKeWen(nid);
            }
        });

        myView.setKtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDanci();
            }
        });
        myView.setGlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoYingyu();
            }
        });

        // Fixed lesson-count labels and cover images for the two entries that open ZHActivity.
        myView.setKtKeShi("19节课+");
        myView.setGlKeShi("4节课+");
        myView.setKtIvResource("http://video.example/video_pic/yetj_j02.jpg");
        myView.setGlIvResource("http://video.example/video_pic/gelingshaoeryingyu01.jpg");

        // Shown up front only for primary level on pads when no content is loaded; otherwise the
        // parsers decide after the data arrives.
        if (isXiaoxue&&!isNullList&&isPad){
            myView.setXingQuBanVisibility(0);
            myView.setViewZhanwei2(0);

        }
    }

    private void setSPdata2(Context context, String title, String bid, String nid, String pid) {
        // Keys ending in "0" keep the unit's ids and title for screens that read them later.
        SharePreferenceUtils.setString(context, "bid0", bid);
        SharePreferenceUtils.setString(context, "nid0", nid);
        SharePreferenceUtils.setString(context, "pid0", pid);
        SharePreferenceUtils.setString(context, "unitTitle0", title);
    }

    private void gotoYingyu() {
        // Opens ZHActivity by class name inside this app's package. The header title is stored in
        // preferences before launch, and the subject goes in the "xueke" extra (18 here, 19 in
        // gotoDanci).
        ComponentName componentName = new ComponentName(context.getPackageName(),
                "com.example.xxviedo.activity.ZHActivity");
        SharePreferenceUtils.setString(context, "titleNameZH", "英语");
        Intent intent = new Intent();
        intent.putExtra("xueke", 18);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    private void gotoDanci() {
        ComponentName componentName = new ComponentName(context.getPackageName(),
                "com.example.xxviedo.activity.ZHActivity");
        SharePreferenceUtils.setString(context, "titleNameZH", "单词");
        Intent intent = new Intent();
        intent.putExtra("xueke", 19);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }


    private void getDanciData(String s) {
        Log.e("VPFuction", "单词数据填充");
        danci_map.clear();
        try {
            // Expects {"data":[{"stpid":"2","sdata":"..."}]}, where sdata is a string holding a
            // JSON array of objects. For example, sdata [{"en":"cat"},{"en":"dog"}] gives
            // danci_map [cat, dog].
            JSONObject jsonObject = new JSONObject(s);
            JSONArray array = jsonObject.getJSONArray("data");
            // The data array is turned back into text and parsed again, which yields an equal
            // array.
            String str = array.toString();
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                if (jsonObject1.getString("stpid").equals("2")) {
                    String sdata = jsonObject1.getString("sdata");
                    JSONArray ja = new JSONArray(sdata);
                    Log.e("onCreate: ", ja.toString());
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject jsonObject2 = ja.getJSONObject(j);
                        danci_map.add(jsonObject2.getString("en"));
                    }
                }
            }
            // With words present the section is filled and shown, and on primary level XingQuBan
            // is shown if still hidden. With none, only pads react, by showing XingQuBan as needed
            // and the placeholder.
            if (danci_map.size() != 0) {
                myView.setDanciContent(danci_map);
                myView.setDanCiVisibility(0);
                if (isXiaoxue){
                    if (!myView.getXQBVisibility()){
                        myView.setXingQuBanVisibility(0);
                    }
                }
            }else{
                if (isPad){
                    if (isXiaoxue){
                        if (!myView.getXQBVisibility()){
                            myView.setXingQuBanVisibility(0);
                        }
                    }
                    myView.setViewZhanwei(0);
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the list stays cleared and the view is left as it was.
            e.printStackTrace();
        }

    }

    private void getKeWenData(String s) {
        Log.e("VPFuction", "课文数据填充");
        kewen_map.clear();
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray array = jsonObject.getJSONArray("data");
            String str = array.toString();
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // Here sdata is an array of arrays, and only the first object of each inner array
                // is kept. For example, [[{"en":"Hello"},{"en":"Hi"}],[{"en":"Bye"}]] gives
                // [Hello, Bye].
                if (jsonObject1.getString("stpid").equals("1")) {
                    String sdata = jsonObject1.getString("sdata");
                    JSONArray ja = new JSONArray(sdata);
                    for (int j = 0; j < ja.length(); j++) {
                        JSONArray ja2 = ja.getJSONArray(j);
                        JSONObject jsonObject2 = ja2.getJSONObject(0);
                        kewen_map.add(jsonObject2.getString("en"));
                    }
                }
            }
            if (kewen_map.size() != 0) {
                myView.setKeWenContent(kewen_map);
                myView.setKeWenVisibility(0);
                if (isXiaoxue){
                    if (!myView.getXQBVisibility()){
                        myView.setXingQuBanVisibility(0);
                    }
                }
            }else{
                if (isPad){
                    if (isXiaoxue){
                        if (!myView.getXQBVisibility()){
                            myView.setXingQuBanVisibility(0);
                        }
                    }
                    myView.setViewZhanwei(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses words and text in one pass over the same response, using the same formats as
     * getDanciData and getKeWenData.
     */
    private void getAllData(String s) {
        Log.e("VPFuction", "全部数据");
        danci_map.clear();
        kewen_map.clear();
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray array = jsonObject.getJSONArray("data");
            String str = array.toString();
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                if (jsonObject1.getString("stpid").equals("2")) {
                    String sdata = jsonObject1.getString("sdata");
                    JSONArray ja = new JSONArray(sdata);
                    Log.e("onCreate: ", ja.toString());
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject jsonObject2 = ja.getJSONObject(j);
                        danci_map.add(jsonObject2.getString("en"));
                    }
                }
                if (jsonObject1.getString("stpid").equals("1")) {
                    String sdata = jsonObject1.getString("sdata");
                    JSONArray ja = new JSONArray(sdata);
                    for (int j = 0; j < ja.length(); j++) {
                        JSONArray ja2 = ja.getJSONArray(j);
                        JSONObject jsonObject2 = ja2.getJSONObject(0);
                        kewen_map.add(jsonObject2.getString("en"));
                    }
                }
            }
            if (danci_map.size() != 0) {
                myView.setDanciContent(danci_map);
                myView.setDanCiVisibility(0);
                if (isXiaoxue){
                    if (!myView.getXQBVisibility()){
                        myView.setXingQuBanVisibility(0);
                    }
                }
            }
            if (kewen_map.size() != 0) {
                myView.setKeWenContent(kewen_map);
                myView.setKeWenVisibility(0);
                if (isXiaoxue){
                    if (!myView.getXQBVisibility()){
                        myView.setXingQuBanVisibility(0);
                    }
                }
            }

            // On pads, one placeholder call covers either section being empty; it is not made once
            // per empty section.
            if (isPad&&(kewen_map.size()==0||danci_map.size()==0)) {
                if (isXiaoxue){
                    if (!myView.getXQBVisibility()){
                        myView.setXingQuBanVisibility(0);
                    }
                }
                    myView.setViewZhanwei(0);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getContentData(String s, int type){
        // Type codes travel unchanged through requestScs and back into requestSuccess: 0 means
        // both, 1 words, 2 text. Any other value is ignored.
        switch (type){
            case 0:
                getAllData(s);
                break;
            case 1:
                getDanciData(s);
                break;
            case 2:
                getKeWenData(s);
                break;
        }
    }

    //id是否不为0
    private boolean pidToNid(String id){
        // Also true for null, since it only compares the string with "0".
        return !TextUtils.equals("0", id);
    }

    private void requestScs(int type, String bid, String nid){
        requestMap.clear();
        requestMap.put("bid", bid);
        requestMap.put("nid", nid);
        // nid is passed as the request key, and requestSuccess receives it back to name the cache
        // file.
        NetWorkUtil.getNetWorkData(context, "http://api.example/web/getscs", type, nid, requestMap, this);
    }
    //类型区分
    public void getContent(String bid, String nid, int type) {
        // Example: bid "5", stored url "a" and nid "12" give "yy/scs/5/a/12.t". An empty filePath
        // means no storage card holds it, so the network is asked.
        String key = "yy/scs/" + bid + "/" + SharePreferenceUtils.getString(context, "url", "") + "/" + nid + ".t";
        String filePath = FileUtils.checkFilePath("/"+key, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(filePath)){
            requestScs(type, bid, nid);
        }else {
            // A cache hit is parsed at once, so the view fills before getView returns.
            String content = FileUtils.getStringByPath(filePath);
            getContentData(content, type);
        }
    }

    private void gotoTingXie(String nid) {
        // All four launchers pass the same title and bid extras, and only the nid argument varies
        // between calls.
        Intent intent = new Intent(context, TingXieHomeActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",nid);
        context.startActivity(intent);
    }

    private void gotoKeWen(String nid) {
        Intent intent = new Intent(context, SpokenTextActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",nid);
        context.startActivity(intent);
    }

    private void gotoFuDuJi(String nid) {
        Intent intent = new Intent(context, SpokenLanguageActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",nid);
        context.startActivity(intent);
    }

    private void gotoBeiDanci(String nid) {
        Intent intent = new Intent(context, BeidanciHomeActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("bid",bid);
        intent.putExtra("nid",nid);
        context.startActivity(intent);
    }

    @Override
    public void requestSuccess(int type, String data, String key) {
        try {
            // Only status 200 is cached and displayed; any other status or unparsable data leaves
            // the view unchanged.
            JSONObject json = new JSONObject(data);
            int statusCode = json.getInt("status");
            if (200 == statusCode) {
                String string = SharePreferenceUtils.getString(context, "savedatatime", "");
                String sysTime = String.valueOf(System.currentTimeMillis()); //获取系统时间
                String dateTimeByMillisecond = DateUtils.getDateTimeByMillisecond(sysTime, "yyyyMMdd");
                // Recording today's day keeps the daily cache wipe in getView from running again
                // until the day changes.
                if (!dateTimeByMillisecond.equals(string)) {
                    SharePreferenceUtils.setString(context,"savedatatime",dateTimeByMillisecond);
                }
                // Built from the returned key, so it matches the path getContent looks up for that
                // id.
                String key2 = "yy/scs/" + bid + "/" + SharePreferenceUtils.getString(context, "url", "") + "/" + key + ".t";
                Log.e("VPFuction", "从网络获取数据成功type"+type+"key" + key2);
                // The raw response is saved before parsing, so the next getContent for this id
                // reads it from the file instead of the network.
                FileUtils.writeStringFilePath(data, key2);

                getContentData(data, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
