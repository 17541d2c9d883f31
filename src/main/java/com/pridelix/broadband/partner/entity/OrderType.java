/*
 * Gathers the int and string codes shared by order, payment, plan and client-account data, plus
 * static helpers that turn those codes into display text, a text color or a duration label. The
 * helpers are plain switches over the constants declared here, so changing a constant's value also
 * changes which branch a stored code lands in. Many groups reuse the same numbers (0 and 1 appear
 * in most of them), so a code only has meaning together with the field it came from.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 订单相关常量
 */
public class OrderType {
    /**
     * Status values are not contiguous (-2 to 2, plus 255), so compare them by equality, never by
     * range.
     */
    public static final int STATUS_PENDING = 0;// 待付款
    public static final int STATUS_SUCCESS = 1;// 成功
    public static final int STATUS_FAIL = -2;// 失败
    public static final int STATUS_CANCEL = -1;// 取消
    public static final int STATUS_WAIT_FOR_REPAY = 2;// 待重新支付
    /**
     * Not a status an order can have: a filter value that TotalOrderInfo.getCountOfType answers
     * with the sum of the four individual counts.
     */
    public static final int STATUS_ALL = 255;//全部

    /**
     * Pay method codes read by getPayMethodString; any value outside 0 to 2 is shown there as
     * trial.
     */
    public static final int PAY_METHOD_DELEGATE_ONLINE = 0;//线上代收
    public static final int PAY_METHOD_ONELINE_QR = 1;//线上二维码付款
    public static final int PAY_METHOD_DELEGATE_CASH = 2;//现金代收
    /**
     * Agency types use 1 for cash delegation while pay methods use 2, so a value cannot be copied
     * from one group to the other unchanged.
     */
    public static final int AGENCY_TYPE_DELEGATE_ONLINE = 0;//线上代收
    public static final int AGENCY_TYPE_DELEGATE_CASH = 1;//现金代收

    public static final int STATUS_COMPLTED_RENEW = 1;
    public static final int STATUS_COMPLTED_ALL = 255;
    public static final int STATUS_COMPLETED_NEW = 0;

    public static final int VALUE_YES = 1;
    public static final int VALUE_NO = 0;

    public static final int NEED_INVOICE = 1; // 需要发票
    public static final int NO_NEED_INVOICE = 0; // 不需要发票

    /**
     * Gift time units read by getGiveTimeUnitString; they differ from PLAN_TYPE_MONTH and
     * PLAN_TYPE_YEAR, where month is 0 and year is 1.
     */
    public static final int TYPE_DAY = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_YEAR = 2;

    public static final int ORDER_TARIFF_TYPE_TRIAL = 0;
    public static final int ORDER_TARIFF_TYPE_PAY = 1;

    public static final int CASH_DELEGATE_THRESHOLD_INVALID = -2;//授信额度无效
    public static final int CASH_DELEGATE_THRESHOLD_RUNOUT = -1;//授信额度用完
    public static final int CASH_DELEGATE_THRESHOLD_WARNING = 0;//授信额度告警
    public static final int CASH_DELEGATE_THRESHOLD_NORMAL = 1;//正常

    public static final int PAY_DELEGATE = 0;// 代收
    public static final int FROM_ORDER_DETAIL = 0;// 从订单详情进入支付页面
    public static final int FROM_OPEN_ACCOUNT = 1;// 从开户进入支付页面
    public static final int FROM_RENEW = 2;// 从续费进入支付页面

    public static final int UNINITAL_PRICE_VALUE = -1; // 价格未初始化值

    public static final int RESULT_OPEN_ACCOUNT_NORMAL = 0; // 开户结果
    // ——正常
    public static final int RESULT_OPEN_ACCOUNT_TRIAL = 1; // 开户结果
    // ——试用
    public static final int RESULT_RENEW = 2;// 续费结果
    public static final int RESULT_INSTALL_OPEN_ACCOUNT = 3;// 预装机开户

    public static final int CREATE_BY_USER = 0;// 用户
    public static final int CREATE_BY_PARTNER = 1; // partner
    public static final int RENEW_BY_USER = 0;//用户
    public static final int RENEW_BY_PARTNER = 1; //partner

    public static final int SCENE_INVALID = -1;
    public static final int SCENE_OPEN_ACCOUNT = 1;
    public static final int SCENE_RENEW = 2;

