/*
 * Holds one GPS track sample for a teaching car: its position, heading, speed, mileage, altitude,
 * ACC and occupancy flags, and the vehicle, device, nearest coach and nearest student linked to
 * that point. Each field is private and has a getter and setter pair that only returns or stores
 * the value. The object therefore does no unit conversion, range check or derived calculation
 * itself. The field initializers define what an object reports before any setter has run.
 */
package com.dallevik.ycemployee.entity;

/**
 * 教学--教学车轨迹实体
 */
public class TeacherCarRouteEntity extends BaseEntity {
    /**
     * Starts at 2, so a new object reports ACC off until a value is set.
     */
    private int acc = 2;//ACC状态(1-开,2-关)
    /**
     * Starts at 2, so a new object reports an empty car until a value is set.
     */
    private int businesstype = 2;//营业状态(1-载客,2-空车)
    private String deviceid = null;//设备ID
    private int gpsdirection = 0;//GPS车辆方向(真北方向)
    /**
     * Stored as a plain int with no scaling in this class, so the value read back is exactly the
     * cumulative figure that was set.
     */
    private int gpsmileage = 0;//GPS车辆里程数（系统获取累计就是保存，不转换）
    /**
     * The getter and setter pass this through unchanged, so any time conversion happens outside
     * this class. Because 0 is also the unset default, a real 0 reading cannot be told from a
     * missing one.
     */
    private long gpstime = 0;//GPS时间(保存的时候本地转换)
    private int height = 0;//海拔
    /**
     * A float keeps about seven significant digits. Near 116 degrees the gap between adjacent
     * floats is 2^-17 ≈ 7.6e-6 degree, so digits finer than that are lost when set. The 0 default
     * is also a real coordinate.
     */
    private float maplatitude = 0;//纬度
    private float maplongitude = 0;//经度
    /**
     * Defaults to 0, which matches neither 1 (online) nor 2 (offline), so an unset object falls in
     * neither state.
     */
    private int online = 0;//在线离线（1表示在线，2表示离线）
    private String perdrivtype = null;//距离最近的学员（驾照类型）
    private String platno = null;//车牌号
    /**
     * Held as an int, so only whole km/h values can be stored.
     */
    private int speed = 0;//实时车速（单位：km/h）
    private String traincoachid = null;//距离最近的教练
    private String traincoachname = null;//教练名称
    private String trainphoto = null;//照片
    private String trainstudentid = null;//距离最近的学员
    private String trainstudentname = null;//学员名称
    private String vehicleid = null;//车辆标识


    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public int getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(int businesstype) {
        this.businesstype = businesstype;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public int getGpsdirection() {
        return gpsdirection;
    }

    public void setGpsdirection(int gpsdirection) {
        this.gpsdirection = gpsdirection;
    }

    public int getGpsmileage() {
        return gpsmileage;
    }

    public void setGpsmileage(int gpsmileage) {
        this.gpsmileage = gpsmileage;
    }

    public long getGpstime() {
        return gpstime;
    }

    public void setGpstime(long gpstime) {
        this.gpstime = gpstime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getMaplatitude() {
        return maplatitude;
    }

    public void setMaplatitude(float maplatitude) {
        this.maplatitude = maplatitude;
    }

    public float getMaplongitude() {
        return maplongitude;
    }

    public void setMaplongitude(float maplongitude) {
        this.maplongitude = maplongitude;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getPerdrivtype() {
        return perdrivtype;
    }

    public void setPerdrivtype(String perdrivtype) {
        this.perdrivtype = perdrivtype;
    }

    public String getPlatno() {
        return platno;
    }

    public void setPlatno(String platno) {
        this.platno = platno;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getTraincoachid() {
        return traincoachid;
    }

    public void setTraincoachid(String traincoachid) {
        this.traincoachid = traincoachid;
    }

    public String getTraincoachname() {
        return traincoachname;
    }

    public void setTraincoachname(String traincoachname) {
        this.traincoachname = traincoachname;
    }

    public String getTrainphoto() {
        return trainphoto;
    }

    public void setTrainphoto(String trainphoto) {
        this.trainphoto = trainphoto;
    }

    public String getTrainstudentid() {
        return trainstudentid;
    }

    public void setTrainstudentid(String trainstudentid) {
        this.trainstudentid = trainstudentid;
    }

    public String getTrainstudentname() {
        return trainstudentname;
    }

    public void setTrainstudentname(String trainstudentname) {
        this.trainstudentname = trainstudentname;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }
}
