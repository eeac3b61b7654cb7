/*
 * Serializable record of one speed test, holding the network type and name, the delay and DNS
 * times, the test time, average and maximum speed, rank level, and addresses.
 */
package app.speedtest.model;

import java.io.Serializable;

/**
 * Fields are public and are written directly; the setters cover only average speed, maximum speed
 * and delay, and they apply no checks.
 */
public class NetworkSpeedInfo implements Serializable {
    //id
    public long id;
    /**
     * 网络类型
     */
    public String netType;

    /**
     * 网络名称
     */
    public String netName;
    /**
     * 网络延迟
     */
    public int netDelay;
    /**
     * DNS解析时间
     */
    public int dnsDelay;

    /**
     * 测试时间
     */
    public String time;

    /**
     * 平均网速
     */
    public int averageSpeed;

    /**
     * 最大网速
     */
    public int maxSpeed;

    /**
     * 排名等级
     */
    public int rankLevel;

    public String innerIp;
    /**
     * 出口ip
     */
    public String ip;

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }
}
