/*
 * Holds hotel cities grouped by initial letter A to Z, with one JSON property per capital letter.
 * The constructor first fills keyList with one HotelCity per letter in alphabetical order. Each
 * setter then finds its bucket by fixed index (A at 0 through Z at 25), stores the list in its
 * field, and mirrors that same list into the HotelCity and into keyMap under the letter. A letter
 * whose setter never runs keeps a HotelCity with a null list and gets no keyMap entry.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.util.ArrayUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetHotelCityDictionary implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The order of this array fixes the keyList indexes that the setters hard-code, so reordering
     * or removing an entry breaks the letter-to-bucket mapping.
     */
    private static final String[] keyNames = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

    /**
     * The JSON names are the capital letters, while the backing fields are lower case.
     */
    @JsonProperty("A")
    private List<HotelCityInfo> a;
    @JsonProperty("B")
    private List<HotelCityInfo> b;
    @JsonProperty("C")
    private List<HotelCityInfo> c;
    @JsonProperty("D")
    private List<HotelCityInfo> d;
    @JsonProperty("E")
    private List<HotelCityInfo> e;
    @JsonProperty("F")
    private List<HotelCityInfo> f;
    @JsonProperty("G")
    private List<HotelCityInfo> g;
    @JsonProperty("H")
    private List<HotelCityInfo> h;
    @JsonProperty("I")
    private List<HotelCityInfo> i;
    @JsonProperty("J")
    private List<HotelCityInfo> j;
    @JsonProperty("K")
    private List<HotelCityInfo> k;
    @JsonProperty("L")
    private List<HotelCityInfo> l;
    @JsonProperty("M")
    private List<HotelCityInfo> m;
    @JsonProperty("N")
    private List<HotelCityInfo> n;
    @JsonProperty("O")
    private List<HotelCityInfo> o;
    @JsonProperty("P")
    private List<HotelCityInfo> p;
    @JsonProperty("Q")
    private List<HotelCityInfo> q;
    @JsonProperty("R")
    private List<HotelCityInfo> r;
    @JsonProperty("S")
    private List<HotelCityInfo> s;
    @JsonProperty("T")
    private List<HotelCityInfo> t;
    @JsonProperty("U")
    private List<HotelCityInfo> u;
    @JsonProperty("V")
    private List<HotelCityInfo> v;
    @JsonProperty("W")
    private List<HotelCityInfo> w;
    @JsonProperty("X")
    private List<HotelCityInfo> x;
    @JsonProperty("Y")
    private List<HotelCityInfo> y;
    @JsonProperty("Z")
    private List<HotelCityInfo> z;

    /**
     * Holds one bucket per letter, built in the constructor. The buckets share list references
     * with the fields and keyMap, so a change made to a list through any one of the three shows in
     * all of them.
     */
    public List<HotelCity> keyList = new ArrayList<>();
    /**
     * Entries are added only by the setters, keyed by the letter, for example "A" to the list
     * passed to setA.
     */
    public Map<String, List<HotelCityInfo>> keyMap = new HashMap<>();

    /**
     * This must run before any setter, because every setter looks up keyList by index.
     */
    public AssetHotelCityDictionary () {
        for (int i = 0; i < keyNames.length; i++) {
            keyList.add(new HotelCity(keyNames[i]));
        }
    }

    public List<HotelCityInfo> getA() {
        return a;
    }

    /**
     * A is index 0. A null argument is still stored in the HotelCity and put into keyMap as a null
     * value, so keyMap.containsKey("A") becomes true even though there is no list.
     */
    public void setA(List<HotelCityInfo> a) {
        this.a = a;

        // keyList is public. When it is empty, mirroring is skipped; when it is shorter than the
        // index, get throws IndexOutOfBoundsException.
        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(0);
            if (city != null) {
                city.hotelCityList = this.a;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getB() {
        return b;
    }

    /**
     * B is index 1. A second call replaces the list in both the HotelCity and keyMap rather than
     * adding another entry.
     */
    public void setB(List<HotelCityInfo> b) {
        this.b = b;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(1);
            if (city != null) {
                city.hotelCityList = this.b;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getC() {
        return c;
    }

    /**
     * C is index 2. The list is kept by reference, so later edits to the caller's list show in
     * getC, keyList and keyMap alike.
     */
    public void setC(List<HotelCityInfo> c) {
        this.c = c;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(2);
            if (city != null) {
                city.hotelCityList = this.c;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getD() {
        return d;
    }

    /**
     * D is index 3. An empty list still gets a keyMap entry, unlike a letter whose setter never
     * ran.
     */
    public void setD(List<HotelCityInfo> d) {
        this.d = d;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(3);
            if (city != null) {
                city.hotelCityList = this.d;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getE() {
        return e;
    }

    /**
     * E is index 4. The keyMap key comes from keyNames, not from the cities in the list, which are
     * not checked against the letter.
     */
    public void setE(List<HotelCityInfo> e) {
        this.e = e;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(4);
            if (city != null) {
                city.hotelCityList = this.e;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getF() {
        return f;
    }

    /**
     * F is index 5, matching keyNames[5].
     */
    public void setF(List<HotelCityInfo> f) {
        this.f = f;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(5);
            if (city != null) {
                city.hotelCityList = this.f;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getG() {
        return g;
    }

    /**
     * G is index 6.
     */
    public void setG(List<HotelCityInfo> g) {
        this.g = g;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(6);
            if (city != null) {
                city.hotelCityList = this.g;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getH() {
        return h;
    }

    /**
     * H is index 7.
     */
    public void setH(List<HotelCityInfo> h) {
        this.h = h;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(7);
            if (city != null) {
                city.hotelCityList = this.h;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getI() {
        return i;
    }

    public void setI(List<HotelCityInfo> i) {
        this.i = i;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(8);
            if (city != null) {
                city.hotelCityList = this.i;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getJ() {
        return j;
    }

    /**
     * J is index 9.
     */
    public void setJ(List<HotelCityInfo> j) {
        this.j = j;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(9);
            if (city != null) {
                city.hotelCityList = this.j;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getK() {
        return k;
    }

    /**
     * K is index 10.
     */
    public void setK(List<HotelCityInfo> k) {
        this.k = k;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(10);
            if (city != null) {
                city.hotelCityList = this.k;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getL() {
        return l;
    }

    /**
     * L is index 11.
     */
    public void setL(List<HotelCityInfo> l) {
        this.l = l;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(11);
            if (city != null) {
                city.hotelCityList = this.l;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getM() {
        return m;
    }

    /**
     * M is index 12.
     */
    public void setM(List<HotelCityInfo> m) {
        this.m = m;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(12);
            if (city != null) {
                city.hotelCityList = this.m;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getN() {
        return n;
    }

    /**
     * N is index 13.
     */
    public void setN(List<HotelCityInfo> n) {
        this.n = n;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(13);
            if (city != null) {
                city.hotelCityList = this.n;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getO() {
        return o;
    }

    /**
     * O is index 14.
     */
    public void setO(List<HotelCityInfo> o) {
        this.o = o;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(14);
            if (city != null) {
                city.hotelCityList = this.o;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getP() {
        return p;
    }

    /**
     * P is index 15.
     */
    public void setP(List<HotelCityInfo> p) {
        this.p = p;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(15);
            if (city != null) {
                city.hotelCityList = this.p;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getQ() {
        return q;
    }

    /**
     * Q is index 16.
     */
    public void setQ(List<HotelCityInfo> q) {
        this.q = q;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(16);
            if (city != null) {
                city.hotelCityList = this.q;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getR() {
        return r;
    }

    /**
     * R is index 17.
     */
    public void setR(List<HotelCityInfo> r) {
        this.r = r;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(17);
            if (city != null) {
                city.hotelCityList = this.r;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getS() {
        return s;
    }

    /**
     * S is index 18.
     */
    public void setS(List<HotelCityInfo> s) {
        this.s = s;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(18);
            if (city != null) {
                city.hotelCityList = this.s;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getT() {
        return t;
    }

    /**
     * T is index 19.
     */
    public void setT(List<HotelCityInfo> t) {
        this.t = t;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(19);
            if (city != null) {
                city.hotelCityList = this.t;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getU() {
        return u;
    }

    /**
     * U is index 20.
     */
    public void setU(List<HotelCityInfo> u) {
        this.u = u;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(20);
            if (city != null) {
                city.hotelCityList = this.u;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getV() {
        return v;
    }

    /**
     * V is index 21.
     */
    public void setV(List<HotelCityInfo> v) {
        this.v = v;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(21);
            if (city != null) {
                city.hotelCityList = this.v;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getW() {
        return w;
    }

    /**
     * W is index 22.
     */
    public void setW(List<HotelCityInfo> w) {
        this.w = w;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(22);
            if (city != null) {
                city.hotelCityList = this.w;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getX() {
        return x;
    }

    /**
     * X is index 23.
     */
    public void setX(List<HotelCityInfo> x) {
        this.x = x;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(23);
            if (city != null) {
                city.hotelCityList = this.x;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getY() {
        return y;
    }

    /**
     * Y is index 24.
     */
    public void setY(List<HotelCityInfo> y) {
        this.y = y;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(24);
            if (city != null) {
                city.hotelCityList = this.y;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    public List<HotelCityInfo> getZ() {
        return z;
    }

    /**
     * Z is the last index, 25, so keyList must hold at least 26 entries or this get throws.
     */
    public void setZ(List<HotelCityInfo> z) {
        this.z = z;

        if (!ArrayUtility.isEmpty(keyList)) {
            HotelCity city = keyList.get(25);
            if (city != null) {
                city.hotelCityList = this.z;
                keyMap.put(city.key, city.hotelCityList);
            }
        }
    }

    /**
     * One city entry. Only id, t and name are mapped from JSON; t is read back through getType,
     * and name is stored in n and set with setN.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HotelCityInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("id")
        private int id;
        @JsonProperty("t")
        private int t;
        @JsonProperty("name")
        private String n;
        /**
         * Ignored by JSON, so it stays 0 until setCid is called.
         */
        @JsonIgnore
        private int cid;
        /**
         * Ignored by JSON, so it stays null until setCn is called.
         */
        @JsonIgnore
        private String cn;

        public int getId() {
            return id;
        }

        public int getType() {
            return t;
        }

        public String getName() {
            return n;
        }

        public int getCityId() {
            return cid;
        }

        public String getCityName() {
            return cn;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setT(int t) {
            this.t = t;
        }

        public void setN(String name) {
            n = name;
        }

        public void setCid(int id) {
            cid = id;
        }

        public void setCn(String name) {
            cn = name;
        }
    }

    /**
     * Pairs a letter key with that letter's list; hotelCityList stays null until the matching
     * setter runs.
     */
    public static class HotelCity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String key;
        public List<HotelCityInfo> hotelCityList;

        public HotelCity(String key) {
            this.key = key;
        }
    }
}
