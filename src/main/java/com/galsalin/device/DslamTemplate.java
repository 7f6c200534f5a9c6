package com.galsalin.device;

import java.net.UnknownHostException;

/**
 * DSLAM设备模版定义，定义设备可操作的方法
 * 
 */
public interface DslamTemplate {
    /**
     * 开通快速线路
     * 
     * @param atucRate 下行最大速率
     * @param aturRate 上行最大速率
     * @return 错误码
     */
    public int openupFast(int atucRate, int aturRate);

    /**
     * 开通交织线路
     * 
     * @param atucRate 下行最大速率
     * @param aturRate 上行最大速率
     * @return 错误码
     */
    public int openupInterleave(int atucRate, int aturRate);

    /**
     * 取消开通（包括快速和交织线路）
     * 
     * @return 错误码
     */
    public int cancellation();

    /**
     * 简单的测试，测试网络是否通畅
     * 
     * @return 是否成功
     */
    public boolean simpleTest();

    /**
     * 设备初始化 :设备IP、框、槽、端口和COMMUNITY
     * 
     * @param ip IP地址
     * @param shelf 框
     * @param frame 架
     * @param slot 槽
     * @param port 端口
     * @param readCommunity 读口令
     * @param writeCommunity 写口令
     * @throws SnmpHandlerException
     */
    public void init(String ip, int shelf, int frame, int slot, int port, String readCommunity,
            String writeCommunity) throws SnmpHandlerException,UnknownHostException;

    /**
     * 关闭设备
     */
    public void close();

}