    public static final int PLAN_UNAVAILABLE = 0; // 套餐不可用
    public static final int PLAN_AVAILABLE = 1; // 套餐可用
    /**
     * Read by getTimeLimitString, where any type other than PLAN_TYPE_YEAR is labelled as months.
     */
    public static final int PLAN_TYPE_MONTH = 0; // 按月套餐
    public static final int PLAN_TYPE_YEAR = 1; // 按年套餐
    public static final int PLAN_EFFECT_AFTER_EXPIRE = 0; // 生效时间——到期生效
    public static final int PLAN_EFFECT_AT_ONCE = 1; // 生效时间——立即生效

    public class PayChannelType {
        public static final String CHANNEL_ALI_PAID = "ALIPAID";
        public static final String CHANNEL_ALI_MOBILE_PAID = "ALIPAID_MOBILE";
        public static final String CHANNEL_WEIXIN_PAID = "WEIXIN";
        public static final String CHANNEL_WEIXIN_MOBILE_PAID = "WEIXIN_MOBILE";
        public static final String CHANNEL_CASH_DELEGATE_PAID = "AGENCY_CASH";
    }

    public static class ClientAccountStatus {
        public static final int WAIT_FOR_OPEN = 0;
        public static final int OPEN = 1;
        public static final int FORBIDDEN = -1;
        public static final int CANCELED = -2;
        public static final int PAUSE = 2;

        /**
         * Unknown account status codes return an empty string rather than null.
         */
        public static String getStatusString(int status) {
            switch (status) {
                case WAIT_FOR_OPEN:
                    return "待开通";
                case OPEN:
                    return "已开通";
                case FORBIDDEN:
                    return "禁用";
                case CANCELED:
                    return "已销户";
                case PAUSE:
                    return "暂停";
                default:
                    return "";
            }
        }
    }

    public static class ClientOnlineStatus {
        public static final int OFFLINE = 0;
        public static final int ONLINE = 1;
        public static final int UNKNOW = -1;
    }

    /**
     * 获得订单状态的描述说明
     */
    public static String getOrderStatusString(int type) {
        // Starts empty, so codes without a case, such as STATUS_ALL, yield an empty string.
        String type_str = "";
        switch (type) {
            case OrderType.STATUS_PENDING:
                type_str = "待付款";
                break;
            // Wait-for-repay falls through to the same completed label as success.
            case OrderType.STATUS_WAIT_FOR_REPAY:
            case OrderType.STATUS_SUCCESS:
                type_str = "已完成";
                break;
            case OrderType.STATUS_FAIL:
                type_str = "失败";
                break;
            case OrderType.STATUS_CANCEL:
                type_str = "取消";
                break;
        }
        return type_str;
    }

    /**
     * 根据订单类型返回对应的文本颜色
     */
    public static int getOrderStatusTextColor(int type) {
        // Default for every status without a case, including fail and cancel; wait-for-repay
        // shares the success color by fall-through.
        int color = 0xFF999999;
        switch (type) {
            case STATUS_PENDING:
                color = 0xFF91C02C;
                break;
            case STATUS_WAIT_FOR_REPAY:
            case STATUS_SUCCESS:
                color = 0xFFFECF50;
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * 获得支付方式的描述
     */
    public static String getPayMethodString(int payMethod) {
        switch (payMethod) {
            case PAY_METHOD_DELEGATE_ONLINE:
                return "线上代收";
            case PAY_METHOD_ONELINE_QR:
                return "线上扫码付费";
            case PAY_METHOD_DELEGATE_CASH:
                return "现金代收";
            default:
                // Any other code, including negative or out-of-range values, is labelled as trial.
                return "试用";
        }
    }

    /**
     * 返回订单套餐需要的时间
     */
    public static String getTimeLimitString(int num, int type,int giftNum,int giftType) {
        // For num=3, type=PLAN_TYPE_YEAR, giftNum=2, giftType=TYPE_MONTH this builds "3年+赠2月";
        // with giftNum 0 or less the gift part is dropped, giving "3年".
        StringBuffer sb = new StringBuffer();
        sb.append(num);
        if (type == PLAN_TYPE_YEAR)
            sb.append("年");
        else
            sb.append("月");
        if(giftNum>0)
            sb.append("+赠"+giftNum+getGiveTimeUnitString(giftType));
        return sb.toString();
    }

    /**
     * Unknown units give an empty string, so the gift label then shows only the number.
     */
    public static String getGiveTimeUnitString(int giftType){
        switch (giftType){
            case TYPE_DAY:
                return "天";
            case TYPE_MONTH:
                return "月";
            case TYPE_YEAR:
                return "年";
            default:
                return "";
        }
    }
}
