/*
 * Holds product id, days, name and time fields, readable only through a fixed-format toString.
 */
package com.privatra.lib.datas;

public class ProductObj {
    private int id;
    private int days;
    private String name;
    private String beginTime;
    private String endTime;
    @Override
    public String toString() {
        return String.format("{beginTime:%s,days:%d,endTime:%s,id:%d,name:%s}", beginTime, days, endTime, id,name);
    }
}
