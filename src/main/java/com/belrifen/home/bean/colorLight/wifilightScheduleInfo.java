/*
 * Mirrors the bulb-schedule reply as nested classes: the outer holder, DataBeanM with the rule
 * list, RuleBean for one rule and DataBean for coordinates. Gson fills them through their default
 * constructors, so lists with initializers stay empty rather than null when the reply omits them.
 * RuleBean adds displayDate and displayTime for the screen, and it exposes a setter per field so a
 * rule can be edited before it is sent back.
 */
package com.belrifen.home.bean.colorLight;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Schedules of a Wi-Fi bulb as the server answers them: {"code":200,"data":{"rule":[..]}}
 */
public class wifilightScheduleInfo {
    /**
     * Null when the reply carries no data object.
     */
    private DataBeanM data;

    public DataBeanM getData() {
        return data;
    }

    public static class DataBeanM {
        /**
         * Starts empty and is replaced by Gson when the reply has a rule array, so getRule() is
         * non-null unless the array is an explicit null.
         */
        private List<RuleBean> rule = new ArrayList<>();

        public List<RuleBean> getRule() {
            return rule;
        }

        /**
         * Only RuleBean and its DataBean are Serializable, so a single rule can be passed by Java
         * serialization but the reply wrappers cannot.
         */
        public static class RuleBean implements Serializable {
            private int id;
            private int en;
            @SerializedName("switch")
            private int switchX;
            private int effect;
            private int color;
            private int br;
            /** one-off rule: UTC seconds; 0 for a weekly rule */
            private int day;
            /** weekly rule: minutes of the day; 0 for a one-off rule */
            private int time;
            /** fade duration in seconds */
            private int fade;
            /** 7 entries, index 0 = Sunday */
            private List<Integer> week;
            /**
             * Coordinates for the rule; null unless the reply supplies a data object.
             */
            private DataBean data;
            /** year, month, day shown in the list (filled locally) */
            private List<Integer> displayDate = new ArrayList<>();
            /** hour, minute shown in the list (filled locally) */
            private List<Integer> displayTime = new ArrayList<>();

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getEn() {
                return en;
            }

            public void setEn(int en) {
                this.en = en;
            }

            public int getSwitchX() {
                return switchX;
            }

            public void setSwitchX(int switchX) {
                this.switchX = switchX;
            }

            public int getEffect() {
                return effect;
            }

            public void setEffect(int effect) {
                this.effect = effect;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public int getBr() {
                return br;
            }

            public void setBr(int br) {
                this.br = br;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            /**
             * A weekly rule at 450 minutes means 7 hours 30 minutes after midnight.
             */
            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getFade() {
                return fade;
            }

            public void setFade(int fade) {
                this.fade = fade;
            }

            /**
             * Unlike displayDate and displayTime, week has no initializer, so it is null when the
             * reply omits it.
             */
            public List<Integer> getWeek() {
                return week;
            }

            public void setWeek(List<Integer> week) {
                this.week = week;
            }

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public List<Integer> getDisplayDate() {
                return displayDate;
            }

            /**
             * Setters replace the list object rather than copying it, so later changes by the
             * caller show through this rule.
             */
            public void setDisplayDate(List<Integer> displayDate) {
                this.displayDate = displayDate;
            }

            public List<Integer> getDisplayTime() {
                return displayTime;
            }

            public void setDisplayTime(List<Integer> displayTime) {
                this.displayTime = displayTime;
            }

            /**
             * Must be Serializable because RuleBean holds one; otherwise serializing a rule with
             * coordinates would throw NotSerializableException.
             */
            public static class DataBean implements Serializable {
                /**
                 * The JSON key long is a Java keyword, hence the mapping onto longX.
                 */
                @SerializedName("long")
                private int longX;
                private int lat;

                public int getLongX() {
                    return longX;
                }

                public void setLongX(int longX) {
                    this.longX = longX;
                }

                public int getLat() {
                    return lat;
                }

                public void setLat(int lat) {
                    this.lat = lat;
                }
            }
        }
    }
}
