/*
 * Holds the event id strings sent to Umeng analytics and static helpers that send them through
 * MobclickAgent. putUmeng with only an id records a plain event, and the overload with an int
 * records that value under the id with no attributes. The nested FHRGuildToNextOrBack class
 * records one shared event whose "type" attribute tells the two outcomes apart.
 */
package com.daltalix.fhrinstruments.im.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 类描述：友盟统计
 */

public class UmengStatisticsConst {

    /**
     * Event ids go to MobclickAgent as they stand, so changing a string changes which Umeng event
     * the data is counted under.
     */
    public static final String IM_TIZHONG = "IM_tizhong";//体重
    public static final String IM_XUEYA = "IM_xueya";//血压
    public static final String IM_XUETANG = "IM_xuetang";//血糖
    public static final String IM_FASONG = "IM_fasong";//发送
    public static final String IM_TUPIAN = "IM_tupian";//图片
    public static final String IM_PAIZHAO = "IM_paizhao";//拍照
    public static final String IM_SUCAI = "IM_sucai";//素材
    public static final String IM_KAUIJIE = "IM_kauijie";//快捷
    public static final String IM_YINSHI = "IM_yinshi";//饮食
    public static final String IM_ZILIAO = "IM_ziliao";//资料
    public static final String IM_YONGYAO = "IM_yongyao";//用药
    public static final String IM_DIAOCHA = "IM_diaocha";//问卷调查
    public static final String IM_DINGDAN = "IM_dingdan";//输入订单号

    public static final String HOME_QUNFA="Home_qunfa";//群发
    public static final String HOME_KANKAN="Home_kankan";//群聊看看

    public static final String GENGDUO_TUIFEI="Gengduo_tuifei";//角标退费
    public static final String GENGDUO_YIJIAN="Gengduo_yijian";//角标意见
    public static final String GENGDUO_QIANBAO="Gengduo_qianbao";//钱包
    public static final String GENGDUO_YINHANG="Gengduo_yinhang";//钱包银行
    public static final String GENGDUO_KUAIJIE="Gengduo_kuaijie";//钱包快捷
    public static final String GENGDUO_QIANBAO_GUIZE="Gengduo_qianbao_guize";//钱包规则
    public static final String GENGDUO_RENZHENG="Gengduo_renzheng";//认证
    public static final String GENGDUO_GUANYU="Gengduo_guanyu";//关于
    /**
     * Counts one occurrence of eventId; the context goes straight to MobclickAgent.
     */
    public static void putUmeng(Context context,String eventId){
        MobclickAgent.onEvent(context, eventId);
    }

    public static void putUmeng(Context context,String eventId,int value){
        // With a null attribute map, only eventId and the numeric value are recorded.
        MobclickAgent.onEventValue(context, eventId, null, value);
    }
    /**
     * Ids for one event that is recorded with a type attribute rather than as two separate events.
     */
    public static final class FHRGuildToNextOrBack {

        /**
         * Only this id is sent as the event; the two constants below are used only as values of
         * its "type" attribute.
         */
        public static final String FHR_GUILD_TO_NEXT_OR_BACK="fhr_guild_toNext_or_back";

        public static final String FHR_GUILD_TO_NEXT="fhr_guild_toNext";


        public static final String FHR_GUILD_BACK="fhr_guild_back";


        /**
         * Sends FHR_GUILD_TO_NEXT_OR_BACK with a value of 0 and type set to FHR_GUILD_TO_NEXT when
         * isNext is true, or FHR_GUILD_BACK otherwise; for example, putUmeng(ctx, false) sends the
         * attribute map {type=fhr_guild_back}.
         */
        public static void putUmeng(Context context,boolean isNext){
            HashMap<String,String> map=new HashMap<>();
            if(isNext){
                map.put("type",UmengStatisticsConst.FHRGuildToNextOrBack.FHR_GUILD_TO_NEXT);
            }else{
                map.put("type",UmengStatisticsConst.FHRGuildToNextOrBack.FHR_GUILD_BACK);
            }
            MobclickAgent.onEventValue(context,UmengStatisticsConst.FHRGuildToNextOrBack.FHR_GUILD_TO_NEXT_OR_BACK,map,0);
        }
    }
}
