/*
 * Decides whether a failed video should be uploaded. Users in userIdList always qualify. Everyone
 * else must be on wifi when isNeadWifi is set, pass the common switch, have fileSize ≤ fsizeMax
 * and report a code listed in codeList. Failing any check, or any exception, returns false.
 */
package com.dalveren.szconfigurationcenter.network;

import androidx.annotation.Keep;
import androidx.camera.core.impl.utils.b_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SSZVideoUploadModel implements Serializable {
    public SSZCommonSwitchModel sszCommonSwitchModel=new SSZCommonSwitchModel();
    public List<Integer> codeList = new ArrayList<Integer>();
    public List<Long> userIdList = new ArrayList<Long>();
    /**
     * The default limit is 1,048,576, compared directly against the fileSize argument.
     */
    public int fsizeMax=1024 * 1024;
    public boolean isNeadWifi=true;

    public int getFailFileSize() {
        return failFileSize;
    }

    /**
     * Only logged and returned here; the upload decision does not use it.
     */
    public int failFileSize=0;

    //是否需要上传
    public boolean isVideoUploadNead(int code, int fileSize, boolean isWifi) {
        boolean needUpload = false;

        try {
            b_2.y("FailedVideoUpload" , " isVideoUploadNead  code " + code +" fileSize  "+ fileSize +" isWifi "+isWifi +"  failFileSize： " + failFileSize );
            b_2.y("FailedVideoUpload" , " isVideoUploadNead  codeList "+codeList.toString() +" fsizeMax  "+fsizeMax +" isNeadWifi "+isNeadWifi);
            b_2.y("FailedVideoUpload" , " isVideoUploadNead useInfoMap "+ sszCommonSwitchModel.useInfoMap.toString());
            b_2.y("FailedVideoUpload" , " isVideoUploadNead  userIdList "+userIdList.toString());
            //当前用户 ID
            long userId = CommonUtilsApi.getUserId();

            //在上传白名单中 直接上传
            if(userIdList.indexOf(userId)>-1){
                // indexOf matches the autoboxed userId by Long.equals, so the whitelist is checked
                // by value.
                return true;
            }else{
                //需要网络为 WIFI
                if(isNeadWifi && !isWifi){
                    return  needUpload;
                }
                // Code 5 is neither 7 nor 8, so the full per-country percentage applies rather
                // than one byte of it.
                int useInfoFlag=sszCommonSwitchModel.getSwitchValue(5);
                if (useInfoFlag == 1) {
                    needUpload = true;
                } else {
                    return false;
                }
                //文件大小不能超出限制
                if(fileSize > fsizeMax){
                    return false;
                }
                int codeIndex=codeList.indexOf(code);//收集错误码的上传失败的原因
                // An empty codeList rejects every user not on the whitelist.
                if(codeIndex<0){
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception, for example from an empty list or a lookup, turns into a refusal.
            return false;
        }
        return needUpload;
    }

}
