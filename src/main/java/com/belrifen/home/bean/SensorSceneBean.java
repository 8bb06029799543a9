/*
 * Holds a total, a page number and a list of sensor scene rules, and passes them between Android
 * components as a Parcel, with Gson names for some JSON keys. Each RuleBean has one IfBean
 * condition, a list of DoBean actions, week and time lists and a few int flags. Each nested class
 * writes its fields to a Parcel in a fixed order, and its Parcel constructor reads them back in
 * that same order, so the two must always change together. IfBean is the only class that
 * transforms a value: it scales its data field by a factor chosen from the first two hex digits of
 * seid.
 */
package com.belrifen.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SensorSceneBean extends Entity implements Parcelable {

    private int total;
    private int page;
    /**
     * Starts as an empty list, so a bean from the no-argument constructor returns a list from
     * getRule; setRule or a Parcel that held a null list can still leave it null.
     */
    private List<RuleBean> rule = new ArrayList<>();

    public SensorSceneBean() {
    }

    /**
     * Reads total, page and the rule list in the order writeToParcel writes them. The list is
     * rebuilt with RuleBean.CREATOR, and a list that was written as null comes back as null.
     */
    protected SensorSceneBean(Parcel in) {
        total = in.readInt();
        page = in.readInt();
        rule = in.createTypedArrayList(RuleBean.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild a SensorSceneBean, or an array of them,
     * from a Parcel.
     */
    public static final Creator<SensorSceneBean> CREATOR = new Creator<SensorSceneBean>() {
        @Override
        public SensorSceneBean createFromParcel(Parcel in) {
            return new SensorSceneBean(in);
        }

        @Override
        public SensorSceneBean[] newArray(int size) {
            return new SensorSceneBean[size];
        }
    };

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<RuleBean> getRule() {
        return rule;
    }

    public void setRule(List<RuleBean> rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        return "SensorSceneBean [total=" + total + ", page=" + page + ", rule=" + rule + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes each RuleBean through its own writeToParcel without a class name,
     * which is why the reading side must supply RuleBean.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(page);
        dest.writeTypedList(rule);
    }

    public static class RuleBean extends Entity implements Parcelable {

        private String sn = "";
        private int en;
        /**
         * Stored under the JSON key "if"; since that is a Java keyword, the field itself is named
         * ifX.
         */
        @SerializedName("if")
        private IfBean ifX = new IfBean();
        @SerializedName("do")
        private List<DoBean> doX = new ArrayList<>();
        /**
         * Arrays.asList gives a fixed-size list of seven 1s: set works on it, but add or remove
         * throws UnsupportedOperationException. A list read back from a Parcel is a resizable
         * ArrayList instead.
         */
        private List<Integer> week = Arrays.asList(1, 1, 1, 1, 1, 1, 1);
        /**
         * A fixed-size two-element default, with the same add and remove limits as week.
         */
        private List<Integer> time = Arrays.asList(0, 1439);
        private int msg;

        /**
         * Reads in exactly the order writeToParcel uses; id is the field inherited from Entity.
         * ifX uses readParcelable, which relies on the class name that writeParcelable stored.
         * doX, week and time are filled into fresh ArrayLists by readList.
         */
        protected RuleBean(Parcel in) {
            sn = in.readString();
            id = in.readInt();
            en = in.readInt();
            ifX = in.readParcelable(IfBean.class.getClassLoader());
            doX = new ArrayList<>();
            in.readList(doX, DoBean.class.getClassLoader());
            week = new ArrayList<>();
            in.readList(week, Integer.class.getClassLoader());
            time = new ArrayList<>();
            in.readList(time, Integer.class.getClassLoader());
            msg = in.readInt();
        }

        public static final Creator<RuleBean> CREATOR = new Creator<RuleBean>() {
            @Override
            public RuleBean createFromParcel(Parcel in) {
                return new RuleBean(in);
            }

            @Override
            public RuleBean[] newArray(int size) {
                return new RuleBean[size];
            }
        };

        public RuleBean() {
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public IfBean getIfX() {
            return ifX;
        }

        public void setIfX(IfBean ifX) {
            this.ifX = ifX;
        }

        public List<DoBean> getDoX() {
            return doX;
        }

        public void setDoX(List<DoBean> doX) {
            this.doX = doX;
        }

        public List<Integer> getWeek() {
            return week;
        }

        public void setWeek(List<Integer> week) {
            this.week = week;
        }

        public List<Integer> getTime() {
            return time;
        }

        public void setTime(List<Integer> time) {
            this.time = time;
        }

        public int getMsg() {
            return msg;
        }

        public void setMsg(int msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "RuleBean [sn=" + sn + ", id=" + id + ", en=" + en + ", ifX=" + ifX + ", doX=" + doX + ", week=" + week + ", time=" + time + ", msg=" + msg + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sn);
            dest.writeInt(id);
            dest.writeInt(en);
            // writeParcelable stores IfBean's class name before its fields, and writeList tags
            // each element with its type, so DoBean elements go through their own writeToParcel.
            dest.writeParcelable(ifX, flags);
            dest.writeList(doX);
            dest.writeList(week);
            dest.writeList(time);
            dest.writeInt(msg);
        }
    }

    public static class IfBean extends Entity implements Parcelable {

        /**
         * Assigns data directly, so the already scaled value is restored as it was and is not
         * passed through setData a second time.
         */
        protected IfBean(Parcel in) {
            seid = in.readString();
            cond = in.readInt();
            data = in.readInt();
        }

        public static final Creator<IfBean> CREATOR = new Creator<IfBean>() {
            @Override
            public IfBean createFromParcel(Parcel in) {
                return new IfBean(in);
            }

            @Override
            public IfBean[] newArray(int size) {
                return new IfBean[size];
            }
        };

        /**
         * With this default empty seid, setData stores values unscaled and getShowData returns 0.
         */
        private String seid = "";
        private int cond;
        private int data;

        public IfBean() {
        }

        public String getSeid() {
            return seid;
        }

        public void setSeid(String seid) {
            this.seid = seid;
        }

        public int getCond() {
            return cond;
        }

        public void setCond(int cond) {
            this.cond = cond;
        }

        public int getData() {
            return data;
        }

        /**
         * Reverses the scaling done by setData. For prefix 01 it divides by 10 and subtracts 100,
         * so a stored 1250 gives 125 - 100 = 25. For prefix 02 it divides by 10, so 300 gives 30.
         * Any other prefix returns data unchanged. Integer division drops the last digit, so 1257
         * also gives 25. A null or empty seid returns 0 whatever data holds. A seid shorter than
         * two characters, or with non-hex leading characters, throws.
         */
        public int getShowData() {
            int tem = data;
            if (seid == null || "".equals(seid)) {
                return 0;
            }
            // The first two hex digits of seid select how the stored value is scaled
            int id = Integer.parseInt(getSeid().substring(0, 2), 16);
            switch (id) {
                case 1:
                    tem = tem / 10;
                    tem = tem - 100;
                    break;

                case 2:
                    tem = tem / 10;
                    break;
            }
            return tem;
        }

        /**
         * Scales the value by the seid prefix before storing it, the inverse of getShowData.
         * Prefix 01 stores value*10+1000, so 25 becomes 1250; prefix 02 stores value*10, so 30
         * becomes 300. Set seid first: with a null or empty seid the value is stored as given, and
         * a later seid change does not rescale it. Parsing throws in the same cases as
         * getShowData, and inputs beyond about 214 million wrap around when multiplied.
         */
        public void setData(int data) {
            if (seid == null || "".equals(seid)) {
                this.data = data;
                return;
            }
            int id = Integer.parseInt(getSeid().substring(0, 2), 16);
            switch (id) {
                case 1:
                    data = data * 10 + 1000;
                    break;

                case 2:
                    data = data * 10;
                    break;
            }
            this.data = data;
        }

        @Override
        public String toString() {
            return "IfBean [seid=" + seid + ", cond=" + cond + ", data=" + data + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(seid);
            dest.writeInt(cond);
            dest.writeInt(data);
        }
    }


    public static class DoBean extends Entity implements Parcelable {
        private String tagsn = "";
        private int delay = 2;
        /**
         * A fixed-size list of six 2s; like RuleBean.week, its elements can be replaced but it
         * cannot grow or shrink until a setter or a Parcel read swaps in another list.
         */
        private List<Integer> port = Arrays.asList(new Integer[]{2, 2, 2, 2, 2, 2});
        private boolean isMsg;
        private List<String> pname = new ArrayList<>();
        private boolean isAdd;
        private int deviceType;
        private String name = "";
        /**
         * Stored under the JSON key "switch", which is a Java keyword, hence the X suffix.
         */
        @SerializedName("switch")
        private int switchX = 1;
        private int flash = 1;
        private int r = 255;
        private int g = 255;
        private int b = 255;
        private int br = 100;
        private int point = 60;
        private int spk;

        /**
         * Reads the fields in the order writeToParcel writes them. Booleans come back from single
         * bytes, where any nonzero byte means true; port is refilled through readList and pname
         * through createStringArrayList.
         */
        protected DoBean(Parcel in) {
            tagsn = in.readString();
            delay = in.readInt();

            port = new ArrayList<>();
            in.readList(port, Integer.class.getClassLoader());
            isMsg = in.readByte() != 0;
            pname = in.createStringArrayList();
            isAdd = in.readByte() != 0;
            deviceType = in.readInt();
            name = in.readString();
            switchX = in.readInt();
            flash = in.readInt();
            r = in.readInt();
            g = in.readInt();
            b = in.readInt();
            br = in.readInt();
            point = in.readInt();
            spk = in.readInt();
        }

        public static final Creator<DoBean> CREATOR = new Creator<DoBean>() {
            @Override
            public DoBean createFromParcel(Parcel in) {
                return new DoBean(in);
            }

            @Override
            public DoBean[] newArray(int size) {
                return new DoBean[size];
            }
        };

        public DoBean() {
        }

        public String getTagsn() {
            return tagsn;
        }

        public void setTagsn(String tagsn) {
            this.tagsn = tagsn;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public List<Integer> getPort() {
            return port;
        }

        public void setPort(List<Integer> port) {
            this.port = port;
        }

        public boolean isMsg() {
            return isMsg;
        }

        public void setMsg(boolean msg) {
            isMsg = msg;
        }

        public List<String> getPname() {
            return pname;
        }

        public void setPname(List<String> pname) {
            this.pname = pname;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }

        public int getFlash() {
            return flash;
        }

        public void setFlash(int flash) {
            this.flash = flash;
        }

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }

        public int getG() {
            return g;
        }

        public void setG(int g) {
            this.g = g;
        }

        public int getB() {
            return b;
        }

        public void setB(int b) {
            this.b = b;
        }

        public int getBr() {
            return br;
        }

        public void setBr(int br) {
            this.br = br;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getSpk() {
            return spk;
        }

        public void setSpk(int spk) {
            this.spk = spk;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * All sixteen values must keep this sequence to match the Parcel constructor. The two
         * booleans are written as byte 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tagsn);
            dest.writeInt(delay);
            dest.writeList(port);
            dest.writeByte((byte) (isMsg ? 1 : 0));
            dest.writeStringList(pname);
            dest.writeByte((byte) (isAdd ? 1 : 0));
            dest.writeInt(deviceType);
            dest.writeString(name);
            dest.writeInt(switchX);
            dest.writeInt(flash);
            dest.writeInt(r);
            dest.writeInt(g);
            dest.writeInt(b);
            dest.writeInt(br);
            dest.writeInt(point);
            dest.writeInt(spk);
        }

        @Override
        public String toString() {
            return "DoBean{" +
                    "tagsn='" + tagsn + '\'' +
                    ", delay=" + delay +
                    ", port=" + port +
                    ", isMsg=" + isMsg +
                    ", pname=" + pname +
                    ", isAdd=" + isAdd +
                    ", deviceType=" + deviceType +
                    ", name='" + name + '\'' +
                    ", switchX=" + switchX +
                    ", flash=" + flash +
                    ", r=" + r +
                    ", g=" + g +
                    ", b=" + b +
                    ", br=" + br +
                    ", point=" + point +
                    ", spk=" + spk +
                    '}';
        }
    }


}
