/*
 * Downloads course, package, home and payment resources from an OSS bucket and reports each
 * outcome to the caller through a Handler. Each outer constructor builds one inner Basic that
 * holds the request fields. doInBackground either fetches payment info or calls checkUpdate, which
 * picks one path from whichever fields are set and builds an object key, a destination and a
 * marker file name for DownStart. DownStart sends an async HEAD request and compares the object's
 * last-modified text plus its length with the marker's contents. If they differ, downloadFile
 * fetches the object and WriteZipToLocalFile stores or unzips it, and the new marker is recorded
 * only when that returns true. Because the OSS calls are asynchronous, the task finishes before
 * any download does, so only Handler messages signal completion.
 */
package com.pridero.library2019.oss;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.OssDownloadTool;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.IndexUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

/**
 * The work is delegated to the inner Basic instance; like any AsyncTask, an instance can be
 * executed only once.
 */
public class OssDownLoadAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * Non-static inner class, so dataDown can read the outer NowDownStyle. Its fields decide the
     * path taken in checkUpdate, and bucket is overwritten with "appbbs" the first time DownStart
     * or downloadFile finds it empty.
     */
    class Basic{
        /**
         * Handles for the pending GET and HEAD calls, replaced on each downloadFile and DownStart
         * call.
         */
        OSSAsyncTask contenttask;
        OSSAsyncTask headertask;
        Context mContext;
        String bucket;//Bucket的名称
        String downUrl;
        String fileSaveTo;
        List<String> SdCards;
        Handler handlerToMain;
        String timeStamp;
        /**
         * These defaults drive checkUpdate: an empty cid selects homeDown, and a zero uid selects
         * modDown.
         */
        String NowCid="";
        int NowUid=0;
        String NowVer="";
        String Now_taocanid="";
        //以oss 路径直接下载到File 指定目录
        public Basic(Context mContext,String bucket,String downUrl,String fileSaveTo,List<String> SdCards,Handler handlerToMain,String timeStamp){
            // Leaves NowCid, NowUid and Now_taocanid at their defaults; a non-empty fileSaveTo
            // makes checkUpdate pick dataDown regardless of them.
            this.mContext=mContext;
            this.bucket=bucket;
            this.downUrl=downUrl;
            this.SdCards=SdCards;
            this.handlerToMain=handlerToMain;
            this.fileSaveTo=fileSaveTo;
            this.timeStamp=timeStamp;
        }
        //以cid uid taocanid 下载到指定目录
        public Basic(Context mContext,String bucket,String downUrl,List<String> SdCards,String NowCid,int NowUid,String NowTaocan,String NowVer,Handler handlerToMain){
            // fileSaveTo stays null, so checkUpdate tries downUrl first and falls back to the cid,
            // uid and taocan fields only when downUrl is empty.
            this.mContext=mContext;
            this.bucket=bucket;
            this.downUrl=downUrl;
            this.SdCards=SdCards;
            this.NowCid=NowCid;
            this.NowUid=NowUid;
            this.Now_taocanid=NowTaocan;
            this.NowVer=NowVer;
            this.handlerToMain=handlerToMain;
        }
        //holdout 下载时处理付款信息方式
        public Basic(Context mContext,String bucket,List<String> SdCards,String NowCid,int NowUid,String NowTaocan,String NowVer,Handler handlerToMain){
            // downUrl and fileSaveTo stay null, so checkUpdate routes only by taocan, cid and uid;
            // with outer style 2, doInBackground goes to getProductInfo instead.
            this.mContext=mContext;
            this.bucket=bucket;
            this.SdCards=SdCards;
            this.NowCid=NowCid;
            this.NowUid=NowUid;
            this.Now_taocanid=NowTaocan;
            this.NowVer=NowVer;
            this.handlerToMain=handlerToMain;
        }
        /**
         * Takes the first test that matches, in this order: fileSaveTo, downUrl, taocan id, empty
         * cid, zero uid, otherwise a unit. For example, cid "7", uid 0 and taocan "" goes to
         * modDown, while uid 3 goes to unitDown. TextUtils.isEmpty treats null as empty, which
         * lets constructors that leave fileSaveTo or downUrl unset fall through.
         */
        void checkUpdate(){
            if(!TextUtils.isEmpty(fileSaveTo))
                dataDown();
            else if(!TextUtils.isEmpty(downUrl))
                fileDown();
            else if(!"".equals(Now_taocanid)){
                taoCanDown();
            }else if(NowCid.equals(""))
                homeDown();
            else if(NowUid==0)
                modDown();
            else
                unitDown();
        }
        /**
         * Uses timeStamp alone as the marker name, so two requests with the same timeStamp share
         * one version marker. The style passed on comes from the outer NowDownStyle rather than
         * from the key.
         */
        private void dataDown(){
            downUrl.split("\\/");
            String tmpSaveToPath=timeStamp;
            String tempFileName="/Osstemp/"+tmpSaveToPath;
            String oldVerPath= FileUtils.checkFilePath(tempFileName,SdCards);
            DownStart(downUrl,fileSaveTo,NowDownStyle,oldVerPath,tempFileName);
        }
        /**
         * Flattens the key into a marker name by joining segments with underscores and cutting at
         * the first dot, so "res/img/a.zip" becomes "res_img_a". A dot in a folder name cuts there
         * as well: "v1.2/a.zip" gives "v1".
         */
        private void fileDown(){
            String[] arrayTmp = downUrl.split("\\/");
            String tmpSaveToPath="";
            for (int i = 0, j = arrayTmp.length; i < j; i++) {
                if(i==j-1){
                    tmpSaveToPath+=arrayTmp[i];
                    String tmpArray[]=tmpSaveToPath.split("\\.");
                    tmpSaveToPath=tmpArray[0];
                }else{
                    tmpSaveToPath+=arrayTmp[i]+"_";
                }
            }
            String tempFileName="/Osstemp/"+tmpSaveToPath;
            String oldVerPath= FileUtils.checkFilePath(tempFileName,SdCards);
            int NowIStyle=1;
            // This is a substring test. Keys without ".zip" are saved as-is under resources with
            // style 4, while zip keys use style 1 and are unpacked into the resources folder.
            if(!downUrl.contains(".zip")) {
                FileUtils.createFile("resources");
                tmpSaveToPath=FileUtils.getWriteSdCard(SdCards) + "/resources/" + arrayTmp[arrayTmp.length - 1];
                NowIStyle=4;
            }else {
                tmpSaveToPath = FileUtils.getWriteSdCard(SdCards) + "/resources";
                NowIStyle=1;
            }
            DownStart(downUrl,tmpSaveToPath,NowIStyle,oldVerPath,tempFileName);
        }

        /**
         * The marker is named cid_uid_taocan, for example "7_0_15". The object key comes from
         * IndexUtils rather than downUrl, and the archive is unpacked into taocan/<id> on the
         * writable card.
         */
        void taoCanDown(){
            String taocanFile = NowCid + "_" + NowUid + "_" + Now_taocanid;
            String oldVerPath= FileUtils.checkFilePath("/Osstemp/" + taocanFile,SdCards);
            String tempFileName="/Osstemp/"+taocanFile;
            String fileName = IndexUtils.getInstance().getTaoCanName(Now_taocanid);
            DownStart(fileName,FileUtils.getWriteSdCard(SdCards) + "/taocan/" + Now_taocanid,1,oldVerPath,tempFileName);
        }
        /**
         * Uses the fixed marker "homeTmp" and unpacks the home archive straight into the root of
         * the writable card.
         */
        void homeDown(){
            String oldVerPath= FileUtils.checkFilePath("/Osstemp/homeTmp",SdCards);
            DownStart(IndexUtils.getInstance().getHomeName(),FileUtils.getWriteSdCard(SdCards),1,oldVerPath,"/Osstemp/homeTmp");
        }
        /**
         * With an empty bucket the module comes from "Pridero/class/<cid>/mod.zip". The "feiyiapp"
         * bucket takes its key prefix from the math_content preference, and any other bucket uses
         * "class/xxl/<cid>/mod.zip".
         */
        void modDown(){
            // When reached through checkUpdate, uid is always 0 here, so cid "7" with an empty
            // taocan gives the marker "7_0_".
            String oldVerPath= FileUtils.checkFilePath("/Osstemp/"+NowCid+"_"+NowUid+"_"+Now_taocanid,SdCards);
            String fileName;
            int NowIStyle=1;
            String NowFilePath=NowCid+"_"+NowUid+"_"+Now_taocanid;
            String tempFileName="/Osstemp/"+NowFilePath;
            if(TextUtils.isEmpty(bucket)) {
                fileName = "Pridero/class/" + NowCid + "/mod.zip";
            }else{
                if (TextUtils.equals("feiyiapp", bucket)) {
                    String math_content = SharePreferenceUtils.getString(MyApplication.mContext, "math_content", "");
                    fileName = math_content + NowCid + "/mod.zip";
                } else {
                    fileName = "class/xxl/" + NowCid + "/mod.zip";
                }
            }
            if(!fileName.contains(".zip")) {
                NowIStyle=4;
                String tmpSaveToPath=NowCid;
                FileUtils.createFile(tmpSaveToPath);
                tmpSaveToPath=FileUtils.getWriteSdCard(SdCards) +"/"+tmpSaveToPath+"/dir.p";
                DownStart(fileName,tmpSaveToPath,NowIStyle,oldVerPath,tempFileName);
            }else {
                String tmpSaveToPath = FileUtils.getWriteSdCard(SdCards) + "/" + NowCid;
                NowIStyle=1;
                DownStart(fileName,tmpSaveToPath,NowIStyle,oldVerPath,tempFileName);
            }

        }
        /**
         * Builds the key for one unit of a course. The empty and "feiyiapp" buckets assume a zip
         * unpacked into <cid>/abb, while other buckets first probe which file exists.
         */
        void unitDown(){
            String downloadUrl;
            String tmpSaveToPath;
            String NowFilePath=NowCid+"_"+NowUid+"_"+Now_taocanid;
            String oldVerPath= FileUtils.checkFilePath("/Osstemp/"+NowFilePath,SdCards);
            String tempFileName="/Osstemp/"+NowFilePath;
            int NowIStyle=1;
            if(TextUtils.isEmpty(bucket)) {
                downloadUrl="Pridero/class/" + NowCid + "/" + NowUid + ".zip";
                tmpSaveToPath=FileUtils.getWriteSdCard(SdCards) + "/" + NowCid + "/abb";
            }else {
                if (TextUtils.equals("feiyiapp", bucket)) {
                    String math_content = SharePreferenceUtils.getString(MyApplication.mContext, "math_content", "");
                    downloadUrl=math_content + NowCid + "/" + NowUid + ".zip";
                    tmpSaveToPath=FileUtils.getWriteSdCard(SdCards) + "/" + NowCid + "/abb";
                } else {
                    // Probes the "feiyidatafile" bucket, not the bucket field, with blocking
                    // doesObjectExist calls; these run on the AsyncTask worker thread. The .zip
                    // form wins when both files exist.
                    String subfileStr="class/xxl/" + NowCid + "/" + NowUid;
                    boolean exists=false;
                    boolean txt_Exists=false;
                    try {
                        exists = MyApplication.oss.doesObjectExist("feiyidatafile", subfileStr+".zip");
                        txt_Exists=MyApplication.oss.doesObjectExist("feiyidatafile", subfileStr+".txt");
                        if(exists)
                            subfileStr+="."+"zip";
                        else if(txt_Exists)
                            subfileStr+="."+"txt";
                    } catch (ClientException e) {
                        e.printStackTrace();
                    } catch (ServiceException e) {
                        e.printStackTrace();
                    }

                    // If no probe matched or a probe threw, the key has no extension, takes style
                    // 5 and is written as <cid>/<uid>/<uid>.txt. For cid "7" and uid 3 with the
                    // zip present, the key is "class/xxl/7/3.zip" and it unpacks into <card>/7.
                    downloadUrl=subfileStr;
                    if(downloadUrl.contains(".zip")) {
                        tmpSaveToPath=FileUtils.getWriteSdCard(SdCards) + "/" + NowCid;
                        NowIStyle=1;
                    }else {
                        NowIStyle=5;
                        FileUtils.createFile(NowCid+"/"+NowUid);
                        tmpSaveToPath=FileUtils.getWriteSdCard(SdCards) +"/"+NowCid+"/"+NowUid+"/"+NowUid+".txt";
                    }

                }
            }
            DownStart(downloadUrl,tmpSaveToPath,NowIStyle,oldVerPath,tempFileName+"");
        }
        /**
         * Style 2 makes DownStart call downloadPayXmlFromOss when the pay marker is absent or
         * differs, and send message 4 when it matches.
         */
        void getProductInfo(){
            String oldVerPath= FileUtils.checkFilePath("/Osstemp/payxml",SdCards);
            String fileName = "Pridero/pay/" + Constants.PAY_XML;
            DownStart(fileName,FileUtils.getWriteSdCard(SdCards) + "/" + Constants.PAY_XML,2,oldVerPath,"/Osstemp/payxml");

        }
        /**
         * Runs on the worker thread up to the HEAD call; the version check and the chosen download
         * then run in the OSS SDK callback. oldVerFile is the marker path from checkFilePath,
         * where an empty string means none is recorded. tempFileName is the marker that
         * downloadFile writes after a good save.
         */
        void DownStart(String Down_url,String fileSaveTo,int iStyle,String oldVerFile,String tempFileName){
            if (!OssDownloadTool.isNetworkAvailable()) {
                Message msg = new Message();
                msg.what=5;//网络未连接
                handlerToMain.sendMessage(msg);
                return;
            }
            // Changes the shared field, so later calls on this instance also use "appbbs".
            if (TextUtils.isEmpty(bucket)) {
                bucket = "appbbs";
            }
            HeadObjectRequest head = new HeadObjectRequest(bucket, Down_url);
                headertask=MyApplication.oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {

                        LogUtils.e("onSuccess");

                        ObjectMetadata metadata = result.getMetadata();
                        Date lastModifiedDate = metadata.getLastModified();
                        long contentLength = metadata.getContentLength();
                        // The key is the Date's toString text followed directly by the byte count.
                        // downloadFile writes the same formula to the marker, so a change in
                        // either the date or the size triggers a new download.
                        String strNewVersion=lastModifiedDate.toString()+contentLength;
                        // With no recorded marker the download always happens. Every style other
                        // than 2 reaches downloadFile with the same arguments, so iStyle only
                        // matters later, in WriteZipToLocalFile.
                        if(oldVerFile.equals("")){
                            if(iStyle==2)
                                downloadPayXmlFromOss();
                            else if(iStyle==1)
                                downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                            else if(iStyle==4)
                                downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                            else if(iStyle==5)
                                downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                            else
                                downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                        }
                        else{
                            // Only an exact string match skips the download; style 2 then reports
                            // 4, and every other style reports 6.
                            String oldVerstr = FileUtils.readFromFile(oldVerFile);
                            if(!oldVerstr.equals(strNewVersion)){
                                if(iStyle==2)
                                    downloadPayXmlFromOss();
                                else if(iStyle==1)
                                    downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                                else if(iStyle==4)
                                    downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                                else if(iStyle==5)
                                    downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                                else
                                    downloadFile(Down_url, fileSaveTo,iStyle,tempFileName);
                            }else{
                                if(iStyle==2)
                                    UIUtils.handleMSG(handlerToMain, 4);
                                else if(iStyle==1){
                                    Message msg = new Message();
                                    msg.what = 6;//已经是最新
                                    handlerToMain.sendMessage(msg);
                                }else if(iStyle==4){
                                    Message msg = new Message();
                                    msg.what = 6;//已经是最新
                                    handlerToMain.sendMessage(msg);
                                }else if(iStyle==5){
                                    Message msg = new Message();
                                    msg.what = 6;//已经是最新
                                    handlerToMain.sendMessage(msg);
                                }else{
                                    Message msg = new Message();
                                    msg.what = 6;//已经是最新
                                    handlerToMain.sendMessage(msg);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(HeadObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failed HEAD, like no network, sends 5 and downloads nothing.
                        Message msg = new Message();
                        msg.what=5;//请求失败
                        handlerToMain.sendMessage(msg);
                        String info = (clientException != null ? clientException.getMessage() : "")
                                + (serviceException != null ? serviceException.getErrorCode() : "");
                        String bucketName = request.getBucketName();
                        String objectKey = request.getObjectKey();
                        LogUtils.e(info);
                    }
                });
        }
        /**
         * Hands the pay file to OssDownloadTool with style 21 and an empty old version instead of
         * using downloadFile. On success the returned text is saved as the PAY_XML temp file and
         * passed along with message 4. A save or send error, or a failure, ends in message 5 with
         * "jsonexception", and httpNoUpdate sends 4 without data.
         */
        public void downloadPayXmlFromOss(){
            String fileName = "Pridero/pay/" + Constants.PAY_XML;
            String localPath= FileUtils.getWriteSdCard(SdCards) + "/" + Constants.PAY_XML;
            FileUtils.checkFilePath("/Osstemp/payxml",SdCards);

            OssDownloadTool.OssDownloadFile(fileName, localPath, 21, "", "/Osstemp/payxml", new OssDownloadTool.requestCallBack() {
                @Override
                public void httpSuccess(String result) {
                    try {
                        FileUtils.writeStringInTempFile(result, Constants.PAY_XML);
                        UIUtils.handleMSG(handlerToMain, 4,result);
                    } catch (Exception e) {
                        try{
                            e.printStackTrace();
                            UIUtils.handleMSG(handlerToMain,5,"jsonexception");
                        }catch(Exception ee){
                            ee.printStackTrace();
                            UIUtils.handleMSG(handlerToMain,5,"jsonexception");
                        }
                    }
                }

                @Override
                public void httpNoUpdate(String result) {
                    UIUtils.handleMSG(handlerToMain, 4);
                }

                @Override
                public void httpFailure(String errorInfo) {
                    UIUtils.handleMSG(handlerToMain,5,"jsonexception");
                }

                @Override
                public void httpProgress(int progress) {
                }
            });
        }
        /**
         * Fetches the object asynchronously. The callback takes the short marker name from the
         * last segment of tempFileName, so "/Osstemp/7_3_" gives "7_3_", which style 1 uses as its
         * temporary zip name. The version key is written to tempFileName only after a true return,
         * so a failed save or unzip keeps the old marker and the next check downloads again.
         */
        public void downloadFile(String fileName, final String toFilepath, final int iStyle,final String tempFileName) {
            if (TextUtils.isEmpty(bucket)) {
                bucket = "appbbs";
            }
            GetObjectRequest getRequest = new GetObjectRequest(bucket, fileName);
            contenttask=MyApplication.oss.asyncGetObject(getRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    ObjectMetadata metadata = result.getMetadata();
                    Date lastModifiedDate = metadata.getLastModified();
                    long contentLength = metadata.getContentLength();
                    String strNewVersion=lastModifiedDate.toString()+contentLength;
                    String[] arrayTmp = tempFileName.split("/");
                    String tmpSaveToPath=arrayTmp[arrayTmp.length-1];
                    if(WriteZipToLocalFile(result, toFilepath,iStyle,tmpSaveToPath)) {
                        FileUtils.writeStringFilePath(strNewVersion, tempFileName);
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Client errors are local, such as a lost network, while service errors carry
                    // OSS codes. In either case the handler gets 5, and a toast shows the combined
                    // text after the individual ones.
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        ToastUtils.showShort(MyApplication.mContext,
                                clientException.getMessage());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage",
                                serviceException.getRawMessage());
                        ToastUtils.showShort(MyApplication.mContext,
                                serviceException.getErrorCode());
                    }

                    Message msg = new Message();
                    msg.what=5;//下载失败
                    handlerToMain.sendMessage(msg);
                    ToastUtils.showShort(MyApplication.mContext,
                            (clientException != null ? clientException.getMessage() : "")
                                    + (serviceException != null ? serviceException.getErrorCode() : ""));
                }
            });
        }
        /**
         * Copies the object stream in 2048-byte chunks, then unzips it for style 1 or leaves the
         * file in place. Returns false and sends 5 when the first read, opening the output,
         * writing or unzipping fails; downloadFile uses the result to decide whether to record the
         * version marker.
         */
        public boolean WriteZipToLocalFile(GetObjectResult getResult, String toFilepath, int iStyle,String tmpSaveToPath) {

            InputStream inputStream = getResult.getObjectContent();
            OutputStream output = null;
            byte[] buffer = new byte[2048];
            int len = 0;
            boolean result = true;

            try {
                // The first chunk is read before the destination is opened, so an IOException here
                // goes to the outer catch without creating a file.
                len = inputStream.read(buffer, 0, buffer.length);
                try {
                    String unZipfile="";

                    // Style 1 writes to a temporary <card>/<marker>.zip, which is deleted after
                    // unzipping into toFilepath. Other styles write straight to toFilepath, whose
                    // folder must already exist for FileOutputStream to open it.
                    if(iStyle==1) {
                        unZipfile = FileUtils.getWriteSdCard(SdCards) + "/" + tmpSaveToPath + ".zip";
                    }else{
                        unZipfile=toFilepath;
                    }

                    output = new FileOutputStream(unZipfile);
                    int bytesWritten=0;
                    while (len > 0) {
                        try {

                            output.write(buffer, 0, len);
                            bytesWritten+=len;
                            len = inputStream.read(buffer, 0, buffer.length);
                            // Progress is recomputed after each write from the header length: with
                            // 8192 bytes, the first chunk gives 2048/8192*100 = 25 and sends
                            // message 1025, and the last gives 100 and sends 1100.
                            int progress = (int) Math.rint(((float) bytesWritten / (float) getResult.getMetadata().getContentLength()) * 100f);

                            Message msg = new Message();
                            msg.what = 1000+progress;//下载进度
                            handlerToMain.sendMessage(msg);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();

                        }
                    }
                    // Closed here so that upZip reads a complete archive; the finally block closes
                    // again and ignores any IOException.
                    output.close();
                    inputStream.close();


                    // Style 1 then unpacks. Style 2 reports 42, styles 3, 4 and 5 report 4, and
                    // any other style sends no completion message but still returns true.
                    if(iStyle==1) {
                        String zipPath=unZipfile;
                        // Message 4 is sent when upZip succeeds and 5 when it fails. The result
                        // also decides, through the return value, whether the marker is recorded.
                        result=FileUtils.upZip(zipPath, toFilepath);

                        Message msg = new Message();
                        msg.what=result?4:5;//下载完成
                        handlerToMain.sendMessage(msg);
                        FileUtils.deleteFolderFile(unZipfile, true);
                    }else if(iStyle==2){
                        Message msg = new Message();
                        msg.what = 42;//付款信息下载完成
                        handlerToMain.sendMessage(msg);
                    }else if(iStyle==3||iStyle==4){
                        Message msg = new Message();
                        msg.what = 4;//下载完成
                        handlerToMain.sendMessage(msg);
                    }else if(iStyle==5){
                        Message msg = new Message();
                        msg.what = 4;//下载完成
                        handlerToMain.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Catches failures from opening, writing, closing or unzipping; returning
                    // false stops downloadFile from writing the marker.
                    e.printStackTrace();
                    result = false;
                    Message msg = new Message();
                    msg.what=5;//下载位置出错
                    handlerToMain.sendMessage(msg);
                    Log.d("url:", "download is wrong");
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                result = false;
                // 提示下载位置出错
                Message msg = new Message();
                msg.what=5;//下载位置出错
                handlerToMain.sendMessage(msg);
                Log.d("url:", "download is wrong");
            } finally {
                // These closes matter when an exception skipped the ones above; after the normal
                // path they repeat, and any IOException is ignored.
                if (output != null) {
                    try { output.close(); } catch (IOException ignored) { }
                }
                if (inputStream != null) {
                    try { inputStream.close(); } catch (IOException ignored) { }
                }
            }


            return result;
        }
    }
    /**
     * Created by each constructor; it is public, so outside code can call Basic's methods on it
     * directly.
     */
    public Basic myFunction;
    /**
     * A value of 2 sends doInBackground to getProductInfo, and any other value runs checkUpdate.
     * dataDown passes it on as the iStyle for WriteZipToLocalFile, where 1 unzips and 3 or 4 keep
     * a plain file. It is assigned after Basic is built, but Basic reads it only later, in
     * doInBackground.
     */
    private int NowDownStyle;

    //以oss 路径直接下载到File 指定目录   1为下载并解压操作，3，为下载到指定目录操作
    public OssDownLoadAsyncTask(Context context, String bucket, String downUrl,String fileSaveTo,List<String> SdCards,int NowDownStyle, Handler handlerToMain,String timeStamp) {
        this.myFunction=new Basic(context,bucket,downUrl,fileSaveTo,SdCards,handlerToMain,timeStamp);
        this.NowDownStyle=NowDownStyle;
    }
    //以cid uid taocanid 下载到指定目录
    public OssDownLoadAsyncTask(Context context, String bucket, String downUrl, List<String> SdCards, int NowDownStyle, String NowCid,int NowUid, String NowTaocan,Handler handlerToMain,String NowVer) {
        this.myFunction=new Basic(context,bucket,downUrl,SdCards,NowCid,NowUid,NowTaocan,NowVer,handlerToMain);
        this.NowDownStyle=NowDownStyle;
    }
    //holdout 下载时处理付款信息方式
    public OssDownLoadAsyncTask(Context context, String bucket, List<String> SdCards, int NowDownStyle, String NowCid,int NowUid, String NowTaocan,Handler handlerToMain,String NowVer) {
        this.myFunction=new Basic(context,bucket,SdCards,NowCid,NowUid,NowTaocan,NowVer,handlerToMain);
        this.NowDownStyle=NowDownStyle;
    }

    /**
     * The String params are ignored, and the method returns null as soon as the HEAD request is
     * queued, after unitDown's blocking probes. Because both non-2 branches call checkUpdate,
     * styles 1 and 3 differ only inside dataDown.
     */
    @Override
    protected String doInBackground(String... params) {
        LogUtils.e("doInBackground");

        if(this.NowDownStyle==1){//资源解压操作
            myFunction.checkUpdate();
        }else if(this.NowDownStyle==2){//holdout 付款信息操作
            myFunction.getProductInfo();
        }else{//默认为下载操作
            myFunction.checkUpdate();
        }
        return null;
    }

}
