/*
 * Stand-in for the studio's sign-in service: a real-name result.
 */
package com.nortator.games.sdk.account.bean.account;

public class RealNameInfo {
    private final String idNumber;
    private final String name;
    private final String date;
    private final long status;
    private final String desc;
    private final long times;
    private final boolean adult;

    public RealNameInfo(String idNumber, String name, String date, long status, String desc, long times, boolean adult) {
        this.idNumber = idNumber;
        this.name = name;
        this.date = date;
        this.status = status;
        this.desc = desc;
        this.times = times;
        this.adult = adult;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public long getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public long getTimes() {
        return times;
    }

    public boolean getAdult() {
        return adult;
    }
}
