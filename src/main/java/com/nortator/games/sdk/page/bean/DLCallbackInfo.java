/*
 * Plain data holder that the game fills and passes to DLPage's Complete methods for purchase,
 * game, device, coin and pay answers. It has no logic: each field has a getter and setter that
 * store and return the value unchanged.
 */
package com.nortator.games.sdk.page.bean;

/**
 * What the game answers to the page's bridge calls (purchase, main game, device, coin and pay
 * items); DLPageLayout turns it into the answer's JSON.
 */
public class DLCallbackInfo {
    /**
     * Every field starts at the Java default: null for strings, 0 for ints and false for booleans.
     * No setter checks its argument, so any field never set reads back as that default.
     */
    private String goodsId;
    /**
     * payment, coin and coinChg are plain ints. The class keeps no link between them, so changing
     * one never updates another.
     */
    private int payment;
    private int coin;
    private int coinChg;
    private String channel;
    private String logicVersion;
    private String clientVersion;
    /**
     * nortatorGameId is a free string. Nothing here checks its format or that it is present.
     */
    private String nortatorGameId;
    private String appName;
    private String reportEventVersion;
    private String device;
    private String model;
    private String deviceName;
    /**
     * emulator and notch default to false, so an unset value cannot be told apart from a real
     * false.
     */
    private boolean emulator;
    private boolean notch;
    private String systemVersion;
    /**
     * deviceWidth and deviceHeight are stored as given; the class does not fill them from the
     * display itself.
     */
    private int deviceWidth;
    private int deviceHeight;
    /**
     * netType is a bare int with no mapping here, so the meaning of each value belongs to whoever
     * sets it.
     */
    private int netType;
    private int batteryLevel;
    private String packageName;
    private String shopPackageName;
    /**
     * price and priceFen are separate ints. Setting one does not derive or change the other.
     */
    private int price;
    private int priceFen;
    private String goodsName;
    /**
     * name is distinct from goodsName and appName, and the class does not copy any of them into
     * another.
     */
    private String name;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoinChg() {
        return coinChg;
    }

    public void setCoinChg(int coinChg) {
        this.coinChg = coinChg;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLogicVersion() {
        return logicVersion;
    }

    public void setLogicVersion(String logicVersion) {
        this.logicVersion = logicVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getNortatorGameId() {
        return nortatorGameId;
    }

    public void setNortatorGameId(String nortatorGameId) {
        this.nortatorGameId = nortatorGameId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getReportEventVersion() {
        return reportEventVersion;
    }

    public void setReportEventVersion(String reportEventVersion) {
        this.reportEventVersion = reportEventVersion;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public boolean isNotch() {
        return notch;
    }

    public void setNotch(boolean notch) {
        this.notch = notch;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getShopPackageName() {
        return shopPackageName;
    }

    public void setShopPackageName(String shopPackageName) {
        this.shopPackageName = shopPackageName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceFen() {
        return priceFen;
    }

    public void setPriceFen(int priceFen) {
        this.priceFen = priceFen;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
