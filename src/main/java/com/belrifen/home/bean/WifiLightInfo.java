/*
 * Mirrors the bulb-state reply in three nested levels: the outer code and sn, then DataBeanX with
 * the light settings, then DataBean with the coordinates. Gson's @SerializedName maps the JSON
 * keys switch and long, which are Java keywords, onto switchx and longX. The outer fields have
 * only getters while the inner ones have setters, so a received state is edited through getData().
 */
package com.belrifen.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * State of a Wi-Fi bulb as the server answers cmd 30401 (and the bulb answers UDP cmd 92):
 * {"code":200,"sn":..,"data":{"effect","switch","color","br","data":{"long","lat"}}}
 */
public class WifiLightInfo implements Serializable {
    private int code;
    private String sn;
    /**
     * Stays null when the reply has no data object, so getData() needs a null check before use.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getSn() {
        return sn;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Serializable like its outer class, so the whole nested state can be serialized; DataBean
     * must be Serializable too for the same reason.
     */
    public static class DataBeanX implements Serializable {
        private int effect;
        @SerializedName("switch")
        private int switchx;
        private int color;
        private int br;
        /** location of the bulb, used by the daylight effect */
        private DataBean data;
        /**
         * tou, r, g and b have setters but no getters in this class.
         */
        private int tou;
        private int r;
        private int g;
        private int b;

        public int getEffect() {
            return effect;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public int getSwitchx() {
            return switchx;
        }

        public void setSwitchx(int switchx) {
            this.switchx = switchx;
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

        public void setTou(int tou) {
            this.tou = tou;
        }

        public void setR(int r) {
            this.r = r;
        }

        public void setG(int g) {
            this.g = g;
        }

        public void setB(int b) {
            this.b = b;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {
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
