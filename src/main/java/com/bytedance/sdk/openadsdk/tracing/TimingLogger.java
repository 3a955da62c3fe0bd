/*
 * Implements TaskTracer to log how long each stage of an image load task takes. onStageStart logs
 * the task's URL and keys, but only on an instance's first call, then stamps the stage start time.
 * onStageEnd measures from that stamp, adds the result to a running total and logs both values.
 * Only one start time is held, so each stage must end before the next one starts. formatMessage
 * turns known stage names into display labels for both logs.
 */
package com.bytedance.sdk.openadsdk.tracing;

import com.bytedance.sdk.component.imageloader.core.ErrorInfo;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.bytedance.sdk.component.loader.TaskTracer;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

/**
 * @Description: 统计任务各阶段的耗时并输出日志
 */
public class TimingLogger implements TaskTracer{
    /**
     * False until the first onStageStart, which sets it so the task details are logged once per
     * instance.
     */
    private boolean firstCallLogged;
    private String tag;
    //累计耗时时间(毫秒)
    private long totalCost;
    //单次开始时间
    private long lastStartTime = 0;

    //记录调用实例的数量
    private static int instanceCount = 0;


    @ATSMethod(value =  1)
    @Override
    public void onStageStart(String stage, RequestContext task) {
        //只需要执行一次
        if(!firstCallLogged){
           LogUtils.debug(decrypt_string.decrypt(new int[]{19544,17,53,57,63,61,20,55,57,60,61,42,11,44,61,40}),
                   decrypt_string.decrypt(new int[]{5564,207,200,221,206,200,156}) + tag + decrypt_string.decrypt(new int[]{44684,172,254,233,253,249,233,255,248,182}) +
                           task.getUrl() + decrypt_string.decrypt(new int[]{4161,109,97,54,40,37,53,41,123}) + task.getMemoryCacheKey() + decrypt_string.decrypt(new int[]{21688,148,208,221,209,223,208,204,130}) + task.getRequestKey());

            firstCallLogged = true;
        }

        //开启单次计时
        lastStartTime = System.currentTimeMillis();

        LogUtils.debug(decrypt_string.decrypt(new int[]{19544,17,53,57,63,61,20,55,57,60,61,42,11,44,61,40}),tag + decrypt_string.decrypt(new int[]{37204,116,118356,116895,110}) + formatMessage(stage,task));
    }

    @ATSMethod(value = 2)
    @Override
    public void onStageEnd(String stage, RequestContext task) {
        //单次计时结束开始统计
        long singleCost = System.currentTimeMillis() - lastStartTime;
        // Running sum over all finished stages. For example, stages of 12ms and then 30ms log 30
        // as the single cost and 42 as the total.
        totalCost += singleCost;

       String strTotal = tag + decrypt_string.decrypt(new int[]{38038,182,125509,127945,172})  + formatMessage(stage,task) +decrypt_string.decrypt(new int[]{61233,29,93990,101063,69675}) + singleCost
                            +decrypt_string.decrypt(new int[]{19795,115,62,32})+decrypt_string.decrypt(new int[]{25471,105587,95,66372,125150,105573})+totalCost+decrypt_string.decrypt(new int[]{10191,194,197});


        LogUtils.debug(decrypt_string.decrypt(new int[]{14325,188,152,148,146,144,185,154,148,145,144,135,166,129,144,133}),strTotal);

    }


    /**
     * The counter is incremented before the tag is built, so tag numbers start at 1.
     */
    public TimingLogger(){

        //新建该类后实例化数量+1
        instanceCount ++;

        //生成带实例序号的标识
        this.tag = decrypt_string.decrypt(new int[]{2202,243,247,251,253,255,197,232,255,235,239,255,233,238,197})+ instanceCount;
    }


    /**
     * Returns a display label for a stage name. A null name gives null, which string concatenation
     * prints as "null" in the logs. Names that match no branch are returned unchanged.
     */
    private String formatMessage(String traceTag,RequestContext request){
        if (traceTag == null) {
            return null;
        }

        if (traceTag.equals(decrypt_string.decrypt(new int[]{55338,89,95,73,73,79,89,89}))) {
            // This branch only renames the stage and does not return. The new name falls through
            // to the final return.
            traceTag =  decrypt_string.decrypt(new int[]{4864,94480,82335});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{29578,248,235,253,213,233,235,233,226,239}))) {
            return decrypt_string.decrypt(new int[]{54444,111433,89934,254,237,251,99625,102388,109503,102388});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{11948,197,193,205,203,201,243,216,213,220,201}))) {
            return decrypt_string.decrypt(new int[]{25940,79728,65785,78762,71443,71983,78559,105038});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{7573,241,252,230,254,202,246,244,246,253,240}))) {
            return decrypt_string.decrypt(new int[]{38866,127031,72752,127573,121124,125121,117898});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{10785,69,68,66,78,69,68}))) {
            return decrypt_string.decrypt(new int[]{8489,108746,88360});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{16084,178,181,189,184,177,176}))) {
                // Only a request that failed carries an error. A request with no error gets the
                // fixed text below.
                if(request != null){
                    // Only the stage matched here reads the task's ErrorInfo. With a non-null
                    // error, it joins the code, the message and the cause's message, or fixed text
                    // when there is no cause.
                    ErrorInfo error = request.getErrorInfo();

                    if(error != null){
                        Throwable throwable = error.getCause();

                        return decrypt_string.decrypt(new int[]{37730,117331,73287,93304,1,13,6,7,88})+error.getCode() + decrypt_string.decrypt(new int[]{62084,168,164,233,247,227,190})+error.getMessage() + decrypt_string.decrypt(new int[]{14101,57,53,112,109,118,112,101,97,124,122,123,47})+  (throwable!=null?throwable.getMessage():decrypt_string.decrypt(new int[]{51985,127,100,125,125,49,28,27})) ;
                    }
                }

                return decrypt_string.decrypt(new int[]{45458,125091,81079});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{58807,212,223,210,212,220,232,211,194,199,219,222,212,214,195,210}))) {
            return decrypt_string.decrypt(new int[]{26042,68986,66143,128119,81079,126541,68088});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{31698,191,183,191,189,160,171,141,177,179,177,186,183}))) {
            return decrypt_string.decrypt(new int[]{24234,80207,120136,232,195,222,199,203,218,69423,67058,74169,67058});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{29263,33,42,59,16,61,42,62,58,42,60,59}))) {
            return decrypt_string.decrypt(new int[]{46725,81266,121543,117204,116825});

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{62149,162,160,171,160,183,164,177,160,154,174,160,188}))) {
            // This label includes the task's disk cache key.
            return decrypt_string.decrypt(new int[]{8861,87938,82061,214,216,196,167}) + request.getDiskCacheKey();

        } else if (traceTag.equals(decrypt_string.decrypt(new int[]{7613,222,220,222,213,216,226,205,210,209,212,222,196}))) {
            return decrypt_string.decrypt(new int[]{14111,86266,113917,83980,93255,85065,82554});
        }

        // Reached by unmatched names and by the renamed stage above.
        return traceTag;
    }

}
