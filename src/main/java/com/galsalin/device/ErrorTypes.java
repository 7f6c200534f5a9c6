package com.galsalin.device;

/**
 * Snmp错误类型
 */
public class ErrorTypes {
    /**无错误*/
    public static final int SUCCESS_NO_ERROR = 0;
    /**未知错误*/
    public static final int UNKNOWN_ERROR = 99999999;
    //通信
    /**未知主机*/
    public static final int UNKNOWN_HOST =80000003;
    /**端口不存在*/
    public static final int PORT_NON_EXISTANT = 80000002;
    /**超时错误*/
    public static final int TIME_OUT = 80000999;
    /**SNMP错误*/
    public static final int SNMP_ERROR = 80001000;
    
    
    //-----------------snmp的各种错误-----------------------------------------
    /**SNMP错误: 太大 */
    public static final int SNMP_ERROR_TOO_BIG = 80001001;
    /**SNMP错误: 没有名称*/
    public static final int SNMP_ERROR_NO_SUCH_NAME = 80001002;
    /**SNMP错误: 错误的值*/
    public static final int SNMP_ERROR_BAD_VALUE= 80001003;
    /**SNMP错误: 只读*/
    public static final int SNMP_ERROR_READ_ONLY= 80001004;
    /**SNMP错误: 一般错误*/
    public static final int SNMP_ERROR_GENERAL_ERROR = 80001005;
    
    //--------------V2错误------------------------
    /**SNMP错误: V2没有访问权限*/
    public static final int SNMP_ERROR_NO_ACCESS = 80001006;
    /**SNMP错误: V2错误的类型*/
    public static final int SNMP_ERROR_WRONG_TYPE= 80001007;
    /**SNMP错误: V2错误的长度*/
    public static final int SNMP_ERROR_WRONG_LENGTH= 80001008;
    /**SNMP错误: V2错误的编码*/
    public static final int SNMP_ERROR_WRONG_ENCODING= 80001009;
    /**SNMP错误: V2错误的值*/
    public static final int SNMP_ERROR_WRONG_VALUE= 80001010;
    /**SNMP错误: 不允许创建*/
    public static final int SNMP_ERROR_NO_CREATION= 80001011;
    /**SNMP错误: V2不一致的值*/
    public static final int SNMP_ERROR_INCONSISTENT_VALUE= 80001012;
    /**SNMP错误: 资源不可用*/
    public static final int SNMP_ERROR_RESOURCE_UNAVAILABLE= 80001013;
    /**SNMP错误: 提交失败*/
    public static final int SNMP_ERROR_COMMIT_FAILED= 80001014;
    /**SNMP错误: 撤销失败*/
    public static final int SNMP_ERROR_UNDO_FAILED= 80001015;
    /**SNMP错误: 授权错误*/
    public static final int SNMP_ERROR_AUTHORIZATION_ERROR= 80001016;
    /**SNMP错误: 没有写权限*/
    public static final int SNMP_ERROR_NOT_WRITEABLE= 80001017;
    /**SNMP错误: 不一致的名称*/
    public static final int SNMP_ERROR_INCONSISTENT_NAME= 80001018;
}
