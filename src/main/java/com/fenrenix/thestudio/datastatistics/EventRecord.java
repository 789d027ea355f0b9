/*
 * Plain data holder for one stored analytics event, mapped by EventTableDao to a row of
 * EVENT_TABLE. Each field is a boxed or reference type, so null stands for a NULL column. The
 * twelve-argument constructor takes its values in column order.
 */
package com.fenrenix.thestudio.datastatistics;

import java.util.Date;

public class EventRecord  {
  /**
   * Null until the row is inserted; EventTableDao.updateKeyAfterInsert then fills in the SQLite
   * row id.
   */
  private Long id;
  // 事件
  private  String event;
  // 事件状态
  private  Integer status;
  // 事件值
  private String value;
  // 事件时长
  private Long duration;
  // 版本号
  private Integer version;
  // 事件统计次数
  private Integer num;
  // 事件触发的时间
  private Date date;
  // 事件统计时间
  private String stateTime;
  // 客户端系统
  private String platform;
  // 用户id
  private String userId;
  // 设备id
  private String deviceKey;

  /**
   * Argument order must match EventTableDao.readEntity, which passes columns 0 to 11 by position.
   */
  public EventRecord(Long id, String event, Integer status, String value, Long duration, Integer version, Integer num, Date date, String statetime, String platform, String userid, String devicekey) {
    this.id = id;
    this.event = event;
    this.status = status;
    this.value = value;
    this.duration = duration;
    this.version = version;
    this.num = num;
    this.date = date;
    this.stateTime = statetime;
    this.platform = platform;
    this.userId = userid;
    this.deviceKey = devicekey;
  }
  
  /**
   * Leaves every field null; a record built this way and inserted as is becomes a row of NULLs
   * with an id assigned by SQLite.
   */
  public EventRecord() {
	  
  }
		  

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getEvent() {
    return event;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Long getDuration() {
    return duration;
  }

  public void setDuration(Long duration) {
    this.duration = duration;
  }

  public Integer getVersion() {
    return version;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  public Integer getNum() {
    return num;
  }

  public void setNum(Integer num) {
    this.num = num;
  }

  /**
   * Stored as epoch milliseconds in the DATE column and rebuilt as a new Date on read.
   */
  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  /**
   * Kept as free text in STATETIME, separate from date; no format is enforced here.
   */
  public String getStateTime() {
    return this.stateTime;
  }

  public void setStateTime(String statetime) {
    this.stateTime = statetime;
  }
  
  public String getPlatform() {
    return this.platform;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public String getUserId() {
    return this.userId;
  }

  public void setUserId(String userid) {
    this.userId = userid;
  }

  public String getDeviceKey() {
    return this.deviceKey;
  }

  public void setDeviceKey(String devicekey) {
    this.deviceKey = devicekey;
  }

}
