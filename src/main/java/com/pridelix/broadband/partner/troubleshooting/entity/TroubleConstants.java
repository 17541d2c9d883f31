package com.pridelix.broadband.partner.troubleshooting.entity;

/**
 * 故障排查相关常量
 */
public class TroubleConstants {

    // 时间格式
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    //检测相机打开失败
    public static final String CAMERA_OPEN_FAIL = "CAMERA_OPEN_FAIL";
    //临时照片文件名
    public static final String TEMP_IMAGE_FILE_NAME = "temp_image.jpg";
    //照片文件后缀
    public static final String PHOTO_FILE_SUFFIX = ".jpg";
    //服务器保存照片地址
    public static final String PHOTO_UPLOAD_PATH = "/boss-oss/trouble/report/";
    //照片压缩质量
    public static final int PHOTO_COMPRESS_QUALITY = 40;
    // Activity中的Intent携带参数
    public class IntentContent {
        // 诊断日志
        public static final String DIAGNOSE_LOG = "DIAGNOSE_LOG";
        // 诊断结论
        public static final String DIAGNOSE_RESULT = "DIAGNOSE_RESULT";
        // 扫描的故障
        public static final String DIAGNOSE_TROUBLE_ITEM = "DIAGNOSE_TROUBLE_ITEM";
        // 扫描的故障分类
        public static final String DIAGNOSE_TROUBLE_CATAGORY = "DIAGNOSE_TROUBLE_CATAGORY";
    }
    //请求照相的请求码
    public static final int REQUEST_CODE_CAMERA = 0;
    //请求访问相册的请求码
    public static final int REQUEST_CODE_GALLERY = 1;
    //从相机获取照片
    public static final int PHOTO_FROM_CAMERA = 0;
    //从相册获取照片
    public static final int PHOTO_FROM_GALLERY = 1;
    //提交调查反馈报告成功状态码
    public static final int SUBMIT_REPORT_SUCCESS = 100;
}
