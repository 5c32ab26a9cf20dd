/*
 * Chooses the textbook for the main screen and finds the first chapter in its catalogue that has a
 * word list. initMoRenData writes a default grade, term and title on first launch.
 * checkUpdateBidNid compares the stored grade, term and book position with the fields. When any of
 * them differs, it runs a load chain: book list from a cached file or the network, then pick a
 * book, then store its bid and cover, then the catalogue from a cached file or the network, then
 * store the first word-list chapter and show or hide its entry. A waiting dialog opens at the
 * start of the chain, and the failure, error-status and final branches dismiss it. Shared
 * preferences carry every choice between calls.
 */
package com.obvovik.chinese.presenter;

import android.text.TextUtils;
import android.view.View;

import com.example.xxviedo.utils.Constant;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.DateUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.views.CustomDialog;
import com.obvovik.chinese.bean.BeanRespBooks;
import com.obvovik.chinese.contract.MainContract;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainPresenter implements MainContract.IPresenter {

    private MainContract.IView mView;
    /**
     * Grade (1–6) last read or loaded. It is set from "nianji" in initMoRenData and again when
     * checkUpdateBidNid sees a change.
     */
    private int grade;
    /**
     * Term (1–2) used to index the book list. It stays 0 until checkUpdateBidNid copies "xueqi"
     * into it.
     */
    private int term;
    /**
     * Indexed by grade − 1 and term − 1 in getNjAbc, so grade 3 and term 2 give 三年级下册.
     */
    private String[] grades = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    private String[] terms = {"上册", "下册"};
    /**
     * Index of the chosen book inside the grade/term list, mirrored in "bookposition1". A value of
     * -1 means none is chosen, and getData then picks one.
     */
    private int bookposition;

    public MainPresenter(MainContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void start() {

    }

    @Override
    public void initMoRenData() {
        // A stored value of -1 means first launch. Only then are the default grade, term and title
        // written; otherwise the field takes the stored grade.
        grade = SharePreferenceUtils.getInt(mView.getContext(), "nianji", -1);
        if (grade == -1) {
            // The default is grade 3, and "checkPostion" gets its zero-based index 2.
            grade = 3;
            SharePreferenceUtils.setInt(mView.getContext(), "nianji", grade);
            SharePreferenceUtils.setInt(mView.getContext(), "checkPostion", grade - 1);
            SharePreferenceUtils.setInt(mView.getContext(), "nianji", grade);
            // This local shadows the term field, so only "xueqi" receives the default term.
            int term = 1;
            if (isNextTerm()) {
                term = 2;
                SharePreferenceUtils.setString(mView.getContext(), "titleName", "三年级下册");
            } else {
                SharePreferenceUtils.setString(mView.getContext(), "titleName", "三年级上册");
            }
            SharePreferenceUtils.setInt(mView.getContext(), "xueqi", term);
        }

    }

    /**
     * 判断当前时间是否处于下一学期
     */
    private boolean isNextTerm() {
        String todayDateTimes = DateUtils.getTodayDateTimes();
        // The string must hold the month number before 月 and the day between 月 and 日; otherwise
        // substring or parseInt throws. For example, 3月15日 gives month 3 and day 15.
        int month = Integer.parseInt(todayDateTimes.substring(0, todayDateTimes.indexOf("月")));
        int day = Integer.parseInt(todayDateTimes.substring(todayDateTimes.indexOf("月")+1, todayDateTimes.indexOf("日")));
        // The second term covers February through June plus July 1–5. So 7月3日 gives true, while
        // 7月10日 and 9月1日 give false.
        if ((month >= 2 && month <= 6) || (month == 7 && day >= 1 && day <= 5)) {
            return true;
        }
        return false;
    }

    @Override
    public String getNjAbc(int nj, int term) {
        // nj must be 1–6 and term 1–2; other values throw ArrayIndexOutOfBoundsException.
        return grades[nj - 1] + terms[term - 1];
    }

    @Override
    public void checkUpdateBidNid() {
        // On the first call the term field is still 0 and bookposition is 0, so a stored term of 1
        // or 2 always forces a load.
        int njh = grade;
        int xueqih = term;
        //课本位置
        int bName1 = SharePreferenceUtils.getInt(mView.getContext(), "bookposition1", -1);
        int nianji = SharePreferenceUtils.getInt(mView.getContext(), "nianji", -1);
        int xueqi = SharePreferenceUtils.getInt(mView.getContext(), "xueqi", -1);

        //设置年级显示
        if (nianji != njh || xueqi != xueqih||bName1!=bookposition) {
            njh = nianji;
            xueqih = xueqi;
            this.grade = njh;
            this.term = xueqih;
            this.bookposition = bName1;
            resetBidNid();
            return;
        }


    }

    /**
     * 再次判断下数据有无更新
     */
    private void resetBidNid() {
        // The dialog is shown here only if it is not already up. It is closed later by
        // saveShengziInfo, a network failure, an error status, or the catch in getData.
        if (!CustomDialog.isDialogShowing())
            CustomDialog.show(mView.getContext(), "请稍后", true, null);
        //读取本地缓存的书籍列表
        String str = "viedo/dir//" + Constant.XX_ZX + "/1.t";
        String path = FileUtils.checkFilePath("/" + str, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(path)) {
            requestBooks();
        } else {
            BeanRespBooks beanRespBooks = GsonUtils.parseJsonToBean(FileUtils.getStringByPath(path), BeanRespBooks.class);
            getData(beanRespBooks);
        }

    }

    private void requestBooks() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("xl", Constant.XX_ZX));
        params.add(new BasicNameValuePair("km", "1"));
        params.add(new BasicNameValuePair("from", "400"));
        String url = "http://cp.content.example/web/getbooks_group_nj";
        String timeEx = SharePreferenceUtils.getString(mView.getContext(), "timestp", "");
        NetWorkUtils.GetDataNoSign(url, params, timeEx, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {
                ToastUtils.showShort(mView.getContext(), "无法连接到网络！");
                CustomDialog.dismissDialog();
            }

            @Override
            public void requestSuccess(String result) {
                BeanRespBooks beanRespBooks = GsonUtils.parseJsonToBean(result, BeanRespBooks.class);
                // Only a status of 200 is cached and used. Any other status just closes the dialog
                // and leaves the stored choices unchanged.
                if (beanRespBooks.getStatus() == 200) {
                    String str = "viedo/dir//" + Constant.XX_ZX + "/1.t";
                    FileUtils.writeStringFilePath(result, str);
                    getData(beanRespBooks);
                } else {
                    CustomDialog.dismissDialog();
                }
            }
        });
    }

    private void getData(BeanRespBooks beanRespBooks) {
        // The lists are nested by grade, then term, then the books for that pair. For example,
        // grade 3 and term 2 read books.get(2).get(1).
        List<List<List<BeanRespBooks.Books>>> books = beanRespBooks.getBooks();
        try {
            List<BeanRespBooks.Books> booksList = books.get(grade - 1).get(term - 1);
            //未选择课本时默认选中eid为1的版本
            if(bookposition==-1){
                for (int i = 0; i < booksList.size(); i++) {
                    String eid = booksList.get(i).getEid();
                    if("1".equals(eid)){
                        bookposition=i;
                        SharePreferenceUtils.setInt(mView.getContext(), "bookposition1", bookposition);
                        break;
                    }
                }
            }

            // This covers the case where no book has eid "1" or the stored index is past the end:
            // the last book is used. For example, 4 books and a stored 6 give index 3. An empty
            // list gives -1, the get below throws, and the catch closes the dialog.
            if (bookposition == -1 || booksList.size() <= bookposition) {
                bookposition = booksList.size() - 1;
                SharePreferenceUtils.setInt(mView.getContext(), "bookposition1", bookposition);
            }

            // bid1 and cover1 are written before the catalogue load, so they hold the new book
            // even when that load fails.
            String bid = booksList.get(bookposition).getBid();
            SharePreferenceUtils.setString(mView.getContext(), "bid1", bid);
            String cover = booksList.get(bookposition).getCover();
            SharePreferenceUtils.setString(mView.getContext(), "cover1", cover);
            getNavData(bid);
            mView.setBookIcon(cover);
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.dismissDialog();
        }

    }

    private void getNavData(String bid) {
        // The cache name joins the bid and the stored "url" value, so each url value has its own
        // cached catalogue. For example, bid 12 with url abc gives yuwen/nav/12abc.t.
        String str = "yuwen/nav/" + bid + SharePreferenceUtils.getString(mView.getContext(), "url", "") + ".t";
        String path = FileUtils.checkFilePath("/" + str, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(path)) {
            requestNav(bid);
        } else {
            BeanRespCatalogue beanRespCatalogue = GsonUtils.parseJsonToBean(FileUtils.getStringByPath(path), BeanRespCatalogue.class);
            saveShengziInfo(beanRespCatalogue);
        }


    }

    /**
     * 保存生字表昵称
     * @param beanRespCatalogue
     */
    private void saveShengziInfo(BeanRespCatalogue beanRespCatalogue) {
        // The first chapter whose hasWord() is true wins. Without one, the entry is hidden and any
        // earlier "sz_nid1" and "sz_titlename" values are kept.
        for (BeanRespCatalogue.Catalogue catalogue : beanRespCatalogue.getNavdata()) {
            if (catalogue.hasWord()) {
                String nid = catalogue.getNid();
                SharePreferenceUtils.setString(mView.getContext(), "sz_nid1", nid);
                SharePreferenceUtils.setString(mView.getContext(), "sz_titlename", catalogue.getName());
                mView.setShengziVisible(View.VISIBLE);
                CustomDialog.dismissDialog();
                return;
            }
        }
        mView.setShengziVisible(View.GONE);
        CustomDialog.dismissDialog();

    }

    /**
     * 获得目录,并且解析出nid保存到本地
     */
    private void requestNav(final String bid) {
        String url = SharePreferenceUtils.getString(mView.getContext(), "url", "");
        // Without a stored "url", the content check runs first, and this method calls itself again
        // once the check finishes.
        if (TextUtils.isEmpty(url)) {
            ContentCheckUtils.check(mView.getContext(), new ContentCheckUtils.ContentCheckCallBack() {
                @Override
                public void finish() {
                    requestNav(bid);
                }
            });
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bid", bid));
        params.add(new BasicNameValuePair("ntp", "0"));
        String timeEx = SharePreferenceUtils.getString(mView.getContext(), "timestp", "");
        NetWorkUtils.GetDataNoSign("http://cp.content.example/web/" + url, params, timeEx, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {
                ToastUtils.showShort(mView.getContext(), "无法连接到网络！");
                CustomDialog.dismissDialog();
            }

            @Override
            public void requestSuccess(String result) {
                BeanRespCatalogue respCatalogue = GsonUtils.parseJsonToBean(result, BeanRespCatalogue.class);
                if (respCatalogue.getStatus() == 200) {
                    //保存savedatatime时间
                    String datatime = SharePreferenceUtils.getString(mView.getContext(), "savedatatime", "");
                    String xiangdui = DateUtils.getDateTimeByMillisecond(String.valueOf(System.currentTimeMillis()), "yyyyMMdd");
                    if (!xiangdui.equals(datatime)) {
                        SharePreferenceUtils.setString(mView.getContext(), "savedatatime", xiangdui);
                    }
                    // The name is rebuilt from the current "url" value, matching the file
                    // getNavData looks for on the next load.
                    String str = "yuwen/nav/" + bid + SharePreferenceUtils.getString(mView.getContext(), "url", "") + ".t";
                    FileUtils.writeStringFilePath(result, str);
                    saveShengziInfo(respCatalogue);

                } else {
                    CustomDialog.dismissDialog();
                }
            }
        });
    }


    @Override
    public void onDestroy() {

    }
}
